/*
 * Shows a two-level category picker: a left list of top-level categories and a right grid of the
 * children of the selected one, both fetched with taobaoke_cate. initLeftType requests parent "0",
 * fills mTypeList and, if it is not empty, chains straight into initRightType for the first entry.
 * One loading dialog therefore spans both requests. Tapping a left row highlights it and reloads
 * the grid for its cid. Tapping a grid cell opens TaoBaoKeGoodsListActivity with that
 * subcategory's cid and name.
 */
package com.zenteto.yikatong.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.adapter.TaoBaoKeContentAdapter;
import com.zenteto.yikatong.adapter.TaoBaoKeTypeAdapter;
import com.zenteto.yikatong.base.BaseActivity;
import com.zenteto.yikatong.bean.TaoBaoKeTypeBean;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.Logger;
import com.zenteto.yikatong.utils.StatusBarUtil;
import com.zenteto.yikatong.utils.ToastUtil;
import com.zenteto.yikatong.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaoBaoTypeActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.type_lv)
    ListView typeLv;
    @BindView(R.id.content_gv)
    GridView contentGv;

    private TaoBaoKeTypeAdapter taoBaoKeTypeAdapter;
    private TaoBaoKeContentAdapter taoBaoKeContentAdapter;
    /**
     * Both lists use the same bean type: mTypeList holds the top-level entries and mContentList
     * holds the children of the selected one.
     */
    private List<TaoBaoKeTypeBean.DataBean.ResultsBean> mTypeList = new ArrayList<>();
    private List<TaoBaoKeTypeBean.DataBean.ResultsBean> mContentList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_tao_bao_type;
    }

    @Override
    public void initData() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
        titleTv.setText("全部分类");
        taoBaoKeTypeAdapter = new TaoBaoKeTypeAdapter(mTypeList, mInstance);
        typeLv.setAdapter(taoBaoKeTypeAdapter);
        taoBaoKeContentAdapter = new TaoBaoKeContentAdapter(mContentList, mInstance);
        contentGv.setAdapter(taoBaoKeContentAdapter);
        initLeftType();

        //左边列表点击事件
        typeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setPos marks the tapped row as selected in the adapter, and the notify redraws
                // the list to show the highlight.
                taoBaoKeTypeAdapter.setPos(position);
                taoBaoKeTypeAdapter.notifyDataSetChanged();
                ViewUtils.createLoadingDialog(mInstance, "加载");
                // Emptied before the request so the new children replace the previous ones instead
                // of joining them; the grid is redrawn only when the response arrives.
                mContentList.clear();
                initRightType(mTypeList.get(position).getCid());
            }
        });


        //右边列表点击事件
        contentGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cate_id and cate_name keys are the ones TaoBaoKeGoodsListActivity reads for
                // its cat filter and title.
                startActivity(new Intent(mInstance, TaoBaoKeGoodsListActivity.class)
                .putExtra("cate_id", mContentList.get(position).getCid())
                .putExtra("cate_name", mContentList.get(position).getName()));
            }
        });
    }

    @OnClick(R.id.left_back)
    public void onViewClicked() {
        finish();
    }

    //获取左侧第一类目的
    private void initLeftType(){
        // This dialog stays open across the chained initRightType request and is closed in its
        // callbacks, or in this request's callbacks if no second request is made.
        ViewUtils.createLoadingDialog(mInstance, "加载");
        // "0" is passed as the parent cid to fetch the top-level categories.
        ApiManager.getInstence().getDailyService().taobaoke_cate("0").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = response.body().string();
                    Logger.getLogger().e("-------" + result);
                    TaoBaoKeTypeBean taoBaoKeTypeBean = new Gson().fromJson(result, TaoBaoKeTypeBean.class);
                    if (taoBaoKeTypeBean.getCode() == 1){
                        mTypeList.addAll(taoBaoKeTypeBean.getData().getResults());
                    }
                    taoBaoKeTypeAdapter.notifyDataSetChanged();
                    // Loads the children of the first category without a tap, leaving the dialog
                    // open for initRightType to close; with no categories it is closed here.
                    if (mTypeList.size() > 0){
                        initRightType(mTypeList.get(0).getCid());
                    }else {
                        ViewUtils.cancelLoadingDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A read or parse failure stops the chain, so the dialog must be closed here
                    // or it would stay open.
                    ViewUtils.cancelLoadingDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ViewUtils.cancelLoadingDialog();
                ToastUtil.makeToast(mInstance, getString(R.string.onFailure));
            }
        });
    }

    //获取右侧第二类目列表
    private void initRightType(String cid){
        Logger.getLogger().e("------" + cid);
        ApiManager.getInstence().getDailyService().taobaoke_cate(cid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Closes the dialog opened by initLeftType or by a left-row tap, before
                    // parsing so it closes even if parsing throws.
                    ViewUtils.cancelLoadingDialog();
                    String result = response.body().string();
                    Logger.getLogger().e("-------" + result);
                    TaoBaoKeTypeBean taoBaoKeTypeBean = new Gson().fromJson(result, TaoBaoKeTypeBean.class);
                    // Only code 1 adds entries; otherwise the grid is redrawn with whatever
                    // mContentList holds, which after a left-row tap is empty.
                    if (taoBaoKeTypeBean.getCode() == 1){
                        mContentList.addAll(taoBaoKeTypeBean.getData().getResults());
                    }
                    taoBaoKeContentAdapter.notifyDataSetChanged();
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
}
