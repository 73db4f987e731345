/*
 * Stand-in for XTabLayout (not served here): only the members this app calls, written from its callers.
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontal strip of tabs, one per page of a ViewPager, made by
 * {@link #setupWithViewPager(ViewPager)} from the adapter's page titles. Tapping a tab shows its
 * page; the tab of the shown page is highlighted and underlined.
 */
public class XTabLayout extends HorizontalScrollView {

    private static final int SELECTED_COLOR = Color.parseColor("#FF4E10");
    private static final int NORMAL_COLOR = Color.parseColor("#333333");

    private final TabStrip strip;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private int selected = -1;

    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateTabs();
        }

        @Override
        public void onInvalidated() {
            populateTabs();
        }
    };

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new TabStrip(context);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Builds one tab per page of the pager's adapter and keeps tabs and pages in step. */
    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(adapterObserver);
        }
        viewPager = pager;
        pagerAdapter = pager == null ? null : pager.getAdapter();
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
        }
        if (pagerAdapter != null) {
            pagerAdapter.registerDataSetObserver(adapterObserver);
        }
        populateTabs();
    }

    private void populateTabs() {
        strip.removeAllViews();
        selected = -1;
        if (pagerAdapter == null) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            CharSequence title = pagerAdapter.getPageTitle(i);
            strip.addView(newTabView(title == null ? "" : title, i),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        selectTab(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    private TextView newTabView(CharSequence title, final int position) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setTextColor(NORMAL_COLOR);
        int padding = dp(12);
        tab.setPadding(padding, 0, padding, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
                selectTab(position);
            }
        });
        return tab;
    }

    private void selectTab(int position) {
        if (position < 0 || position >= strip.getChildCount()) {
            return;
        }
        selected = position;
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
        }
        final View tab = strip.getChildAt(position);
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
            }
        });
        strip.invalidate();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** The row of tabs; draws the underline below the selected one. */
    private class TabStrip extends LinearLayout {

        private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            indicatorPaint.setColor(SELECTED_COLOR);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (selected < 0 || selected >= getChildCount()) {
                return;
            }
            View tab = getChildAt(selected);
            int inset = tab.getWidth() / 4;
            canvas.drawRect(tab.getLeft() + inset, getHeight() - dp(2), tab.getRight() - inset, getHeight(),
                    indicatorPaint);
        }
    }
}
