/*
 * Builds the menu grid on the mine page from two parallel inputs, a list of labels and an array of
 * drawable ids, where cell i shows images[i] beside label i.
 */
package com.zenteto.yikatong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenteto.yikatong.R;

import java.util.List;

/**
 * 我的页面菜单格：第i格显示images[i]和mList的第i个文字。
 */
public class MineMenuAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;
    /**
     * Must hold at least as many entries as mList, since the count comes from mList and images is
     * indexed by the same position.
     */
    private Integer[] images;

    public MineMenuAdapter(Context mContext, List<String> mList, Integer[] images) {
        this.mContext = mContext;
        this.mList = mList;
        this.images = images;
    }

    @Override
    public int getCount() {
        // Only the label list sets the cell count, so extra images are ignored.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mine_item_menu, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.mine_menu_iv)).setImageResource(images[position]);
        ((TextView) convertView.findViewById(R.id.mine_menu_tv)).setText(mList.get(position));
        return convertView;
    }
}
