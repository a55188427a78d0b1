/*
 * Requests Android runtime permissions through RxPermissions and reports the outcome to a
 * RequestPermission callback. Each public method fixes one request code and a permission set, then
 * calls requestEachCombined. That method answers at once when every permission is already granted
 * and otherwise subscribes to RxPermissions' combined result. AbstractRequestPermission supplies
 * toast messages for the two failure callbacks, so subclasses only need to implement success.
 */
package com.teldevex.android.framework.app.util;

import android.Manifest;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class PermissionUtil {

    /**
     * The request code passed back lets a single callback tell which request finished.
     */
    public interface RequestPermission {

        void onRequestPermissionSuccess(int requestCode);


        void onRequestPermissionFailed(int requestCode);

        /**
         * 当诉求权限被拒绝，且选择了“不再提醒”
         */
        void onRequestRationaleDenied(int requestCode);
    }

    public abstract static class AbstractRequestPermission implements RequestPermission {

        @Override
        public void onRequestPermissionFailed(int requestCode) {
            ToastUtil.show("取消操作");
        }

        @Override
        public void onRequestRationaleDenied(int requestCode) {
            ToastUtil.show("无权限操作，请到设置中打开权限");
        }
    }


    public static void requestStorage(final RequestPermission requestPermission, RxPermissions rxPermissions) {
        // Each public method uses its own request code, so callers can switch on it inside the
        // callbacks.
        requestEachCombined(4097, requestPermission, rxPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    public static void requestCamera(final RequestPermission requestPermission, RxPermissions rxPermissions) {
        requestEachCombined(4098, requestPermission, rxPermissions, Manifest.permission.CAMERA);
    }


    public static void requestCameraAndStorage(final RequestPermission requestPermission, RxPermissions rxPermissions) {
        requestEachCombined(4099, requestPermission, rxPermissions,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    public static void requestPhone(final RequestPermission requestPermission, RxPermissions rxPermissions) {
        requestEachCombined(4100, requestPermission, rxPermissions, Manifest.permission.READ_PHONE_STATE);
    }


    private static void requestEachCombined(int requestCode, final RequestPermission requestPermission, RxPermissions rxPermissions, String... permissions) {
        // Checked first so that no dialog is shown and success is reported synchronously when
        // nothing is missing.
        boolean isGranted = true;
        for (String permission : permissions) {
            if (!rxPermissions.isGranted(permission)) {
                isGranted = false;
                break;
            }
        }
        if (isGranted) {
            requestPermission.onRequestPermissionSuccess(requestCode);
            return;
        }
        // requestEachCombined emits one combined result, granted only if all permissions were
        // granted. When it is not, the rationale flag separates a plain denial from a denial with
        // never ask again.
        rxPermissions.requestEachCombined(permissions).subscribe(permission -> {
            if (permission.granted) {
                // `permission.name` is granted.
                requestPermission.onRequestPermissionSuccess(requestCode);
            } else if (permission.shouldShowRequestPermissionRationale) {
                // Denied permission without ask never again
                requestPermission.onRequestPermissionFailed(requestCode);
            } else {
                // Denied permission with ask never again
                // Need to go to the settings
                requestPermission.onRequestRationaleDenied(requestCode);
            }
        });
    }
}
