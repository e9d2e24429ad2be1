/*
 * App Startup initializer that parses the split_rules XML into activity-embedding rules, installs
 * them on the shared RuleController, then returns the SplitController instance.
 */
package com.oplus.trafficmonitor.utils;

import android.content.Context;

import androidx.startup.Initializer;
import androidx.window.embedding.RuleController;
import androidx.window.embedding.SplitController;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.oplus.trafficmonitor.R;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public final class WindowInitializer implements Initializer<SplitController> {
    @Override
    public List dependencies() {
        // No dependencies, so App Startup need not run any other initializer first.
        return CollectionsKt.emptyList();
    }

    @Override
    public SplitController create(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SplitController.Companion companion = SplitController.Companion;
        // Rules are installed before the SplitController is handed back.
        RuleController.getInstance(context).setRules(RuleController.parseRules(context, R.xml.split_rules));
        return companion.getInstance(context);
    }
}
