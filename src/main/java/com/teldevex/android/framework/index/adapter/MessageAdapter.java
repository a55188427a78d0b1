/*
 * Fills one message row from a MessageRecord: name, category, a price or a placeholder,
 * "city/towns", the publish date, and a company qualification line. The qualification line has a
 * gray label followed by the value or a placeholder.
 */
package com.teldevex.android.framework.index.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.teldevex.android.framework.R;
import com.teldevex.android.framework.app.base.BaseAdapter;
import com.teldevex.android.framework.app.base.BaseViewHolder;
import com.teldevex.android.framework.index.domain.MessageRecord;
import com.tbc.android.mc.character.StringUtils;

import java.text.SimpleDateFormat;

public class MessageAdapter extends BaseAdapter<MessageRecord> {

    public MessageAdapter(Context context, int... layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void bindData(BaseViewHolder helper, int position, MessageRecord item) {
        TextView nameTV = helper.getView(R.id.home_message_item_name);
        TextView categoryTV = helper.getView(R.id.home_message_item_category);
        TextView priceTV = helper.getView(R.id.home_message_item_price);
        TextView cityTV = helper.getView(R.id.home_message_item_location);
        TextView timeTV = helper.getView(R.id.home_message_item_date);
        TextView corpQuaTV = helper.getView(R.id.home_message_item_corpQua);

        nameTV.setText(item.getName());
        categoryTV.setText(item.getCategory());
        if (item.getBiddingAmount() != null) {
            // A null bidding amount shows the placeholder price instead of a number.
            priceTV.setText("¥ " +item.getBiddingAmount());
        } else {
            priceTV.setText("¥ 暂无");
        }
        cityTV.setText(item.getCity() + "/" + item.getTowns());
        // The pattern keeps only year, month and day. A missing publish time leaves the date field
        // empty.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (item.getPublishTime() != null) {
            timeTV.setText(sdf.format(item.getPublishTime()));
        } else {
            timeTV.setText("");
        }
        if (StringUtils.isNotEmpty(item.getCorpQua())) {
            SpannableString spannableString = new SpannableString("企业资质："+item.getCorpQua());
            // Span 0 to 5 covers the five-character label, four characters plus the full-width
            // colon. Only the label turns gray, and the value keeps the TextView's own color.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            corpQuaTV.setText(spannableString);
        } else{
            // An empty or null qualification still shows the same gray label, followed by the
            // placeholder.
            SpannableString spannableString = new SpannableString("企业资质：暂无");
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            corpQuaTV.setText(spannableString);
        }
    }
}
