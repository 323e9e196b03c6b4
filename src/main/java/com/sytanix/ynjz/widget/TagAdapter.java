package com.sytanix.ynjz.widget;

import android.view.View;

/**
 * Supplies the tags of a TagFlowLayout: one view per item of the array it was made with.
 */
public abstract class TagAdapter<T> {
    private final T[] datas;

    public TagAdapter(T[] datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.length;
    }

    public T getItem(int position) {
        return datas[position];
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
