/*
 * Connects a HomeFragment to views in its inflated layout. The constructor looks up each id under
 * source, checks its type and stores it in the matching fragment field. Six of these views also
 * get a debounced click listener, and each listener forwards to target.onViewClick. Those six
 * views are also kept in this object. This lets unbind detach their listeners after it has cleared
 * the fragment's fields, and unbind can run only once.
 */
package com.teldevex.android.framework.index.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldevex.android.framework.R;
import com.teldevex.android.framework.index.constant.HomeHeadlineScrollTopView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * These hold the same views as the fragment fields below, so unbind can still reach them after
   * those fields are nulled.
   */
  private View searchComLayoutView;
  private View zbLayoutView;
  private View creditLayoutView;
  private View architectureLayoutView;
  private View searchAllImgView;
  private View moreLayoutView;

  /**
   * Every id looked up here must exist under source, and the quoted description is used to name
   * the failing field when a lookup fails.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.messageRecycler = Utils.findRequiredViewAsType(source, R.id.home_message_recycler, "field 'messageRecycler'", RecyclerView.class);
    target.mHomeHeadlineScrollTopView = Utils.findRequiredViewAsType(source, R.id.current_view, "field 'mHomeHeadlineScrollTopView'", HomeHeadlineScrollTopView.class);
    View view;
    // The description names both the field and the method, because this one view serves both
    // bindings.
    view = Utils.findRequiredView(source, R.id.home_search_company_layout, "field 'searchComLayout' and method 'onViewClick'");
    // castView checks that the found view really is a LinearLayout before storing it.
    target.searchComLayout= Utils.castView(view, R.id.home_search_company_layout, "field 'searchComLayout'", LinearLayout.class);
    searchComLayoutView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a double
    // tap leads to one onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six views share this one handler, so onViewClick must tell them apart by the id of
        // v.
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_search_zb_layout, "field 'zbLayout' and method 'onViewClick'");
    target.zbLayout= Utils.castView(view, R.id.home_search_zb_layout, "field 'zbLayout'", LinearLayout.class);
    zbLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_search_credit_layout, "field 'creditLayout' and method 'onViewClick'");
    target.creditLayout= Utils.castView(view, R.id.home_search_credit_layout, "field 'creditLayout'", LinearLayout.class);
    creditLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_search_architecture_layout, "field 'architectureLayout' and method 'onViewClick'");
    target.architectureLayout= Utils.castView(view, R.id.home_search_architecture_layout, "field 'architectureLayout'", LinearLayout.class);
    architectureLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_search_all_img, "field 'searchAllImg' and method 'onViewClick'");
    target.searchAllImg= Utils.castView(view, R.id.home_search_all_img, "field 'searchAllImg'", ImageView.class);
    searchAllImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_search_more_layout, "field 'moreLayout' and method 'onViewClick'");
    target.moreLayout= Utils.castView(view, R.id.home_search_more_layout, "field 'moreLayout'", LinearLayout.class);
    moreLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // headlineLayout gets no click listener, so there is no saved View for it to detach later.
    target.headlineLayout = Utils.findRequiredViewAsType(source, R.id.home_search_headline_layout, "field 'headlineLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the clearing steps makes a second unbind throw instead of repeating
    // work.
    this.target= null;

    target.messageRecycler = null;
    target.mHomeHeadlineScrollTopView = null;
    target.searchComLayout = null;
    target.zbLayout = null;
    target.creditLayout = null;
    target.architectureLayout = null;
    target.searchAllImg = null;
    target.moreLayout = null;
    target.headlineLayout = null;


    // Each anonymous listener captured target, so removing the listeners stops a view that
    // outlives the fragment from holding it or calling onViewClick on it.
    searchComLayoutView.setOnClickListener(null);
    searchComLayoutView = null;
    zbLayoutView.setOnClickListener(null);
    zbLayoutView = null;
    creditLayoutView.setOnClickListener(null);
    creditLayoutView = null;
    architectureLayoutView.setOnClickListener(null);
    architectureLayoutView = null;
    searchAllImgView.setOnClickListener(null);
    searchAllImgView = null;
    moreLayoutView.setOnClickListener(null);
    moreLayoutView = null;
  }
}
