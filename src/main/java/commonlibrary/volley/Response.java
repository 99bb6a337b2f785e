package commonlibrary.volley;

/**
 * Progress of an upload.
 */
public class Response {

    public interface LoadingListener {
        void onLoading(long total, long current);
    }
}
