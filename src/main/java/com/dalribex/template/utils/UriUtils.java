package com.dalribex.template.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UriUtils {
    /**
     * The picked photo's Uri from a gallery result, or null.
     */
    public static Uri getPhotoUri(Intent data, Context context) {
        return data == null ? null : data.getData();
    }
}
