package com.dalribex.template.utils;

import android.content.Context;
import android.content.Intent;

import com.dalribex.template.ui.activity.ImageShowActivity;

import java.util.ArrayList;
import java.util.List;

import commonlibrary.config.ApiConfig;

/**
 * Shows pictures full screen in ImageShowActivity: type "1" the outlet's, "2" the car's.
 */
public class ImagePreviewDialog {
    private final Context context;
    private final ArrayList<String> urls = new ArrayList<>();
    private final String type;

    /** The theme is that of the screen it opens, which has its own. */
    public ImagePreviewDialog(Context context, int themeResId, List<String> urls, String type) {
        this.context = context;
        this.type = type;
        for (String url : urls) {
            // A picture the order lacks comes as the image base URL followed by "null" or nothing.
            if (url != null && !url.equals(ApiConfig.imageBaseUrl) && !url.equals(ApiConfig.imageBaseUrl + "null")) {
                this.urls.add(url);
            }
        }
    }

    public void show() {
        Intent intent = new Intent(context, ImageShowActivity.class);
        intent.putExtra("flag", type);
        intent.putStringArrayListExtra("urls", urls);
        context.startActivity(intent);
    }
}
