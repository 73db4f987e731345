/*
 * One Robolectric test lists the task packages from the hub and activates one with the user's
 * ecological assets. The user starts with 600, and activating package B, which costs 500, must
 * lock those 500 and relabel only that row. A later try at the third package must fail for lack of
 * assets and leave its button unchanged. The button helper reads the label of a row's action
 * button.
 */
package com.telravik.online.shopping.youmi.ui.mine.wallet;

import static com.telravik.online.shopping.youmi.StandIn.toast;
import static com.telravik.online.shopping.youmi.ui.mine.wallet.WalletSteps.hub;
import static com.telravik.online.shopping.youmi.ui.mine.wallet.WalletSteps.open;
import static com.telravik.online.shopping.youmi.ui.mine.wallet.WalletSteps.row;
import static com.telravik.online.shopping.youmi.ui.mine.wallet.WalletSteps.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.ui.mine.wallet.shubi.TaskShengxiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The task packages, and activating one with the user's ecological assets. */
@RunWith(RobolectricTestRunner.class)
public class TaskPackageTest {

    /**
     * Reads the label of the action button in the given row, so the test can follow its state.
     */
    private static String button(TaskShengxiActivity screen, int position) {
        return ((TextView) row(screen, R.id.recyclerview, position).findViewById(R.id.bt_duxian)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void activatingAPackageLocksItsAssetsAndMarksIt() {
        long uid = WalletSteps.userWithWallet("0.00", "0.00", 0, 600, 0).getId();
        TaskShengxiActivity tasks = open(hub(), R.id.chibishengxiLayout, TaskShengxiActivity.class);
        String[] packages = rows(tasks, R.id.recyclerview, 3);
        // Package B's row must begin with its name, its cost of 500, its locked field, 60 and a
        // 1.5 rate. Only the start is matched, since more columns follow.
        assertTrue(packages[1], packages[1].startsWith("赤币生息B | 激活任务包 | 500 | 锁仓赤币 | 60 | 周期(天) | 1.5"));

        row(tasks, R.id.recyclerview, 1).findViewById(R.id.bt_duxian).performClick();
        StandIn.until(() -> button(tasks, 1).equals("完成任务"));
        // Only the activated row changes; row 0 still offers activation.
        assertEquals("激活任务包", button(tasks, 0));
        for (int position : new int[]{0, 1}) {
            StandIn.readable(row(tasks, R.id.recyclerview, position).findViewById(R.id.bt_duxian));
        }
        StandIn.screenshot(tasks, "task-packages");
        // 600 - 500 leaves uminum at 100, and ttcnum goes from 0 to the 500 that was locked.
        assertTrue(StandIn.table("wallets").contains("\"uid\":" + uid + ",\"money\":\"0.00\",\"freezemoney\":\"0.00\",\"ticket\":0,\"uminum\":100,\"ttcnum\":500"));

        row(tasks, R.id.recyclerview, 2).findViewById(R.id.bt_duxian).performClick();
        // With only 100 left, the third package is refused with the not-enough-assets toast.
        StandIn.until(() -> "生态资产不足".equals(toast()));
        assertEquals("激活任务包", button(tasks, 2));
    }
}
