/*
 * Gets a location for request parameters. With fine or coarse permission, it takes the first
 * last-known fix among the enabled providers, stores it in BGSession and reports it. Without
 * permission, it may ask for fine location under request code 1180 and reports failure at once.
 */
package com.bg.sdk.common.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.BGSession;

import java.util.HashMap;
import java.util.Map;

/**
 * 定位：有权限取最后位置，无权限时申请一次(请求码1180)
 */
public class BGLocationHelper {
    private static BGLocationHelper instance;

    public static BGLocationHelper getInstance() {
        if (null == instance) {
            instance = new BGLocationHelper();
        }
        return instance;
    }

    public void start(Context context, BGSDKListener listener) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Providers are tried in the order the system lists them; the first non-null fix wins
            // and is stored as latitude and longitude, which BGParamsHelper then adds to every
            // request.
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null) {
                    Map<String, Object> info = new HashMap<>();
                    info.put("latitude", l.getLatitude());
                    info.put("longitude", l.getLongitude());
                    BGSession.setLocation(info);
                    listener.onFinish(info, null);
                    return;
                }
            }
            listener.onFinish(null, "no location");
            return;
        }
        Activity activity = BGSession.getMainActivity();
        // The request is skipped when there is no main activity or when is_apply_location is
        // stored as "1"; the grant result isn't handled here, so start must be called again
        // afterwards.
        if (activity != null && !"1".equals(BGSPHelper.loadCustom("is_apply_location"))) {
            activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1180);
        }
        // Reached right after asking, so the listener hears of the missing permission before the
        // user answers.
        listener.onFinish(null, "no location permission");
    }
}
