/*
 * Supplies ViewModels for the billing-cycle screens and keeps one shared factory in the static
 * instance field. It builds the factory lazily through Companion.getInstance, so every caller
 * after the first gets the same object and its Application.
 */
package com.oplus.trafficmonitor.view.billingcycle;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModel;

import alleno.AlleNoViewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Builds AlleNoViewModel with the stored Application and leaves every other class to the
 * superclass.
 */
public final class BillingViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {

    private static BillingViewModelFactory instance;

    public static final Companion Companion = new Companion(null);

    private final Application application;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A factory is created only while no shared instance is stored. A null Application stores
         * null, so a later call with a real Application still creates one. Once an instance is
         * stored, the Application passed in later calls is ignored.
         */
        public final BillingViewModelFactory getInstance(Application application) {
            if (BillingViewModelFactory.getSharedInstance() == null) {
                BillingViewModelFactory.setSharedInstance(application != null ? new BillingViewModelFactory(application) : null);
            }
            return BillingViewModelFactory.getSharedInstance();
        }
    }

    public BillingViewModelFactory(Application application) {
        this.application = application;
    }

    @Override
    public ViewModel create(Class modelClass) {
        // A subclass of AlleNoViewModel requested here still gets a plain AlleNoViewModel.
        if (AlleNoViewModel.class.isAssignableFrom(modelClass)) {
            return new AlleNoViewModel(this.application);
        }
        return super.create(modelClass);
    }

    public static final BillingViewModelFactory getSharedInstance() {
        return instance;
    }

    public static final void setSharedInstance(BillingViewModelFactory billingViewModelFactory) {
        instance = billingViewModelFactory;
    }
}
