/*
 * Builds a title-less dialog whose view holds the amount text and a PayPwdView created in code and
 * added to pay_pwd_box. The caller must set arguments before showing it and call
 * setPaySuccessCallBack before input finishes, since both are used without null checks.
 */
package com.zenteto.yikatong.view.paydialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenteto.yikatong.R;

/**
 * 支付密码弹窗：显示参数"extra_content"里的金额，输满六位密码后交给回调并关闭。
 */
public class PayFragment extends DialogFragment {

    private PayPwdView.InputCallBack callBack;

    public void setPaySuccessCallBack(PayPwdView.InputCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_fragment, container, false);
        ((TextView) view.findViewById(R.id.pay_amount_tv)).setText(getArguments().getString("extra_content"));
        PayPwdView pwdView = new PayPwdView(getContext());
        pwdView.setInputCallBack(new PayPwdView.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                // The outer callback runs before dismiss, so the dialog is still attached when it
                // starts.
                callBack.onInputFinish(result);
                dismiss();
            }
        });
        ((ViewGroup) view.findViewById(R.id.pay_pwd_box)).addView(pwdView);
        pwdView.requestFocus();
        // Keeps the keyboard up as the dialog opens, since the focused password box is its only
        // input.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return view;
    }
}
