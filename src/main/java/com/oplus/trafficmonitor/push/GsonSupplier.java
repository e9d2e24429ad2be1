/*
 * Supplies a new Gson each time it is invoked, through one shared zero-argument function used to
 * build a value lazily.
 */
package com.oplus.trafficmonitor.push;

import com.google.gson.Gson;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class GsonSupplier extends Lambda implements Function0 {
    public static final GsonSupplier INSTANCE = new GsonSupplier();

    GsonSupplier() {
        super(0);
    }

    @Override
    public final Gson invoke() {
        return new Gson();
    }
}
