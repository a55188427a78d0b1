package com.teldevex.android.framework.index.ui;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.teldevex.android.framework.LoginActivity;
import com.teldevex.android.framework.R;
import com.teldevex.android.framework.app.util.StatusBarUtil;
import com.teldevex.android.framework.push.PushOfflineBean;
import com.umeng.message.UmengNotifyClickActivity;

public class MiPushActivity extends UmengNotifyClickActivity {

    /**
     * Static, so one flag is shared across the whole process. It is set to true when a push
     * message opens the app.
     */
    public static Boolean isFromPush =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        setContentView(R.layout.activity_mi_push);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        Gson gson = new Gson();
        PushOfflineBean offlineBean = gson.fromJson(body, PushOfflineBean.class);

        // A message without a body or custom section opens the start page.
        PushOfflineBean.Custom custom = offlineBean == null || offlineBean.getBody() == null ? null : offlineBean.getBody().getCustom();
        //文件形式
        LoginActivity.start(this,"","file:///android_asset/dist/index.html" + (custom == null || custom.getRedirectPath() == null ? "" : custom.getRedirectPath()));

        //设置推送启动标识
        isFromPush =true;
        // The activity only forwards the message, so it closes right after starting LoginActivity.
        finish();
    }
}
