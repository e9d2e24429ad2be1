// Stand-in for HeyTap backup SDK BREngineConfig: the folders the backup app gives a plug-in to back up into and restore from.
package com.heytap.backup.sdk.common.host;

public class BREngineConfig {
    private final String backupRootPath;
    private final String restoreRootPath;

    public BREngineConfig(String backupRootPath, String restoreRootPath) {
        this.backupRootPath = backupRootPath;
        this.restoreRootPath = restoreRootPath;
    }

    public String getBackupRootPath() {
        return backupRootPath;
    }

    public String getRestoreRootPath() {
        return restoreRootPath;
    }
}
