/*
 * Restores per-app network access policies, background data saver lists and per-SIM daily traffic
 * limits from the Setting/SimSettings folder under the restore root. onPrepare runs onStart, which
 * parses the network-control XML into mInfoList and, when datausage_backup.xml opens, applies its
 * traffic-limit lines right away. The size of mInfoList becomes mMaxCount, which onPrepare and
 * onPreview report to the host. onRestore then walks the list one entry at a time and sends
 * progress after each applied entry, while onPause, onContinue and onCancel steer that loop
 * through mIsPause, mIsCancel and mProgressLock. onDestroy clears the list and reports the result
 * and counts.
 */
package com.oplus.trafficmonitor.backupandrestore;

import app.datausage.CloneAppUtils;
import app.datausage.CommonUtils;
import app.datausage.LogUtils;
import app.datausage.DataUsageSettings;
import app.networkcontrol.policy.NetworkingControlWrapper;

import android.content.Context;
import android.os.Bundle;
import android.os.UserHandle;
import android.util.Log;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import com.android.settings.datausage.DataSaverBackend;
import com.heytap.backup.sdk.common.host.BREngineConfig;
import com.heytap.backup.sdk.compat.DataSizeUtils;
import com.heytap.backup.sdk.component.BRPluginHandler;
import com.heytap.backup.sdk.component.plugin.RestorePlugin;
import com.heytap.backup.sdk.host.listener.ProgressHelper;
import com.oplus.trafficmonitor.CustomTrafficSetting;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

public final class TrafficMonitorRestorePlugin extends RestorePlugin {
    private static final String TAG = "datausage_TrafficMonitorRestorePlugin";

    /**
     * Maps a backed-up network-control policy to the policy used after an upgrade for keep-WLAN
     * packages: 4 and 1 become 1, and 2 and 0 become 0. A policy that is not in the map yields
     * null, and the caller then keeps the policy as it was.
     */
    private static final Map<Integer, Integer> UPGRADE_POLICY_MAPPING = MapsKt.mapOf(
        TuplesKt.to(4, 1),
        TuplesKt.to(1, 1),
        TuplesKt.to(2, 0),
        TuplesKt.to(0, 0)
    );

    /**
     * Holds no members; it only gives the class a static Companion instance.
     */
    public static final Companion Companion = new Companion();
    private BRPluginHandler mBRPluginHandler;
    private Context mContext;
    private ArrayList<NetworkControlInfo> mInfoList;
    private boolean mIsCancel;
    private boolean mIsPause;
    /**
     * -1 means the entries have not been counted yet; onStart resets it to -1 so getMaxCount
     * recounts mInfoList after each parse.
     */
    private int mMaxCount = -1;
    /**
     * Index of the next mInfoList entry to restore, and also the completed count sent to the host;
     * it advances for skipped entries too.
     */
    private int mCompletedCount;
    /**
     * Monitor the restore loop waits on while paused; onContinue and onCancel notify it.
     */
    private final Object mProgressLock = new Object();
    private String mRootPath = "";
    /**
     * Cleared by onStart when datausage_backup.xml cannot be opened, and by getTrafficMonitorData
     * when reading it throws; only while it is true does onStart read the traffic limits.
     */
    private boolean mHasTrafficMonitorBackupFile = true;

    private DataSaverBackend mDataSaverBackend;

    /**
     * Limit options, reloaded before each traffic-limit line; restoreTrafficLimitSize treats the
     * last index as the option that turns the limit off.
     */
    private String[] mLimitSizeEntries;

    /**
     * Rebuilds the SimSettings path under the restore root on every call and stores it in
     * mRootPath as a side effect.
     */
    private final String getFolder() {
        mRootPath = getBREngineConfig().getRestoreRootPath() + File.separator + "Setting/SimSettings";
        return mRootPath;
    }

    /**
     * Counts mInfoList only while mMaxCount is still -1, so onStart must have set the list first;
     * later calls return the stored count.
     */
    private final int getMaxCount() {
        if (mMaxCount == -1) {
            ArrayList<NetworkControlInfo> arrayList = this.mInfoList;
            mMaxCount = arrayList.size();
        }
        LogUtils.INSTANCE.debug(TAG, "onGetMaxCount maxCount: " + this.mMaxCount);
        return this.mMaxCount;
    }

