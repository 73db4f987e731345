/*
 * Shows one page per data item in a ViewPager, with an optional row of indicator dots laid over
 * its bottom edge. setPages stores the items and a ViewCreator and installs a new adapter, which
 * builds each page when needed by calling createView and then updateUI with that page's item, and
 * makes a tap on the page report its position and item to the OnPageClickListener. The dots are
 * rebuilt by both setPages and setIndicator, so those two can be called in either order. The
 * ViewPager's own listener marks the selected dot before passing each page event on to the
 * optional outside listener.
 */
package com.telravik.online.shopping.youmi.widget.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：一个 ViewPager，每页的 View 由 ViewCreator 创建并填充，底部可带圆点指示器
 */
public class CustomBanner<T> extends FrameLayout {
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Never null: setPages swaps a null list for an empty one; pages and dots are counted from it.
     */
    private List<T> data = new ArrayList<T>();
    private ViewCreator<T> creator;
    private OnPageClickListener<T> onPageClickListener;
    /**
     * Only one outside listener is kept; a new call replaces the old one.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private Drawable selectedIndicator;
    private Drawable unSelectedIndicator;

    public CustomBanner(Context context) {
        super(context);
        init(context);
    }

    public CustomBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        // Added after the ViewPager, so the dots are drawn on top of the pages.
        addView(indicatorLayout, lp);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The dot is updated before the outside listener is told.
                updateIndicator(position);
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * 设置页面创建器和数据，显示第一页
     */
    public void setPages(ViewCreator<T> creator, List<T> data) {
        this.creator = creator;
        this.data = data == null ? new ArrayList<T>() : data;
        // A new adapter on each call, so every page is created again from the new list and
        // creator.
        viewPager.setAdapter(new BannerAdapter());
        // Runs after the adapter is set so the dot marked is the current item under the new
        // adapter.
        buildIndicator();
    }

    public void setOnPageClickListener(OnPageClickListener<T> onPageClickListener) {
        this.onPageClickListener = onPageClickListener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    /**
     * 指示器圆点（选中/未选中）；任一为 null 时不显示指示器
     */
    public void setIndicator(Drawable selectedIndicator, Drawable unSelectedIndicator) {
        this.selectedIndicator = selectedIndicator;
        this.unSelectedIndicator = unSelectedIndicator;
        buildIndicator();
    }

    private void buildIndicator() {
        indicatorLayout.removeAllViews();
        // No dots when either drawable is missing or there are fewer than two items.
        if (selectedIndicator == null || unSelectedIndicator == null || data.size() < 2) {
            indicatorLayout.setVisibility(GONE);
            return;
        }
        indicatorLayout.setVisibility(VISIBLE);
        // One dot per item, 3dp of margin on each side, so a dot's index equals its page's index.
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            indicatorLayout.addView(dot, lp);
        }
        updateIndicator(viewPager.getCurrentItem());
    }

    private void updateIndicator(int position) {
        // When the dots are hidden there are none to mark.
        if (indicatorLayout.getVisibility() != VISIBLE) {
            return;
        }
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageDrawable(
                    i == position ? selectedIndicator : unSelectedIndicator);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 3dp at density 2.75 gives 8.25 + 0.5, cut to 8.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The creator must have been set by setPages before the pager asks for a page.
            View view = creator.createView(getContext(), position);
            final T entity = data.get(position);
            creator.updateUI(getContext(), view, position, entity);
            // position and entity are fixed when the page is built, so a tap reports the item the
            // page was filled with.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPageClickListener != null) {
                        onPageClickListener.onPageClick(position, entity);
                    }
                }
            });
            container.addView(view);
            // The view itself is the key the pager keeps, which isViewFromObject compares by
            // identity and destroyItem removes.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * For each page createView is called first and updateUI right after, with the same position
     * and that position's item.
     */
    public interface ViewCreator<T> {
        View createView(Context context, int position);

        void updateUI(Context context, View view, int position, T entity);
    }

    public interface OnPageClickListener<T> {
        void onPageClick(int position, T entity);
    }
}
