package commonlibrary.application;

import android.app.Application;

/**
 * The application. The flags mark the request that is being built as one for the aliyun face and
 * sesame-credit services (login face, face switch, deposit, pre-authorisation); the request layer
 * reads them while a model is built, and the callers clear them right after.
 */
public class BaseApplication extends Application {

    public static boolean isFaceRequest;
    public static boolean isFaceOpen;
    public static boolean depositRequest;
    public static boolean isPreAuthPay;

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
