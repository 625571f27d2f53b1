/*
 * Shows a centred password-reset popup where the user enters an 11-character phone number,
 * requests a verification code and submits a new password through BGLoginAction. initView builds
 * the window once, then wires the buttons, the focus-driven underline states and a help link
 * before showing it. A successful code request starts a 60-second countdown on the button. A
 * successful reset dismisses the window with the phone and new password so the caller can use
 * them. The help link opens a customer-service URL through an external intent when a QQ client is
 * installed, or otherwise in a full-screen WebView popup.
 */
package com.bg.sdk.common.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bg.sdk.common.BGLog;
import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.BGUIHelper;
import com.bg.sdk.common.web.BGWebHelper;
import com.bg.sdk.login.BGLoginAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton view; its widget fields always refer to the window built by the most recent full
 * initView.
 */
public class BGLoginForgetPwdView extends BaseView {

    static BGLoginForgetPwdView instance;

    private View closeArea;

    private EditText etPhone;
    private EditText etCode;
    private EditText etPwd;
    private TextView btnGetCode;
    private View btnConfirm;
    private TextView btnHelp;

    /**
     * Set before a reset request goes out and cleared in its callback, so repeated taps on confirm
     * while a request is pending send nothing.
     */
    boolean isProcess = false;

    @Override
    protected void initView(Bundle args,BGSDKListener listener) {
        // While a popup from an earlier call is still held, a second call only logs and returns,
        // so the existing window and its listeners are kept and windows do not stack.
        if (popupWindow != null) {
            BGLog.d("user is in the login, waiting...");
            return;
        }

        int loginLayoutID = BGUIHelper.layoutID("biguo_login_forget_pwd_view");
        View contentView = LayoutInflater.from(BGSession.getMainActivity()).inflate(loginLayoutID, null);
        popupWindow = new BGPopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true,false);

        TextView tvTitle = contentView.findViewById(BGUIHelper.ID("biguo_tv_title"));

        closeArea = contentView.findViewById(BGUIHelper.ID("biguo_btn_close_area"));

        etPhone = contentView.findViewById(BGUIHelper.ID("bg_et_login_phone"));
        etCode = contentView.findViewById(BGUIHelper.ID("bg_et_login_verify_code"));
        etPwd = contentView.findViewById(BGUIHelper.ID("bg_et_login_password"));

        btnGetCode = contentView.findViewById(BGUIHelper.ID("bg_btn_login_get_verify_code"));
        btnConfirm = contentView.findViewById(BGUIHelper.ID("bg_btn_login"));
        btnHelp = contentView.findViewById(BGUIHelper.ID("bg_btn_help"));

        // Forced visible here regardless of the visibility the layout gives it.
        closeArea.setVisibility(View.VISIBLE);

