package com.oplus.trafficmonitor.push;

import com.google.gson.Gson;

import p4.a_2;

import q4.m_2;

final class GsonSupplier extends m_2 implements a_2 {
    public static final GsonSupplier INSTANCE = new GsonSupplier();

    GsonSupplier() {
        super(0);
    }

    /**
     * Each call builds a new Gson with default settings.
     */
    @Override
    public final Gson c() {
        return new Gson();
    }
}
