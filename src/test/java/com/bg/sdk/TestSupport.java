/*
 * Prepares each Robolectric test: setUp writes CH_PARAMS into a temporary zip, sets that zip as
 * the application's sourceDir, starts BackendStub once and keeps its port, runs BGSDK.appInit,
 * then points the BGUrl domains at that local server and clears the session's login info and SDK
 * type. Tests then call activity() to register a main activity, idle() or await() to let
 * main-looper and background work finish, and lastRequest() to read what the server received.
 * base() only gives a usable address after the first setUp, because port stays 0 until then.
 */
package com.bg.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.http.BGUrl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import backend.BackendStub;

/** Shared set-up: the SDK started on the test application, talking to the backend stand-in. */
public final class TestSupport {
    /** The channel params file packed in the test APK (META-INF/itx_ch_params.txt), read once per JVM. */
    public static final String CH_PARAMS = "{\"TX_PACKAGE_ID\":\"itx1.2345E4\",\"TX_AD_POSITION_ID\":\"itx77\",\"GAME_ID\":\"1001\"}";
    /**
     * Zero until the first setUp. A nonzero value keeps later setUp calls from starting
     * BackendStub again, and base() builds every URL from it.
     */
    private static int port;

    public static void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // The zip's only entry is the params file. sourceDir must point at it before
            // BGSDK.appInit runs, so that the SDK finds META-INF/itx_ch_params.txt inside the
            // "APK".
            File apk = File.createTempFile("test", ".apk");
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                zip.putNextEntry(new ZipEntry("META-INF/itx_ch_params.txt"));
                zip.write(CH_PARAMS.getBytes("utf-8"));
            }
            app.getApplicationInfo().sourceDir = apk.getPath();
            if (port == 0) {
                port = BackendStub.start(0);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // appInit runs before the URL assignments, so the assignments below replace whatever
        // domains it sets and every request goes to base().
        BGSDK.appInit(app);
        BGUrl.DOMIN = base();
        BGUrl.DOMAIN_REPORT = base();
        BGUrl.DOMAIN_MKAPI = base();
        BGUrl.DOMAIN_BACKUP = "";
        BGUrl.BG_URL_H5 = base() + "/user_center";
        // Clearing these session values means each test starts logged out with no channel type,
        // whatever the previous test left behind.
        BGSession.setLoginInfo(null);
        BGSession.setSdkType(null);
    }

    /** Manifest meta-data for this test (channel params that the META-INF file does not hold). */
    public static void metaData(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        // Writes straight into the ApplicationInfo that the shadow package manager holds, and
        // creates the Bundle on first use. Keys accumulate across calls within a test.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString(key, value);
    }

    public static String base() {
        return "http://localhost:" + port;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 500 times with a 20 ms sleep, draining the main looper before each check. The
     * condition can therefore wait on both background threads and work they post to the UI thread.
     * The 10 s in the message is 500 × 20 ms and does not count idle time.
     */
    public static void await(BooleanSupplier cond) {
        for (int i = 0; i < 500; i++) {
            idle();
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in 10 s");
    }

    public static Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BGSession.setMainActivity(activity);
        return activity;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, String> lastRequest(String path) {
        // Scans from newest to oldest while holding the list's lock, so the most recent request to
        // the path is returned. Returns null when no request hit that path.
        List<Map<String, Object>> requests = BackendStub.requests;
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (path.equals(requests.get(i).get("path"))) {
                    return (Map<String, String>) requests.get(i).get("params");
                }
            }
        }
        return null;
    }
}
