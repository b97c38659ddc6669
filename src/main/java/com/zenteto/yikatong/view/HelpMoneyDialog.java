/*
 * Shows a grid of preset amounts with a confirm view and posts the chosen amount to the daily
 * service. Both adapter callbacks write the shared selectionMoney field. The confirm click reads
 * that field and, if it is non-empty, calls helpMoney, which sends the amount with the stored
 * bearer token and reports the reply by toast.
 */
package com.zenteto.yikatong.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.adapter.HelpMoneyAdapter;
import com.zenteto.yikatong.bean.BaseJson;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.SPUtils;
import com.zenteto.yikatong.utils.ToastUtil;
import com.zenteto.yikatong.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lets the user pick an amount and submits it against helpId as help_id; dismisses only on a
 * success reply.
 */
public class HelpMoneyDialog extends Dialog {

    private Context context;
    private GridView gv;
    private HelpMoneyAdapter adapter;
    private List<String> list = new ArrayList<>();
    private TextView confirm;
    private String helpId;
    /**
     * An empty string marks that no amount is chosen yet; the confirm handler tests for exactly
     * this value.
     */
    private String selectionMoney = "";

    public HelpMoneyDialog(Context context, String helpId) {
        super(context, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.help_money_dialog, null);
        this.context = context;
        this.helpId = helpId;
        gv = view.findViewById(R.id.help_money_gv);
        confirm = view.findViewById(R.id.help_money_confirm);
        // initView can run before setContentView because its views come from the inflated view,
        // not from the dialog.
        initView();
        setContentView(view);
    }

    public void initView() {
        list.add("￥5");
        list.add("￥10");
        list.add("￥20");
        list.add("￥30");
        list.add("￥50");
        list.add("其他金额");
        // The cast means this dialog must be built with an Activity context, or a
        // ClassCastException is thrown here.
        adapter = new HelpMoneyAdapter(list, (Activity) context);
        gv.setAdapter(adapter);
        adapter.setOnItemClickListener(new HelpMoneyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CustomerToast.showToast(context, list.get(position));
                // substring(1) drops the leading currency sign, so "￥20" is stored as "20".
                selectionMoney = list.get(position).substring(1);
            }
        });
        adapter.setOnClickListener(new HelpMoneyAdapter.OnClickListener() {
            @Override
            public void setOnClick(String money) {
                // The adapter-supplied string is stored unchanged; whichever callback fires last
                // decides the submitted amount.
                selectionMoney = money;
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionMoney.equals("")) {
                    ToastUtil.makeToast(context, "请选择金额");
                } else {
                    helpMoney();
                }
            }
        });
    }

    private void helpMoney() {
        ViewUtils.createLoadingDialog((Activity) context, "提交");
        Map<String, String> map = new HashMap<>();
        map.put("amount", selectionMoney);
        map.put("help_id", helpId);
        // The token saved under the key "token" is sent as a Bearer authorization value.
        Call<ResponseBody> call = ApiManager.getInstence().getDailyService().helpMoney("Bearer " + SPUtils.getString(context, "token", ""), map);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The loading dialog is closed before the body is parsed, so it goes away whatever
                // the reply holds.
                ViewUtils.cancelLoadingDialog();
                try {
                    // A null body throws here and falls into the catch, which shows the generic
                    // failure toast.
                    String string = response.body().string();
                    BaseJson baseJson = new Gson().fromJson(string, BaseJson.class);
                    // Code 1 counts as success; any other code shows the server's message and
                    // leaves the dialog open for another try.
                    if (baseJson.getCode() == 1) {
                        ToastUtil.makeToast(context, "帮助成功");
                        dismiss();
                    } else {
                        ToastUtil.makeToast(context, baseJson.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.makeToast(context, context.getString(R.string.onFailure));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the loading dialog is also closed, and the dialog stays
                // open.
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(context, context.getString(R.string.onFailure));
            }
        });
    }
}
