/*
 * Maps form field names to files in the order they are put, and carries two settings for whatever
 * sends the upload: an AES flag that starts on, and an optional listener that is given total and
 * current byte counts.
 */
package commonlibrary.volley;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * The files of an upload (sent as multipart/form-data), with its progress listener.
 */
public class UpLoaderParam extends LinkedHashMap<String, File> {

    private boolean isAes = true;
    private Response.LoadingListener loadingListener;

    public void setIsAes(boolean isAes) {
        this.isAes = isAes;
    }

    public boolean isAes() {
        return isAes;
    }

    public void setLoadingListener(Response.LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public Response.LoadingListener getLoadingListener() {
        return loadingListener;
    }
}
