package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the share SDK's image (the SDK is not served by a registry): a thumbnail URL.
 */
public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }
}
