/*
 * Renders each order as a card with its store, status label, goods rows and total, and shows only
 * the action buttons that fit its status. Cancel, confirm-receipt and delete go through ApiManager
 * with the saved token. Each reply's msg is toasted, and a reply with code 1 posts the matching
 * string to the default EventBus so the screen can reload. Pay goes to the OnClickInterface with
 * the order's pay type and position, so setOnClickInterface must be called before any pay button
 * is tapped.
 */
package com.zenteto.yikatong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenteto.yikatong.R;
import com.zenteto.yikatong.bean.BaseJson;
import com.zenteto.yikatong.bean.MyOrderBean;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.utils.SPUtils;
import com.zenteto.yikatong.utils.ToastUtil;

import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 订单列表：店铺、状态、商品和金额；按状态显示取消、付款、确认收货、删除，
 * 成功后发EventBus "cancel"/"del"/"Receive"让列表重新加载，付款交给OnClickInterface。
 */
public class OrderListAdapter extends BaseAdapter {

    /**
     * Labels indexed by order_status: 0 awaiting payment, 1 awaiting shipment, 2 awaiting receipt,
     * 3 completed, 4 cancelled. A status outside 0 to 4 fails the array lookup.
     */
    private static final String[] STATUS = {"待付款", "待发货", "待收货", "已完成", "已取消"};
    private List<MyOrderBean.DataBean> mList;
    private Activity mContext;
    private OnClickInterface onClickInterface;

    public OrderListAdapter(List<MyOrderBean.DataBean> mList, Activity mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    public void setOnClickInterface(OnClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cart_item_order, parent, false);
        }
        final MyOrderBean.DataBean order = mList.get(position);
        int status = order.getOrder_status();
        ((TextView) convertView.findViewById(R.id.cart_store_tv)).setText(order.getStoreinfo().getName());
        ((TextView) convertView.findViewById(R.id.cart_status_tv)).setText(STATUS[status]);
        ((TextView) convertView.findViewById(R.id.cart_amount_tv)).setText("共计：￥" + order.getOrder_amount());
        LinearLayout box = convertView.findViewById(R.id.cart_goods_ll);
        // Clears goods rows left from a recycled card before adding this order's rows, which would
        // otherwise pile up.
        box.removeAllViews();
        for (MyOrderBean.DataBean.GoodsBean goods : order.getGoods()) {
            SureOrderAdapter.addGoods(mContext, box, goods.getGoods_name(), goods.getCover(), goods.getPrice(), goods.getGoods_num());
        }
        // The order id as text, captured by the three request listeners below.
        final String id = order.getId() + "";
        // Buttons by status: 0 shows cancel and pay, 2 shows confirm receipt, 3 and 4 show delete,
        // and 1 shows none. For example, a completed order (3) gets only delete.
        show(convertView, R.id.cart_cancel_tv, status == 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(ApiManager.getInstence().getDailyService().order_cancel(token(), Collections.singletonMap("id", id)), "cancel");
            }
        });
        show(convertView, R.id.cart_pay_tv, status == 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickInterface.onItemClick(order.getPay_type(), position);
            }
        });
        show(convertView, R.id.cart_receive_tv, status == 2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(ApiManager.getInstence().getDailyService().orderConfirm(token(), Collections.singletonMap("id", id)), "Receive");
            }
        });
        show(convertView, R.id.cart_del_tv, status >= 3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete passes the id directly, while cancel and confirm send it as a
                // single-entry map under "id".
                send(ApiManager.getInstence().getDailyService().order_del(token(), id), "del");
            }
        });
        return convertView;
    }

    /**
     * The listener is replaced on every bind, shown or hidden, so a recycled card never acts on
     * the order it showed before.
     */
    private static void show(View row, int id, boolean visible, View.OnClickListener listener) {
        View view = row.findViewById(id);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        view.setOnClickListener(listener);
    }

    private String token() {
        // Prefixes the token saved under "token" with "Bearer ". It is read fresh on each request,
        // so a newer login is picked up.
        return "Bearer " + SPUtils.getString(mContext, "token", "");
    }

    private void send(Call<ResponseBody> call, final String event) {
        // Runs asynchronously. The adapter does not refresh itself; it relies on a subscriber to
        // the posted event to reload the list.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    BaseJson bean = new Gson().fromJson(response.body().string(), BaseJson.class);
                    ToastUtil.makeToast(mContext, bean.getMsg());
                    // Only code 1 counts as success; any other code shows the server message but
                    // posts nothing.
                    if (bean.getCode() == 1) {
                        EventBus.getDefault().post(event);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network or call failure shows the generic failure string and posts no event.
                ToastUtil.makeToast(mContext, mContext.getString(R.string.onFailure));
            }
        });
    }

    /** 付款：payType为下单时选的支付方式，position为订单在列表中的位置 */
    public interface OnClickInterface {
        void onItemClick(int payType, int position);
    }
}
