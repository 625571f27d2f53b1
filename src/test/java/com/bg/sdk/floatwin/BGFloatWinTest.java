/*
 * Checks the float window, the mini-game result and the share entry points on a logged-in session.
 * setUp logs in through BGReportTest.login and then clears BackendStub.requests, so lastRequest
 * only sees traffic from the test body. The WebView lookup reuses BGPayTest's reflection-based
 * popup and find helpers.
 */
package com.bg.sdk.floatwin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bg.sdk.BGSDK;
import com.bg.sdk.TestSupport;
import com.bg.sdk.common.widget.BGWebView;
import com.bg.sdk.pay.BGPayTest;
import com.bg.sdk.report.BGReportTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class BGFloatWinTest {
    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.setUp();
        activity = TestSupport.activity();
        BGReportTest.login();
        BackendStub.requests.clear();
    }

    @Test
    public void floatButtonOpensUserCenterAndHides() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // showFloatWin adds exactly one child to the decor view, at index before. Clicking it
        // opens BGWebView on the user_center URL with a tx_id parameter, and hideFloatWin removes
        // the child again.
        int before = decor.getChildCount();
        BGSDK.showFloatWin();
        assertEquals(before + 1, decor.getChildCount());
        decor.getChildAt(before).performClick();
        TestSupport.idle();
        WebView web = (WebView) BGPayTest.find(BGPayTest.popup(BGWebView.creator()).getContentView(), "biguo_web");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/user_center?tx_id="));
        BGSDK.hideFloatWin();
        assertEquals(before, decor.getChildCount());
    }

    @Test
    public void miniGameResultSendsTime() {
        // The time extra is a long and reaches the server as "30". Requests are cleared between
        // the calls, so the second lookup sees only the new request: a null intent still sends
        // one, with time "0".
        BGSDK.onActivityResult(activity, BGFloatWinManager.CODE_START_MINI_GAME, 0, new Intent().putExtra("time", 30L));
        TestSupport.await(() -> TestSupport.lastRequest("/marketingApi/sdk/miniGameConfig") != null);
        assertEquals("30", TestSupport.lastRequest("/marketingApi/sdk/miniGameConfig").get("time"));
        BackendStub.requests.clear();
        BGSDK.onActivityResult(activity, BGFloatWinManager.CODE_START_MINI_GAME, 0, null);
        TestSupport.await(() -> TestSupport.lastRequest("/marketingApi/sdk/miniGameConfig") != null);
        assertEquals("0", TestSupport.lastRequest("/marketingApi/sdk/miniGameConfig").get("time"));
    }

    @Test
    public void shareStartsChooser() {
        // share starts a chooser whose EXTRA_INTENT is an ACTION_SEND intent.
        BGSDK.share();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }
}
