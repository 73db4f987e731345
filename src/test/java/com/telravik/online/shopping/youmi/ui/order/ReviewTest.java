/*
 * Checks the review form of a completed order. The form asks for text and stars before it submits,
 * lets the user pick labels and add photos through the system picker, and stores the comment on
 * the server. The @Before opens my orders on the 已完成 tab and first checks that the first order is
 * refused as already reviewed. It then opens the form for the second order and keeps the intent
 * the list started, so a test can hand a result back. stars() and addPhoto() act on that form, and
 * lastComment() reads the newest goods_comments row; the last test binds both adapters directly to
 * check how their cells are reused.
 */
package com.telravik.online.shopping.youmi.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.ui.order.adapter.EvluationImageAdapter;
import com.telravik.online.shopping.youmi.ui.order.adapter.GoodsLableAdapter;
import com.telravik.online.shopping.youmi.util.ImageLookActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Review a received order: labels, stars, text and up to six uploaded photos. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {
    /**
     * The review text both submitting tests type; the first test checks that the server received
     * it unchanged.
     */
    private static final String TEXT = "红枣个大肉厚，甜度刚好，包装也很结实，下次还会再买。";
    private MyOrderActivity orders;
    private RecyclerView completed;
    /**
     * The intent my orders started for a result; handing RESULT_OK back with it lets the list show
     * the order as reviewed.
     */
    private Intent asked;
    private EvaluationGoodsActivity form;
    private RecyclerView photos;

    @Before
    public void openTheReview() {
        StandIn.start();
        StandIn.signIn(Steps.MOBILE);
        orders = Steps.fromMine(R.id.mine_my_order, MyOrderActivity.class);
        // Tab 3 is 已完成 and must load with two orders: row 0 already reviewed, row 1 not yet.
        completed = Steps.orders(orders, 3, 2);
        Steps.tapRow(completed, 0, R.id.tv_txfh);
        assertEquals("您已评价过该订单", StandIn.toast());
        Steps.tapRow(completed, 1, R.id.tv_txfh);
        // peekNextStartedActivityForResult reads the started intent without removing it from
        // Robolectric's list of started activities.
        asked = shadowOf(orders).peekNextStartedActivityForResult().intent;
        form = Steps.next(orders, EvaluationGoodsActivity.class);
        assertEquals("高山红枣", StandIn.text(form, R.id.tv_describ));
        photos = form.findViewById(R.id.img_recycle);
    }

    private void stars(int stars) {
        View bar = form.findViewById(R.id.rb_my_star);
        float density = form.getResources().getDisplayMetrics().density;
        // The touch lands inside the chosen star, 20dp into the bar plus 26dp for each star before
        // it, scaled by density: for stars = 4 at density 1.0, x = 3 * 26 + 20 = 98 px.
        float x = (stars - 1) * 26 * density + 20 * density;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make one tap on the rating bar.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 5, 0));
        }
    }

    private void addPhoto(int color) {
        int count = photos.getAdapter().getItemCount();
        // Cell 0 of the photo grid is the add button, so tapping it opens the picker; the wait
        // holds until the picked photo has added one cell.
        Steps.tap(Steps.item(photos, 0).findViewById(R.id.image_im));
        Steps.pickPhoto(form, color);
        StandIn.until(() -> photos.getAdapter().getItemCount() == count + 1);
    }

    private JsonObject lastComment() {
        JsonArray comments = StandIn.rows("goods_comments");
        // The comment just submitted is taken to be the last row of goods_comments.
        return comments.get(comments.size() - 1).getAsJsonObject();
    }

    @Test
    public void aReceivedOrderIsReviewedWithLabelsStarsTextAndPhotos() {
        RecyclerView labels = form.findViewById(R.id.rv_lable);
        // The labels arrive after the form opens; until the adapter exists and holds both, tapText
        // could not find 正品保障.
        StandIn.until(() -> labels.getAdapter() != null && labels.getAdapter().getItemCount() == 2);
        Steps.tap(form, R.id.tv_button);
        assertEquals("请填写评价", StandIn.toast());
        ((EditText) form.findViewById(R.id.et_content)).setText(TEXT);
        Steps.tap(form, R.id.tv_button);
        // With text but no stars the form still refuses, so it checks the text first and the stars
        // second.
        assertEquals("请评价商品", StandIn.toast());

        stars(4);
        Steps.tapText(form, "正品保障");
        addPhoto(0xFFFF0000);
        addPhoto(0xFF00FF00);
        Steps.tap(form, R.id.tv_button);
        Steps.waitToast("评价成功");
        // On success the form returns RESULT_OK to my orders and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());

        JsonObject comment = lastComment();
        assertEquals(6, comment.get("goodsid").getAsInt());
        assertEquals("4", comment.get("level").getAsString());
        assertEquals("正品保障", comment.get("label").getAsString());
        assertEquals(TEXT, comment.get("content").getAsString());
        // The photo paths go as one comma-joined string in the first element of img, here two
        // paths for the two photos added.
        String[] sent = comment.get("img").getAsJsonArray().get(0).getAsString().split(",");
        assertEquals(2, sent.length);
        // Order 104 is the one just reviewed; its status becomes 4.
        assertEquals(4, Steps.row("orders", 104).get("orderstatus").getAsInt());

        // Robolectric does not deliver a finished screen's result by itself, so the test hands
        // RESULT_OK back with the intent kept in setup; afterwards both completed rows must show
        // 已评价.
        shadowOf(orders).receiveResult(asked, Activity.RESULT_OK, null);
        StandIn.until(() -> completed.getAdapter().getItemCount() == 2 && Steps.texts(Steps.item(completed, 0)).contains("已评价")
                && Steps.texts(Steps.item(completed, 1)).contains("已评价"));
    }

    /** Six photos at most; a photo can be looked at and removed; what is sent is the photos kept, label or not. */
    @Test
    public void thePhotosKeptAreTheOnesSent() {
        // Six photos of distinct colours fill the grid: cell 0 stays the add button and cells 1 to
        // 6 hold the photos, seven cells in all.
        for (int i = 1; i <= 6; i++) {
            addPhoto(0xFF000000 + i);
        }
        // Tapping the add button a seventh time is refused with the six-photo limit toast.
        Steps.tap(Steps.item(photos, 0).findViewById(R.id.image_im));
        assertEquals("最多上传6张图片", StandIn.toast());

        Steps.tap(Steps.item(photos, 1).findViewById(R.id.image_im));
        ImageLookActivity look = Steps.next(form, ImageLookActivity.class);
        // Tapping photo cell 1 opens the viewer at 1/6, so the viewer counts photos without the
        // add cell.
        assertEquals("1/6", StandIn.text(look, R.id.tv_index));

        View delete = Steps.item(photos, 6).findViewById(R.id.delete_image_view);
        assertTrue(delete.isShown());
        Steps.tap(delete);
        // Deleting cell 6, the last photo, leaves six cells: the add button and photos 1 to 5.
        assertEquals(6, photos.getAdapter().getItemCount());
        ((EditText) form.findViewById(R.id.et_content)).setText(TEXT);
        stars(5);
        Steps.tap(form, R.id.tv_button);
        Steps.waitToast("评价成功");
        // Only the five photos kept are sent, joined in grid order, and no label was picked, so
        // label is empty.
        assertEquals("/uploads/1.jpg,/uploads/2.jpg,/uploads/3.jpg,/uploads/4.jpg,/uploads/5.jpg",
                lastComment().get("img").getAsJsonArray().get(0).getAsString());
        assertEquals("", lastComment().get("label").getAsString());
    }

    /** A cell bound again for another photo or label shows that one's own state: its delete button, its check. */
    @Test
    public void reboundCellsShowTheirOwnState() {
        // Position 0 holds an empty path and position 1 a photo path; binding one holder to both
        // in turn checks that the photo's delete button becomes visible after the empty path's
        // binding.
        EvluationImageAdapter grid = new EvluationImageAdapter(form, Arrays.asList("", "/uploads/1.jpg"));
        EvluationImageAdapter.ViewHolders cell = grid.createViewHolder(photos, 0);
        grid.bindViewHolder(cell, 0);
        grid.bindViewHolder(cell, 1);
        assertEquals(View.VISIBLE, cell.itemView.findViewById(R.id.delete_image_view).getVisibility());

        StringBuilder picked = new StringBuilder();
        GoodsLableAdapter labels = new GoodsLableAdapter(form, Arrays.asList("正品保障", "物流很快"));
        // The listener receives the chosen labels as text and keeps only the latest value, so
        // picked shows what the last click reported.
        labels.setOnClickListen(set -> picked.replace(0, picked.length(), set));
        RecyclerView.ViewHolder row = labels.createViewHolder(photos, 0);
        CheckBox box = row.itemView.findViewById(R.id.name);
        labels.bindViewHolder(row, 0);
        box.performClick();
        // The click checked label 0; binding the same holder to label 1 must show it unchecked,
        // and binding back to label 0 must show it checked again.
        labels.bindViewHolder(row, 1);
        assertFalse(box.isChecked());
        labels.bindViewHolder(row, 0);
        assertTrue(box.isChecked());
        box.performClick();
        // A second click unchecks label 0, so the listener reports an empty choice, printed as [].
        assertEquals("[]", picked.toString());
    }
}
