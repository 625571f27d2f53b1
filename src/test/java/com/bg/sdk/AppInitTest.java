/*
 * Robolectric tests covering app init and the HTTP helper. They check that appInit loads the URLs,
 * channel params and crash handler, and that the crash handler reports a crash and then passes the
 * exception on. They check that BGHttp.post answers on the main thread and falls back to a backup
 * domain, that the loading dialog shows only when asked for and not disabled, and how
 * checkUrlDomain chooses a domain per path. The tests expect a local test server to answer at the
 * configured domain. Waits go through TestSupport.await.
 */
package com.bg.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.bg.sdk.common.BGCHParams;
import com.bg.sdk.common.BGCrashHandler;
import com.bg.sdk.common.http.BGHttp;
import com.bg.sdk.common.http.BGUrl;
import com.bg.sdk.common.helper.BGParamsHelper;
import com.bg.sdk.common.helper.BGSDCardHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class AppInitTest {

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @Test
    public void appInitLoadsConfigChannelParamsAndCrashHandler() {
        // Manifest meta-data CHANNEL_ID is set to "itx9" before init, and the assertion below
        // expects "9".
        TestSupport.metaData("CHANNEL_ID", "itx9");
        BGSDK.appInit(RuntimeEnvironment.getApplication());
        assertEquals("http://localhost:18080", BGUrl.DOMIN);
        assertEquals("http://localhost:18080/user_center", BGUrl.BG_URL_H5);
        assertEquals("bgsdk", BGSDCardHelper.SDK_NAME);
        // META-INF first, "itx" stripped and the number normalised; then manifest meta-data
        assertEquals("12345", BGCHParams.getParams("TX_PACKAGE_ID"));
        assertEquals("9", BGCHParams.getParams("CHANNEL_ID"));
        // An unknown key gives an empty string, not null.
        assertEquals("", BGCHParams.getParams("NO_SUCH_KEY"));
        // appInit must install the crash handler as the JVM's default uncaught exception handler.
        assertSame(BGCrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
    }

    @Test
    public void crashIsReportedThenHandedOver() throws Exception {
        final AtomicReference<Throwable> handed = new AtomicReference<>();
        // The recording handler is installed before init so that BGCrashHandler takes it as the
        // handler to pass exceptions to. The old default is restored right after, so other tests
        // are not affected.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed.set(e));
        BGCrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
        Thread.setDefaultUncaughtExceptionHandler(previous);
        final RuntimeException boom = new RuntimeException("boom");
        // Runs on a separate daemon thread, so the test thread only waits for the handover.
        Thread crashing = new Thread(() -> BGCrashHandler.getInstance().uncaughtException(Thread.currentThread(), boom));
        crashing.setDaemon(true);
        crashing.start();
        TestSupport.await(() -> handed.get() != null);
        assertSame(boom, handed.get());
        // The crash report goes to /v2/report/log with log_type ERROR, the exception text in
        // content, and the package id 12345 that the first test reads from META-INF.
        Map<String, String> report = TestSupport.lastRequest("/v2/report/log");
        assertEquals("ERROR", report.get("log_type"));
        assertTrue(report.get("content").contains("boom"));
        assertEquals("12345", report.get("package_id"));
    }

    @Test
    public void postAnswersOnMainThreadAndFallsBackToBackupDomain() {
        final Map<String, Object> got = new HashMap<>();
        BGHttp.post("/v2/report/config", new HashMap<>(), false, (result, code) -> {
            got.put("code", code);
            got.put("data", result.get("data"));
            // Records whether the callback ran on the main looper.
            got.put("main", Looper.myLooper() == Looper.getMainLooper());
        });
        TestSupport.await(() -> got.containsKey("code"));
        assertEquals("200", got.get("code"));
        assertTrue(got.get("data") instanceof JSONObject);
        assertEquals(true, got.get("main"));

        got.clear();
        // Points the main domain at port 1, where the post is expected to fail with code "0-01"
        // and a message.
        BGUrl.DOMIN = "http://localhost:1";
        BGHttp.post("/v2/sdk/init", new HashMap<>(), false, (result, code) -> {
            got.put("code", code);
            got.put("msg", result.get("msg"));
        });
        TestSupport.await(() -> got.containsKey("code"));
        assertEquals("0-01", got.get("code"));
        assertNotNull(got.get("msg"));

        got.clear();
        // Setting the backup domain to the test server turns the same failing main domain into a
        // 200, which shows the retry goes to the backup.
        BGUrl.DOMAIN_BACKUP = TestSupport.base();
        BGHttp.post("/v2/sdk/init", BGParamsHelper.deviceParams(), false, (result, code) -> got.put("code", code));
        TestSupport.await(() -> got.containsKey("code"));
        assertEquals("200", got.get("code"));
    }

    @Test
    public void loadingDialogShowsWhileInFlightUnlessDisabled() {
        // Starts an activity before a post that asks for a loading dialog.
        TestSupport.activity();
        final Map<String, Object> got = new HashMap<>();
        BGHttp.post("/v2/report/config", new HashMap<>(), true, (result, code) -> got.put("code", code));
        TestSupport.idle();
        // The latest dialog must be a ProgressDialog while the request is in flight, and it must
        // no longer be showing once the answer arrives.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        TestSupport.await(() -> got.containsKey("code"));
        assertFalse(loading.isShowing());

        ShadowDialog.reset();
        BGSDK.disableLoading = true;
        BGHttp.post("/v2/report/config", new HashMap<>(), true, (result, code) -> got.put("off", code));
        TestSupport.await(() -> got.containsKey("off"));
        // The flag is reset before the assertion, so a failing check cannot leave loading disabled
        // for later tests.
        BGSDK.disableLoading = false;
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void checkUrlDomainRoutesByPath() {
        BGUrl.DOMIN = "http://main";
        BGUrl.DOMAIN_MKAPI = "http://mk";
        // An empty DOMAIN_REPORT sends /v2/report/log to the main domain.
        BGUrl.DOMAIN_REPORT = "";
        // The marketing path goes to DOMAIN_MKAPI, other relative paths go to DOMIN, and a full
        // URL is returned unchanged.
        assertEquals("http://mk/marketingApi/sdk/welfareInfo", BGHttp.checkUrlDomain("/marketingApi/sdk/welfareInfo"));
        assertEquals("http://main/v2/report/log", BGHttp.checkUrlDomain("/v2/report/log"));
        assertEquals("http://main/v2/sdk/init", BGHttp.checkUrlDomain("/v2/sdk/init"));
        assertEquals("https://other/x", BGHttp.checkUrlDomain("https://other/x"));
    }
}
