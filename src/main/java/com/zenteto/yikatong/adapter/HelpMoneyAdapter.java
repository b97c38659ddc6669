/*
 * Feeds a list of strings to a list view, showing each entry as a tappable TextView row, except
 * position 5, which uses a separate EditText row layout. getItemViewType picks the layout. getView
 * inflates a new row or reuses one, keeping its holder in the view's tag. Taps go to one of two
 * optional listeners stored on the adapter: text rows report the view and the position, and the
 * edit row reports its trimmed text. A listener that is null makes taps do nothing.
 */
package com.zenteto.yikatong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenteto.yikatong.R;
import com.zenteto.yikatong.utils.AutoUtils;

import java.util.List;

public class HelpMoneyAdapter extends BaseAdapter {

    private List<String> mList;
    private Activity mContext;

    public HelpMoneyAdapter(List<String> mList, Activity mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getViewTypeCount() {
        // Two types give the list separate recycle pools, so a convertView handed to getView
        // always comes from a row of the same type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Only index 5 gets type 1. Every other index gets type 0, so a list with fewer than six
        // entries never shows the EditText row.
        if (position == 5) {
            viewType = 1;
        } else {
            viewType = 0;
        }
        return viewType;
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
        // Because convertView always matches the type, its tag holds the matching holder and the
        // cast in each branch holds.
        switch (getItemViewType(position)) {
            case 0:
                final ViewHolder1 viewHolder1;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.help_money_item1, null);
                    viewHolder1 = new ViewHolder1(convertView);
                    convertView.setTag(viewHolder1);
                } else {
                    viewHolder1 = (ViewHolder1) convertView.getTag();
                }
                viewHolder1.helpMoneyTv.setText(mList.get(position));
                // A new listener is set on every bind so the captured position and holder belong
                // to the current item, not to the one the recycled view showed before.
                viewHolder1.helpMoneyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The field is read at click time, so a listener set after the rows were
                        // drawn still gets taps.
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(viewHolder1.helpMoneyTv, position);
                        }
                    }
                });
                break;
            case 1:
                final ViewHolder2 viewHolder2;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.help_money_item2, null);
                    viewHolder2 = new ViewHolder2(convertView);
                    convertView.setTag(viewHolder2);
                } else {
                    viewHolder2 = (ViewHolder2) convertView.getTag();
                }
                // This branch never puts mList's entry into the field; the tap reports whatever
                // the user typed.
                viewHolder2.helpMoneyEt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickListener != null) {
                            // trim drops surrounding whitespace; an empty field reports an empty
                            // string.
                            onClickListener.setOnClick(viewHolder2.helpMoneyEt.getText().toString().trim());
                        }
                    }
                });
                break;
        }
        return convertView;
    }

    static class ViewHolder2 {
        @BindView(R.id.help_money_et)
        EditText helpMoneyEt;

        ViewHolder2(View view) {
            AutoUtils.auto(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ViewHolder1 {
        @BindView(R.id.help_money_tv)
        TextView helpMoneyTv;

        ViewHolder1(View view) {
            AutoUtils.auto(view);
            ButterKnife.bind(this, view);
        }
    }

    //回调
    public interface OnClickListener {
        /**
         * Gets the trimmed text of the edit field at position 5 when that field is tapped.
         */
        void setOnClick(String money);
    }

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    //回调
    public interface OnItemClickListener {
        /**
         * view is the row's TextView and position is the list index that was tapped.
         */
        void onItemClick(View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
