/*
 * Shows a centred real-name verification popup that collects a name and an ID code and submits
 * them through BGLoginAction.requestAuthentication. initView inflates the layout and links part of
 * the prompt text to a web page whose address getAddictionUrl resolves. It also decides from the
 * is_must argument whether the cancel button appears. A response code of "200" closes the window
 * through dismiss with the server result; any other code goes to toast and the window stays open.
 * creator hands out one shared instance, so the field references are rebound on each initView.
 */
package com.bg.sdk.common.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bg.sdk.common.BGCHParams;
import com.bg.sdk.common.BGLog;
import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.BGUIHelper;
import com.bg.sdk.common.http.BGUrl;
import com.bg.sdk.login.BGLoginAction;

import java.util.Map;

/**
 * 实名认证窗
 */
public class BGAuthenticationView extends BaseView {

    /**
     * Kept as fields so the confirm listener reads their current text at click time.
     */
    private EditText etName;
    private EditText etAuthCode;

    static BGAuthenticationView instance;

    @Override
    protected void initView(Bundle args,BGSDKListener listener) {
        int layoutId = BGUIHelper.layoutID("biguo_authentication_view");
        View contentView = LayoutInflater.from(BGSession.getMainActivity()).inflate(layoutId, null);
        popupWindow = new BGPopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        // The window is shown before the texts and listeners below are filled in; those still
        // apply to the live views.
        popupWindow.showAtLocation(Gravity.CENTER);

        TextView tvTitle = contentView.findViewById(BGUIHelper.ID("biguo_tv_title"));
        TextView tv = contentView.findViewById(BGUIHelper.ID("biguo_tv_authentication_title"));
        etName = contentView.findViewById(BGUIHelper.ID("bg_et_authentication_name"));
        etAuthCode = contentView.findViewById(BGUIHelper.ID("bg_et_authentication_auth_code"));
        View btnConfirm = contentView.findViewById(BGUIHelper.ID("biguo_btn_auth_submit"));
        View btnCancel = contentView.findViewById(BGUIHelper.ID("biguo_btn_auth_cancel"));

        tvTitle.setText("实名认证");

        String promptText= "        尊敬的游戏玩家，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，" +
                "对于移动网络时长的相关规定及要求，需要玩家完善如下信息：";

        SpannableString ss = new SpannableString(promptText);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The address is resolved on every tap, so changes to the init model or channel
                // params are picked up without rebuilding the view.
                String addictionUrl = getAddictionUrl();
                Bundle args = new Bundle();
                args.putBoolean("resumeAlpha",false);
                args.putString("url",addictionUrl);
                args.putString("title","关于防止未成年人沉迷网络游戏的通知");
                BGWebView.creator().show(args,null);
            }
        };

        // 《关于防止未成年人沉迷网络游戏的通知》 within promptText
        int start = 25;
        // setSpan treats end as exclusive, so characters 25 to 43 are covered;
        // SPAN_INCLUSIVE_INCLUSIVE only affects text inserted at the boundaries, and none is
        // inserted here.
        int end = 44;

        ss.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The link colour comes from a colour string resource; Color.parseColor throws
        // IllegalArgumentException if that string is not a valid colour.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor(BGSession.getMainActivity().getResources().getString(BGUIHelper.color("ibiguo_c_common")))), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv.setText(ss);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        try{
            // Bundle.getInt returns 0 for a missing key, so the cancel button is shown unless
            // is_must is exactly 1. A null args throws inside the try, the catch swallows it, and
            // the button keeps its layout visibility.
            if(args.getInt("is_must")!=1){
                btnCancel.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){

        }

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = etName.getText().toString();
                String authCode = etAuthCode.getText().toString();
                // Only lengths are checked: a 2-character name with a 15-character code is sent,
                // while a 14-character code gets the format toast and no request is made.
                if(name.length()>=2 && authCode.length()>=15){
                    BGLoginAction.requestAuthentication(name, authCode, new BGSDKListener() {
                        @Override
                        public void onFinish(Map<String, Object> result, String code) {
                            // Comparing from the literal side means a null code falls into the
                            // toast branch instead of throwing.
                            if ("200".equals(code)) {
                                dismiss(result,code);
                            } else {
                                toast(result,code);
                            }
                        }
                    });
                }else{
                    BGLog.toast("姓名或身份证号格式不正确");
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without a result, unlike the success path, which passes the result and
                // code to dismiss.
                dismiss();
            }
        });
    }

    /**
     * Resolution order: first the init model's anti-addiction URL, then BGUrl.URL_ADDICTION when
     * that is empty. The channel parameter url_addiction overrides both whenever it contains
     * "http".
     */
    private String getAddictionUrl(){
        String url =BGSession.getInitModel().getAntiAddictionUrl();
        if(url.length()==0 ){
            url = BGUrl.URL_ADDICTION;
        }
        if(BGCHParams.getParams("url_addiction").contains("http")){
            url = BGCHParams.getParams("url_addiction");
        }
        return url;
    }

    /**
     * Lazily creates one shared instance; synchronized so that concurrent first calls cannot
     * create two.
     */
    public synchronized static BGAuthenticationView creator() {
        if (instance == null) {
            instance = new BGAuthenticationView();
        }
        return instance;
    }
}
