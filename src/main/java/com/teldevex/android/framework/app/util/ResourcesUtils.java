/*
 * Reads resource values through the application instance's Resources rather than a caller's
 * Context. This lets code without a Context resolve strings, numbers, colors, dimensions and
 * drawables.
 */
package com.teldevex.android.framework.app.util;

import android.graphics.drawable.Drawable;

import com.teldevex.android.framework.MainApplication;
import com.tbc.android.mc.character.StringUtils;

/**
 * 资源文件获取类，
 * 用于某些资源文件值的获取，防止应用所属content发生变化
 */
public class ResourcesUtils {


    public static String getString(int id) {
        String string = MainApplication.getInstance().getResources().getString(id);
        // Empty or whitespace-only strings come back as an empty string.
        return StringUtils.isNotBlank(string) ? string : "";
    }

    public static String getString(int id, Object... format) {
        String string = MainApplication.getInstance().getResources().getString(id, format);
        return StringUtils.isNotBlank(string) ? string : "";
    }


    public static int getInt(int id) {
        Integer i = MainApplication.getInstance().getResources().getInteger(id);
        // A missing id throws Resources.NotFoundException from getInteger rather than producing 0.
        return i != null ? i : 0;
    }


    public static boolean getBoolean(int id) {
        Boolean b = MainApplication.getInstance().getResources().getBoolean(id);
        return b != null ? b : false;
    }


    public static int getColor(int id) {
        return MainApplication.getInstance().getResources().getColor(id);
    }


    public static int getDimen(int id) {
        // getDimension returns pixels for the current density, and the cast truncates, e.g. 10.5
        // becomes 10.
        return (int) MainApplication.getInstance().getResources().getDimension(id);
    }


    public static Drawable getDrawable(int id) {

        return MainApplication.getInstance().getResources().getDrawable(id);
    }
}
