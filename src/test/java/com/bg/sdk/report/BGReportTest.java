/*
 * Checks that role data uploads and the three welfare task calls reach the backend with the
 * expected parameters, read back from the stub backend's request log. The upload needs no login.
 * The task calls send nothing until a login exists, and after that they carry the user id as
 * tx_id. login() is public and static so that other tests can wait on a fresh login.
 */
package com.bg.sdk.report;

import static org.junit.Assert.*;

import com.bg.sdk.BGSDK;
import com.bg.sdk.TestSupport;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.login.BGLoginInfo;
import com.bg.sdk.login.BGLoginListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class BGReportTest {
    /**
     * These are in the same order as the getTaskInfo, completeTask and withdrawTask calls below.
     * All three are in the stub's list of paths that need tx_id and token.
     */
    private static final String[] TASKS = {"/marketingApi/sdk/welfareInfo", "/marketingApi/sdk/welfareGetTask", "/marketingApi/sdk/welfareWithdraw"};

    @Before
    public void setUp() {
        TestSupport.setUp();
        TestSupport.activity();
        // The log is cleared after the activity starts, so the emptiness check in the task test
        // sees only this test's requests.
        BackendStub.requests.clear();
    }

    public static void login() {
        // Without this, the await below could pass at once on login info left over from an earlier
        // login.
        BGSession.setLoginInfo(null); // 等到这次登录完成：新登录会让旧token失效
        BGSDK.login(new BGLoginListener() {
            public void loginSuccess(BGLoginInfo info) { }
            public void loginFail(String msg) { fail(msg); }
        });
        TestSupport.await(() -> BGSession.getLoginInfo() != null);
    }

    private static BGDataEntity entity() {
        // role_name is set only inside ext, and the role unique id and server key are never set,
        // so the assertions show how ext and unset fields are sent.
        return BGDataEntity.create().setDataType(2).setRoleId("r1").setRoleLevel("9")
                .setExt(Collections.<String, Object>singletonMap("role_name", "fromExt"));
    }

    @Test
    public void dataUploadPostsRoleFields() {
        BGSDK.dataUpload(entity());
        TestSupport.await(() -> TestSupport.lastRequest("/v2/report/role") != null);
        Map<String, String> p = TestSupport.lastRequest("/v2/report/role");
        assertEquals("2", p.get("data_type"));
        assertEquals("r1", p.get("role_id"));
        // An unset field arrives as an empty string, not as a missing key.
        assertEquals("", p.get("role_unique_id"));
        assertEquals("fromExt", p.get("role_name"));
    }

    @Test
    public void tasksHitTheirPathsOnlyAfterLogin() {
        BGSDK.getTaskInfo(entity(), null);
        BGSDK.completeTask(entity(), null);
        BGSDK.withdrawTask(entity(), null);
        TestSupport.idle();
        assertTrue(BackendStub.requests.isEmpty());

        login();
        BGSDK.getTaskInfo(entity(), null);
        BGSDK.completeTask(entity(), null);
        BGSDK.withdrawTask(entity(), null);
        for (String path : TASKS) {
            // path is a fresh variable on each pass, so the lambda can capture it.
            TestSupport.await(() -> TestSupport.lastRequest(path) != null);
            Map<String, String> p = TestSupport.lastRequest(path);
            assertEquals(BGSession.getLoginInfo().getUserId(), p.get("tx_id"));
            assertEquals("r1", p.get("role_id"));
            assertEquals("", p.get("server_key"));
            assertEquals("fromExt", p.get("role_name"));
        }
    }
}
