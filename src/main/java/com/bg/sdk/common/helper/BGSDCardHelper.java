/*
 * Keeps one device id, read from a file on external storage, else from shared preferences, else
 * made as a new random UUID; after the first call it is cached in memory.
 */
package com.bg.sdk.common.helper;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * 设备id保存在外部存储 SDK_NAME 目录下，SharedPreferences 作为备份
 */
public class BGSDCardHelper {
    public static String SDK_NAME = "BGSDK";
    private static String deviceId;

    public static synchronized String getDeviceId() {
        if (deviceId != null) {
            return deviceId;
        }
        // SDK_NAME is read here, so changing it before the first call changes the directory.
        File file = new File(new File(Environment.getExternalStorageDirectory(), SDK_NAME), "device_id");
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[(int) file.length()];
            deviceId = new String(buf, 0, in.read(buf), "utf-8").trim();
        } catch (Exception e) {
            // Any read failure, such as a missing file, falls through to the stored preference
            // copy.
            deviceId = "";
        }
        if (deviceId.length() == 0) {
            deviceId = BGSPHelper.loadCustom("device_id");
        }
        if (deviceId.length() == 0) {
            deviceId = UUID.randomUUID().toString();
        }
        // The chosen id is written back to both places, so each copy can restore the other; a
        // failed file write is only printed.
        BGSPHelper.saveCustom("device_id", deviceId);
        try {
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            out.write(deviceId.getBytes("utf-8"));
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }
}
