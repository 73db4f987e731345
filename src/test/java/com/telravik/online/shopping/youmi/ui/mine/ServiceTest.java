/*
 * Checks the customer service screen. A signed-in user reads the question list and one answer,
 * then the call button opens the dialer with the number from the server; offline there is no
 * number and nothing is started.
 */
package com.telravik.online.shopping.youmi.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.ui.mine.serviceCenter.ServiceActivity;
import com.telravik.online.shopping.youmi.ui.mine.serviceCenter.ServiceConActivity;
import com.telravik.online.shopping.youmi.util.DateTimeTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    /** The questions, one answer, then the dialer with the service number (the user allows calls). */
    @Test
    public void readAnAnswerThenDialCustomerService() {
        StandIn.signIn("13800000001");
        ServiceActivity service = Mine.open(Mine.tab(), R.id.serviceLayout, ServiceActivity.class);
        RecyclerView rows = Mine.rows(service, R.id.recy_service, 3);
        assertEquals("寄售的商品什么时候结算？", Mine.rowText(rows, 1, R.id.tv_service_content));

        // Tapping row 1 opens its answer, whose title repeats the question.
        rows.getChildAt(1).performClick();
        ServiceConActivity answer = Mine.next(service, ServiceConActivity.class);
        assertEquals("寄售的商品什么时候结算？", StandIn.text(answer, R.id.tv_title));
        assertEquals("寄售商品售出后，货款会在次日转入钱包余额。", StandIn.text(answer, R.id.tv_con));
        // The server time is in seconds. 1702000000 * 1000L is 1,702,000,000,000 ms, and the L
        // keeps the product a long, since in int it would overflow.
        assertEquals(DateTimeTool.formatDateTime(1702000000 * 1000L), StandIn.text(answer, R.id.tv_time));
        answer.findViewById(R.id.action_back).performClick();

        // With CALL_PHONE granted, the tap goes on to start an intent, which must be a dial with
        // the number rather than a direct call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        service.findViewById(R.id.call_phone).performClick();
        Intent dial = StandIn.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008008800", dial.getDataString());
    }

    /** Without a network there is no service number: the call button dials nothing. */
    @Test
    public void callButtonWithoutTheServiceNumberDialsNothing() {
        StandIn.offline();
        // Built directly, without the Mine tab or a signed-in user.
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        service.findViewById(R.id.call_phone).performClick();
        assertNull(StandIn.nextStarted());
    }
}
