/*
 * Downloads an image over HTTP into the public Pictures directory and tells the media scanner
 * about the new file. savePhoto runs the blocking download on the io scheduler and handles the
 * result on the main thread. On success it broadcasts a scan request for the file and shows a
 * toast naming its folder. Any failure from the download, whether an HTTP error status or an I/O
 * exception, is logged and shown as a toast. The two-argument download can also be called
 * directly, and it blocks the calling thread.
 */
package com.teldevex.android.framework.index.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.teldevex.android.framework.app.util.LogUtil;
import com.teldevex.android.framework.app.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 保存网络图片到相册目录
 */
public class SaveNetPhotoUtils {

    public static void savePhoto(final Context context, final String url) {
        Single.fromCallable(() -> download(url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> {
                    // 通知相册有新图片
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    ToastUtil.show("图片已保存到" + file.getParent());
                }, e -> {
                    LogUtil.error("保存图片失败", e);
                    ToastUtil.show("保存图片失败");
                });
    }

    private static File download(String url) throws Exception {
        // The Pictures directory is created if it is absent; mkdirs returns false when the
        // directory already exists, and that result is not used.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The file name is the current time in milliseconds plus .jpg, for example
        // 1700000000000.jpg.
        return download(url, new File(dir, System.currentTimeMillis() + ".jpg"));
    }

    /**
     * 下载到指定文件，在当前线程执行
     */
    public static File download(String url, File file) throws Exception {
        // try-with-resources closes the response, and its body with it, on every path, including
        // the non-2xx throw below.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                // Any status outside 200–299 becomes an exception, which reaches savePhoto's error
                // branch.
                throw new IllegalStateException("HTTP " + response.code());
            }
            try (OutputStream out = new FileOutputStream(file)) {
                // The whole body is read into memory, then written in one call.
                out.write(response.body().bytes());
            }
            return file;
        }
    }
}
