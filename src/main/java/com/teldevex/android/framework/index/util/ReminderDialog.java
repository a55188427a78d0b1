/*
 * Shows a dialog about the user agreement and privacy policy that cannot be closed by touching
 * outside it. Both policy titles are clickable and open their web pages in MainWebViewActivity.
 * The later button dismisses the dialog and notifies the optional OnTipListener; the other button
 * dismisses it and exits the app through ApplicationUtil.
 */
package com.teldevex.android.framework.index.util;

import android.app.Activity;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldevex.android.framework.R;
import com.teldevex.android.framework.app.util.ApplicationUtil;
import com.teldevex.android.framework.index.ui.MainWebViewActivity;
import com.teldevex.android.framework.index.util.spanutil.RxTextTool;

public class ReminderDialog extends BaseDialog {

    private OnTipListener listener;
    public ReminderDialog(Activity activity) {
        super(activity);
        // Runs after super so the dialog exists before setContentView; listener is still null at
        // this point, so setListener must be called before the user taps the later button.
        init(activity);
        setCanceledOnTouchOutside(false);
    }

    private void init(Activity mContext) {
        setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_reminder, null, false);
        TextView reminder = view.findViewById(R.id.reminder);
        view.findViewById(R.id.eye_care_later).setOnClickListener(view1 -> {
            dismiss();
            // Without a listener, the later button only closes the dialog.
            if (listener != null){
                listener.onTipClose();
            }
        });
        view.findViewById(R.id.exit_reenter).setOnClickListener(view1 -> {
            dismiss();
            // Uses the Activity passed in, not getContext(), to exit the app.
            ApplicationUtil.exitApp(mContext);
        });

        // Builds the notice text and renders it into the reminder TextView; each bracketed title
        // gets the theme colour and a click handler that opens its own page.
        RxTextTool.getBuilder()
                .append("欢迎使用北国会公开课，我们会充分保护您的个人信息安全，请在使用前认真阅读北国会公开课")
                .append("《用户协议》").setForegroundColor(mContext.getResources().getColor(R.color.themeColor)).setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MainWebViewActivity.start(getContext(), "https://app.example/velnMallMobile/#/agreement");
            }
        })
                .append("和").append("《隐私政策》").setForegroundColor(mContext.getResources().getColor(R.color.themeColor)).setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                MainWebViewActivity.start(getContext(), "https://app.example/qgyun-static/protocol.html");
            }
        })
                .append("，点击“同意并进入”表示您接收该协议。")
                .into(reminder);
        setContentView(view);
    }

    /**
     * Returns this, so it can be chained after the constructor, for example new
     * ReminderDialog(activity).setListener(listener).
     */
    public ReminderDialog setListener(OnTipListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnTipListener {
        void onTipClose();
    }
}
