/*
 * Connects an IndexActivity to the two views in its layout. It looks up the view pager and tab
 * layout by id and stores them in the activity's fields. It searches from the window's decor view
 * unless a different root view is passed in. unbind clears both fields again.
 */
package com.teldevex.android.framework.index;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teldevex.android.framework.R;
import com.teldevex.android.framework.app.comp.NoScrollViewPager;

public class IndexActivity_ViewBinding implements Unbinder {
  private IndexActivity target;

  public IndexActivity_ViewBinding(IndexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IndexActivity_ViewBinding(IndexActivity target, View source) {
    this.target = target;

    target.vpIndexContainer = Utils.findRequiredViewAsType(source, R.id.vp_index_container, "field 'vpIndexContainer'", NoScrollViewPager.class);
    target.tlIndexTabsTab = Utils.findRequiredViewAsType(source, R.id.tl_index_tabs_tab, "field 'tlIndexTabsTab'", TabLayout.class);
  }

  @Override
  public void unbind() {
    IndexActivity target = this.target;
    // Only the first unbind succeeds, because target is nulled right after this check and any
    // later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpIndexContainer = null;
    target.tlIndexTabsTab = null;
  }
}
