package commonlibrary.volley;

import android.app.Activity;

import java.util.LinkedHashMap;

/**
 * A request's parameters, kept in the order they are put (the token covers the ones put before
 * it). AES is on unless switched off; setShowNetDialog shows a loading dialog until the reply.
 */
public class RequestMap extends LinkedHashMap<String, String> {

    private boolean isAes = true;
    private Activity netDialogActivity;

    public void setIsAes(boolean isAes) {
        this.isAes = isAes;
    }

    public boolean isAes() {
        return isAes;
    }

    public void setShowNetDialog(Activity activity) {
        this.netDialogActivity = activity;
    }

    public Activity getNetDialogActivity() {
        return netDialogActivity;
    }
}
