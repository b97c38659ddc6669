/*
 * Runs the blocking payV2 call off the main thread and hands its result map back to the UI thread.
 * There, only resultStatus "9000" counts as success; any other status shows memo, or a fixed
 * failure text when memo is empty. ALiPayBuilder only creates a new instance.
 */
package com.zenteto.yikatong.utils.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.zenteto.yikatong.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * 支付宝支付：后台线程调起PayTask，回到主线程后成功则发EventBus "pay_finish"，否则提示失败原因。
 */
public class MyALipayUtils {

    /** onPaid 可为空，支付成功后在主线程执行 */
    public void toALiPay(final Activity activity, final String orderInfo, final Runnable onPaid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment screen returns, so it must stay off the main
                // thread. The true argument asks the SDK to show its loading view.
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // The toast, the EventBus post and onPaid touch UI state, so they run back on the
                // main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if ("9000".equals(result.get("resultStatus"))) {
                            EventBus.getDefault().post("pay_finish");
                            if (onPaid != null) {
                                onPaid.run();
                            }
                        } else {
                            String memo = result.get("memo");
                            ToastUtil.makeToast(activity, TextUtils.isEmpty(memo) ? "支付失败" : memo);
                        }
                    }
                });
            }
        }).start();
    }

    public static class ALiPayBuilder {

        public MyALipayUtils build() {
            return new MyALipayUtils();
        }
    }
}
