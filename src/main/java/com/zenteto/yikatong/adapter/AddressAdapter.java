/*
 * List adapter over address beans that inflates a row once and refills its name, mobile, joined
 * address text and default checkbox on every bind. It holds no click logic of its own. If a
 * ClickInterface is set, each bind hands it the row's checkbox, edit and delete views together
 * with the position and default flag, so the page can attach listeners. The list is kept by
 * reference, so the page changes it and then calls notifyDataSetChanged.
 */
package com.zenteto.yikatong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.bean.AddressListBean;

import java.util.List;

/**
 * 收货地址列表：每行显示收件人、电话、地址和"默认"勾选框，行内的勾选、编辑、删除交给ClickInterface。
 */
public class AddressAdapter extends BaseAdapter {

    private List<AddressListBean.DataBean> mList;
    private Activity mContext;
    private ClickInterface clickInterface;

    /**
     * The list is stored, not copied, so the caller's later changes show up after a refresh.
     */
    public AddressAdapter(List<AddressListBean.DataBean> mList, Activity mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    public void setClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.cart_item_address, parent, false);
        }
        // The address text is the province, city and district texts followed by the detail, joined
        // with no separator.
        AddressListBean.DataBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.cart_name_tv)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.cart_mobile_tv)).setText(bean.getMobile());
        ((TextView) convertView.findViewById(R.id.cart_address_tv)).setText(bean.getProvince_id_text()
                + bean.getCity_id_text() + bean.getDistrict_id_text() + bean.getDetail());
        CheckBox checkBox = convertView.findViewById(R.id.cart_default_cb);
        // Only 1 counts as default. Any other value leaves the box unchecked.
        checkBox.setChecked(bean.getIs_default() == 1);
        // Runs on every bind, including recycled rows, so the page receives the views again each
        // time a row is reused for another position.
        if (clickInterface != null) {
            clickInterface.onClick(checkBox, convertView.findViewById(R.id.cart_edit_bt),
                    convertView.findViewById(R.id.cart_delete_bt), position, bean.getIs_default() + "");
        }
        return convertView;
    }

    /** 把一行的勾选框、编辑、删除按钮交给页面；isCheck为"1"表示已是默认地址 */
    public interface ClickInterface {
        void onClick(View checkBoxView, View editView, View deleteView, int position, String isCheck);
    }
}
