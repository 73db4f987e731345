/*
 * Stand-in for EasyRefreshLayout (not served here): only the members this app calls, written from its callers.
 */
package com.ajguan.library;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A layout holding one scrolling child (a list, or a ScrollView around one). Pulling the child
 * down from its top past a threshold puts the layout into its refreshing state and calls
 * {@link EasyEvent#onRefreshing()}; {@link #refreshComplete()} ends it. Scrolling the child (or a
 * ScrollView around this layout) to its end, or dragging up once it is there, calls
 * {@link EasyEvent#onLoadMore()} while the load-more mode is {@link LoadModel#COMMON_MODEL};
 * {@link #closeLoadView()} ends that load.
 */
public class EasyRefreshLayout extends ViewGroup {

    /** The listener of the two gestures; only the last one added is kept. */
    public interface EasyEvent {
        void onLoadMore();

        void onRefreshing();
    }

    private static final float DRAG_RATE = 0.5f;

    private final TextView headerView;
    private final TextView footerView;
    private final int headerHeight;
    private final int footerHeight;
    private final int touchSlop;

    private View contentView;
    private RecyclerView hookedRecyclerView;
    private View hookedAncestor;
    private EasyEvent easyEvent;
    private LoadModel loadModel = LoadModel.COMMON_MODEL;
    private boolean enablePullToRefresh = true;
    private boolean refreshing;
    private boolean loadingMore;

    private float downY;
    private boolean dragging;
    private int offset;

    public EasyRefreshLayout(Context context) {
        this(context, null);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = dp(60);
        footerHeight = dp(44);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextColor(Color.parseColor("#999999"));
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        headerView.setText("下拉刷新");

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextColor(Color.parseColor("#999999"));
        footerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        footerView.setBackgroundColor(Color.parseColor("#F5F5F5"));
        footerView.setText("正在加载...");
        footerView.setVisibility(GONE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachContent();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != headerView && child != footerView && contentView == null) {
            contentView = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == contentView) {
            contentView = null;
        }
    }

    private void attachContent() {
        if (headerView.getParent() == null) {
            addView(headerView);
        }
        if (footerView.getParent() == null) {
            addView(footerView);
        }
        if (contentView != null) {
            contentView.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollY > oldScrollY) {
                        checkLoadMore();
                    }
                }
            });
        }
        hookRecyclerView(contentView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachContent();
        hookScrollingAncestor();
    }

    /**
     * When this layout sits inside a ScrollView that does the scrolling, scrolling that view down
     * to its end counts as reaching the end of the list. (This sets the ScrollView's
     * OnScrollChangeListener; the app sets none of its own.)
     */
    private void hookScrollingAncestor() {
        View ancestor = findScrollingAncestor();
        if (ancestor == null || ancestor == hookedAncestor) {
            return;
        }
        hookedAncestor = ancestor;
        ancestor.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > oldScrollY && !v.canScrollVertically(1)) {
                    checkLoadMore();
                }
            }
        });
    }

    private View findScrollingAncestor() {
        for (Object parent = getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof ScrollView || parent instanceof NestedScrollView) {
                return (View) parent;
            }
        }
        return null;
    }

    /** Adds a scroll listener to the list found, so a fling to its end loads more. */
    private void hookRecyclerView(View view) {
        View target = findScrollTarget(view);
        if (target instanceof RecyclerView && target != hookedRecyclerView) {
            hookedRecyclerView = (RecyclerView) target;
            hookedRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0) {
                        checkLoadMore();
                    }
                }
            });
        }
    }

    /** The view whose scroll position decides whether a pull or a load-more may start. */
    private View getScrollTarget() {
        View target = findScrollTarget(contentView);
        hookRecyclerView(target);
        return target;
    }

    /** The first vertically scrolling view in the content, or the content itself. */
    private static View findScrollTarget(View view) {
        if (view == null) {
            return null;
        }
        View found = findVerticalScroller(view);
        return found != null ? found : view;
    }

    private static View findVerticalScroller(View view) {
        if (isVerticalScroller(view)) {
            return view;
        }
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findVerticalScroller(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean isVerticalScroller(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView.LayoutManager manager = ((RecyclerView) view).getLayoutManager();
            return manager != null && manager.canScrollVertically();
        }
        return view instanceof AbsListView || view instanceof ScrollView
                || view instanceof NestedScrollView || view instanceof WebView;
    }

    // ---------------------------------------------------------------- members the app calls

    public void addEasyEvent(EasyEvent event) {
        this.easyEvent = event;
    }

    public void setEnablePullToRefresh(boolean enable) {
        this.enablePullToRefresh = enable;
    }

    public void setLoadMoreModel(LoadModel model) {
        this.loadModel = model == null ? LoadModel.NONE : model;
        if (loadModel == LoadModel.NONE && loadingMore) {
            closeLoadView();
        }
    }

    /** Shows the refreshing state and calls onRefreshing(), after the current work on the main thread. */
    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!refreshing) {
                    startRefreshing();
                }
            }
        });
    }

    /** Ends the refreshing state and hides the header. */
    public void refreshComplete() {
        refreshing = false;
        headerView.setText("刷新完成");
        setOffset(0);
    }

    /** Ends a load-more and hides its footer. */
    public void closeLoadView() {
        loadingMore = false;
        footerView.setVisibility(GONE);
    }

    // ---------------------------------------------------------------- states

    private void startRefreshing() {
        refreshing = true;
        headerView.setText("正在刷新...");
        setOffset(headerHeight);
        if (easyEvent != null) {
            easyEvent.onRefreshing();
        }
    }

    /**
     * Only COMMON_MODEL starts a load here. The library's ADVANCE_MODEL, which loads before the
     * end of the list is reached, never calls onLoadMore in this stub.
     */
    private void checkLoadMore() {
        View target = getScrollTarget();
        if (target == null || loadingMore || refreshing || dragging
                || loadModel != LoadModel.COMMON_MODEL || easyEvent == null) {
            return;
        }
        if (!target.canScrollVertically(1)) {
            loadingMore = true;
            footerView.setVisibility(VISIBLE);
            easyEvent.onLoadMore();
        }
    }

    private void setOffset(int value) {
        offset = value;
        if (contentView != null) {
            contentView.setTranslationY(offset);
        }
        headerView.setTranslationY(offset);
    }

    // ---------------------------------------------------------------- touch

    /** Whether a downward drag of dy pixels should start pulling the header. */
    private boolean shouldStartPull(float dy) {
        View target = getScrollTarget();
        return dy > touchSlop && enablePullToRefresh && !refreshing
                && (target == null || target.getVisibility() != VISIBLE || !target.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (shouldStartPull(dy)) {
                    dragging = true;
                    downY = ev.getY() - touchSlop;
                    headerView.setText("下拉刷新");
                } else if (dy < -touchSlop) {
                    checkLoadMore();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging) {
                    if (shouldStartPull(dy)) {
                        dragging = true;
                        downY = ev.getY() - touchSlop;
                    } else if (dy < -touchSlop) {
                        checkLoadMore();
                    }
                    return true;
                }
                int pulled = Math.max(0, (int) ((ev.getY() - downY) * DRAG_RATE));
                setOffset(pulled);
                headerView.setText(pulled >= headerHeight ? "释放立即刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                if (offset >= headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefreshing();
                } else {
                    setOffset(0);
                }
                return true;
            default:
                return true;
        }
    }

    // ---------------------------------------------------------------- layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentHeight = 0;
        if (contentView != null && contentView.getVisibility() != GONE) {
            LayoutParams lp = contentView.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight(), lp.width);
            int childHeightSpec;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, lp.height);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(
                        Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
            }
            contentView.measure(childWidthSpec, childHeightSpec);
            contentHeight = contentView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                width = contentView.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
                    ? Math.min(height, contentHeight) : contentHeight;
        }
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        headerView.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        footerView.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        if (contentView != null && contentView.getVisibility() != GONE) {
            contentView.layout(left, top, left + contentView.getMeasuredWidth(), top + contentView.getMeasuredHeight());
        }
        headerView.layout(left, top - headerHeight, right, top);
        footerView.layout(left, bottom - footerHeight, right, bottom);
    }
}
