/*
 * Keeps each page's inflated view in mView for the life of the fragment instance, so inflation,
 * scaling, binding and onBaseCreate happen only once. A later onCreateView returns the kept view
 * after detaching it from its old parent, because a view can have only one parent.
 */
package com.zenteto.yikatong.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.zenteto.yikatong.utils.AutoUtils;

/**
 * Base tab page: inflates getLayout once, binds it and calls onBaseCreate; later view creations
 * (a pager rebuilding its pages) reuse the same view.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    /**
     * Null until the first onCreateView, then never reset, so it outlives each destroyed view.
     */
    private View mView;

    public abstract int getLayout();

    public abstract void onBaseCreate(Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is an Activity; any other Context throws ClassCastException
        // here.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            mView = inflater.inflate(getLayout(), container, false);
            AutoUtils.auto(mView);
            ButterKnife.bind(this, mView);
            // Only the first creation's savedInstanceState reaches onBaseCreate; later calls
            // ignore theirs.
            onBaseCreate(savedInstanceState);
        } else if (mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        return mView;
    }
}
