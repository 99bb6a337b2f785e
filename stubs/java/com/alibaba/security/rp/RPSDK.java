// Stand-in for Alibaba's RPSDK (real-person face verification; a service not served by any
// registry). Nobody is verified: start answers AUDIT_NOT, as when the user cancels the check.
// Only a test may set another answer, with its own call to setAnswer. The answer reaches the
// listener later on the main thread, as the SDK's does when its own screen closes.
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPSDK {

    public enum AUDIT {
        AUDIT_PASS,
        AUDIT_FAIL,
        AUDIT_IN_AUDIT,
        AUDIT_NOT,
        AUDIT_EXCEPTION
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit);
    }

    private static volatile AUDIT answer = AUDIT.AUDIT_NOT;

    public static void start(String verifyToken, Context context, final RPCompletedListener listener) {
        final AUDIT audit = answer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuditResult(audit);
            }
        });
    }

    /** For tests only: the answer of the checks that follow; null brings back AUDIT_NOT. */
    public static void setAnswer(AUDIT audit) {
        answer = audit != null ? audit : AUDIT.AUDIT_NOT;
    }
}
