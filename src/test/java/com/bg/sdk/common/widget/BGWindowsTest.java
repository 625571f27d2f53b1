/*
 * Drives SDK popup views through their real layouts. Each test shows a view, finds its widgets by
 * resource name through BGUIHelper.ID, types text and clicks, then checks toasts, looper-driven
 * timers, the number of requests BackendStub recorded and the result code the view's callback
 * stores in code. setUp registers a main activity and an empty BGInitModel before every test. The
 * cases cover the real-name check, the forgotten-password flow, the login slide animations and
 * photo picking from a web page.
 */
package com.bg.sdk.common.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.*;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.*;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bg.sdk.BGSDK;
import com.bg.sdk.TestSupport;
import com.bg.sdk.common.*;
import com.bg.sdk.common.helper.BGUIHelper;
import com.bg.sdk.common.web.BGJsInterface;
import com.bg.sdk.init.BGInitModel;
import com.bg.sdk.login.*;
import com.google.gson.Gson;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.*;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class BGWindowsTest {
    private Activity activity;
    /**
     * Holds the second callback argument from the shown views, so a test can assert how a view
     * finished: "200" after a reset, "close" after the close area.
     */
    private String code;

    @Before
    public void setUp() {
        TestSupport.setUp();
        activity = TestSupport.activity();
        BGSession.setInitModel(new BGInitModel());
    }

    private View view(BaseView v, String id) {
        // Looks inside the popup's content view, so it only works while popupWindow is non-null,
        // that is, while the view is shown.
        return v.popupWindow.getContentView().findViewById(BGUIHelper.ID(id));
    }

    private void text(BaseView v, String id, String s) {
        ((TextView) view(v, id)).setText(s);
    }

    private String toastOf(Runnable r) {
        // Resetting first makes the returned text come from r alone, or null if r showed no toast.
        // The idle lets a toast posted to the main looper appear.
        ShadowToast.reset();
        r.run();
        TestSupport.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Tests read the count before and after an action, so they assert exactly one new request no
     * matter what earlier tests sent.
     */
    private static long count(String path) {
        synchronized (BackendStub.requests) {
            return BackendStub.requests.stream().filter(r -> path.equals(r.get("path"))).count();
        }
    }

    @Test
    public void realNameChecksThenPosts() {
        // A channel login with a unique t_uid gives the real-name view a logged-in user. The
        // listener is empty because the test waits on BGSession instead.
        BGLoginManager.getInstance().chLogin(Map.of("sdk_type", "t", "t_uid", "a" + System.nanoTime()), new BGLoginListener() {
            public void loginSuccess(BGLoginInfo i) { }
            public void loginFail(String msg) { }
        });
        TestSupport.await(() -> BGSession.getLoginInfo() != null);
        BGAuthenticationView v = BGAuthenticationView.creator();
        v.show(null, null);
        TestSupport.idle();
        View submit = view(v, "biguo_btn_auth_submit");
        // Both bad inputs give the same format toast: a one-character name with an 18-digit id,
        // then a two-character name with a 14-digit id. The final n + 1 check proves that neither
        // bad input posted, and that only the valid click sent a request and closed the popup.
        long n = count("/v2/user/authentication");
        text(v, "bg_et_authentication_name", "张");
        text(v, "bg_et_authentication_auth_code", "110101199001011234");
        assertEquals("姓名或身份证号格式不正确", toastOf(submit::performClick));
        text(v, "bg_et_authentication_name", "张三");
        text(v, "bg_et_authentication_auth_code", "11010119900101");
        assertEquals("姓名或身份证号格式不正确", toastOf(submit::performClick));
        text(v, "bg_et_authentication_auth_code", "110101199001011234");
        submit.performClick();
        TestSupport.await(() -> v.popupWindow == null);
        assertEquals(n + 1, count("/v2/user/authentication"));
    }

    @Test
    public void forgetPasswordFlow() {
        BGLoginForgetPwdView v = BGLoginForgetPwdView.creator();
        // Dismissing before show means the view is opened from a closed state.
        v.dismiss();
        v.show(null, (r, c) -> code = c);
        TestSupport.idle();
        View ok = view(v, "bg_btn_login");
        TextView get = (TextView) view(v, "bg_btn_login_get_verify_code");
        TextView help = (TextView) view(v, "bg_btn_help");
        // With no forget_psw_customer_url in the init model, the help span only shows an error
        // toast. Once the URL is set, the same click opens a popup WebView that loads it.
        ClickableSpan link = ((Spanned) help.getText()).getSpans(0, help.length(), ClickableSpan.class)[0];
        assertEquals("客服链接异常", toastOf(() -> link.onClick(help)));
        BGSession.setInitModel(new Gson().fromJson("{\"forget_psw_customer_url\":\"http://localhost/help\"}", BGInitModel.class));
        link.onClick(help);
        PopupWindow page = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(page.isShowing());
        assertEquals("http://localhost/help", shadowOf((WebView) page.getContentView()).getLastLoadedUrl());

        // The OK button validates in order: phone number, code present, code length, then a
        // password of at least 6 characters. Each toast appears only once the earlier fields are
        // valid. The get-code button checks phone format on its own, and ten digits are rejected.
        assertEquals("请输入正确的手机号码", toastOf(ok::performClick));
        text(v, "bg_et_login_phone", "13800000001");
        assertEquals("请输入验证码", toastOf(ok::performClick));
        text(v, "bg_et_login_verify_code", "123");
        assertEquals("验证码长度不对", toastOf(ok::performClick));
        text(v, "bg_et_login_verify_code", "123456");
        text(v, "bg_et_login_password", "12345");
        assertEquals("密码长度不能低于6位", toastOf(ok::performClick));
        text(v, "bg_et_login_phone", "1380000000");
        assertEquals("手机号码格式不正确", toastOf(get::performClick));

        text(v, "bg_et_login_phone", "13800000001");
        // After a successful send the button is disabled and shows a countdown. Advancing the main
        // looper by 61 s of fake time ends the countdown, re-enables the button and shows the
        // retry text.
        get.performClick();
        TestSupport.await(() -> "验证码发送成功,请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(get.isEnabled());
        assertTrue(get.getText().toString().startsWith("倒计时"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(get.isEnabled());
        assertEquals("重新获取", get.getText().toString());

        // The code is taken from BackendStub.codes for this phone, so the reset is accepted. Two
        // quick clicks still produce only one alter_password request.
        text(v, "bg_et_login_verify_code", BackendStub.codes.get("13800000001"));
        text(v, "bg_et_login_password", "abcdef");
        long n = count("/v2/user/alter_password");
        ok.performClick();
        ok.performClick();
        TestSupport.await(() -> v.popupWindow == null);
        assertEquals("200", code);
        assertEquals(n + 1, count("/v2/user/alter_password"));
    }

    /**
     * Samples the transformation at time 0 and at the animation's duration and rounds the matrix
     * translation at each point. For example, a slide in from the right on a 100×100 view gives
     * "100,0>0,0". A null animation gives null.
     */
    private static String sig(Animation a) {
        if (a == null) {
            return null;
        }
        a.initialize(100, 100, 100, 100);
        Transformation t = new Transformation();
        String s = "";
        for (long time : new long[]{0, a.getDuration()}) {
            float[] f = new float[9];
            a.getTransformation(time, t);
            t.getMatrix().getValues(f);
            s += (time == 0 ? "" : ">") + Math.round(f[Matrix.MTRANS_X]) + "," + Math.round(f[Matrix.MTRANS_Y]);
        }
        return s;
    }

    @Test
    public void loginAnimations() {
        String r = "100,0>0,0", l = "-100,0>0,0", tb = "0,-100>0,0", hl = "0,0>100,0", hr = "0,0>-100,0", ht = "0,0>0,100";
        // Each row is {from, to, expected}. The expected animation depends on the pair: (4,0) and
        // (7,0) give no entry animation, and (7,0) gives no exit animation either.
        Object[][] in = {{0, 3, r}, {1, 3, r}, {2, 4, l}, {4, 3, l}, {4, 2, tb}, {4, 0, null}, {3, 1, l}, {3, 4, r}, {7, 0, null}};
        for (Object[] c : in) {
            assertEquals(c[2], sig(BGAnimationUtils.loadLoginEntryAnimation((int) c[0], (int) c[1])));
        }
        Object[][] out = {{0, 3, hl}, {1, 3, hl}, {2, 4, ht}, {2, 3, hr}, {4, 2, hr}, {3, 1, hr}, {3, 4, hl}, {7, 0, null}};
        for (Object[] c : out) {
            assertEquals(c[2], sig(BGAnimationUtils.loadLoginOutAnimation((int) c[0], (int) c[1])));
        }
    }

    @Test
    public void pickedPhotoReachesPage() {
        // Shows BGWebView on the stub's /share page. choosePhoto through the "bgsdk" JS interface
        // starts an activity for result with request code 1888. Feeding that code back through
        // BGSDK.onActivityResult makes the page evaluate givePhotoTOH5 with the URI's path. The
        // close area then reports "close" and clears popupWindow.
        Bundle b = new Bundle();
        b.putString("url", TestSupport.base() + "/share");
        b.putString("title", "t");
        BGWebView v = BGWebView.creator();
        v.show(b, (r, c) -> code = c);
        TestSupport.idle();
        WebView web = (WebView) view(v, "biguo_web");
        ((BGJsInterface) shadowOf(web).getJavascriptInterface("bgsdk")).choosePhoto();
        assertEquals(1888, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        BGSDK.onActivityResult(activity, 1888, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.png")));
        assertEquals("givePhotoTOH5('/sdcard/a.png')", shadowOf(web).getLastEvaluatedJavascript());
        view(v, "biguo_btn_close_area").performClick();
        assertEquals("close", code);
        assertNull(v.popupWindow);
    }
}
