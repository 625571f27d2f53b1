/*
 * Runs SDK startup in order: sdkInit may request the phone and storage permissions, limited by the
 * permission_limit channel parameter, then starts location, and bgSDKinit first fetches the OAID
 * and then sends the init request. The isRequest, isInitMsa and isInit flags stop each stage from
 * repeating. A failed init, unless the status is "503-01", clears isInit and calls sdkInit again
 * after 5 seconds. The class also loads the domain config from the ApiCfg.json asset into
 * BGSession and the BGUrl static fields, and handles a deprecated permission-result callback.
 */
package com.bg.sdk.init;

import android.Manifest;
import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Build;

import com.bg.sdk.check.BGCheckManager;
import com.bg.sdk.common.BGCHParams;
import com.bg.sdk.common.BGLog;
import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.BGUtil;
import com.bg.sdk.common.helper.BGGoogleHelper;
import com.bg.sdk.common.helper.BGLocationHelper;
import com.bg.sdk.common.helper.BGPermissionsHelper;
import com.bg.sdk.common.helper.BGSDCardHelper;
import com.bg.sdk.common.helper.BGSPHelper;
import com.bg.sdk.common.http.BGUrl;
import com.bg.sdk.common.oaid.OaidHelper;
import com.bg.sdk.floatwin.BGFloatWinManager;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BGInitManager {
    private static BGInitManager instance;
    /**
     * Set on the first request, so later sdkInit calls, such as retries, skip the permission
     * prompt and go straight to location.
     */
    private boolean isRequest = false;
    /**
     * Holds the permissions still waiting for an answer; each result removes one, and the next
     * stage starts once the list is empty.
     */
    private List<String> mPermissions = new ArrayList<>();
    private BGInitListener initListener;
    public boolean isInit = false;//是否已发出初始化信息
    private boolean isInitMsa = false;//是否已初始化msa

    private BGInitManager() {
    }

    public static BGInitManager getInstance() {
        if (null == instance) {
            instance = new BGInitManager();
        }
        return instance;
    }

    /**
     * 权限申请 + 适配
     */
    public void sdkInit(BGInitListener initListener) {//初始化核心
        this.initListener = initListener;
        // Below Android M, or on any call after the first, control falls through to the direct
        // location start further down.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && !isRequest) {
            isRequest = true;
            if (BGSession.getMainActivity() != null) {
                BGLog.e("BGSDK正在申请电话和存储权限！");
                String permissionLimit = BGCHParams.getParams("permission_limit");
                // A value of "-1" adds no permissions to the request.
                if (!"-1".equals(permissionLimit)) {
                    if ("1".equals(permissionLimit)) {
                        //如果permission_limit=1 从上次限定申请 时间两天后+才能进行申请
                        adjustPermissionLimited(Manifest.permission.READ_PHONE_STATE);
                        adjustPermissionLimited(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        //其余数值 进行无限制申请
                        mPermissions.add(Manifest.permission.READ_PHONE_STATE);
                        mPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
                try {
                    BGPermissionsHelper.Builder builder = new BGPermissionsHelper.Builder();
                    builder.with(BGSession.getMainActivity()).need(mPermissions).onSubscribe(new BGPermissionsHelper.BGPermissionListener() {
                        @Override
                        public void onResult(boolean granted, String permission) {
                            // Only a denial is recorded, under the permission name, with the
                            // current time in milliseconds, which adjustPermissionLimited reads on
                            // a later launch.
                            if (!granted && "1".equals(permissionLimit)) {
                                //如果permission_limit=1 进行持续申请的记录
                                BGSPHelper.saveCustom(permission, System.currentTimeMillis() + "");
                            }
                            mPermissions.remove(permission);
                            // Location starts only after every permission has been answered,
                            // whether granted or not.
                            if (mPermissions.isEmpty()) {
                                BGLocationHelper.getInstance().start(BGSession.getApplicationContext(), new BGSDKListener() {
                                    @Override
                                    public void onFinish(Map<String, Object> info, String errorMsg) {
                                        bgSDKinit();
                                    }
                                });
                            }
                        }
                    }).creator().request();
                } catch (Exception e) {
                    BGLog.e(e.toString());
                    e.printStackTrace();
                    // If the permission helper throws, init goes on directly and skips the
                    // location start.
                    bgSDKinit();
                }
                // Returning here keeps the location start below from running a second time for
                // this call.
                return;
            }
        }

        BGSession.setIsDealPermission(true);
        BGLog.e("已拥有电话权限申请！开始初始化！");

        BGLocationHelper.getInstance().start(BGSession.getApplicationContext(), new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> info, String errorMsg) {
                bgSDKinit();
            }
        });
    }

    /**
     * 如果permission_limit=1 则需要判断2日后在申请
     *
     * @param permission
     */
    private void adjustPermissionLimited(String permission) {
        String time = BGSPHelper.loadCustom(permission);
        // A stored value of "" means no denial was ever recorded, so the permission is requested.
        if ("".equals(time))
            //没有上次申请的记录
            mPermissions.add(permission);
        else {
            //记录是否已超出2日
            long oldtime = Long.parseLong(time);
            long nowTime = System.currentTimeMillis();
            // 1000*60*60*24*2 = 172,800,000 ms, so the request is only repeated after more than
            // two days; the product still fits in an int.
            if ((nowTime - oldtime) > 1000 * 60 * 60 * 24 * 2) {
                //如果超出 则运行继续申请
                mPermissions.add(permission);
            }
        }
    }

    private void bgSDKinit() {//进行网络请求初始化
        // The first call fetches the OAID and returns, and its callback sets isInitMsa and calls
        // bgSDKinit again, so the OAID is requested once per manager.
        if (!isInitMsa) {
            OaidHelper.getOAID(BGSession.getMainActivity(), new BGSDKListener() {
                @Override
                public void onFinish(Map<String, Object> info, String errorMsg) {
                    isInitMsa = true;
                    if (info != null) {
                        BGSession.setOaidInfo(info);
                    }
                    bgSDKinit();
                }
            });
            return;
        }

        // Blocks a duplicate init request until a retry or resetSDK clears the flag.
        if (isInit) {//已发起过初始化
            return;
        }

        BGSession.setIsDealPermission(true);
        isInit = true;

        BGInitAction.requestSdkInit(new BGSDKListener() {
            @Override
            public void onFinish(Map<String, Object> infoMap, String status) {
                if (status.equals("200")) {
                    // The first successful init stores "yes"; after that the stored value is no
                    // longer empty, so each later init stores "no".
                    if (BGSPHelper.loadCustom("is_first_open_app").length() == 0) { //判断是不是第一次启动软件
                        BGSPHelper.saveCustom("is_first_open_app", "yes");
                    } else {
                        BGSPHelper.saveCustom("is_first_open_app", "no");
                    }

                    BGCheckManager.getInstance().checkFloatOppo();
                    BGUtil.checkPermission(null);

                    // OS games skip the force-update check; both branches still report initFinish.
                    if (BGGoogleHelper.isOSGame()) {
                        initListener.initFinish(null);
                    } else {
                        checkAppUpdate();
                        initListener.initFinish(null);
                    }

                } else {
                    // The failure branch expects infoMap to carry a "msg" entry.
                    String msg = infoMap.get("msg").toString();
                    String error = status + ":" + msg;
                    BGLog.toast("0-01".equals(status) ? status + ":网络连接失败,正在重新初始化,若多次失败,请尝试切换网络" : error, 0);
                    // "503-01" is reported as an exception and is not retried; any other failure
                    // retries through sdkInit, which skips permissions because isRequest is
                    // already set.
                    if ("503-01".equals(status)) {
                        BGUtil.formatCrashMsgAndReport(new Exception("参数异常: " + msg), "EXCEPTION");
                    } else {
                        BGSession.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isInit = false;
                                sdkInit(initListener);
                            }
                        }, 5000L);
                    }
                }
            }
        });
    }

    //强更检测 发出请求
    private void checkAppUpdate() {
        BGInitAction.requestForceUpdate("init", null);
    }

    @Deprecated
    public void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Request codes outside 1000–1200 are ignored, and inside that range only 1180 is handled.
        if (requestCode < 1000 || requestCode > 1200)
            return;
        switch (requestCode) {
            case 1180:
                for (String p : permissions) {
                    mPermissions.remove(p);
                    BGSession.setIsDealPermission(true);
                    BGLog.e("已处理权限：" + p);
                    // Storing "1" under is_apply_location marks the location permission as already
                    // requested.
                    if (Manifest.permission.ACCESS_FINE_LOCATION.equals(p)) {
                        BGLog.e("已申请过定位权限，下次启动不再处理");
                        BGSPHelper.saveCustom("is_apply_location", "1");
                    }
                }
                break;
        }
    }

    public void resetSDK() {
        // Only isInit is cleared; isInitMsa stays set, so the next init sends the request again
        // without fetching the OAID.
        isInit = false;
        BGFloatWinManager.getInstance().hideFloatWin();
    }

    public void loadDomainCfg() {
        try {
            AssetManager assetManager = BGSession.getApplicationContext().getAssets();
            InputStream is = assetManager.open("ApiCfg.json");
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line = "";
            // The whole asset is read line by line, with lines joined by '\n', before it is
            // parsed.
            while ((line = br.readLine()) != null) {
                sb.append(line).append('\n');
            }
            br.close();
            String content = sb.toString();
            //对json数据进行解析并转为map
            Gson gson = new Gson();
            // Gson parses into a raw Map that is merged into the existing domain config, so keys
            // from the file replace earlier values.
            Map map = gson.fromJson(content, Map.class);
            BGSession.getDomainCfg().putAll(map);

            // A key missing from the config sets the matching BGUrl field to null, and each value
            // is cast to String.
            BGUrl.DOMIN = (String) BGSession.getDomainCfg().get("domain");
            BGUrl.DOMAIN_BACKUP = (String) BGSession.getDomainCfg().get("backup_domain");

            BGUrl.DOMAIN_REPORT = (String) BGSession.getDomainCfg().get("report_domain");
            BGUrl.DOMAIN_MKAPI = (String) BGSession.getDomainCfg().get("mkapi_domain");
            BGUrl.BG_URL_SOCKET = (String) BGSession.getDomainCfg().get("url_socket");
            BGUrl.BG_URL_H5 = (String) BGSession.getDomainCfg().get("url_h5");
            BGUrl.URL_USER_AGREEMENT = (String) BGSession.getDomainCfg().get("url_user_agreement");
            BGUrl.URL_ADDICTION = (String) BGSession.getDomainCfg().get("url_addiction");
            // SDK_NAME keeps its current value unless the config supplies sdk_name.
            if (null != BGSession.getDomainCfg().get("sdk_name")) {
                BGSDCardHelper.SDK_NAME = (String) BGSession.getDomainCfg().get("sdk_name");
            }
        } catch (IOException e) {
            BGLog.e("loadDomainCfg failed: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
