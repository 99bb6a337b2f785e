package standin;

import java.util.Collections;
import java.util.Map;

/**
 * /upload/*: pictures the app uploads (avatar, fault and car photos). Each is kept under a path
 * of its own, relative to the image base URL, and served back from there.
 */
public class UploadApi implements Api {

    @Override
    public void register(Map<String, Endpoint> routes) {
        routes.put("/upload/uploadImage", this::uploadImage);
    }

    /** Keeps the file sent as "Filedata" and answers its relative path. */
    Object uploadImage(Call call) {
        byte[] file = call.file("Filedata");
        if (file == null || file.length == 0) {
            throw new Reply.Failure("10001", "缺少参数Filedata");
        }
        String path = "upload/" + (call.state.uploads.size() + 1) + ".jpg";
        call.state.uploads.put(path, file);
        return Reply.ok(Collections.singletonMap("relativePath", path));
    }
}
