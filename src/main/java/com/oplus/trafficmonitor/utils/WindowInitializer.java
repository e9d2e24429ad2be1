package com.oplus.trafficmonitor.utils;

import android.content.Context;

import androidx.window.embedding.SplitController;

import c0.a_2;

import app.util.collections.l_2;

import com.oplus.trafficmonitor.AppResources;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Startup initializer that loads the split rules from XML and hands back the SplitController.
 */
public final class WindowInitializer implements a_2 {
    @Override
    public List a() {
        return l_2.j();
    }

    @Override
    public SplitController b(Context context) throws IOException, XmlPullParserException {
        q4.l_2.h(context, "context");
        SplitController.Companion companion = SplitController.Companion;
        // Rules are loaded before getInstance, so the returned controller already has them. A bad
        // XML resource throws from here.
        companion.initialize(context, AppResources.xml.split_rules);
        return companion.getInstance();
    }
}