    /**
     * Reads datausage_backup.xml line by line and applies each line that starts with
     * TRAFFIC_LIMIT_SIZE_POSITION:, while other lines are only logged. Any exception, including a
     * non-numeric field in a line, marks the file as absent and stops reading, and the lines
     * applied before it stay applied.
     */
    private final void getTrafficMonitorData() {
        LogUtils.INSTANCE.debug(TAG, "getTrafficMonitorData");
        FileDescriptor fd = getFileDescriptor(getFolder() + File.separator + "datausage_backup.xml", 268435456);
        InputStream trafficMonitorPlginInputStream = null;
        try {
            trafficMonitorPlginInputStream = new FileInputStream(fd);
            InputStreamReader trafficMonitorPlginReader = new InputStreamReader(trafficMonitorPlginInputStream);
            BufferedReader trafficMonitorPlginbufferedReader = new BufferedReader(trafficMonitorPlginReader);
            while (true) {
                String trafficMonitorPlginline = trafficMonitorPlginbufferedReader.readLine();
                if (trafficMonitorPlginline == null) {
                    break;
                }
                LogUtils.INSTANCE.debug(TAG, "getTrafficMonitorData line:" + trafficMonitorPlginline);
                // Cancel stops the loop before the line just read is applied.
                if (mIsCancel) {
                    break;
                }
                if (trafficMonitorPlginline != null
                        && StringsKt.startsWith(trafficMonitorPlginline, "TRAFFIC_LIMIT_SIZE_POSITION:", false)) {
                    // Reloads the limit options for every matching line, so
                    // restoreTrafficLimitSize always works from the current option count.
                    initEntries();
                    restoreTrafficLimitSize(trafficMonitorPlginline);
                }
            }
        } catch (Exception e) {
            mHasTrafficMonitorBackupFile = false;
            Log.e(TAG, "Exception", e);
        } finally {
            if (trafficMonitorPlginInputStream != null) {
                try {
                    trafficMonitorPlginInputStream.close();
                } catch (IOException e2) {
                    Log.e(TAG, "IOException", e2);
                }
            }
        }
    }

    /**
     * Copies the whole file into memory in 512-byte chunks and decodes it with the platform
     * default charset. It returns null when opening or reading fails, for example when the
     * descriptor is null and the FileInputStream constructor throws.
     */
    private final String getXmlInfo(String path) {
        FileInputStream backupFileInputStream = null;
        FileDescriptor backupFileFd = getFileDescriptor(path, 268435456);
        String xmlInfo = null;
        try {
            backupFileInputStream = new FileInputStream(backupFileFd);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[512];
            while (true) {
                // read returns -1 at end of file; a short read writes only readLength bytes, so
                // stale bytes left in buf are never copied.
                int readLength = backupFileInputStream.read(buf, 0, 512);
                if (readLength == -1) {
                    break;
                }
                baos.write(buf, 0, readLength);
            }
            xmlInfo = baos.toString();
            LogUtils.INSTANCE.debug(TAG, "getXmlInfo: " + xmlInfo);
        } catch (Exception e) {
            LogUtils.INSTANCE.error(TAG, "Exception :" + e);
        } finally {
            if (backupFileInputStream != null) {
                try {
                    backupFileInputStream.close();
                } catch (IOException e2) {
                    Log.e(TAG, "IOException", e2);
                }
            }
        }
        return xmlInfo;
    }

    private final void initEntries() {
        mLimitSizeEntries = DataUsageSettings.INSTANCE.getLimitOptions(mContext);
    }

    /**
     * @return 限制策略
     */
    private final int processKeepWifiAppPolicy(String pkgName, int netCtrlPolicy, boolean isWifiOnly) {
        // A package that is unnamed or not a keep-WLAN package keeps its backed-up policy.
        // Example: a keep-WLAN package with policy 2 on a device with mobile data gets 0 from the
        // upgrade map, while on a tablet without mobile data it gets 1 whatever its policy was.
        if (pkgName == null || pkgName.length() == 0 || !CommonUtils.isKeepWifiPackage(pkgName)) {
            return netCtrlPolicy;
        }
        //保持WLAN，强制限制策略为 允许
        if (isWifiOnly) {
            return 1;
        }
        //升级后策略为对应的新策略
        Integer targetPolicyAfterUpgrade = getTargetPolicyAfterUpgrade(netCtrlPolicy);
        // A policy that is not in UPGRADE_POLICY_MAPPING, such as 3, passes through unchanged.
        return targetPolicyAfterUpgrade != null ? targetPolicyAfterUpgrade : netCtrlPolicy;
    }

