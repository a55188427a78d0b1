/*
 * Marker view contract that adds no methods to BaseMVPView.
 */
package com.teldevex.android.framework.index.view;

import com.teldevex.android.framework.app.base.BaseMVPView;

public interface MeMainView extends BaseMVPView {
}
