/*
 * Gives access to a policy editor and network template, and refreshes the shown data usage.
 */
package com.android.settings.datausage;

import app.styles.NetworkPolicyEditor;

import android.net.NetworkTemplate;

public interface DataUsageEditController {
    NetworkPolicyEditor getNetworkPolicyEditor();
    void updateDataUsage();
    NetworkTemplate getNetworkTemplate();
}
