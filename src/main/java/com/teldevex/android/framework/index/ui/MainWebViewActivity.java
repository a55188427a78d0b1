/*
 * Shows a single web page in an X5 web view, with the URL passed as the WEB_URL extra by start.
 * initWebView blocks network images until the page finishes, exposes a BaseJsInterface to page
 * scripts as "mobile_android", and hands non-http links to other apps before closing this screen.
 * While interruptKeyBack is set, the back key is passed to the page's onLeftClick script, and each
 * finished page clears it. The picture helpers build files in one external storage folder through
 * getFile and prepare album, camera and crop intents, using the mImageUri, avatarFile and mCutFile
 * fields.
 */
package com.teldevex.android.framework.index.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.teldevex.android.framework.app.base.BaseJsInterface;
import com.teldevex.android.framework.app.base.BaseWebViewActivity;
import com.teldevex.android.framework.app.util.StatusBarUtil;
import com.teldevex.android.framework.app.util.ToastUtil;
import com.teldevex.android.framework.app.x5.X5WebView;
import com.tbc.android.mc.util.DensityUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

public class MainWebViewActivity extends BaseWebViewActivity implements View.OnClickListener{

    public final static String WEB_URL = "WEB_URL";

    /**
     * When true, the back key is handed to page script instead of the default back handling;
     * onPageFinished resets it to false.
     */
    private boolean interruptKeyBack = false;

    private X5WebView mWebView;

    /**
     * 自定义标题
     */
    private View mTitleLayout;

    /**
     * The URI the camera intent writes its picture to, set by updateAvatarByCamera.
     */
    private Uri mImageUri;

    private RxPermissions rxPermissions;


    private File avatarFile;

    private File mCutFile;

    @Override
    protected void initWebView(X5WebView mWebView) {
        this.mWebView = mWebView;
        String url = getIntent().getStringExtra(WEB_URL);
        rxPermissions = new RxPermissions(this);
        Timber.v("initWebView::url: %s", url);
        // Network images stay blocked until onPageFinished turns them back on.
        mWebView.getSettings().setBlockNetworkImage(true);
        mWebView.getSettings().setSavePassword(false);
        // Page scripts reach the BaseJsInterface methods through the global name "mobile_android".
        mWebView.addJavascriptInterface(new BaseJsInterface(this, mWebView), "mobile_android");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL starting with "http" also covers "https", and returning false lets the
                // web view load it itself.
                if (url.startsWith("http") || url.startsWith("https")) {
                    // http(s) 链接交由 WebView 自行加载
                } else {
                    // Other schemes, such as a custom app scheme, are turned into a view intent
                    // for another app.
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // When no installed app can take the intent, a toast is shown and the screen
                    // closes; both run later, posted on the view.
                    if (intent.resolveActivity(getPackageManager()) == null) {
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainWebViewActivity.this, "应用未安装", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
                        //没有应用可以处理该 Intent
                    } else {
                        // The target app starts in its own task, and this screen is closed
                        // afterwards.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        startActivity(intent);
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }
                    // True stops the web view from trying to load the non-http URL itself.
                    return true;
                }
                return false;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                Timber.v("onLoadResource::url %s", url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Timber.v("onPageFinished::url: %s", url);
                super.onPageFinished(view, url);
                interruptKeyBack = false;
                // Re-enables the images that initWebView blocked.
                mWebView.getSettings().setBlockNetworkImage(false);
            }

        });
        mWebView.loadUrl(url);
    }



    @Override
    public void onClick(View view) {
        view.getId();
    }


    @Override
    public View initCustomTitleLayout() {
        return null;
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back key presses (ACTION_DOWN) are considered, and every other key falls through to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (interruptKeyBack) {
                // Calls the page's global onLeftClick function and consumes the key, so the
                // activity stays open.
                mWebView.loadUrl("javascript:onLeftClick()");
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    /**
     * Example: start(context, baseUrl + "mobileMall/#/more?auth_token=...") opens this activity,
     * and initWebView then loads that exact string.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, MainWebViewActivity.class);
        intent.putExtra(WEB_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Writes the bitmap as a JPEG at quality 100 to "jyot/jyot-feedback_compress.jpg" under
     * external storage, replacing any earlier file. Any exception is only printed, so a failed
     * write is not reported to the caller.
     */
    public void compressBitmap(Bitmap image) {
        File compressFile = getFile("_compress");
        try {
            // The folder is created when missing, and an existing file is deleted and recreated so
            // each call starts from an empty file.
            if (!compressFile.getParentFile().exists()) {
                compressFile.getParentFile().mkdirs();
            }
            if (compressFile.exists()) {
                compressFile.delete();
            }
            compressFile.createNewFile();
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(compressFile))) {
                image.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateAvatarByAlbum(int avatar_code) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The picked image comes back through onActivityResult under avatar_code.
        startActivityForResult(intent, avatar_code);
    }

    private void updateAvatarByCamera(int avatar_code) {
        // The camera output goes to "jyot/jyot-feedback.jpg", and a file left from an earlier call
        // is replaced.
        avatarFile = getFile();
        try {
            if (!avatarFile.getParentFile().exists()) {
                avatarFile.getParentFile().mkdirs();
            }
            if (avatarFile.exists()) {
                avatarFile.delete();
            }
            avatarFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // From Android N on, a content URI is built through the FileProvider authority packageName
        // + ".fileprovider"; older versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mImageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", avatarFile);
        } else {
            mImageUri = Uri.fromFile(avatarFile);
        }
        Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full picture to mImageUri, and the result returns under
        // avatar_code.
        in.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        startActivityForResult(in, avatar_code);
    }

    private Intent cutForPhoto(Uri uri) {
        try {
            // Builds a square crop request whose output goes to "jyot/jyot-feedback_corp.jpg",
            // stored in mCutFile.
            Intent intent = new Intent("com.android.camera.action.CROP");
            mCutFile = getFile("_corp");
            if (!mCutFile.getParentFile().exists()) {
                mCutFile.getParentFile().mkdirs();
            }
            if (mCutFile.exists()) {
                mCutFile.delete();
            }
            mCutFile.createNewFile();
            Timber.d("cutForPhoto: " + mCutFile);
            Uri cutUri = Uri.fromFile(mCutFile);
            // 设置裁剪
            intent.putExtra("crop", true);
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // 设置裁剪图片宽高
            intent.putExtra("outputX", DensityUtils.dpToPx(this, 200));
            intent.putExtra("outputY", DensityUtils.dpToPx(this, 200));
            intent.putExtra("scale", true);
            // 是否返回数据
            intent.putExtra("return-data", false);
            // 裁剪后的uri注意该参数仅限于uri参数不为空时才使用
            if (uri != null)
                intent.setDataAndType(uri, "image/*");
            if (cutUri != null) {
                intent.putExtra("output", cutUri);
            }
            intent.putExtra("noFaceDetection", true);
            //输出文件格式
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            // Lets the cropping app read the source image and write the output URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            return intent;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.show("文件不存在！");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only when creating the crop file throws, so callers get null and must check for
        // it.
        return null;
    }

    private File getFile(String... appends) {
        // Only the first suffix is used, for example getFile() gives "jyot-feedback.jpg" and
        // getFile("_compress") gives "jyot-feedback_compress.jpg", both in the "jyot" folder.
        appends = (appends == null || appends.length == 0) ? new String[]{""} : appends;
        return new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + "jyot",
                "jyot-feedback" + appends[0] + ".jpg");
    }
}