    private final Integer getTargetPolicyAfterUpgrade(int netCtrlPolicy) {
        return UPGRADE_POLICY_MAPPING.get(netCtrlPolicy);
    }

    /**
     * Applies the parsed entries in order, starting from mCompletedCount, so a second call resumes
     * after the last handled entry instead of starting over. It runs until cancel, until the count
     * reaches mMaxCount, or until an entry throws.
     */
    private final void restoreAppNetworkControlData() {
        LogUtils.INSTANCE.debug(TAG, "restoreAppNetworkControlData");
        // Checked once per pass and handed to processKeepWifiAppPolicy for every entry.
        boolean isWifiOnly = CommonUtils.isTabletWithoutMobileData();
        try {
            while (!mIsCancel && mMaxCount > 0 && mCompletedCount < this.mMaxCount) {
                synchronized (mProgressLock) {
                    // Waits inside a loop, so a wakeup while mIsPause is still true waits again;
                    // an interruption is ignored and the wait repeats.
                    while (mIsPause) {
                        try {
                            LogUtils.INSTANCE.debug(TAG, "restoreAppNetworkControlData on pause wait lock here");
                            mProgressLock.wait();
                        } catch (InterruptedException unused) {
                        }
                    }
                }
                ArrayList<NetworkControlInfo> arrayList = this.mInfoList;
                NetworkControlInfo info = arrayList.get(mCompletedCount);
                // The index advances before the entry is checked, so a skipped entry still counts
                // as completed; the continue statements below also skip its progress update, which
                // the next applied entry then sends.
                mCompletedCount = mCompletedCount + 1;
                int restoreUid = info.getmUid();
                int restoreNetCtrlPolicy = info.getmNetCtrlPolicy();
                String restorePkgName = info.getmPkgName();
                boolean restrictBackground = info.isRestrictBackground();
                boolean unrestrictData = info.isUnrestrictData();
                // App uids (from 10000, as the backup keeps them; "> 10000" lost uid 10000) or exactly
                // -1 are handled. Any other uid is skipped without changing any setting.
                if (restoreUid >= 10000) {
                    //多应用分身 user Id计算uid
                    int userId = UserHandle.getUserId(restoreUid);
                    // A name may hold several package names joined by ':'. Each is tried in order
                    // and the first that resolves to a uid above -1 wins, with restorePkgName left
                    // at the last name tried. Example: for 'a:b', where a is not installed and b
                    // is, the entry gets b's uid and name.
                    String[] packages = restorePkgName != null ? (String[]) StringsKt.split(restorePkgName,
                            new String[]{":"}, false, 0).toArray(new String[0]) : null;
                    int restoreCurrentUid;
                    if (packages != null) {
                        if (packages.length > 1) {
                            restoreCurrentUid = -1;
                            restorePkgName = null;
                            for (String packageName : packages) {
                                restorePkgName = packageName;
                                restoreCurrentUid = CommonUtils.INSTANCE.getUidForPkgName(this.mContext, restorePkgName);
                                if (restoreCurrentUid > -1) {
                                    break;
                                }
                            }
                        } else {
                            restoreCurrentUid = CommonUtils.INSTANCE.getUidForPkgName(this.mContext, restorePkgName);
                        }
                    } else {
                        restoreCurrentUid = -1;
                        restorePkgName = null;
                    }
                    // Only resolved uids from 10000 to 19999 go on; packages that do not resolve
                    // or fall outside that range are skipped.
                    if (restoreCurrentUid == -1 || restoreCurrentUid < 10000 || restoreCurrentUid > 19999) {
                        continue;
                    }
                    // The user id comes from the backed-up uid, not the resolved one. For a clone
                    // user, the resolved uid is moved into that user's range: with Android's
                    // PER_USER_RANGE of 100000, uid 10123 for user 999 becomes 99910123.
                    if (CloneAppUtils.isCloneUser(userId)) {
                        restoreCurrentUid += UserHandle.PER_USER_RANGE * userId;
                    }
                    int restorePolicy = processKeepWifiAppPolicy(restorePkgName, restoreNetCtrlPolicy, isWifiOnly);
                    // A negative policy is not written, while the data saver state below is still
                    // applied.
                    if (restorePolicy >= 0) {
                        NetworkingControlWrapper.INSTANCE.setUidPolicy(restoreCurrentUid, restorePolicy);
                    }
                    //限制App使用流量
                    if (restrictBackground) {
                        //设置后台App流量限制
                        DataSaverBackend dataSaverBackend = this.mDataSaverBackend;
                        // The backend is taken in onCreate; while it is null, the data saver lists
                        // are left unchanged.
                        if (dataSaverBackend != null) {
                            dataSaverBackend.setIsDenylisted(restoreCurrentUid, restorePkgName, restrictBackground);
                        }
                    } else {
                        //解除后台App流量限制
                        DataSaverBackend dataSaverBackend2 = this.mDataSaverBackend;
                        if (dataSaverBackend2 != null) {
                            // When background data is not restricted, unrestrictData sets the
                            // allowlist state in place of the denylist call.
                            dataSaverBackend2.setIsAllowlisted(restoreCurrentUid, restorePkgName, unrestrictData, false);
                        }
                    }
                    LogUtils.INSTANCE.debug(TAG, "restoreUid:" + restoreCurrentUid + ",restorePkgName:" + restorePkgName +
                            ",restrictBackground:" + restrictBackground + ",unrestrictData:" + unrestrictData);
                } else if (restoreUid == -1) {
                    // An entry with uid -1 is resolved by package name alone: only its network
                    // policy is restored, with no clone-user shift and no data saver change.
                    String[] packages2 = restorePkgName != null ? (String[]) StringsKt.split(restorePkgName,
                            new String[]{":"}, false, 0).toArray(new String[0]) : null;
                    int restoreCurrentUid;
                    if (packages2 != null) {
                        if (packages2.length > 1) {
                            restoreCurrentUid = -1;
                            restorePkgName = null;
                            for (String packageName : packages2) {
                                restorePkgName = packageName;
                                restoreCurrentUid = CommonUtils.INSTANCE.getUidForPkgName(this.mContext, restorePkgName);
                                if (restoreCurrentUid > -1) {
                                    break;
                                }
                            }
                        } else {
                            restoreCurrentUid = CommonUtils.INSTANCE.getUidForPkgName(this.mContext, restorePkgName);
                        }
                    } else {
                        restoreCurrentUid = -1;
                        restorePkgName = null;
                    }
                    // A name that does not resolve gives -1, which is below 10000, so it is
                    // skipped here too.
                    if (restoreCurrentUid < 10000 || restoreCurrentUid > 19999) {
                        continue;
                    }
                    int restorePolicy = processKeepWifiAppPolicy(restorePkgName, restoreNetCtrlPolicy, isWifiOnly);
                    if (restorePolicy >= 0) {
                        NetworkingControlWrapper.INSTANCE.setUidPolicy(restoreCurrentUid, restorePolicy);
                    }
                    LogUtils.INSTANCE.debug(TAG, "restoreUid:" + restoreCurrentUid + ",restorePkgName:" + restorePkgName +
                            ",netCtrlPolicy:" + restorePolicy);
                }
                LogUtils.INSTANCE.debug(TAG, "restoreAppNetworkControlData::" + ",mCompletedCount:" + this.mCompletedCount);
                // Progress is sent after each applied entry, with the running count measured
                // against mMaxCount.
                Bundle bundle = new Bundle();
                ProgressHelper.putMaxCount(bundle, this.mMaxCount);
                ProgressHelper.putCompletedCount(bundle, this.mCompletedCount);
                BRPluginHandler bRPluginHandler = this.mBRPluginHandler;
                if (bRPluginHandler != null) {
                    bRPluginHandler.updateProgress(bundle);
                }
            }
        } catch (Exception e) {
            // Any failure ends the pass, and the entries after it are not restored.
            Log.e(TAG, "implementComposeOneEntiry error", e);
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Parses a line of the form prefix:iccId:enable:limit:position (five fields) or
     * prefix:simId:position:limit (four fields); any other field count is ignored. A non-numeric
     * field throws back to getTrafficMonitorData, which then stops reading.
     */
    private final void restoreTrafficLimitSize(String trapItem) {
        String[] arrayOfExtensionPlginString = trapItem != null ? (String[]) StringsKt.split(trapItem,
                new String[]{":"}, false, 0).toArray(new String[0]) : null;
        Integer valueOf = arrayOfExtensionPlginString != null ? Integer.valueOf(arrayOfExtensionPlginString.length) : null;
        if (valueOf == null || valueOf.intValue() != 5) {
            if (valueOf != null && valueOf.intValue() == 4) {
                // Four-field form: field 1 is the SIM id, field 2 the option position and field 3
                // the limit.
                int plginIndex = 0 + 1;
                String simId = arrayOfExtensionPlginString[plginIndex];
                int plginPosition = Integer.parseInt(arrayOfExtensionPlginString[plginIndex + 1]);
                long plginlimit = Long.parseLong(arrayOfExtensionPlginString[plginIndex + 2]);
                // With custom traffic enabled, a backed-up position 10 whose limit is exactly
                // 107374182400 moves to position 11; every other pair keeps its position.
                if (CustomTrafficSetting.INSTANCE.isCustomTrafficEnabled()) {
                    int customPosition = 10;
                    if (plginPosition == customPosition && plginlimit == 107374182400L) {
                        customPosition = 11;
                        LogUtils.INSTANCE.debug(TAG, "restoreTrafficLimitSize iccId =" + DataUsageSettings.INSTANCE.getMaskedIccId(simId)
                                + ", modify position to =" + customPosition);
                        plginPosition = customPosition;
                    }
                }
                // With no options loaded, the count is 0 and the last position would be -1, so a
                // real position is never treated as the off option.
                int index = mLimitSizeEntries != null ? mLimitSizeEntries.length : 0;
                // The last entry of the limit options turns the limit off
                boolean isLastPosition = plginPosition == index - 1;
                // Example: with 12 options, position 11 gives limitState 0, notifyState 0 and
                // limit -1, while position 3 gives 1, 1 and the backed-up limit.
                int limitState = isLastPosition ? 0 : 1;
                int notifyState = isLastPosition ? 0 : 1;
                long limitSize = isLastPosition ? -1 : plginlimit;
                LogUtils.INSTANCE.debug(TAG, "restoreTrafficLimitSize---position=" + plginPosition + ",limitSize=" + limitSize / 1048576 +
                        ", limitState=" + limitState + ",notifyState=" + notifyState);
                // The off option leaves the shared-preference daily limit untouched and only
                // passes -1 to setAlleNo.
                if (!isLastPosition) {
                    DataUsageSettings dataUsageSettings = DataUsageSettings.INSTANCE;
                    Context context = getContext();
                    dataUsageSettings.setDailyTrafficLimitInSharedPref(context, simId, limitSize, notifyState);
                }
                DataUsageSettings dataUsageSettings2 = DataUsageSettings.INSTANCE;
                Context context2 = getContext();
                dataUsageSettings2.setAlleNo(context2, simId, limitSize, notifyState);
                return;
            }
            return;
        }
        // Five-field form: field 1 is the ICC id, and the enable flag, the limit and the position
        // are read from fields 2, 3 and 4.
        int index2 = 0 + 1;
        String mIccId = arrayOfExtensionPlginString[index2];
        // Boolean.parseBoolean returns false for any text other than true (in any case), so an
        // unexpected flag turns the limit off.
        boolean mEnable = Boolean.parseBoolean(arrayOfExtensionPlginString[index2 + 1]);
        long mLimitSize = Long.parseLong(arrayOfExtensionPlginString[index2 + 2]);
        int mPosition2 = Integer.parseInt(arrayOfExtensionPlginString[index2 + 3]);
        LogUtils.INSTANCE.debug(TAG, "restoreTrafficLimitSize iccId =" + DataUsageSettings.INSTANCE.getMaskedIccId(mIccId) +
                ",notifyState=" + mPosition2 + ",limitSize=" + (mLimitSize / 1048576) +
                ",limitState=" + mLimitSize);
        // A disabled limit reaches setAlleNo as -1, while the shared preference still receives the
        // backed-up size. Both calls get the position field in the argument where the four-field
        // form passes notifyState. Example: enable false, limit 1048576 and position 2 store
        // 1048576 and send -1, each with 2.
        long mLimitSize2 = mEnable ? mLimitSize : -1;
        DataUsageSettings dataUsageSettings3 = DataUsageSettings.INSTANCE;
        Context context3 = getContext();
        dataUsageSettings3.setDailyTrafficLimitInSharedPref(context3, mIccId, mLimitSize, mPosition2);
        DataUsageSettings dataUsageSettings4 = DataUsageSettings.INSTANCE;
        Context context4 = getContext();
        dataUsageSettings4.setAlleNo(context4, mIccId, mLimitSize2, mPosition2);
    }

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Sets the cancel flag and clears the pause flag before notifying, so a restore loop waiting
     * on mProgressLock leaves its wait and sees mIsCancel at its next loop check.
     */
    @Override // com.heytap.backup.sdk.component.plugin.RestorePlugin
    public void onCancel(Bundle bundle) {
        LogUtils.INSTANCE.debug(TAG, "onCancel");
        this.mIsCancel = true;
        this.mIsPause = false;
        synchronized (this.mProgressLock) {
            this.mProgressLock.notifyAll();
            LogUtils.INSTANCE.debug(TAG, "onContinue mProgressLock.notifyAll()");
        }
    }

    /**
     * Clears the pause flag before notifying, so the woken loop does not go back to waiting.
     */
    @Override // com.heytap.backup.sdk.component.plugin.RestorePlugin
    public void onContinue(Bundle bundle) {
        LogUtils.INSTANCE.debug(TAG, "onContinue");
        this.mIsPause = false;
        synchronized (this.mProgressLock) {
            this.mProgressLock.notifyAll();
            LogUtils.INSTANCE.debug(TAG, "onContinue mProgressLock.notifyAll()");
        }
    }

    /**
     * Keeps the host handler used for progress updates, the context used to resolve package uids
     * and load the limit options, and the data saver backend.
     */
    @Override // com.heytap.backup.sdk.component.plugin.RestorePlugin
    public void onCreate(Context context, BRPluginHandler brPluginHandler, BREngineConfig config) {
        super.onCreate(context, brPluginHandler, config);
        this.mBRPluginHandler = brPluginHandler;
        LogUtils.INSTANCE.debug(TAG, "onCreate");
        this.mContext = context;
        this.mDataSaverBackend = DataSaverBackend.getInstance();
    }

    /**
     * Empties the parsed list through onEnd and returns result 3 when the restore was cancelled,
     * or 1 otherwise, together with the final maximum and completed counts.
     */
    @Override // com.heytap.backup.sdk.component.plugin.RestorePlugin
    public Bundle onDestroy(Bundle bundle) {
        LogUtils.INSTANCE.debug(TAG, "onDestroy() ");
        onEnd();
        Bundle bundle2 = new Bundle();
        ProgressHelper.putBRResult(bundle2, this.mIsCancel ? 3 : 1);
        ProgressHelper.putMaxCount(bundle2, this.mMaxCount);
        ProgressHelper.putCompletedCount(bundle2, this.mCompletedCount);
        return bundle2;
    }

    /**
     * Needs mInfoList to have been set by onStart; it empties the list but keeps the counts that
     * onDestroy then reports.
     */
    public final boolean onEnd() {
        ArrayList<NetworkControlInfo> arrayList = this.mInfoList;
        arrayList.clear();
        LogUtils.INSTANCE.debug(TAG, "onEnd");
        return true;
    }

    /**
     * Only sets the flag; the restore loop blocks on it when it reaches its next entry.
     */
    @Override // com.heytap.backup.sdk.component.plugin.RestorePlugin
    public void onPause(Bundle bundle) {
        LogUtils.INSTANCE.debug(TAG, "onPause");
        this.mIsPause = true;
    }

    /**
     * Re-parses the backup through onStart on every call, which also reapplies the traffic limits,
     * and then reports the new entry count.
     */
    @Override // com.heytap.backup.sdk.component.plugin.RestorePlugin
    public Bundle onPrepare(Bundle bundle) {
        LogUtils.INSTANCE.debug(TAG, "onPrepare");
        onStart();
        if (this.mMaxCount < 0) {
            this.mMaxCount = getMaxCount();
        }
        Bundle bundle2 = new Bundle();
        ProgressHelper.putMaxCount(bundle2, this.mMaxCount);
        return bundle2;
    }

    /**
     * Reports the entry count and a size estimate derived from it; when mMaxCount is still -1,
     * this relies on mInfoList already being parsed.
     */
    @Override // com.heytap.backup.sdk.component.plugin.RestorePlugin
    public Bundle onPreview(Bundle bundle) {
        LogUtils.INSTANCE.debug(TAG, "onPreview");
        if (this.mMaxCount < 0) {
            this.mMaxCount = getMaxCount();
        }
        Bundle bundle2 = new Bundle();
        ProgressHelper.putMaxCount(bundle2, this.mMaxCount);
        ProgressHelper.putPreviewDataSize(bundle2, DataSizeUtils.estimateSize(608, this.mMaxCount));
        return bundle2;
    }

    /**
     * An empty list is only logged, and no progress is sent for it.
     */
    @Override // com.heytap.backup.sdk.component.plugin.RestorePlugin
    public void onRestore(Bundle bundle) {
        LogUtils.INSTANCE.debug(TAG, "onRestore");
        ArrayList<NetworkControlInfo> arrayList = this.mInfoList;
        if (arrayList.size() == 0) {
            LogUtils.INSTANCE.error(TAG, "onRestore::infoList size is 0");
        } else {
            restoreAppNetworkControlData();
        }
    }

    /**
     * Prefers dataSaverAndNetworkControl_backup.xml, read with parse, and falls back to
     * NetworkControl_backup.xml, read with parseOldXml, only when the newer file cannot be opened.
     * When reading fails, the list ends up empty rather than null.
     */
    public final boolean onStart() {
        LogUtils.INSTANCE.debug(TAG, "onStart");
        mMaxCount = -1;
        mHasTrafficMonitorBackupFile = true;
        String simsettingpath = getFolder() + File.separator + "datausage_backup.xml";
        LogUtils.INSTANCE.debug(TAG, "onStart simsettingpath = " + simsettingpath);
        // A missing traffic file only skips the limit restore below; the app entries are still
        // read.
        if (getFileDescriptor(simsettingpath, 268435456) == null) {
            this.mHasTrafficMonitorBackupFile = false;
            LogUtils.INSTANCE.debug(TAG, "onStart mHasTrafficMonitorBackupFile  false");
        }
        String networkpath = getFolder() + File.separator + "dataSaverAndNetworkControl_backup.xml";
        LogUtils.INSTANCE.debug(TAG, "onStart networkpath = " + networkpath);
        ArrayList<NetworkControlInfo> list;
        if (getFileDescriptor(networkpath, 268435456) != null) {
            String backupXmlInfo = getXmlInfo(networkpath);
            list = backupXmlInfo != null ? NetworkControlXmlParser.INSTANCE.parse(backupXmlInfo) : new ArrayList<>();
        } else {
            String networkOldPath = getFolder() + File.separator + "NetworkControl_backup.xml";
            LogUtils.INSTANCE.debug(TAG, "onStart networkOldPath = " + networkOldPath);
            // The old path is not checked before reading; when it cannot be read, getXmlInfo
            // returns null and the list stays empty.
            String backupXmlInfo = getXmlInfo(networkOldPath);
            list = backupXmlInfo != null ? NetworkControlXmlParser.INSTANCE.parseOldXml(backupXmlInfo) : new ArrayList<>();
        }
        this.mInfoList = list;
        // Starts the next restore pass from the first entry.
        this.mCompletedCount = 0;
        if (this.mHasTrafficMonitorBackupFile) {
            getTrafficMonitorData();
        }
        return true;
    }
}
