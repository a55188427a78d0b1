/*
 * Shares a web link through the Umeng social SDK. share wraps the ShareBean's URL, title and
 * description in a UMWeb with a fixed thumbnail, maps the bean's share type string to a target
 * platform and starts a ShareAction. One static shareListener turns the SDK's result, error and
 * cancel callbacks into toasts and does nothing on start.
 */
package com.teldevex.android.framework.index.util;

import android.app.Activity;

import com.teldevex.android.framework.app.util.ToastUtil;
import com.teldevex.android.framework.index.domain.ShareBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * @FileName UmengShareUtil.java
 * @PackagePath com.teldevex.android.framework.index.util.UmengShareUtil
 * @Description UmengShareUtil
 */
public class UmengShareUtil {

    /**
     * One instance serves every share call; it holds no state and only shows one toast per
     * outcome.
     */
    private static UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.show("分享成功");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.show("分享失败");
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.show("取消分享");
        }
    };

    public static void share(Activity activity, ShareBean shareBean) {
        UMWeb web = new UMWeb(shareBean.getShareUrl());
        // The thumbnail is a fixed remote image loaded by UMImage, not taken from the ShareBean.
        web.setThumb(new UMImage(activity, "http://my.example/antb-cs/cs/client/system/icon"));  //缩略图
        web.setTitle(shareBean.getTitle());//标题
        web.setDescription(shareBean.getDescribe());//描述
        // QQ is the fallback: any share type other than "1" to "5" keeps this value.
        SHARE_MEDIA shareMedi = SHARE_MEDIA.QQ;
        // Mapping: "1" WEIXIN, "2" WEIXIN_CIRCLE, "3" QQ, "4" QZONE, "5" DINGTALK. A null share
        // type makes this switch throw a NullPointerException.
        switch (shareBean.getShareType()) {
            case "1":
                shareMedi = SHARE_MEDIA.WEIXIN;
                break;
            case "2":
                shareMedi = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case "3":
                shareMedi =  SHARE_MEDIA.QQ;
                break;
            case "4":
                shareMedi =  SHARE_MEDIA.QZONE;
                break;
            case "5":
                shareMedi =  SHARE_MEDIA.DINGTALK;
                break;
            default:
                break;
        }
        // The callback is set on the same ShareAction before share(), so the toasts report this
        // share's outcome.
        new ShareAction(activity)
                .setPlatform(shareMedi)//传入平台
                .withMedia(web)
                .setCallback(shareListener)//回调监听器
                .share();
    }

}