        tvTitle.setText("修改密码");
        initBtnListener();
        initUnderlineColor(contentView);
        initHelp();
        // Shown only after every listener and span is in place.
        popupWindow.showAtLocation(Gravity.CENTER);

    }

    private void initUnderlineColor(View contentView) {
        // Final so the focus listeners below can capture them.
        final View underlinePhoneView = contentView.findViewById(BGUIHelper.ID("bg_underline_phone_view"));
        final View underlineVerifyView = contentView.findViewById(BGUIHelper.ID("bg_underline_verify_view"));
        final View underlinePasswordView = contentView.findViewById(BGUIHelper.ID("bg_underline_pwd_view"));

        // All three start disabled, so no underline is highlighted until a field takes focus.
        setUnderlineUnable(underlinePhoneView,underlineVerifyView,underlinePasswordView);
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // hasFocus is not checked, so losing focus runs this too. Each listener clears all
                // three underlines and enables only its own field's underline.
                setUnderlineUnable(underlinePhoneView,underlineVerifyView,underlinePasswordView);
                underlinePhoneView.setEnabled(true);
            }
        });

        etCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setUnderlineUnable(underlinePhoneView,underlineVerifyView,underlinePasswordView);
                underlineVerifyView.setEnabled(true);
            }
        });

        etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setUnderlineUnable(underlinePhoneView,underlineVerifyView,underlinePasswordView);
                underlinePasswordView.setEnabled(true);
            }
        });
    }


    /**
     * Disables all three underlines; the callers then enable at most one.
     */
    private void setUnderlineUnable(View underlinePhoneView, View underlineVerifyView, View underlinePasswordView) {
        underlinePasswordView.setEnabled(false);
        underlinePhoneView.setEnabled(false);
        underlineVerifyView.setEnabled(false);
    }

    private void initBtnListener() {
        closeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String phone = etPhone.getText().toString();
                // Only the length is checked: any 11-character input, digits or not, is passed to
                // requestSendCode.
                if (phone.length() != 11) {
                    BGLog.toast("手机号码格式不正确");
                    return;
                }
                BGLoginAction.requestSendCode(phone, new BGSDKListener() {
                    @Override
                    public void onFinish(Map<String, Object> result, String code) {
                        if (code.equals("200")) {
                            BGLog.toast("验证码发送成功,请注意查收");
                            // 60000 ms in total with a 1000 ms interval. Integer division floors
                            // the remaining time, so 42700 ms shows 42 seconds. The button is
                            // disabled from the first tick until onFinish re-enables it.
                            CountDownTimer timer = new CountDownTimer(60000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    btnGetCode.setEnabled(false);
                                    btnGetCode.setText(String.format("倒计时%d秒", (millisUntilFinished / 1000)));
                                }

                                @Override
                                public void onFinish() {
                                    btnGetCode.setEnabled(true);
                                    btnGetCode.setText("重新获取");
                                }
                            };
                            timer.start();
                        } else {
                            // Any code other than "200" leaves the button enabled for another
                            // attempt.
                            toast(result, code);
                        }
                    }
                });


            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String phone = etPhone.getText().toString();
                final String code = etCode.getText().toString();
                final String pwd = etPwd.getText().toString();

                // The checks run in order and stop at the first failure. For example, an
                // 11-character phone with code "12345" reports the code length. The password is
                // checked only once the code is exactly 6 characters.
                if (phone.length() != 11) {
                    BGLog.toast("请输入正确的手机号码");
                } else if (code.length() == 0) {
                    BGLog.toast("请输入验证码");
                } else if (code.length() != 6) {
                    BGLog.toast("验证码长度不对");
                } else if (pwd.length() < 6) {
                    BGLog.toast("密码长度不能低于6位");
                } else {
                    if (!isProcess) {
                        isProcess = true;
                        BGLoginAction.requestAlterPassword(phone, code, pwd, new BGSDKListener() {
                            @Override
                            public void onFinish(Map<String, Object> result, String code) {
                                // Cleared before the result is checked, so both success and
                                // failure allow another attempt.
                                isProcess = false;
                                if (code.equals("200")) {
                                    BGLog.toast("修改密码成功");
                                    // The caller receives the phone and the new password rather
                                    // than the server result.
                                    Map<String,Object> resultMap = new HashMap<>();
                                    resultMap.put("phone",phone);
                                    resultMap.put("pwd",pwd);
                                    dismiss(resultMap,code);
                                } else {
                                    toast(result, code);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    private void initHelp() {
        String str = "未绑定手机或原手机不可用，需要帮助";
        SpannableString spannableString = new SpannableString(str);
        // The text has 17 characters, so the span from 13 to end covers the last four, 需要帮助.
        int end = spannableString.length();
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Read on each tap; a null or empty value goes to the error toast below.
                String url = BGSession.getInitModel().getForget_psw_customer_url();
                if (url != null && url.length() > 0) {
                    // With a QQ client installed, the URL is opened through ACTION_VIEW. Without
                    // one, it is loaded into a new WebView set up by BGWebHelper and shown full screen.
                    if (isQQClientAvailable(BGSession.getMainActivity())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        // startActivity throws ActivityNotFoundException when nothing resolves the
                        // intent, so this check runs first.
                        if (isValidIntent(BGSession.getMainActivity(),intent))
                            BGSession.getMainActivity().startActivity(intent);
                        else {
                            BGLog.toast("客服QQ异常");
                        }
                    } else {
                        // A new WebView and popup are created on each tap; this help popup is
                        // separate from this view's own popupWindow.
                        WebView webView = new WebView(BGSession.getMainActivity());
                        BGWebHelper.setUpWebConfig(webView);
                        webView.loadUrl(url);
                        new BGPopupWindow(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true).showAtLocation(Gravity.CENTER);
                    }
                } else {
                    BGLog.toast("客服链接异常");
                }
            }
        };

        spannableString.setSpan(clickableSpan, 13, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(BGSession.getMainActivity().getResources().getString(BGUIHelper.color("ibiguo_c_common")))), 13, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        btnHelp.setText(spannableString);
        btnHelp.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * 判断qq是否可用
     */
    public boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // Flags 0 requests only basic package info; a null list counts as not installed.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                // Matches either of two package names, ignoring case; the first match ends the
                // scan.
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isValidIntent(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        // True when at least one activity can handle the intent.
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        if (!resolveInfos.isEmpty()) {
            return true;
        }
        return false;
    }


    /**
     * Lazy synchronized singleton; combined with the popupWindow guard in initView, repeated calls
     * reuse one instance.
     */
    public synchronized static BGLoginForgetPwdView creator() {
        if (instance == null) {
            instance = new BGLoginForgetPwdView();
        }
        return instance;
    }

}
