/*
 * Starts or stops a Service by class with an explicit Intent built from the given Context;
 * stopping a service that is not running has no effect.
 */
package com.teldevex.android.framework.app.util;

import android.content.Context;
import android.content.Intent;

public class ServiceUtil {
    public static void startService(Context context, Class<?> clz) {
        context.startService(new Intent(context, clz));
    }

    public static void stopService(Context context, Class<?> clz) {
        context.stopService(new Intent(context, clz));
    }
}
