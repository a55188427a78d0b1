/*
 * MVP view contract that receives loaded data: a list of headlines, a list of new message records,
 * and the Boolean passed to isSubscribed.
 */
package com.teldevex.android.framework.index.view;

import com.teldevex.android.framework.app.base.BaseMVPView;
import com.teldevex.android.framework.index.domain.DailyHeadline;
import com.teldevex.android.framework.index.domain.MessageRecord;

import java.util.List;

public interface HomeView extends BaseMVPView {

    void showHeadlineList(List<DailyHeadline> headlines);

    void showNewMessage(List<MessageRecord> messageRecords);

    void isSubscribed(Boolean isSubscribed);
}
