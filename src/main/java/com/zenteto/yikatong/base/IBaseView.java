/*
 * Contract for views that supply a layout resource and load their data.
 */
package com.zenteto.yikatong.base;

public interface IBaseView {

    int getLayoutId();

    void initData();
}
