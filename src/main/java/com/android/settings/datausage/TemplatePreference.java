package com.android.settings.datausage;

import android.net.NetworkTemplate;

/** A preference shown for one network template (and the SIM's sub id). */
public interface TemplatePreference {
    void setTemplate(NetworkTemplate template, int subId);

    /** The network services a template preference works with; RecoverySettingsService holds one. */
    class NetworkServices {
        public app.styles.NetworkPolicyEditor mPolicyEditor;
    }
}
