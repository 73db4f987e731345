/*
 * Full-screen popup that shows a single-choice list of filter strings under an anchor view and
 * reports the choice back. The constructor creates the window and finds its views; each initData
 * call then builds a fresh FilterListAdapter and either closes the popup if it is open or fills
 * and shows it, so the same call toggles it. The pose field records which filter opened the popup
 * and is returned with every callback, both for a pick and for a close through onDismiss.
 */
package com.telravik.online.shopping.youmi.ui.search;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.util.PopupWindowDialog;

import java.util.List;

/**
 * 栏目条件筛选（只可以单选）
 */

public class FilterPopupWindow implements OnDismissListener {

	private PopupWindow popupWindow = null;
	private ListView listView;
	private View dismissView;
	private TextView rersultTextView;

	private Context context;
	private OnClickLisetener<String> lisetener;
	private View line;
	private int pose;
	private FilterListAdapter adapter;

	public FilterPopupWindow() {
	}

	public FilterPopupWindow(Context context, View v, OnClickLisetener<String> lisetener) {
		this.context = context;
		this.lisetener = lisetener;
		this.line = v;
		init();
		initView();
	}

	private void init() {
		if (popupWindow == null) {
			popupWindow = PopupWindowDialog.createPopupWindowFullScreen(context, R.layout.search_condition_dialog);
		}
		// Every dismissal, whether from a touch outside, a pick or the toggle, reaches onDismiss.
		popupWindow.setOnDismissListener(this);
	}

	private void initView() {
		View view = popupWindow.getContentView();
		listView = (ListView) view.findViewById(R.id.listview);
		rersultTextView = (TextView) view.findViewById(R.id.rersult);
		dismissView = view.findViewById(R.id.dismiss);
	}

	public void initData(final int pose, List<String> list, boolean isHset, String str) {
		this.pose = pose;

		listView.setVisibility(View.VISIBLE);
		rersultTextView.setVisibility(View.GONE);
		dismissView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.dismiss();
				// Returning false leaves the touch unconsumed.
				return false;
			}
		});

		adapter = new FilterListAdapter(context, new OnClickLisetener<String>() {
			@Override
			public void onClicked(int state, int code, String bean, boolean isDismiss) {
				// Dismissing here also fires onDismiss, which sends a null bean with isDismiss
				// true, in addition to the pick sent below.
				popupWindow.dismiss();
				if (lisetener != null) {
					// The row position arrives as code, and pose takes the place of the adapter's
					// state.
					lisetener.onClicked(pose, code, bean, false);
				}
			}
		});
		listView.setAdapter(adapter);

		// A call made while the popup is showing only closes it and does not load the new list.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			adapter.setData(list);
			adapter.notifyDataSetChanged();
			showAsDropDown(popupWindow, line, 0, 0);
		}
	}

	@Override
	public void onDismiss() {
		if (lisetener != null) {
			// A null bean with pose as both state and code signals a close without a pick.
			lisetener.onClicked(pose, pose, null, true);
		}
	}

	/**
	 * 根据不同的版本进行适配
	 */
	public void showAsDropDown(PopupWindow pw, View anchor, int xoff, int yoff) {
		// From API 24 on, the popup is sized to run from the anchor's bottom edge to the bottom of
		// the screen and is pinned there. For example, a 1920 px screen with an anchor ending at
		// 300 px gives 1620 px plus size_dip_25, and xoff and yoff go unused.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Rect visibleFrame = new Rect();
			anchor.getGlobalVisibleRect(visibleFrame);
			int height =anchor.getResources().getDisplayMetrics().heightPixels-visibleFrame.bottom;
			pw.setHeight((int) (height + context.getResources().getDimension(R.dimen.size_dip_25)));
			pw.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		} else {
			pw.showAsDropDown(anchor, xoff, yoff);
		}
	}
}
