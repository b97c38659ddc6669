/*
 * Lists the user's delivery addresses in a pull-to-refresh list. initAddress loads them page by
 * page and appends each page to mList, which backs addressAdapter. onResume and pull-down restart
 * from offset 0 with an emptied list, while pull-up moves offset forward by limit. The adapter
 * calls onClick for each row, which wires its set-default, edit and delete controls to
 * initIsDefault, AddressManageActivity and initDelete; the two requests update mList locally on
 * success instead of reloading. When the screen is opened with flag "SureOrder", tapping a row
 * hands that address back to the caller.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.adapter.AddressAdapter;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.bean.AddressListBean;
import com.zenteto.yikatong.bean.BaseJson;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.Logger;
import com.zenteto.yikatong.utils.SPUtils;
import com.zenteto.yikatong.utils.StatusBarUtil;
import com.zenteto.yikatong.utils.ToastUtil;
import com.zenteto.yikatong.utils.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressActivity extends BaseActivity implements AddressAdapter.ClickInterface {

    @BindView(R.id.public_title)
    TextView titleTv;
    @BindView(R.id.address_lv)
    PullToRefreshListView listView;
    /**
     * Backing list shared with addressAdapter. It is changed in place, so the adapter picks up
     * each change after notifyDataSetChanged.
     */
    private List<AddressListBean.DataBean> mList = new ArrayList<>();
    private AddressAdapter addressAdapter;
    //传过来的标志，为空就是地址管理的地址列表，SureOrder就是确认订单传过来的地址列表
    private String flag;

    /**
     * Page size sent to the server. It is also the step by which offset moves on pull-up and on a
     * failed page.
     */
    private int limit = 10;
    /**
     * Index of the first row requested: 0 for the first page, then 10, 20 and so on.
     */
    private int offset = 0;
    /**
     * addressAdapter must exist before this runs, so initData has to be called before the first
     * resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        // Reloads on every resume from the first page, including after coming back from add or
        // edit. Clearing first keeps rows from being appended twice. The list stays empty until the
        // delayed load runs one second later.
        mList.clear();
        addressAdapter.notifyDataSetChanged();
        offset = 0;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initAddress();
            }
        },1000);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    public void initData() {
        StatusBarUtil.setImmersiveStatusBar(mInstance, true);
        StatusBarUtil.setStatusBarColor(mInstance, getResources().getColor(R.color.white));
        titleTv.setText("地址管理");
        // Null when the screen is opened from address management. "SureOrder" turns row taps into
        // picking an address.
        flag = getIntent().getStringExtra("flag");
        // BOTH enables pull-down to reload and pull-up to fetch the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        addressAdapter = new AddressAdapter(mList, mInstance);
        listView.setAdapter(addressAdapter);
        addressAdapter.setClickInterface(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
                mList.clear();
                addressAdapter.notifyDataSetChanged();
                offset = 0;
                initAddress();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, offset 0 becomes 10, which asks the server for rows 10 to 19; these
                // are appended below the current ones.
                offset+=limit;
                initAddress();
            }
        });

        //条目的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Outside SureOrder mode a row tap does nothing; editing goes through the row's
                // own edit control.
                if ("SureOrder".equals(flag)) {
                    Intent intent = new Intent();
                    // The tapped position is one past the mList index here, hence the minus one.
                    // The chosen row goes back under the "list" extra with result code 101.
                    intent.putExtra("list", (Serializable) mList.get(position-1));
                    setResult(101, intent);
                    finish();
                }
            }
        });
    }


    @OnClick({R.id.address_add_bt, R.id.public_back_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.public_back_iv:
                finish();
                break;
            case R.id.address_add_bt:
                // Adding opens AddressManageActivity with flag "add". The list is reloaded by
                // onResume on return.
                startActivity(new Intent(mInstance, AddressManageActivity.class).putExtra("flag", "add"));
                break;
        }
    }

    /**
     * Fetches one page of limit rows starting at offset, with the Bearer token. Results are
     * appended, so callers clear mList first when they want a fresh list.
     */
    private void initAddress() {
        Map<String, String> map = new HashMap<>();
        map.put("limit", limit + "");
        map.put("offset", offset + "");
        ApiManager.getInstence().getDailyService().address_index("Bearer " + SPUtils.getString(mInstance, "token", ""), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The dialog and the pull indicator are closed before parsing, so they end
                    // even if parsing throws.
                    ViewUtils.cancelLoadingDialog();
                    listView.onRefreshComplete();
                    String json = response.body().string();
                    Logger.getLogger().e("------" + json);
                    AddressListBean bean = new Gson().fromJson(json, AddressListBean.class);
                    // This endpoint reports success as code 1. Any other code toasts msg and adds
                    // no rows.
                    if (bean.getCode() == 1) {
                        mList.addAll(bean.getData());
                    } else {
                        ToastUtil.makeToast(mInstance, bean.getMsg());
                    }
                    addressAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                listView.onRefreshComplete();
                // A failed pull-up page is asked for again on the next pull-up.
                if (offset > 0) {
                    offset -= limit;
                }
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }

    /**
     * The adapter calls this for each row with that row's three controls. Each call replaces the
     * listeners, capturing that row's position and default flag.
     */
    @Override
    public void onClick(View checkBoxView, View editView, View deleteView, final int position, final String isCheck) {
        //设置默认收货地址
        checkBoxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a row whose flag is "0" sends a request, so tapping the current default
                // does nothing.
                if (isCheck.equals("0")) {
                    initIsDefault(mList.get(position).getId() + "",position);
                }
            }
        });
        //编辑
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole row bean is passed as "data" with flag "edit". The changes show after
                // onResume reloads the list.
                startActivity(new Intent(mInstance, AddressManageActivity.class).putExtra("flag", "edit").putExtra("data", (Serializable) mList.get(position)));
            }
        });
        //删除
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is sent as a string. The position is kept so the same row can be removed
                // locally on success.
                initDelete(mList.get(position).getId() + "",position);
            }
        });
    }

    //删除地址
    private void initDelete(String address_id, final int position) {
        // Deletes by id. On success it drops the row at position from mList instead of reloading,
        // so every later row moves up one index.
        Map<String, String> map = new HashMap<>();
        map.put("id", address_id);
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        ApiManager.getInstence().getDailyService().address_del("Bearer " + SPUtils.getString(mInstance, "token", ""), map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String json = response.body().string();
                    Logger.getLogger().e("--------" + json);
                    BaseJson bean = new Gson().fromJson(json, BaseJson.class);
                    // Success is code 1 here. Anything else toasts msg and leaves the list
                    // unchanged.
                    if(bean.getCode()==1){
                        ToastUtil.makeToast(mInstance,"删除成功");
                        mList.remove(position);
                        addressAdapter.notifyDataSetChanged();
                    }else{
                        ToastUtil.makeToast(mInstance,bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }
    //设置默认收货地址
    private void initIsDefault(String address_id,final int position) {
        // Only is_default 1 is ever sent, so a default is unset only by choosing another address.
        Map<String, String> map = new HashMap<>();
        map.put("id", address_id);
        map.put("is_default","1");
        ViewUtils.createLoadingDialog(mInstance, getString(R.string.load));
        ApiManager.getInstence().getDailyService().address_setDefault("Bearer "+SPUtils.getString(mInstance,"token",""),map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ViewUtils.cancelLoadingDialog();
                try {
                    String json = response.body().string();
                    Logger.getLogger().e("------"+json);
                    BaseJson bean = new Gson().fromJson(json,BaseJson.class);
                    if(bean.getCode()==1){
                        ToastUtil.makeToast(mInstance,"设置成功");
                        // Marks only the chosen row as 1 and every other loaded row as 0,
                        // mirroring a single default without a reload. Rows not yet loaded are not
                        // touched.
                        for (int i=0;i<mList.size();i++){
                            if(i==position){
                                mList.get(position).setIs_default(1);
                            }else{
                                mList.get(i).setIs_default(0);
                            }
                        }
                    }else{
                            ToastUtil.makeToast(mInstance,bean.getMsg());
                    }
                    // Refreshes the list in both branches; in the failure branch mList is
                    // unchanged.
                    addressAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // When parsing fails, the raw error body is logged as well, and any
                        // exception from reading it is only printed.
                        Logger.getLogger().e("------"+response.errorBody().string());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mInstance,getString(R.string.onFailure));
            }
        });
    }
}
