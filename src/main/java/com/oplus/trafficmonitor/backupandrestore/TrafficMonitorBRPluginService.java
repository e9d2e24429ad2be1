package com.oplus.trafficmonitor.backupandrestore;

import com.heytap.backup.sdk.component.BRPluginService;

/**
 * Service entrance for backup and restore
 */
public final class TrafficMonitorBRPluginService extends BRPluginService {
}
