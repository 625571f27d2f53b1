/*
 * Tests the default channel and also holds the static helpers that the third-party channel test
 * imports. prepare resets the SDK and sets a random device id. init registers a channel and waits
 * for its init callback, login waits for a login entity, and logged and chLog search the
 * Robolectric log and the stub backend's request log. Listeners write event names into the shared
 * seen list, which many assertions compare. The tests cover the full default flow, the switch to
 * the default channel when init returns is_tx_login, game-type reports from both local calls and
 * WebSocket pushes, and task calls routed to the game listener.
 */
package com.prisara.union.common;

import static com.bg.sdk.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.bg.sdk.BGSDK;
import com.bg.sdk.TestSupport;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.*;
import com.bg.sdk.common.http.BGUrl;
import com.bg.sdk.common.widget.BGVoucherView;
import com.bg.sdk.floatwin.BGFloatWinManager;
import com.bg.sdk.login.BGLoginOutListener;
import com.bg.sdk.pay.*;
import com.prisara.union.entity.*;
import com.prisara.union.listener.*;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.*;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.net.InetSocketAddress;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ITXDefaultChannelTest {
    /**
     * The list is synchronized because callbacks may add to it from other threads while await
     * checks it. prepare clears it for every test in both classes.
     */
    public static final List<String> seen = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        prepare();
    }

    // new device: first login
    public static void prepare() throws Exception {
        TestSupport.setUp();
        metaData("permission_limit", "-1");
        seen.clear();
        // Drops a report listener left by an earlier test, which would otherwise keep adding
        // entries to seen.
        ITXUtils.setChReportListener(null);
        ITXSession.setMainActivity(activity());
        ITXSession.setLoginOutListener(new BGLoginOutListener() {
            public void loginOutSuccess(Object o) { seen.add("out"); }
            public void loginOutFail(String s) { }
        });
        BGSDK.resetSDK();
        // Writes the private static deviceId by reflection. The stub keys quick-login users as
        // "dev:" + device_id, so a new UUID gives a new user whose login count goes from 0 to 1,
        // making its first login report firstLogin true.
        java.lang.reflect.Field f = BGSDCardHelper.class.getDeclaredField("deviceId");
        f.setAccessible(true);
        f.set(null, UUID.randomUUID().toString());
    }

    public static void init(ITXApi ch) {
        ITXChannelManager.getInstance().setChannel(ch);
        ch.mainInit(ITXSession.getMainActivity(), 0, o -> seen.add("init"));
        // Returns only after the init callback has added "init" to seen.
        await(() -> seen.contains("init"));
    }

    public static ITXLoginEntity login(ITXApi ch) {
        // A one-element array lets the listener hand back its entity, because anonymous classes
        // can capture only effectively final variables.
        ITXLoginEntity[] e = {null};
        ch.login(new ITXLoginListener() {
            public void loginSuccess(ITXLoginEntity en) { e[0] = en; }
            public void loginFail(String s) { fail(s); }
        });
        await(() -> e[0] != null);
        return e[0];
    }

    public static boolean logged(String text) {
        // Searches every message logged so far in the test, so text written by an earlier step
        // also matches.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void defaultChannelJobs() {
        ITXDefaultChannel ch = new ITXDefaultChannel();
        ch.appInit(RuntimeEnvironment.getApplication());
        TestSupport.setUp();
        ITXUtils.setChReportListener((ev, on, m) -> seen.add(ev));
        ITXSession.setSwitchRoleListener(() -> seen.add("switch"));
        init(ch);
        assertSame(ch, ITXChannelManager.getInstance().Channel());
        ITXLoginEntity e = login(ch);
        assertSame(e, ITXSession.getLoginEntity());
        // Both hold because prepare gave a new device id, so this is the stub user's first login.
        assertTrue(e.isFirstLogin() && seen.contains("reg"));

        // Every field gets a distinct value so the wait below can find all eighteen among the
        // order request's parameters; money 600 arrives as the text "600".
        ch.pay(new ITXOrderEntity().setProductId("p1").setProductName("gem").setProductValue("pv").setMoney(600)
                .setCurrency("CNY").setTradeNo("t1").setCustom("c1").setPayFrom("f1").setRoleId("r1").setRoleName("rn")
                .setRoleLevel("9").setRoleUniqueId("ru").setServerId("s1").setServerName("sn").setServerZoneId("z1")
                .setServerUniqueId("su").setOriginSrverId("os").setOriginServerName("on"));
        // pay first shows the voucher popup. The order request is only expected after its confirm
        // button is clicked.
        await(() -> BGPayTest.popup(BGVoucherView.creator()) != null);
        BGPayTest.popup(BGVoucherView.creator()).getContentView().findViewById(BGUIHelper.ID("bg_btn_confirm")).performClick();
        await(() -> lastRequest("/v2/pay/order") != null && lastRequest("/v2/pay/order").values().containsAll(Arrays.asList(
                "p1", "gem", "pv", "600", "CNY", "t1", "c1", "f1", "r1", "rn", "9", "ru", "s1", "sn", "z1", "su", "os", "on")));

        ch.switchRole();
        ch.reportData(new ITXDataEntity().setDataType(3));
        assertTrue(logged("extend sdk init failed"));
        // Uses request code CODE_START_MINI_GAME with a time extra of 77. The wait passes once
        // some logged request carries time="77".
        ch.onActivityResult(null, BGFloatWinManager.CODE_START_MINI_GAME, 0, new Intent().putExtra("time", 77L));
        await(() -> chLog("time", "77") != null);
        ch.loginOut();
        assertNull(BGSession.getLoginInfo());
        ch.exit(o -> seen.add("exit"));
        // idle lets posted work finish before the check. "switch" comes from the switch-role
        // listener, and "out" comes from the logout listener that prepare set.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        idle();
        assertTrue(seen.containsAll(Arrays.asList("switch", "out", "exit")));
    }

    @Test
    public void txLoginSwitchesToDefaultChannel() throws Exception {
        // Port 0 picks a free port. Every path answers with is_tx_login 1, unlike the stub
        // backend, whose init answers 0.
        HttpServer s = HttpServer.create(new InetSocketAddress(0), 0);
        byte[] b = "{code:200,msg:'',data:{is_tx_login:1}}".getBytes();
        s.createContext("/", x -> { x.sendResponseHeaders(200, b.length); x.getResponseBody().write(b); x.close(); });
        s.start();
        BGUrl.DOMIN = BGUrl.DOMAIN_REPORT = "http://localhost:" + s.getAddress().getPort();
        // An anonymous subclass is used, so the class check below passes only if the manager
        // replaced it with a plain ITXDefaultChannel.
        init(new ITXDefaultChannel() { });
        s.stop(0);
        assertEquals(ITXDefaultChannel.class, ITXChannelManager.getInstance().Channel().getClass());
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> chLog(String key, String value) {
        for (Map<String, Object> r : new ArrayList<>(backend.BackendStub.requests)) {
            if (value.equals(((Map<String, String>) r.get("params")).get(key))) return (Map<String, String>) r.get("params");
        }
        return null;
    }

    @Test
    public void gameChannelReports() throws Exception {
        backend.BackendStub.requests.clear();
        // ws[0] holds the connected socket, and ws[1] holds the handshake's resource descriptor
        // (path plus query).
        Object[] ws = {null, null};
        WebSocketServer server = new WebSocketServer(new InetSocketAddress("localhost", 0)) {
            public void onOpen(WebSocket c, ClientHandshake h) { ws[1] = h.getResourceDescriptor(); ws[0] = c; }
            public void onClose(WebSocket c, int i, String r, boolean b) { }
            public void onMessage(WebSocket c, String m) { }
            public void onError(WebSocket c, Exception e) { }
            public void onStart() { }
        };
        server.start();
        // The port reads 0 until the server has bound, so the test waits before building the URL.
        await(() -> server.getPort() > 0);
        BGUrl.BG_URL_SOCKET = "ws://localhost:" + server.getPort() + "/ws";
        ITXDefaultChannel ch = new ITXDefaultChannel() {
            { sdkType = "game"; }
            public void chReportActive() { seen.add("active"); }
            public void chReportReg(ITXLoginEntity e) { seen.add("reg" + e.getUserId()); }
            public void chReportRoleCreate(ITXDataEntity e) { seen.add("create" + e.getRoleId()); }
            public void chReportRoleLevelUp(ITXDataEntity e) { seen.add("level" + e.getRoleId()); }
            public void chReportPay(BGOrderInfo i) { seen.add("pay" + i.getMoney()); }
            public void secondaryStay() { seen.add("retain2"); }
        };
        init(ch);
        BGSession.getReportConfig().put("role_level", "0");
        // A first login dated yesterday with no retain2 mark leads to a single retain2 entry in
        // the expected list, even though login runs twice.
        BGSPHelper.saveCustom("first_login_time", java.time.LocalDate.now().minusDays(1).toString());
        BGSPHelper.saveCustom("retain2", "");
        // The same device is used both times, so the stub returns the same user and sets
        // firstLogin only on the first call, giving one "reg" + uid entry.
        String uid = login(ch).getUserId();
        login(ch);
        ch.reportData(new ITXDataEntity().setDataType(1).setRoleId("a"));
        ch.reportData(new ITXDataEntity().setDataType(2).setRoleId("b"));
        await(() -> chLog("message", "role_upgrade") != null && ws[0] != null);
        // There is no entry for role b: with role_level set to "0" above, the local type-2 report
        // adds nothing to seen, while role a's type-1 report adds createa.
        assertEquals("[active, init, reg" + uid + ", retain2, createa]", seen.toString());
        // The socket connection carries the user id and token as tx_id and token in its query.
        assertTrue(ws[1].toString().contains("tx_id=" + uid + "&token="));

        // The pushed order has money 100, yet the pay report records 900 from this stored value,
        // and the logged request sends 900 as ch_money.
        BGSPHelper.saveCustom("ch_data", "{value:900}");
        seen.clear();
        // These are server-pushed actions. loginInfo and orderinfo hold JSON inside a string,
        // while roleInfo is a nested object.
        for (String m : new String[]{"{code:200,action:ch_active}", "{code:200,action:ch_reg,info:{loginInfo:'{userId:u9}'}}",
                "{code:200,action:ch_role,info:{roleInfo:{dataType:2,roleId:c}}}", "{code:200,action:ch_pay,info:{orderinfo:'{money:100}'}}"}) {
            ((WebSocket) ws[0]).send(m);
        }
        await(() -> seen.size() == 4 && chLog("money", "100") != null);
        assertEquals("[active, regu9, levelc, pay900]", seen.toString());
        assertEquals("900", chLog("money", "100").get("ch_money"));
        server.stop();
    }

    @Test
    public void cpGameTasksReachGameListener() {
        ITXCpGameManager.getInstance().setCpGameListener(new ITXGameListener() {
            public void getTasks(String c, Map<String, Object> m) { seen.add(c + m); }
            public void completeTask(String c, Map<String, Object> m) { seen.add(c + m); }
            public void withdrawTask(String c, Map<String, Object> m) { seen.add(c + m); }
        });
        login(new ITXDefaultChannel());
        // task_id "9" matches neither of the stub's tasks, "1" and "2", so completeTask gets 400
        // "no such task". getTasks returns the list, and withdrawTask returns amount 0 because the
        // fresh user's balance is 0.
        ITXDataEntity d = new ITXDataEntity().setExt(Collections.singletonMap("task_id", "9"));
        ITXCpGameManager.getInstance().getTasks(d);
        ITXCpGameManager.getInstance().completeTask(d);
        ITXCpGameManager.getInstance().withdrawTask(d);
        await(() -> seen.size() == 3);
        // A TreeSet sorts the three entries by text, so the order in which the async callbacks
        // arrive doesn't matter.
        assertTrue(new TreeSet<>(seen).toString().matches("\\[200.*amount\":0.*, 200.*list.*, 400.*no such task.*"));
    }
}
