/*
 * Robolectric tests for the in-app web page and the rat-coin popup. WebViewActivity must load its
 * "url" extra and show its "title" extra. The test then calls the JavaScript interface the page
 * registers under "android", as page script would: webview(url) must open another WebViewActivity,
 * and uc(url) must hand the address to the browser. ShubiDialogActivity must finish from either of
 * its two buttons.
 */
package com.telravik.online.shopping.youmi.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebAndPopupTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    /** A page opened in the app calls the bridge: another page in the app, then one in the browser. */
    @Test
    public void aWebPageUsesTheJavaScriptBridge() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra("url", "https://shop.example/share/index.html").putExtra("title", "分享")).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("https://shop.example/share/index.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("分享", StandIn.text(page, R.id.action_title));

        // The interface is looked up under the same name, "android", that page script uses to
        // reach it.
        JavaScriptInterface bridge = (JavaScriptInterface) shadowOf(web).getJavascriptInterface("android");
        bridge.webview("https://shop.example/share/rule.html");
        // The new page receives the address through the same "url" extra that the first page was
        // built with.
        assertEquals("https://shop.example/share/rule.html", Mine.next(page, WebViewActivity.class).getIntent().getStringExtra("url"));
        bridge.uc("https://www.example.com/");
        // uc leaves the app: the started intent is a plain ACTION_VIEW whose data string is the
        // given address.
        Intent browser = StandIn.nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/", browser.getDataString());
    }

    /** The rat-coin popup closes from either of its buttons. */
    @Test
    public void theRatCoinPopupOpensAndCloses() {
        // Each button gets a freshly built popup, because the first click already finishes the
        // activity it belongs to.
        for (int button : new int[]{R.id.img_cancle, R.id.txt_submit}) {
            ShubiDialogActivity popup = Robolectric.buildActivity(ShubiDialogActivity.class).setup().get();
            popup.findViewById(button).performClick();
            assertTrue(popup.isFinishing());
        }
    }
}
