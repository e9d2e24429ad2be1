package com.support.card;

import androidx.databinding.DataBinderMapper;

import android.util.SparseIntArray;

/**
 * Binder mapper with an empty layout id table; it maps no layouts itself.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    private static final SparseIntArray sparseIntArray = new SparseIntArray(0);
}
