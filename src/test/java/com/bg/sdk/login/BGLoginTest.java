/*
 * Covers quick login, logout and channel login. One listener stores a success in info and an error
 * in fail, and tests wait on those fields. popup() returns the latest popup window, which is the
 * real-name view shown after login.
 */
package com.bg.sdk.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.bg.sdk.BGSDK;
import com.bg.sdk.TestSupport;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.BGUIHelper;
import com.bg.sdk.init.BGInitModel;
import com.google.gson.Gson;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class BGLoginTest {
    private BGLoginInfo info;
    private String fail;
    private Object out;
    private final BGLoginListener listener = new BGLoginListener() {
        public void loginSuccess(BGLoginInfo i) { info = i; }
        public void loginFail(String msg) { fail = msg; }
    };

    @Before
    public void setUp() {
        TestSupport.setUp();
        TestSupport.activity();
    }

    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Applies the given init model, clears info, logs in and waits for success. It then checks the
     * real-name popup is showing and returns the visibility of its cancel button.
     */
    private int loginThenCancel(String initModel) {
        BGSession.setInitModel(new Gson().fromJson(initModel, BGInitModel.class));
        info = null;
        BGSDK.login(listener);
        TestSupport.await(() -> info != null);
        TestSupport.idle();
        assertTrue(popup().isShowing());
        return popup().getContentView().findViewById(BGUIHelper.ID("biguo_btn_auth_cancel")).getVisibility();
    }

    @Test
    public void quickLoginRealNameAndLogout() {
        // With "{}" the cancel button is visible. With is_must 1 it is gone. Quick login leaves
        // the SDK type null and stores the same info object in the session.
        assertEquals(View.VISIBLE, loginThenCancel("{}"));
        assertFalse(info.getUserId().isEmpty());
        assertFalse(info.getAuthorizeCode().isEmpty());
        assertSame(info, BGSession.getLoginInfo());
        assertNull(BGSession.getSdkType());
        assertEquals(View.GONE, loginThenCancel("{\"is_must\":1}"));

        // Logging out clears the session login info and calls the listener registered through
        // BGLoginAdapter.
        BGLoginAdapter.setLoginOutListener(new BGLoginOutListener() {
            public void loginOutSuccess(Object o) { out = "out"; }
            public void loginOutFail(String msg) { }
        });
        BGSDK.loginOut();
        assertNull(BGSession.getLoginInfo());
        assertEquals("out", out);
    }

    @Test
    public void channelLoginFailsOrKeepsSdkTypeWithoutRealName() {
        // An empty t_uid makes chLogin fail without storing a login. A unique uid then succeeds
        // with age 0, keeps SDK type "t" and shows no real-name popup.
        Map<String, String> m = new HashMap<>();
        m.put("sdk_type", "t");
        m.put("t_uid", "");
        BGLoginManager.getInstance().chLogin(m, listener);
        TestSupport.await(() -> fail != null);
        assertNull(BGSession.getLoginInfo());

        m.put("t_uid", "u" + System.nanoTime());
        BGLoginManager.getInstance().chLogin(m, listener);
        TestSupport.await(() -> info != null);
        TestSupport.idle();
        assertEquals(0, info.getAge());
        assertEquals("t", BGSession.getSdkType());
        assertNull(popup());
    }
}
