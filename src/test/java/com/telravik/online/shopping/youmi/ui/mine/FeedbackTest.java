/*
 * Checks the Mine tab's feedback screen: a too-short opinion gets the length warning and stays,
 * while a longer one is sent, closes the screen and is stored on the server.
 */
package com.telravik.online.shopping.youmi.ui.mine;

import static org.junit.Assert.assertEquals;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @Test
    public void sendFeedback() {
        StandIn.signIn("13800000001");
        MineOpinionActivity opinion = Mine.open(Mine.tab(), R.id.opinion, MineOpinionActivity.class);
        // Seven characters including the padding spaces, which the counter counts (it shows 293).
        // That is still under the ten the warning asks for, so the submit is refused.
        Mine.type(opinion, R.id.memo, "  太短了  ");
        assertEquals("293字", StandIn.text(opinion, R.id.order_num_text));
        opinion.findViewById(R.id.submit_opinion).performClick();
        assertEquals("请输入反馈信息,且长度大于10！", StandIn.toast());

        // Thirteen characters, over ten, so this submit is sent.
        Mine.type(opinion, R.id.memo, "希望增加更多生鲜商品的品类");
        opinion.findViewById(R.id.submit_opinion).performClick();
        StandIn.until(opinion::isFinishing);
        assertEquals(Mine.string(R.string.submit_success), StandIn.toast());
        // The opinion is read back from the server's opinions table as the row with id 1.
        assertEquals("希望增加更多生鲜商品的品类", Mine.field("opinions", 1, "memo"));
    }
}
