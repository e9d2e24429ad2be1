// Stand-in for HeyTap backup SDK BRPluginHandler: the backup app's side that receives a plug-in's progress bundles (see ProgressHelper).
package com.heytap.backup.sdk.component;

import android.os.Bundle;

public interface BRPluginHandler {
    void updateProgress(Bundle progress);
}
