/*
 * Builds styled text in one SpannableStringBuilder. append records where the newly added piece
 * starts. Each style call then spans from that start to the current end, so a style covers only
 * the piece appended last, for example append("a").append("bc").setForegroundColor(c) colours just
 * "bc". into puts the text on a TextView and turns on link clicks.
 */
package com.teldevex.android.framework.index.util.spanutil;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 拼接带样式的文字：每个样式作用于前一次append的文字
 */
public class RxTextTool {

    public static Builder getBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SpannableStringBuilder mText = new SpannableStringBuilder();
        private int mStart;

        public Builder append(CharSequence text) {
            mStart = mText.length();
            mText.append(text);
            return this;
        }

        public Builder setForegroundColor(int color) {
            return setSpan(new ForegroundColorSpan(color));
        }

        public Builder setClickSpan(ClickableSpan clickSpan) {
            return setSpan(clickSpan);
        }

        private Builder setSpan(Object span) {
            // EXCLUSIVE_EXCLUSIVE stops text appended later from widening this span.
            mText.setSpan(span, mStart, mText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public void into(TextView textView) {
            textView.setText(mText);
            // 可点击的文字需要LinkMovementMethod
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // A highlight colour of 0 is fully transparent, so tapping a clickable span shows no
            // background flash.
            textView.setHighlightColor(0);
        }
    }
}
