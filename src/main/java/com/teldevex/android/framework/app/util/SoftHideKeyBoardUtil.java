/*
 * Keeps an Activity's input fields visible above the soft keyboard and offers helpers to hide the
 * keyboard. assistActivity creates an instance that registers a global layout listener on the
 * first child of the content FrameLayout. The listener stays registered, which keeps the instance
 * alive. On each layout it compares the visible window height with the last one it acted on. When
 * the height has changed, it sets the child's layout height either to the visible area or back to
 * the height recorded on the first layout.
 */
package com.teldevex.android.framework.app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import java.util.List;

/**
 *软键盘管理类
 */
public class SoftHideKeyBoardUtil {

    private View mChildOfContent;
    /**
     * The last visible height acted on. It starts at 0, so the first layout always runs the resize
     * logic.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    private boolean hasStatusBar = false;

    private int             statusBarHeight;
    private int             contentHeight;
    /**
     * Guards the one-time capture of the child's original height in contentHeight.
     */
    private boolean         isfirst = true;

	/**
	 * 解决沉浸式状态栏&底部导航栏时输入框被覆盖问题
	 * 
	 * @param activity
	 */
	public static void assistActivity(Activity activity) {
		new SoftHideKeyBoardUtil(activity);
	}

	/**
	 * 解决输入框被覆盖问题
	 * 
	 * @param activity
	 * @param hasStatusBar 是否有状态栏
	 */
	public static void assistActivity(Activity activity, boolean hasStatusBar) {
	    // The flag is set after the constructor returns, and the listener reads it only on later
	    // layouts.
	    new SoftHideKeyBoardUtil(activity).hasStatusBar = hasStatusBar;
	}

	private SoftHideKeyBoardUtil(Activity activity) {
		FrameLayout content = activity.findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);

		// 给View添加全局的布局监听器
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
            	if (isfirst) {
                    contentHeight = mChildOfContent.getHeight();
                    isfirst = false;
                }
    			possiblyResizeChildOfContent();
			}

		});

		// The listener runs only on a later layout pass, so this field is set before
		// possiblyResizeChildOfContent reads it. The cast relies on the child's parent being the
		// content FrameLayout.
		frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent
				.getLayoutParams();
	}

	// 重绘视图
	private void possiblyResizeChildOfContent() {

		int usableHeightNow = computeUsableHeight();
		if (usableHeightNow != usableHeightPrevious) {
			int usableHeightSansKeyboard = mChildOfContent.getRootView()
					.getHeight();
			int heightDifference = usableHeightSansKeyboard - usableHeightNow;
			// More than a quarter of the root height missing means the keyboard counts as shown.
			// For example, a 1920 root with 1000 visible gives a difference of 920, above 480, so
			// the child height becomes 1000, plus statusBarHeight on KitKat and later.
			if (heightDifference > (usableHeightSansKeyboard / 4)) {
				// keyboard probably just became visible
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					frameLayoutParams.height = usableHeightSansKeyboard
							- heightDifference+ statusBarHeight;
				} else {
					frameLayoutParams.height = usableHeightSansKeyboard
							- heightDifference;
				}
            } else {
                // Otherwise the keyboard counts as hidden and the height from the first layout is
                // restored.
                frameLayoutParams.height = contentHeight;
            }
			mChildOfContent.requestLayout();
			usableHeightPrevious = usableHeightNow;
		}
	}

	// 计算视图可视高度
	private int computeUsableHeight() {
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		// With hasStatusBar, the top inset is subtracted, counting only the area below the status
		// bar; otherwise the bottom edge alone is used as the height.
		return hasStatusBar ? (r.bottom - r.top) : r.bottom;
	}

	/**
	 * 隐藏软键盘
	 * @param activity
	 */
	public static void hideSoftKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		// Nothing is done when no view has focus, since the window token comes from that view.
		if (view != null) {
			InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}


	/**
	 * 隐藏软键盘
	 * @param context
	 * @param hideViews
	 */
	public static void hideSoftKeyboard(Context context, List<View> hideViews) {
		// A null list is ignored; otherwise each view's window token is passed to the input method
		// in turn.
		if (hideViews == null) {
			return;
		}
		InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		for (View hideView : hideViews) {
			inputMethodManager.hideSoftInputFromWindow(hideView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
