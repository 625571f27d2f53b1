/*
 * Runs BGSDK.mainInit against BackendStub and checks init request counts, stored custom values,
 * dialogs, toasts and permission requests. setUp clears the BGInitManager singleton by reflection
 * and calls BGSPHelper.loadCustomOnce on the first-open flag, the location flag and the two
 * permission keys. The permission_limit meta-data set in mainInit decides which permissions are
 * requested and whether refusals are recorded. The finished counter tells each test how many times
 * init has completed.
 */
package com.bg.sdk.init;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.bg.sdk.BGSDK;
import com.bg.sdk.TestSupport;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.BGSPHelper;
import com.bg.sdk.common.http.BGUrl;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class BGInitTest {
    /**
     * Incremented by the mainInit completion callback. Tests wait for exact values to tell the
     * first completion from the second, and assert 0 when init never completes.
     */
    private final AtomicInteger finished = new AtomicInteger();
    private Activity act;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUp();
        act = TestSupport.activity();
        // 每个用例从全新的启动状态开始
        Field f = BGInitManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        for (String k : new String[]{"is_first_open_app", "is_apply_location", READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE}) {
            BGSPHelper.loadCustomOnce(k);
        }
    }

    private void mainInit(String limit) {
        // The meta-data is written before the call so init sees this test's limit. The idle runs
        // posted work, so a permission request may already be started when this returns.
        TestSupport.metaData("permission_limit", limit);
        BGSDK.mainInit(act, p -> finished.incrementAndGet(), null);
        TestSupport.idle();
    }

    private static int inits() {
        return (int) BackendStub.requests.stream().filter(r -> "/v2/sdk/init".equals(r.get("path"))).count();
    }

    /** 拒绝本次申请的全部权限，返回申请的名单 */
    private String[] denyPermissions() {
        // Takes the permission request that Robolectric recorded, answers every name with
        // PERMISSION_DENIED through receiveResult, and returns the names, so a test can check
        // exactly which permissions were asked for.
        ShadowActivity.IntentForResult req = shadowOf(act).getNextStartedActivityForResult();
        String[] names = req.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        shadowOf(act).receiveResult(req.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        return names;
    }

    @Test
    public void mainInitFinishesAndResetSendsAgain() {
        // A non-null updateUrl makes init show a dialog, asserted non-cancelable. The first run
        // stores is_first_open_app "yes" and sets the report config's active to 1. After resetSDK,
        // a second mainInit sends one more init request and stores "no".
        BGSession.setReportConfig(new HashMap<>());
        BackendStub.updateUrl = TestSupport.base() + "/apk";
        int before = inits();
        mainInit("-1");
        TestSupport.await(() -> finished.get() == 1 && ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(before + 1, inits());
        assertEquals("yes", BGSPHelper.loadCustom("is_first_open_app"));
        assertEquals(1, BGSession.getReportConfig().get("active"));
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable()); // force 1
        BackendStub.updateUrl = null;

        BGSDK.resetSDK();
        mainInit("-1");
        TestSupport.await(() -> finished.get() == 2);
        assertEquals(before + 2, inits());
        assertEquals("no", BGSPHelper.loadCustom("is_first_open_app"));
    }

    @Test
    public void permissionLimitOneSkipsRecentRefusalAndRecordsNew() {
        // A refusal time stored just now for READ_PHONE_STATE: with limit "1" only
        // WRITE_EXTERNAL_STORAGE is requested and its refusal time is stored.
        BGSPHelper.saveCustom(READ_PHONE_STATE, System.currentTimeMillis() + "");
        mainInit("1");
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, denyPermissions());
        assertTrue(BGSPHelper.loadCustom(WRITE_EXTERNAL_STORAGE).length() > 0);
        TestSupport.await(() -> finished.get() == 1);
    }

    @Test
    public void otherPermissionLimitAsksBothAndRecordsNothing() {
        // With limit "" both permissions are requested despite the recent refusal, and the new
        // refusal stores nothing.
        BGSPHelper.saveCustom(READ_PHONE_STATE, System.currentTimeMillis() + "");
        mainInit("");
        assertArrayEquals(new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE}, denyPermissions());
        TestSupport.await(() -> finished.get() == 1);
        assertEquals("", BGSPHelper.loadCustom(WRITE_EXTERNAL_STORAGE));
    }

    @Test
    public void failedInitToastsAndRetriesAfter5s() {
        // With the domain at localhost:1, init fails with a toast starting "0-01:". Restoring
        // DOMIN and advancing 5 s of looper time lets the retry succeed, with exactly one init
        // request reaching the stub.
        BGUrl.DOMIN = "http://localhost:1";
        int before = inits();
        mainInit("-1");
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("0-01:"));
        BGUrl.DOMIN = TestSupport.base();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestSupport.await(() -> finished.get() == 1);
        assertEquals(before + 1, inits());
    }

    @Test
    public void paramErrorIsNotRetried() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        // A separate HttpServer answers init with code "503-01". The SDK toasts code and message
        // as "503-01:bad" and sends an EXCEPTION log.
        HttpServer server = HttpServer.create(new InetSocketAddress(0), 0);
        server.createContext("/v2/sdk/init", ex -> {
            hits.incrementAndGet();
            byte[] b = "{\"code\":\"503-01\",\"msg\":\"bad\",\"data\":{}}".getBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        BGUrl.DOMIN = "http://localhost:" + server.getAddress().getPort();
        mainInit("-1");
        TestSupport.await(() -> "503-01:bad".equals(ShadowToast.getTextOfLatestToast()));
        // reported as a parameter error
        TestSupport.await(() -> TestSupport.lastRequest("/v2/report/log") != null
                && TestSupport.lastRequest("/v2/report/log").get("content").contains("参数异常: bad"));
        assertEquals("EXCEPTION", TestSupport.lastRequest("/v2/report/log").get("log_type"));
        // Six seconds of looper time plus a short real wait passes the 5 s retry delay seen in the
        // previous test. The server still counts one hit and finished stays 0, so this error is
        // not retried.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Thread.sleep(300);
        server.stop(0);
        assertEquals(1, hits.get());
        assertEquals(0, finished.get());
    }

    @Test
    public void exitDialogAndLifecycle() {
        // Confirming the exit dialog calls the listener once. onResume and onPause set the
        // activity state to 1 and 0, and a denied location result with request code 1180 stores
        // is_apply_location "1".
        AtomicInteger exits = new AtomicInteger();
        BGSDK.exit(o -> exits.incrementAndGet());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals(1, exits.get());

        BGSDK.onResume();
        assertEquals(1, BGSession.getActivityState());
        BGSDK.onPause();
        assertEquals(0, BGSession.getActivityState());
        BGSDK.onDestory();
        BGSDK.onRequestPermissionsResult(act, 1180, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1});
        assertEquals("1", BGSPHelper.loadCustom("is_apply_location"));
    }
}
