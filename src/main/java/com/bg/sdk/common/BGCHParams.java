/*
 * Resolves channel parameters by key from up to three sources, tried in order: session values when
 * running inside a game (two keys only), a JSON object read once from a text file in the APK's
 * META-INF, and the application's manifest meta-data. init must run after the application context
 * is set, because the file read takes the APK path from it; until init runs, getParams skips the
 * JSON step. All meta-data values have "itx" removed. From the JSON source, only the two TX_ keys
 * are changed: they lose "itx" and are turned into whole-number strings.
 */
package com.bg.sdk.common;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class BGCHParams {

    /**
     * Null until init parses a non-empty file as valid JSON; it stays null if the file is missing
     * or malformed, and getParams then goes straight to meta-data.
     */
    private static JSONObject metaInfParams;

    /**
     * Set before the read, so a failed read is not retried by later init calls.
     */
    private static boolean isInit;

    public static String getParams(String key) {

        //如果已经配置在资源中
        if (BGSession.isIsInsideGame()) {
            if ("TX_AD_POSITION_ID".equals(key)) {
                return BGSession.getInsideGameadPositionId();
            } else if ("TX_PACKAGE_ID".equals(key)) {
                return BGSession.getInsidePackageId();
            }
        }

        if (metaInfParams != null) {
            /**
             * 如果SDK中配置了META-INF的参数文件，需要获取数据
             * 对于之前打入了META-INF文件的包，建议去掉，只在资源中配置，这样发布时，可以少打入一个包
             */
            String value = metaInfParams.optString(key);
            // optString gives "" for an absent key, so a zero length means the key is not
            // configured here and lookup falls through to the manifest.
            if (value.length() > 0) {
                try {
                    if ("TX_AD_POSITION_ID".equals(key) || "TX_PACKAGE_ID".equals(key)) {
                        value = value.replace("itx", "");
                        // Example: "itx12345" becomes "12345", and "1.2E4" becomes "12000". If the
                        // cleaned text is not a number, the exception is printed and the value is
                        // returned with "itx" already removed.
                        BigDecimal big = new BigDecimal(value);
                        value = big.toBigInteger().toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return value;
            }
        }
        //返回打包资源中配置的参数：其中渠道在 app_id 中配置,
        return getMetaData(key);
    }

    public static void  init(){
        readMETAINFParams();
    }

    private static String getMetaData(String key){
        ApplicationInfo appInfo = null;
        // Returns "" when the context is missing or the key has no meta-data entry; non-string
        // values such as an Integer become text by string concatenation.
        if(BGSession.getApplicationContext() == null){
            new Exception("请初始化SDK" ).printStackTrace();
            return "";
        }
        try {
            appInfo = BGSession.getApplicationContext().getPackageManager().getApplicationInfo(BGSession.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            BGLog.e(e.toString());
        }
        if(appInfo.metaData != null){
            Object object = appInfo.metaData.get(key);
            if(object != null){
                String value = object + "";
                value = value.replace("itx", "");
                return value;
            }
        }
        return "";
    }

    public static String readZipFile(File file, String fileName) throws Exception {
        // The ZipFile is opened outside the try, so a failure to open the APK escapes as its own
        // exception rather than the message below.
        ZipFile zf = new ZipFile(file);
        ZipEntry entry = new ZipEntry(fileName);
        StringBuffer out = new StringBuffer();
        try (zf; BufferedReader reader = new BufferedReader(new InputStreamReader(zf.getInputStream(entry)))) {
            // Lines are joined with no separator, so a JSON object split over several lines still
            // parses as one.
            for (String temp = ""; (temp = reader.readLine()) != null;) {
                out.append(temp);
            }
            return out.toString();
        } catch (Exception e) {
            // A missing entry or a read error is rethrown as a plain Exception naming the file;
            // the original exception is not attached.
            throw new Exception("没有找到文件：" + fileName);
        }
    }

    private static void readMETAINFParams() {
        if (isInit)
            return;
        isInit = true;
        String content = "";
        String sourceDir = BGSession.getApplicationContext().getApplicationInfo().sourceDir;
        try {
            content = readZipFile(new File(sourceDir), "META-INF/itx_ch_params.txt");
            BGLog.d("读取参数文件成功：" + content);
        } catch (Exception e2) {
            BGLog.d("读取参数文件异常：" + e2.toString());
        }

        if (content.length() > 0) {
            try {
                metaInfParams = new JSONObject(content);
            } catch (JSONException e) {
                e.printStackTrace();
                BGLog.d("解析参数文件异常：" + e.toString());
            }
        }
    }
}
