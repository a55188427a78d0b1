/*
 * Gives an image subfolder of the external cache dir, creating it when needed, with internal cache
 * as the base when external is absent.
 */
package com.teldevex.android.framework.app.util;

import android.content.Context;

import java.io.File;

/**
 * 应用文件路径
 */
public class AppPathUtil {

    /**
     * 图片缓存目录，不存在时创建
     */
    public static File getImageDiskCacheDir(Context context) {
        // getExternalCacheDir returns null when shared storage is unavailable, which is why
        // internal cache is the fallback.
        File cacheDir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(cacheDir, "image");
        dir.mkdirs();
        return dir;
    }
}
