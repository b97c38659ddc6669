/*
 * Shows one help request using only extras from the starting Intent: name, time, title and content
 * as text, and the "headIv" path as the avatar. The "id" extra is kept in a field only to pass to
 * HelpMoneyDialog when the help button is pressed. That dialog opens across the full width at the
 * bottom of the screen. No request is made here.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.httpconfig.Constants;
import com.zenteto.yikatong.utils.StatusBarUtil;
import com.zenteto.yikatong.view.CircleImageView;
import com.zenteto.yikatong.view.HelpMoneyDialog;

/**
 * 求助详情界面
 */
public class SeekHelpDetailActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.seek_help_detail_head)
    CircleImageView seekHelpDetailHead;
    @BindView(R.id.seek_help_detail_nane)
    TextView seekHelpDetailNane;
    @BindView(R.id.seek_help_detail_time)
    TextView seekHelpDetailTime;
    @BindView(R.id.seek_help_detail_title)
    TextView seekHelpDetailTitle;
    @BindView(R.id.seek_help_detail_content)
    TextView seekHelpDetailContent;

    /**
     * Request id from the "id" extra; the dialog gets it as its second constructor argument.
     */
    private String id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_seek_help_detail;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
        titleTv.setText("求助详情");

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        seekHelpDetailNane.setText(intent.getStringExtra("name"));
        seekHelpDetailTime.setText(intent.getStringExtra("time"));
        seekHelpDetailTitle.setText(intent.getStringExtra("title"));
        seekHelpDetailContent.setText(intent.getStringExtra("content"));

        // The avatar address is Constants.IP1 followed by the headIv extra, loaded by Glide into
        // the round image view.
        Glide.with(this).load(Constants.IP1 + intent.getStringExtra("headIv")).into(seekHelpDetailHead);
    }

    @OnClick({R.id.left_back, R.id.seek_help_detail_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_back:
                finish();
                break;
            case R.id.seek_help_detail_bt:
                helpMoneyDialog();
                break;
        }
    }

    private void helpMoneyDialog() {
        HelpMoneyDialog myDialog = new HelpMoneyDialog(this, id);
        Window dialogWindow = myDialog.getWindow();
        // Gravity BOTTOM with y 0 below places the dialog flush against the bottom edge;
        // MATCH_PARENT width spans the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.y = 0;

        // setAttributes applies the changed params to the window before show.
        dialogWindow.setAttributes(lp);
        myDialog.show();

    }
}
