/*
 * Runs the third-party channel through its whole life: a login before init, then init and login
 * through ITXDefaultChannelTest's helpers, role reports, pay, resume, pause, destroy and exit. The
 * static floatShowing and releaseCount fields of LdSdkManger show what the lifecycle hooks did. A
 * temporary SecurityManager turns System.exit into an exception, so the exit path can be checked
 * without ending the test JVM.
 */
package com.prisara.union.channel;

import static com.bg.sdk.TestSupport.*;
import static com.prisara.union.common.ITXDefaultChannelTest.*;
import static org.junit.Assert.*;

import com.bg.sdk.common.helper.BGSDCardHelper;
import com.ld.sdk.LdSdkManger;
import com.prisara.union.common.*;
import com.prisara.union.entity.*;
import com.prisara.union.listener.ITXLoginListener;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ITX3rdChannelTest {

    @Before
    public void setUp() throws Exception {
        prepare();
    }

    @Test
    public void channelSdkFlow() {
        ITXChannelManager.getInstance().setChannel(null);
        // With no channel set, Channel() is expected to give the third-party channel; the cast
        // throws ClassCastException otherwise.
        ITX3rdChannel ch = (ITX3rdChannel) ITXChannelManager.getInstance().Channel();
        ITXLoginListener early = new ITXLoginListener() {
            public void loginSuccess(ITXLoginEntity e) { fail(); }
            public void loginFail(String s) { fail(); }
        };
        // Both callbacks fail the test, so this early listener must never be called, even after
        // the later init and login.
        ch.login(early); // kept only
        assertSame(early, ch.mLoginListener);
        init(ch);
        login(ch);
        // The stub keys channel users as "ch:" + sdk_type + ":" + the sdk_type + "_uid" parameter,
        // so this device id becomes that channel user's key.
        String uid = BGSDCardHelper.getDeviceId();
        assertEquals(uid, ITXSession.getLoginEntity().getExt().get("uid"));
        assertEquals(uid, lastRequest("/v2/user/ch_login").get("leidian_uid"));
        for (int type : new int[]{1, 2, 3, 11}) {
            ch.reportData(new ITXDataEntity().setDataType(type));
        }
        // All four data types are sent, and exactly two of them are expected to log the role-login
        // message with code 0.
        assertEquals(2, ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith("登录角色, code(0)")).count());

        ch.pay(new ITXOrderEntity().setMoney(600));
        // Nothing here marks the order paid, so the stub keeps it unpaid.
        await(() -> logged("payFail --- desc: unpaid"));
        assertEquals("leidian", lastRequest("/v2/pay/order").get("pay_type"));

        ch.onResume();
        assertTrue(LdSdkManger.floatShowing);
        ch.onPause();
        assertFalse(LdSdkManger.floatShowing);
        // The counter is reset so that destroy should leave it at 1 and the later exit at 2.
        LdSdkManger.releaseCount = 0;
        ch.onDestroy();
        assertEquals(1, LdSdkManger.releaseCount);
        // checkPermission allows everything, while checkExit throws, so System.exit(0) surfaces as
        // a SecurityException with the message "exit 0".
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(java.security.Permission p) { }
            public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            ch.exit(o -> fail());
            // Button -1 is DialogInterface.BUTTON_POSITIVE, the confirm button of the exit dialog.
            ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
            idle();
            // This is reached only if no exit was attempted. The AssertionError it throws is not
            // caught by the SecurityException clause.
            fail();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so that exiting is no longer blocked once this test ends, even
            // after a failed assertion.
            System.setSecurityManager(null);
        }
        assertEquals(2, LdSdkManger.releaseCount);
        assertTrue(ITXSession.getMainActivity().isFinishing());
    }
}
