/*
 * Runs one app-wide loading dialog held in a static field. createLoadingDialog inflates the
 * loading view, sets its text and shows a new dialog only when none is currently showing;
 * cancelLoadingDialog dismisses whatever dialog is showing. The field keeps the last dialog, and
 * so its Activity context, until a later call replaces it.
 */
package com.zenteto.yikatong.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenteto.yikatong.R;

public class ViewUtils {

    /**
     * 加载提示
     **/
    public static Dialog loadingDialog;

    public static void createLoadingDialog(Activity context, boolean canBack, String cont) {
        if (context != null) {
            View v = LayoutInflater.from(context).inflate(
                    R.layout.view_loading_dialog, null);// 得到加载视图
            RelativeLayout layout = v.findViewById(R.id.dialog_view);// 加载布局
            TextView tvText = v.findViewById(R.id.tv_text);
            // Example: cont "加载" shows "加载中...".
            tvText.setText(cont + "中...");

            // If a dialog is already showing, this returns and the newly inflated view with its
            // text is discarded, so the visible text does not change.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                return;
            } else {
                // An activity hosted inside a parent activity builds its dialog on the parent.
                if (context.getParent() != null) {
                    loadingDialog = new Dialog(context.getParent(),
                            R.style.loading_dialog);// 创建自定义样式dialog
                } else {
                    loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
                }
                // canBack decides whether the back key can dismiss the dialog.
                loadingDialog.setCancelable(canBack);
                loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局
                loadingDialog.setContentView(layout);
                // A finishing activity gets no shown dialog, but the new dialog is still stored in
                // the field.
                if (!context.isFinishing()) {
                    loadingDialog.show();
                }
            }

        }
    }

    /**
     * Shorthand that lets the back key dismiss the dialog.
     */
    public static void createLoadingDialog(Activity context, String cont) {
        ViewUtils.createLoadingDialog(context, true, cont);
    }

    /**
     * 取消加载提示
     **/
    public static void cancelLoadingDialog() {
        // The null check covers a cancel before any dialog was created; a dialog that is not
        // showing is left as is.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
