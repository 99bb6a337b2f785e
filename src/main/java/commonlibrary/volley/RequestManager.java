package commonlibrary.volley;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * The one Volley queue. Requests are tagged with their request code, so
 * getRequestQueue().cancelAll(code) cancels them.
 */
public class RequestManager {

    /** POST sends the parameters as a form, BYTE as a JSON body. */
    public enum REQUEST {
        POST, BYTE
    }

    private static RequestManager instance;
    private final RequestQueue requestQueue;

    private RequestManager() {
        requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        requestQueue.start();
    }

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
