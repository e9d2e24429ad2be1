/*
 * Builds a settings fragment launch as a fluent chain. Each setter stores one value and returns
 * this. toIntent packs the values under SettingsActivity's extra keys, and launch starts the
 * result from the stored context. Unset values go in as null or 0. The host then falls back to its
 * manifest meta-data when there is no destination, and keeps its title when the title resource is
 * 0.
 */
package com.android.settings.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.settings.SettingsActivity;

/**
 * Builds the intent that opens a settings fragment, named by class, in the SettingsActivity host.
 */
public class SubSettingLauncher {
    private final Context context;
    private String destination;
    private Bundle arguments;
    private int titleRes;
    private int sourceMetricsCategory;

    public SubSettingLauncher(Context context) {
        this.context = context;
    }

    public SubSettingLauncher setDestination(String fragmentName) {
        this.destination = fragmentName;
        return this;
    }

    public SubSettingLauncher setArguments(Bundle arguments) {
        this.arguments = arguments;
        return this;
    }

    public SubSettingLauncher setTitleRes(int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public SubSettingLauncher setSourceMetricsCategory(int category) {
        this.sourceMetricsCategory = category;
        return this;
    }

    public Intent toIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(context, SettingsActivity.class);
        // The host instantiates this name with its own class loader, so it must be the full name
        // of a Fragment class in the app.
        intent.putExtra(SettingsActivity.EXTRA_SHOW_FRAGMENT, destination);
        intent.putExtra(SettingsActivity.EXTRA_SHOW_FRAGMENT_ARGUMENTS, arguments);
        // The value 0 means "no title"; the host checks for it before calling setTitle.
        intent.putExtra(SettingsActivity.EXTRA_SHOW_FRAGMENT_TITLE_RESID, titleRes);
        intent.putExtra(":settings:source_metrics", sourceMetricsCategory);
        return intent;
    }

    public void launch() {
        Intent intent = toIntent();
        // Callers may pass the application context, which can only start an activity in a new task.
        if (!(context instanceof Activity)) {
            // Without this flag, starting an activity from a non-activity context throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
