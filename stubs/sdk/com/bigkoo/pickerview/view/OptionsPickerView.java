// Stand-in for bigkoo PickerView 4.x's options picker (not served): a dialog of three linked lists; confirm reports the chosen indexes.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Column 2 lists the entries of the chosen column-1 item, column 3 those of the chosen column-2
 * item; choosing in a column resets the columns after it to their first entry. The choice is kept
 * between shows. An empty column reports index 0.
 */
public class OptionsPickerView<T extends IPickerViewData> {

    private final Context mContext;
    private final String mTitle;
    private final OnOptionsSelectListener mListener;
    private List<T> mOptions1 = Collections.emptyList();
    private List<List<T>> mOptions2 = Collections.emptyList();
    private List<List<List<T>>> mOptions3 = Collections.emptyList();
    private final int[] mSelected = new int[3];

    public OptionsPickerView(Context context, String title, OnOptionsSelectListener listener) {
        mContext = context;
        mTitle = title;
        mListener = listener;
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        mOptions1 = options1;
        mOptions2 = options2;
        mOptions3 = options3;
        mSelected[0] = mSelected[1] = mSelected[2] = 0;
    }

    public void show() {
        LinearLayout columns = new LinearLayout(mContext);
        final ListView[] lists = new ListView[3];
        int height = (int) (240 * mContext.getResources().getDisplayMetrics().density);
        for (int i = 0; i < 3; i++) {
            final int column = i;
            lists[i] = new ListView(mContext);
            lists[i].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            lists[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mSelected[column] = position;
                    for (int j = column + 1; j < 3; j++) {
                        mSelected[j] = 0;
                    }
                    fill(lists, column + 1);
                }
            });
            columns.addView(lists[i], new LinearLayout.LayoutParams(0, height, 1));
        }
        fill(lists, 0);
        new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setView(columns)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The view argument is always null in this stub, unlike PickerView, which
                        // passes the view clicked to confirm.
                        mListener.onOptionsSelect(mSelected[0], mSelected[1], mSelected[2], null);
                    }
                })
                .show();
    }

    private void fill(ListView[] lists, int from) {
        for (int c = from; c < 3; c++) {
            List<T> items = c == 0 ? mOptions1
                    : c == 1 ? itemAt(mOptions2, mSelected[0])
                    : itemAt(itemAt(mOptions3, mSelected[0]), mSelected[1]);
            List<String> texts = new ArrayList<>();
            if (items != null) {
                for (T item : items) {
                    texts.add(item.getPickerViewText());
                }
            }
            lists[c].setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_single_choice, texts));
            if (!texts.isEmpty()) {
                lists[c].setItemChecked(mSelected[c], true);
            }
        }
    }

    private static <E> E itemAt(List<E> list, int index) {
        return list != null && index < list.size() ? list.get(index) : null;
    }
}
