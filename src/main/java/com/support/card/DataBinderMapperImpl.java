/*
 * Supplies a data binding mapper that knows no layouts: every binder lookup and id conversion
 * returns null, and getLayoutId returns 0 for any tag.
 */
package com.support.card;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * An empty map with zero initial capacity; no method here reads it.
     */
    private static final SparseIntArray sparseIntArray = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
