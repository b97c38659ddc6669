// Stand-in for angmarch NiceSpinner (not served): a text view showing the chosen item; a tap lists the items in a dialog and reports the choice.
package org.angmarch.views;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.AdapterView;

import java.util.List;

/**
 * attachDataSource shows the first item. A choice from the list becomes the text and goes to the
 * listener with its position.
 */
public class NiceSpinner extends AppCompatTextView {

    private CharSequence[] mItems = new CharSequence[0];
    private AdapterView.OnItemClickListener mListener;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (mItems.length == 0) {
                return;
            }
            new AlertDialog.Builder(getContext()).setItems(mItems, (dialog, which) -> {
                setText(mItems[which]);
                if (mListener != null) {
                    mListener.onItemClick(((AlertDialog) dialog).getListView(), null, which, which);
                }
            }).show();
        });
    }

    public void attachDataSource(List<String> items) {
        mItems = items.toArray(new CharSequence[0]);
        setText(mItems.length > 0 ? mItems[0] : "");
    }

    public void addOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }
}
