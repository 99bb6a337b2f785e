// Stand-in for the Tencent QQ SDK's Tencent (a sign-in and share service; not served by any
// registry). There is no QQ here, so a share goes nowhere and no answer of a QQ call ever comes
// back to an activity.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** A share to QQ; there is no QQ here, so it goes nowhere and no answer comes back. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
    }

    /** Hands a QQ answer to the listener; there never is one, so nothing is handled. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
