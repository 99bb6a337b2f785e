// Stand-in for the Tencent QQ SDK's Tencent (a sign-in and share service; not served by any
// registry). There is no QQ here, so no answer of a QQ call ever comes back to an activity.
package com.tencent.tauth;

import android.content.Intent;

public class Tencent {

    /** Hands a QQ answer to the listener; there never is one, so nothing is handled. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
