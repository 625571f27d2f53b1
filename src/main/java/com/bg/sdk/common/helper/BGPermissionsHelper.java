/*
 * Asks for runtime permissions and reports each one to a listener. The Builder writes the
 * activity, list and listener into the single shared helper. request answers already-granted
 * permissions at once and hands the rest to a headless fragment. The fragment asks the system,
 * then calls the helper's listener per permission and the optional extra listener with the raw
 * arrays, and removes itself. Because all state lives in the singleton, a new creator call
 * replaces the listener that a pending fragment will use.
 */
package com.bg.sdk.common.helper;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bg.sdk.common.BGSDKListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态权限申请：通过无界面Fragment接收结果
 */
public class BGPermissionsHelper {
    private static final String TAG = "BGPermissionsFragment";
    private static final int REQUEST_CODE = 1100;
    private static BGPermissionsHelper instance;
    /**
     * Kept across requests, since creator does not reset it.
     */
    private BGSDKListener extraListener;
    private Activity activity;
    private List<String> permissions;
    private BGPermissionListener listener;

    public static BGPermissionsHelper getInstance() {
        if (null == instance) {
            instance = new BGPermissionsHelper();
        }
        return instance;
    }

    public void setExtraListener(BGSDKListener extraListener) {
        this.extraListener = extraListener;
    }

    /**
     * Needs with, need and onSubscribe set through the Builder first; an empty or missing list
     * throws.
     */
    public void request() {
        if (permissions == null || permissions.isEmpty()) {
            throw new IllegalArgumentException("permissions is empty");
        }
        ArrayList<String> ask = new ArrayList<>();
        // 复制一份：回调中调用方会修改原列表
        for (String p : new ArrayList<>(permissions)) {
            // Already-granted permissions are answered synchronously with true; only the rest
            // reach the fragment.
            if (activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED) {
                listener.onResult(true, p);
            } else {
                ask.add(p);
            }
        }
        if (ask.isEmpty()) {
            return;
        }
        Fragment fragment = new PermissionFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("permissions", ask);
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the add proceed even after the activity has saved its
        // state.
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public interface BGPermissionListener {
        void onResult(boolean granted, String permission);
    }

    public static class Builder {
        private Activity activity;
        private List<String> permissions;
        private BGPermissionListener listener;

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder need(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder onSubscribe(BGPermissionListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Returns the shared singleton, not a new helper.
         */
        public BGPermissionsHelper creator() {
            BGPermissionsHelper helper = getInstance();
            helper.activity = activity;
            helper.permissions = permissions;
            helper.listener = listener;
            return helper;
        }
    }

    public static class PermissionFragment extends Fragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Asks in onCreate under request code 1100, using the list passed in the arguments.
            requestPermissions(getArguments().getStringArrayList("permissions").toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            BGPermissionsHelper helper = getInstance();
            // If the system cancels the request the arrays are empty, so no per-permission call
            // happens, though the extra listener still runs.
            for (int i = 0; i < permissions.length; i++) {
                helper.listener.onResult(grantResults[i] == PackageManager.PERMISSION_GRANTED, permissions[i]);
            }
            if (helper.extraListener != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("permission", permissions);
                map.put("grantResults", grantResults);
                helper.extraListener.onFinish(map, "permission");
            }
            // Removed after one answer; each request adds its own fragment under the same tag.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
