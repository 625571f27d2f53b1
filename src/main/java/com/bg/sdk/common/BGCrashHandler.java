/*
 * Installs itself as the process-wide uncaught exception handler and, on a crash, tries to post a
 * text report of the exception and its cause to the SDK's log endpoint. init must run first: it
 * saves the previous default handler and builds reportThread, whose task posts the shared mRequest
 * and then either passes the crash to the saved handler or kills the process. uncaughtException
 * fills t, ex and mRequest, starts that task on a new thread, sleeps ten seconds, and then
 * performs the same hand-off itself. The post uses a plain HttpURLConnection with 5-second connect
 * and read timeouts.
 */
package com.bg.sdk.common;

import android.content.Context;

import com.bg.sdk.common.helper.BGParamsHelper;
import com.bg.sdk.common.http.BGHttp;
import com.bigun.http.Request;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class BGCrashHandler implements Thread.UncaughtExceptionHandler {


    /**
     * 异常处理器
     */
    private Thread.UncaughtExceptionHandler mDefaultCrashHandler;

    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static BGCrashHandler mInstance = new BGCrashHandler();

    private BGCrashHandler() {
    }


    public static BGCrashHandler getInstance() {
        return mInstance;
    }

    /**
     * The previous default handler must be read before this instance replaces it; otherwise
     * mDefaultCrashHandler would end up pointing at this instance.
     */
    public void init(Context context) {

        /**
         * 获取系统默认的异常处理器
         */
        mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        /**
         * 将当前实例设为系统默认的异常处理器
         */
        Thread.setDefaultUncaughtExceptionHandler(this);

        /**
         * 上报异常
         */
        reportThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // If mRequest is null, httpUrlConnPost still sends the POST, only without a body.
                httpUrlConnPost(mRequest);
                /**
                 * 上报完成以后，交给默认异常处理器或结束进程
                 */
                if (mDefaultCrashHandler != null && t != null && ex != null) {
                    // The saved handler is called only when both the crashed thread and the
                    // throwable are present; otherwise the process is killed directly.
                    BGLog.d("关闭程序方式：DefaultCarshHandler");
                    mDefaultCrashHandler.uncaughtException(t, ex);
                } else {
                    BGLog.d("关闭程序方式：killProcess");
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });

    }


    /**
     * Written by uncaughtException and read by the report task on another thread; starting that
     * thread after the writes makes them visible to it. They hold only the latest crash.
     */
    private Thread reportThread;
    private Thread t;
    private Throwable ex;
    private Request mRequest;

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        this.t = t;
        this.ex = ex;
        // The text lists the exception and each of its frames, then "Caused by:" and the cause's
        // frames; deeper causes are not walked, and with no cause the text ends in "Caused
        // by:null".
        StackTraceElement[] stackElements = ex.getStackTrace();
        StringBuilder builder = new StringBuilder();
        builder.append("发生了崩溃,SDK版本:").append(BGParamsHelper.getSDKVersion()).append("\n");
        builder.append(ex.toString());
        for (StackTraceElement element : stackElements) {
            builder.append("\n").append("at ").append(element);
        }

        builder.append("Caused by:").append(ex.getCause());
        if (ex.getCause() != null) {
            StackTraceElement[] stackTrace = ex.getCause().getStackTrace();
            for (StackTraceElement element : stackTrace) {
                builder.append("\n").append("at ").append(element);
            }
        }
        String content = builder.toString();
        BGLog.e(content);
        ex.printStackTrace();
        String type = "EXCEPTION";
        // A crash is tagged ERROR if its text mentions any of these package prefixes anywhere,
        // including in stack frames; any other crash is tagged EXCEPTION.
        if(content.contains("com.prisara") || content.contains("com.bg") || content.contains("com.bigun")){
            type = "ERROR";
        }
        // The request must be built before start(), since the thread posts mRequest. Each crash
        // runs reportThread's task on a new thread, so a second crash is reported too.
        mRequest = Request.create();
        // The device parameter map gains log_type and content and becomes the request's
        // parameters.
        Map<String, String> map = BGParamsHelper.deviceParams();
        map.put("log_type", type);
        map.put("content", content);
        mRequest.setParams(map);

        new Thread(reportThread).start();

        try {
            // The crashing thread sleeps a fixed ten seconds instead of joining the report thread,
            // which leaves room for the 5-second connect and read timeouts; if the report task
            // finishes first, it makes the hand-off itself.
            Thread.sleep(10 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


        /** 系统异常处理器 */
        if (mDefaultCrashHandler != null) {
            mDefaultCrashHandler.uncaughtException(t, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }


    /**
     * http协议上报
     */
    HttpURLConnection urlConnection;

    /**
     * The endpoint path is resolved against the current domain by BGHttp.checkUrlDomain, and the
     * body is the request's JSON string encoded as UTF-8.
     */
    private void httpUrlConnPost(Request request) {
        //上报地址
        URL newurl = null;
        //http请求返回
        InputStream _is = null;
        BufferedOutputStream bufferedOutputStream = null;
        OutputStream os = null;
        try {
            String controlUrl = BGHttp.checkUrlDomain("/v2/report/log");
            // 创建URL
            newurl = new URL(controlUrl);
            // 创建连接
            urlConnection = (HttpURLConnection) newurl.openConnection();
            // 设置连接超时时间（毫秒）
            urlConnection.setConnectTimeout(5000);
            // 设置是否使用缓存  默认是true
            urlConnection.setUseCaches(false);
            // 设置是否自动跟随重定向
            urlConnection.setInstanceFollowRedirects(true);
            // 设置读取超时时间（毫秒）
            urlConnection.setReadTimeout(5000);
            // 设置是否从httpUrlConnection读入，默认情况下是true;
            urlConnection.setDoInput(true);
            // 设置是否向httpUrlConnection输出，如果是post请求，参数要放在http正文内，因此需要设为true, 默认情况下是false;
            urlConnection.setDoOutput(true);
            //设置自己的请求方式
            urlConnection.setRequestMethod("POST");

            urlConnection.connect();
            os = urlConnection.getOutputStream();
            bufferedOutputStream = new BufferedOutputStream(os);
            if (request != null) {
                bufferedOutputStream.write(request.getRequestBodyJSONString().getBytes("utf-8"));
                BGLog.d("请求地址:" + newurl);
                BGLog.d("请求数据:" + request.getParams());
            }
            bufferedOutputStream.flush();

            /** http协议层响应码 */
            int code = urlConnection.getResponseCode();
            // getResponseCode returns -1 when the reply is not valid HTTP; throwing here sends
            // that case to the catch block.
            if (code == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            // 得到返回的输入流
            _is = urlConnection.getInputStream();
            //得到返回的字符串
            BGLog.d("上报异常--成功:" + getContent(_is));
        } catch (Exception e) {
            // A 4xx or 5xx status makes getInputStream throw, so for those the reply body is
            // logged from the error stream here.
            e.printStackTrace();
            // 连接失败时可能没有错误流
            _is = urlConnection != null ? urlConnection.getErrorStream() : null;
            BGLog.d("上报异常--失败:" + (_is != null ? getContent(_is) : ""));
        } finally {
            // 执行finally语句，关闭流、连接
            try {
                if (os != null) {
                    os.close();
                }
                if(bufferedOutputStream != null){
                    bufferedOutputStream.close();
                }
                if (_is != null) {
                    _is.close();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Reads the stream line by line, adding a newline after each line including the last, and
     * closes it in the finally block; on a read error it returns whatever was collected before the
     * error.
     */
    private String getContent(InputStream is) {
        /** 临时字符串变量。 */
        String tempContent;
        /*** 网络响应内容字符串变量。 */
        final StringBuilder responseContentBuilder = new StringBuilder();
        final BufferedReader responseContentReader = new BufferedReader(new InputStreamReader(is));
        try {
            while ((tempContent = responseContentReader.readLine()) != null) {
                responseContentBuilder.append(tempContent + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return responseContentBuilder.toString();
    }

}
