package com.dalribex.template.utils;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

/**
 * Named disk caches under the app's cache folder.
 */
public class CacheUtils {
    private static final long MAX_SIZE = 10 * 1024 * 1024;

    /**
     * The cache of that name, or null if it cannot be opened.
     */
    public static DiskLruCache openCache(Context context, String name) {
        try {
            return DiskLruCache.open(new File(context.getCacheDir(), name), 1, 1, MAX_SIZE);
        } catch (IOException e) {
            return null;
        }
    }

    public static void removeKey(DiskLruCache cache, String key) {
        if (cache == null) {
            return;
        }
        try {
            cache.remove(key);
        } catch (IOException e) {
            // the entry stays; the next write replaces it
        }
    }
}
