/*
 * Tests payment: the voucher popup, order creation with or without a card, the cashier WebView,
 * and pay results delivered to the listener from setPayListener. It also covers channel payment
 * and the refusal before login. payAfterLogin, popup and find are shared helpers; popup reads
 * BaseView's private popupWindow by reflection and returns null when no window is open, which is
 * what await polls on. setUp dismisses BGWebView before registering the listener.
 */
package com.bg.sdk.pay;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bg.sdk.BGSDK;
import com.bg.sdk.TestSupport;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.BGDeviceHelper;
import com.bg.sdk.common.helper.BGUIHelper;
import com.bg.sdk.common.widget.BGVoucherView;
import com.bg.sdk.common.widget.BGWebView;
import com.bg.sdk.common.widget.BaseView;
import com.bg.sdk.report.BGReportTest;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class BGPayTest {
    /**
     * Each callback appends "ok " or "fail " plus the order id. substring(5) strips the
     * five-character "fail " prefix to recover the id.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        BGWebView.creator().dismiss();
        TestSupport.activity();
        BGSDK.setPayListener(new BGOrderManager.BGPayListener() {
            public void onPaySuccess(Object id) { heard.add("ok " + id); }
            public void onPayFail(Object id) { heard.add("fail " + id); }
        });
    }

    /**
     * Logs in, clears recorded requests, pays 600 with trade number "t1", and returns the voucher
     * popup's content view once it is showing.
     */
    static View payAfterLogin() {
        BGReportTest.login();
        BackendStub.requests.clear();
        BGOrderInfo order = BGOrderInfo.create();
        order.setMoney(600);
        order.setTradeNo("t1");
        BGSDK.pay(order);
        TestSupport.await(() -> popup(BGVoucherView.creator()) != null);
        TestSupport.idle();
        return popup(BGVoucherView.creator()).getContentView();
    }

    public static PopupWindow popup(BaseView view) {
        try {
            Field f = BaseView.class.getDeclaredField("popupWindow");
            f.setAccessible(true);
            return (PopupWindow) f.get(view);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static View find(View root, String id) {
        return root.findViewById(BGUIHelper.ID(id));
    }

    private static void tap(ListView list, int row) {
        list.performItemClick(list.getChildAt(row), row, row);
    }

    private static boolean checked(ListView list, int row) {
        // The row's radio view reports selection through isEnabled, so this returns the row's
        // checked state.
        return find(list.getChildAt(row), "biguo_pay_voucher_rb").isEnabled();
    }

    @Test
    public void voucherOrderCashierQueryTwiceAfterMainInit() throws Exception {
        // 游戏只调 BGSDK.mainInit：屏幕尺寸取自主Activity
        Field w = BGDeviceHelper.class.getDeclaredField("screenWidth");
        w.setAccessible(true);
        w.set(null, 0);
        Activity act = TestSupport.activity();
        BGSDK.mainInit(act, p -> { }, null);
        View content = payAfterLogin();
        DisplayMetrics dm = act.getResources().getDisplayMetrics();
        // After mainInit with a zeroed screenWidth, the voucher popup's size equals the main
        // activity's display metrics.
        assertEquals(dm.widthPixels, popup(BGVoucherView.creator()).getWidth());
        assertEquals(dm.heightPixels, popup(BGVoucherView.creator()).getHeight());
        // Choosing row 0 and confirming creates exactly one order with card_id "1". Closing the
        // cashier reports fail while the order is unpaid. The order stays stored locally under its
        // id, and an unknown id returns null.
        tap((ListView) find(content, "biguo_pay_voucher_list"), 0);
        find(content, "bg_btn_confirm").performClick();
        TestSupport.await(() -> popup(BGWebView.creator()) != null);
        assertEquals("1", TestSupport.lastRequest("/v2/pay/order").get("card_id"));
        assertEquals(1, BackendStub.requests.stream().filter(r -> "/v2/pay/order".equals(r.get("path"))).count());

        View close = find(popup(BGWebView.creator()).getContentView(), "biguo_btn_close_area");
        close.performClick();
        TestSupport.await(() -> heard.size() == 1);
        String orderId = heard.get(0).substring(5);
        assertTrue(heard.get(0).startsWith("fail "));
        assertEquals("t1", BGOrderManager.getInstance().getOrderInfoFromLocal(orderId).getTradeNo());
        assertNull(BGOrderManager.getInstance().getOrderInfoFromLocal("nope"));

        // After markPaid, the next close reports ok for the same order id.
        BackendStub.markPaid(orderId);
        close.performClick();
        TestSupport.await(() -> heard.size() == 2);
        assertEquals("ok " + orderId, heard.get(1));

        // 第二次支付的窗口不带上一次选的券
        content = payAfterLogin();
        // A second payment made without tapping a voucher sends no card_id.
        find(content, "bg_btn_confirm").performClick();
        TestSupport.await(() -> TestSupport.lastRequest("/v2/pay/order") != null);
        assertNull(TestSupport.lastRequest("/v2/pay/order").get("card_id"));
    }

    @Test
    public void voucherWindowChoice() {
        View content = payAfterLogin();
        ListView list = (ListView) find(content, "biguo_pay_voucher_list");
        // Row 1 stays unchecked when tapped. Row 0 toggles on and then off, so the order omits
        // card_id.
        tap(list, 1);
        assertFalse(checked(list, 1));
        tap(list, 0);
        assertTrue(checked(list, 0));
        tap(list, 0);
        assertFalse(checked(list, 0));
        find(content, "bg_btn_confirm").performClick();
        TestSupport.await(() -> TestSupport.lastRequest("/v2/pay/order") != null);
        assertNull(TestSupport.lastRequest("/v2/pay/order").get("card_id"));
    }

    @Test
    public void preselectedVoucherTappedIsCleared() {
        // The bundle preselects card 5 at a fixed 400×400 size. Tapping it clears the choice, and
        // confirm then hands back a card whose id is 0.
        Bundle b = new Bundle();
        b.putInt("id", 5);
        b.putInt("width", 400);
        b.putInt("height", 400);
        b.putSerializable("list", new ArrayList<>(List.of(new Gson().fromJson("{\"id\":5,\"can_used\":1}", BGCard.class))));
        BGCard[] chosen = new BGCard[1];
        BGVoucherView.creator().show(b, (r, c) -> chosen[0] = (BGCard) r.get("card"));
        TestSupport.idle();
        View content = popup(BGVoucherView.creator()).getContentView();
        ListView list = (ListView) find(content, "biguo_pay_voucher_list");
        assertTrue(checked(list, 0));
        tap(list, 0);
        assertFalse(checked(list, 0));
        find(content, "bg_btn_confirm").performClick();
        assertEquals(0, chosen[0].getId());
    }

    @Test
    public void channelLoginPaysThroughChannel() {
        BGReportTest.login();
        // With SDK type "leidian", the order's pay_type is that channel and no vouchers request is
        // made.
        BGSession.setSdkType("leidian");
        BackendStub.requests.clear();
        BGSDK.pay(BGOrderInfo.create());
        TestSupport.await(() -> TestSupport.lastRequest("/v2/pay/order") != null);
        assertEquals("leidian", TestSupport.lastRequest("/v2/pay/order").get("pay_type"));
        assertNull(TestSupport.lastRequest("/v2/pay/vouchers"));
    }

    @Test
    public void beforeLoginToastAndNoRequest() {
        // Paying before login shows the login toast and sends no request at all.
        BackendStub.requests.clear();
        BGSDK.pay(BGOrderInfo.create());
        TestSupport.idle();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(BackendStub.requests.isEmpty());
    }
}
