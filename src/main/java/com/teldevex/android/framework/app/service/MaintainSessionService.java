/*
 * Started-only service that does no work. START_STICKY asks the system to recreate it after its
 * process is killed, and returning null from onBind refuses binding.
 */
package com.teldevex.android.framework.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 维持登录状态的后台服务，被系统回收后重新启动
 */
public class MaintainSessionService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
