/*
 * Tests the accounts screen reached from the Mine tab. An Alipay account and a bank card are bound
 * through their forms, shown on the account screen after a resume, and then edited, with the
 * stored rows checked at the end. The submit helper clicks the shared submit button, waits for the
 * form to finish and compares the latest toast, so a form that stays open fails there. The second
 * test goes offline so the account data never arrives, and checks that the rows start nothing.
 */
package com.telravik.online.shopping.youmi.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.ui.mine.account.AccountActivity;
import com.telravik.online.shopping.youmi.ui.mine.account.AlipayActivity;
import com.telravik.online.shopping.youmi.ui.mine.account.BankActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    /** Bind an Alipay account and a bank card, then change each; the account screen shows them. */
    @Test
    public void bindThenEditAlipayAndBankCard() {
        StandIn.signIn("13800000001");
        ActivityController<AccountActivity> accounts = Mine.started(Mine.tab(), R.id.account, AccountActivity.class);
        AccountActivity screen = accounts.get();
        // The account data must arrive before the rows are tapped; the offline test shows that the
        // rows open nothing without it.
        Mine.until(screen, "mAccountBean");

        AlipayActivity alipay = Mine.open(screen, R.id.layout_alipay, AlipayActivity.class);
        alipay.findViewById(R.id.bt_submit_account).performClick();
        // An empty Alipay form shows the fill-in toast and stays open.
        StandIn.until(() -> "请填写完整的账户信息".equals(StandIn.toast()));
        assertFalse(alipay.isFinishing());
        Mine.type(alipay, R.id.et_alipay_code, "zhangsan@example.com");
        Mine.type(alipay, R.id.et_alipay_name, "张三");
        Mine.type(alipay, R.id.et_alipay_number, "110101199001011234");
        // The first submit binds the account. Submitting the same form later gives the change
        // toast instead.
        submit(alipay, "绑定成功");

        BankActivity bank = Mine.open(screen, R.id.layout_bank, BankActivity.class);
        Mine.type(bank, R.id.et_bank_name, "招商银行");
        Mine.type(bank, R.id.et_bank_adress, "深圳南山支行");
        Mine.type(bank, R.id.et_bank_code, "6225880000000001");
        Mine.type(bank, R.id.et_card_number, "110101199001011234");
        submit(bank, "绑定成功");

        // After a pause and resume, the screen must show the card number and Alipay code that were
        // just stored.
        accounts.pause().resume();
        StandIn.until(() -> StandIn.text(screen, R.id.tv_bank_name).equals("6225880000000001"));
        assertEquals("zhangsan@example.com", StandIn.text(screen, R.id.tv_alipay_name));

        alipay = Mine.open(screen, R.id.layout_alipay, AlipayActivity.class);
        // The form opens filled with the stored values, so only the changed field is retyped.
        assertEquals("张三", StandIn.text(alipay, R.id.et_alipay_name));
        Mine.type(alipay, R.id.et_alipay_name, "张小三");
        submit(alipay, "修改成功");
        bank = Mine.open(screen, R.id.layout_bank, BankActivity.class);
        assertEquals("深圳南山支行", StandIn.text(bank, R.id.et_bank_adress));
        Mine.type(bank, R.id.et_bank_adress, "深圳福田支行");
        submit(bank, "修改成功");
        // Both edits updated row 1 of their tables in place, rather than adding rows.
        assertEquals("张小三", Mine.field("alipay_accounts", 1, "alipayname"));
        assertEquals("深圳福田支行", Mine.field("bank_cards", 1, "bankaddress"));
    }

    /** Without a network the accounts never come: the Alipay and bank rows open nothing. */
    @Test
    public void accountRowsOpenNothingWithoutTheAccounts() {
        StandIn.signIn("13800000001");
        StandIn.offline();
        AccountActivity screen = Robolectric.buildActivity(AccountActivity.class).setup().get();
        Mine.tap(screen, R.id.layout_alipay);
        Mine.tap(screen, R.id.layout_bank);
        // Neither tap started an activity.
        assertNull(StandIn.nextStarted());
    }

    /**
     * Serves both forms, since they use the same submit button id.
     */
    private static void submit(android.app.Activity form, String toast) {
        form.findViewById(R.id.bt_submit_account).performClick();
        StandIn.until(form::isFinishing);
        assertEquals(toast, StandIn.toast());
    }
}
