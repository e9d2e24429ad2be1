/*
 * Backs up per-app network settings and traffic-monitor data for a backup engine that drives the
 * plugin through onCreate, onPrepare or onPreview, onBackup and onDestroy. onCreate gathers the
 * policy map, the data-saver uid policies and the installed packages with their clone uids, and
 * sums their sizes into mMaxCount. onPrepare calls onStart, which opens the traffic-monitor XML
 * writer and starts the network-control composer. onBackup writes the traffic-monitor XML, then
 * turns each collected uid into a NetworkControlInfo and reports progress. onEnd, reached through
 * onDestroy, writes the composed network-control XML to the last path stored in mRootPath.
 */
package com.oplus.trafficmonitor.backupandrestore;

import app.datausage.CloneAppUtils;
import app.datausage.CommonUtils;
import app.datausage.LogUtils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.UserHandle;
import android.util.Log;
import android.util.SparseIntArray;

import kotlin.Unit;

import com.android.settings.datausage.DataSaverBackend;
import com.heytap.backup.sdk.common.host.BREngineConfig;
import com.heytap.backup.sdk.compat.DataSizeUtils;
import com.heytap.backup.sdk.component.BRPluginHandler;
import com.heytap.backup.sdk.component.plugin.BackupPlugin;
import com.heytap.backup.sdk.host.listener.ProgressHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.networkcontrol.policy.NetworkingControlWrapper;

public final class TrafficMonitorBackupPlugin extends BackupPlugin {

    private static final String TAG = "datausage_TrafficMonitorBackupPlugin";

    public static final int TYPE_SIMSETTING = 608;

    public static final String SIMSETTINGS_FOLDER = "Setting/SimSettings";

    public static final String SIMSETTINGS_XML = "datausage_backup.xml";

    public static final String NETWORK_CONTROL_XML = "dataSaverAndNetworkControl_backup.xml";

    public static final String NETWORK_CONTROL_OLD_XML = "NetworkControl_backup.xml";

    /**
     * Empty holder instance exposed as a static field; it carries no state or behaviour.
     */
    public static final Companion Companion = new Companion();

    private Context mContext;

    /**
     * Set by onPause and cleared by onContinue or onCancel; each work step in onBackup and
     * backupTrafficMonitor blocks on mProgressLock while this is true.
     */
    private boolean mIsPause;

    /**
     * Once set by onCancel, the onBackup loops stop, no entries are handed to the composer, and
     * onDestroy reports result 3 instead of 1.
     */
    private boolean mIsCancel;

    private final Object mProgressLock = new Object();

    /**
     * Total number of items onBackup will count. A value of -1 means not computed yet, which makes
     * onPrepare and onPreview call getMaxCount.
     */
    private int mMaxCount = -1;

    /**
     * Incremented once per policy entry, data-saver uid and package visited, whether or not that
     * item produces an entry, so that it reaches mMaxCount when every pass finishes.
     */
    private int mCompeletedCount;

    /**
     * Shared by both start methods. startNetworkControlXml runs last in onStart, so the value left
     * here is the network-control XML path that onEnd writes to.
     */
    private String mRootPath;

    private PackageManager pm;

    /**
     * Opened in startTrafficMonitorXml and closed and nulled in backupTrafficMonitor, so the close
     * in onEnd only matters if backup never ran.
     */
    private Writer mWriter;

    private BRPluginHandler mBRPluginHandler;

    private TrafficMonitorXmlComposer mTrafficMonitorXmlComposer;

    private Map<Integer, Integer> mUidsPolicyMap; //UID NET CONTROL POLICY
    private NetworkControlXmlComposer mNetworkControlXmlComposer;

    /**
     * Entries built by onBackup; they go to the composer only when the pass completes uncancelled,
     * and onEnd clears the list.
     */
    private ArrayList<NetworkControlInfo> mInfoList = new ArrayList<>();

    private DataSaverBackend mDataSaverBackend;

    private SparseIntArray mDataSaverUids;

    /**
     * Installed packages with internet access and uid at least 10000, plus clone copies, filled
     * once by getAllPackages in onCreate.
     */
    private final List<PackageInfo> mAllpacks = new ArrayList<>();

    @Override
    public void onCreate(Context context, BRPluginHandler brPluginHandler, BREngineConfig config) {
        super.onCreate(context, brPluginHandler, config);
        mBRPluginHandler = brPluginHandler;
        mMaxCount = -1;
        mContext = context;
        mInfoList.clear();
        // PackageManager is only used by getAllPackages to test whether a uid under user 999 has
        // packages.
        pm = mContext != null ? mContext.getPackageManager() : null;
        mUidsPolicyMap = NetworkingControlWrapper.INSTANCE.getPolicyList();
        // Sums the three item sources. For example, 3 policy entries, 2 data-saver uids and 5
        // packages give mMaxCount 10. A null policy map starts the sum from -1.
        mMaxCount = mUidsPolicyMap != null ? mUidsPolicyMap.size() : -1;
        mDataSaverBackend = DataSaverBackend.getInstance();
        mDataSaverUids = mDataSaverBackend != null ? mDataSaverBackend.getUidPolicies() : null;
        if (mDataSaverUids != null) {
            mMaxCount += mDataSaverUids != null ? mDataSaverUids.size() : 0;
        }
        // Must run before the next line, which adds the size of the list it fills.
        getAllPackages();
        mMaxCount += mAllpacks.size();
        LogUtils.INSTANCE.debug(TAG, "onCreate maxCount:" + mMaxCount);
    }

    @Override
    public Bundle onPrepare(Bundle bundle) {
        LogUtils.INSTANCE.debug(TAG, "onPrepare");
        if (mMaxCount < 0) {
            // Only reached when onCreate left a negative count, for example a null policy map with
            // nothing else to add.
            mMaxCount = getMaxCount();
        }
        // Prepare also starts the backup, opening the writer and composer that onBackup needs
        // before it runs.
        onStart(bundle);
        Bundle phaseBundle = new Bundle();
        ProgressHelper.putMaxCount(phaseBundle, mMaxCount);
        return phaseBundle;
    }

    /**
     * 开始预估,返回当前备份源的数据大小及数量.
     *
     * @param bundle 维护给插件的数据.
     * @return 插件返回给引擎的数据.
     */
    @Override
    public Bundle onPreview(Bundle bundle) {
        LogUtils.INSTANCE.debug(TAG, "onPreview");
        if (mMaxCount < 0) {
            mMaxCount = getMaxCount();
        }
        Bundle phaseBundle = new Bundle();
        ProgressHelper.putMaxCount(phaseBundle, mMaxCount);
        ProgressHelper.putPreviewDataSize(phaseBundle,
                DataSizeUtils.estimateSize(TYPE_SIMSETTING, mMaxCount));
        return phaseBundle;
    }

    /**
     * 备份开始.
     *
     * @param bundle 维护给插件的数据.
     */
    public final boolean onStart(Bundle bundle) {
        LogUtils.INSTANCE.debug(TAG, "onStart");
        mCompeletedCount = 0;
        // With a count of zero or less, no writer or composer is created, so backupTrafficMonitor
        // writes nothing and onEnd skips the XML output.
        if (mMaxCount > 0) {
            // Order matters: both calls assign mRootPath, and the second one's path is the one
            // onEnd writes to.
            startTrafficMonitorXml();
            startNetworkControlXml();
        }
        LogUtils.INSTANCE.debug(TAG, "onStart end");
        return true;
    }

    /**
     * 备份中.
     *
     * @param bundle 维护给插件的数据.
     */
    @Override
    public void onBackup(Bundle bundle) {
        LogUtils.INSTANCE.debug(TAG, "onBackup");
        // The traffic-monitor XML is written and its writer closed before any network-control
        // entry is built.
        backupTrafficMonitor();
        if (mUidsPolicyMap != null) {
            try {
                // First pass: each uid with a network-control policy becomes an entry carrying
                // that policy and its data-saver denylist and allowlist flags.
                for (Map.Entry<Integer, Integer> entry : mUidsPolicyMap.entrySet()) {
                    Integer uid = entry.getKey();
                    Integer policy = entry.getValue();
                    if (mIsCancel) {
                        break;
                    }
                    synchronized (mProgressLock) {
                        // A loop rather than a single wait, so the thread waits again if woken
                        // while still paused. onCancel clears mIsPause before notifying, so
                        // cancelling also releases a paused backup.
                        while (mIsPause) {
                            try {
                                LogUtils.INSTANCE.debug(TAG, "onBackup on pause wait lock here");
                                mProgressLock.wait();
                            } catch (InterruptedException e) {
                                // Do nothing
                            }
                        }
                    }
                    String packagename = CommonUtils.INSTANCE.getPackageNamesForUid(mContext, uid);
                    boolean isRestricted = mDataSaverBackend != null ?
                            mDataSaverBackend.isDenylisted(uid.intValue()) : false;
                    boolean isUnrestricted =
                            mDataSaverBackend != null ? mDataSaverBackend.isAllowlisted(uid.intValue()) :
                                    false;
                    NetworkControlInfo info = new NetworkControlInfo();
                    info.setmUid(uid.intValue());
                    info.setmPkgName(packagename);
                    info.setmNetCtrlPolicy(policy.intValue());
                    info.setRestrictBackground(isRestricted);
                    info.setUnrestrictData(isUnrestricted);
                    mInfoList.add(info);
                    mCompeletedCount++;
                    Bundle progress = new Bundle();
                    ProgressHelper.putMaxCount(progress, mMaxCount);
                    ProgressHelper.putCompletedCount(progress, mCompeletedCount);
                    if (mBRPluginHandler != null) {
                        mBRPluginHandler.updateProgress(progress);
                    }
                }
            } catch (Exception ex) {
                // An exception ends this first pass early and leaves mCompeletedCount short of
                // mMaxCount, so the check after the passes skips adding entries.
                Log.e(TAG, "implementComposeOneEntiry error", ex);
            }
            // Second pass: data-saver uids that have no network-control policy, added with policy
            // 0.
            if (mDataSaverUids != null) {
                int size = mDataSaverUids != null ? mDataSaverUids.size() : 0;
                for (int i = 0; i < size && !mIsCancel; i++) {
                    synchronized (mProgressLock) {
                        while (mIsPause) {
                            try {
                                LogUtils.INSTANCE.debug(TAG, "onBackup on pause wait lock here");
                                mProgressLock.wait();
                            } catch (InterruptedException e) {
                                // Do nothing
                            }
                        }
                    }
                    int dataSaverUid = mDataSaverUids != null ? mDataSaverUids.keyAt(i) : -1;
                    // Per-user uids span 100000 values, so the remainder is the app id. For
                    // example, uid 1010123 gives app id 10123, which falls in the 10000 to 19999
                    // app range and is kept.
                    int appid = dataSaverUid % 100000;
                    if (!mUidsPolicyMap.containsKey(dataSaverUid) && (appid >= 10000)
                            && (appid <= 19999)) {
                        String packagename =
                                CommonUtils.INSTANCE.getPackageNamesForUid(mContext, dataSaverUid);
                        NetworkControlInfo info = new NetworkControlInfo();
                        info.setmUid(dataSaverUid);
                        info.setmPkgName(packagename);
                        info.setmNetCtrlPolicy(0);
                        boolean isRestricted = mDataSaverBackend != null ?
                                mDataSaverBackend.isDenylisted(dataSaverUid) : false;
                        boolean isUnrestricted = mDataSaverBackend != null ?
                                mDataSaverBackend.isAllowlisted(dataSaverUid) : false;
                        info.setRestrictBackground(isRestricted);
                        info.setUnrestrictData(isUnrestricted);
                        mInfoList.add(info);
                        mCompeletedCount++;
                        Bundle progress = new Bundle();
                        ProgressHelper.putMaxCount(progress, mMaxCount);
                        ProgressHelper.putCompletedCount(progress, mCompeletedCount);
                        if (mBRPluginHandler != null) {
                            mBRPluginHandler.updateProgress(progress);
                        }
                    } else {
                        // Skipped uids still count, keeping the total aligned with mMaxCount.
                        mCompeletedCount++;
                    }
                }
            }
            // Third pass: every package collected by getAllPackages that neither earlier pass
            // covered gets an entry with policy 0.
            int allappsize = mAllpacks.size();
            for (int j = 0; j < allappsize && !mIsCancel; j++) {
                synchronized (mProgressLock) {
                    while (mIsPause) {
                        try {
                            LogUtils.INSTANCE.debug(TAG, "onBackup on pause wait lock here");
                            mProgressLock.wait();
                        } catch (InterruptedException e) {
                            // Do nothing
                        }
                    }
                }
                PackageInfo allpackageInfo = mAllpacks.get(j);
                ApplicationInfo allAppInfo =
                        allpackageInfo != null ? allpackageInfo.applicationInfo : null;
                String packagename = allAppInfo != null ? allAppInfo.packageName : null;
                int uid = allAppInfo != null ? allAppInfo.uid : -1;
                // Skips uids already in the policy map, and uids above 19999 whose user is not a
                // clone user. For example, uid 1010123 is skipped unless user 10 is a clone user.
                if (mUidsPolicyMap.containsKey(uid) || (uid > 19999 && !CloneAppUtils.isCloneUser(
                        UserHandle.getUserId(uid)))) {
                    mCompeletedCount++;
                } else {
                    if (mDataSaverUids != null) {
                        int size = mDataSaverUids != null ? mDataSaverUids.size() : 0;
                        boolean isContinue = false;
                        // Linear scan of the data-saver keys. A match was already handled by the
                        // second pass, so it is only counted.
                        for (int i = 0; i < size; i++) {
                            if (mDataSaverUids != null && uid == mDataSaverUids.keyAt(i)) {
                                isContinue = true;
                                mCompeletedCount++;
                                break;
                            }
                        }
                        if (isContinue) {
                            continue;
                        }
                    }
                    NetworkControlInfo info = new NetworkControlInfo();
                    info.setmUid(uid);
                    info.setmPkgName(packagename);
                    info.setmNetCtrlPolicy(0);
                    boolean isRestricted = mDataSaverBackend != null ?
                            mDataSaverBackend.isDenylisted(uid) : false;
                    boolean isUnrestricted =
                            mDataSaverBackend != null ? mDataSaverBackend.isAllowlisted(uid) :
                                    false;
                    info.setRestrictBackground(isRestricted);
                    info.setUnrestrictData(isUnrestricted);
                    mInfoList.add(info);
                    mCompeletedCount++;
                    Bundle progress = new Bundle();
                    ProgressHelper.putMaxCount(progress, mMaxCount);
                    ProgressHelper.putCompletedCount(progress, mCompeletedCount);
                    if (mBRPluginHandler != null) {
                        mBRPluginHandler.updateProgress(progress);
                    }
                }
            }
        }

        LogUtils.INSTANCE.debug(TAG,
                "onBackup mCompeletedCount = " + mCompeletedCount + ",mMaxCount = " + mMaxCount);
        // Entries reach the composer only on a full, uncancelled run. A short count, for example
        // from a failed first pass, leaves the composer empty, although onEnd may still write its
        // output.
        if (mIsCancel || mCompeletedCount != mMaxCount) {
            return;
        }
        if (mNetworkControlXmlComposer != null) {
            // Each entry is added in collection order: policy map first, then data-saver uids,
            // then packages.
            for (int k = 0; k < mInfoList.size(); k++) {
                NetworkControlInfo entity = mInfoList.get(k);
                if (mNetworkControlXmlComposer != null) {
                    mNetworkControlXmlComposer.addOneNetworkControl(entity);
                }
            }
        }
    }

    /**
     * 备份结束.
     */
    public final boolean onEnd() {
        LogUtils.INSTANCE.debug(TAG, "onEnd");
        try {
            if (mWriter != null) {
                mWriter.close();
                mWriter = null;
            }
        } catch (Exception exception) {
            Log.e(TAG, "Exception:", exception);
        }
        if (mInfoList.size() > 0 && !mIsCancel) {
            if (mNetworkControlXmlComposer != null) {
                String xmlInfo = null;
                if (mNetworkControlXmlComposer != null) {
                    mNetworkControlXmlComposer.endCompose();
                }

                if (mNetworkControlXmlComposer != null) {
                    xmlInfo = mNetworkControlXmlComposer.getXmlInfo();
                }
                // mCompeletedCount is positive whenever mInfoList holds entries, so in practice
                // this mainly guards a null XML string.
                if (mCompeletedCount > 0 && xmlInfo != null) {
                    LogUtils.INSTANCE.debug(TAG, "onEnd writeToFile");
                    writeToFile(mRootPath, xmlInfo.getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        LogUtils.INSTANCE.debug(TAG, "onEnd close");
        mInfoList.clear();
        return true;
    }

    /**
     * 备份销毁,返回备份结果及数量.
     *
     * @param bundle 维护给插件的数据.
     * @return 插件返回给引擎的数据.
     */
    @Override
    public Bundle onDestroy(Bundle bundle) {
        LogUtils.INSTANCE.debug(TAG, "onDestroy() ");
        // Destroy runs onEnd itself, so the engine gets the final XML written before the result
        // bundle.
        onEnd();
        Bundle phaseBundle = new Bundle();
        LogUtils.INSTANCE.debug(TAG, "onDestroy mIsCancel=" + mIsCancel + ",mMaxCount=" + mMaxCount
                + ",mCompeletedCount=" + mCompeletedCount);
        // Result code 3 when cancelled, 1 otherwise, followed by the max and completed counts.
        ProgressHelper.putBRResult(phaseBundle, mIsCancel ? 3 : 1);
        ProgressHelper.putMaxCount(phaseBundle, mMaxCount);
        ProgressHelper.putCompletedCount(phaseBundle, mCompeletedCount);
        return phaseBundle;
    }

    @Override
    public void onCancel(Bundle bundle) {
        LogUtils.INSTANCE.debug(TAG, "onCancel");
        mIsCancel = true;
        // Clearing pause before notifying lets waiting loops leave their wait, see mIsCancel, and
        // stop.
        mIsPause = false;
        synchronized (mProgressLock) {
            mProgressLock.notifyAll();
            LogUtils.INSTANCE.debug(TAG, "onContinue mProgressLock.notifyAll()");
        }
    }

    @Override
    public void onPause(Bundle bundle) {
        LogUtils.INSTANCE.debug(TAG, "onPause");
        // No notify is needed here; the flag is checked before each item is processed.
        mIsPause = true;
    }

    @Override
    public void onContinue(Bundle bundle) {
        LogUtils.INSTANCE.debug(TAG, "onContinue");
        mIsPause = false;
        // Waiters check mIsPause after waking, so the flag is cleared before notifyAll under the
        // lock.
        synchronized (mProgressLock) {
            mProgressLock.notifyAll();
            LogUtils.INSTANCE.debug(TAG, "onContinue mProgressLock.notifyAll()");
        }
    }

    /**
     * Fallback count used when onCreate left mMaxCount negative. At exactly -1 it restarts from
     * the policy map size, or 1 if the map is null, then adds the data-saver and package counts.
     * Any other negative value is kept and added to.
     */
    private int getMaxCount() {
        if (mMaxCount == -1) {
            mMaxCount = mUidsPolicyMap == null ? 1 : mUidsPolicyMap.size();
        }

        if (mDataSaverUids != null) {
            mMaxCount += mDataSaverUids != null ? mDataSaverUids.size() : 0;
        }
        mMaxCount += mAllpacks.size();
        return mMaxCount;
    }

    private void startNetworkControlXml() {
        // Network-control output goes to the backup root under
        // Setting/SimSettings/dataSaverAndNetworkControl_backup.xml.
        mRootPath = getBREngineConfig().getBackupRootPath() + File.separator + SIMSETTINGS_FOLDER
                + File.separator + NETWORK_CONTROL_XML;
        LogUtils.INSTANCE.debug(TAG, "startNetworkControlXml mRootPath=" + mRootPath);
        // The descriptor is only checked here to log a creation failure. writeToFile obtains one
        // again when the XML is written.
        FileDescriptor fd = getFileDescriptor(mRootPath);
        if (fd == null) {
            LogUtils.INSTANCE.error(TAG, "create backupFile failed!");
        }
        mNetworkControlXmlComposer = new NetworkControlXmlComposer();
        // The composer must be started here before onBackup adds entries and onEnd calls
        // endCompose.
        mNetworkControlXmlComposer.startCompose();
    }

    private void startTrafficMonitorXml() {
        mTrafficMonitorXmlComposer = new TrafficMonitorXmlComposer();
        // Traffic-monitor output goes to Setting/SimSettings/datausage_backup.xml under the backup
        // root.
        mRootPath =
                getBREngineConfig().getBackupRootPath() + File.separator + SIMSETTINGS_FOLDER
                        + File.separator + SIMSETTINGS_XML;
        LogUtils.INSTANCE.debug(TAG, "startTrafficMonitorXml mRootPath=" + mRootPath);
        FileDescriptor fd = getFileDescriptor(mRootPath);
        try {
            // Uses the platform default charset. If the descriptor is null, constructing the
            // stream throws, the exception is logged, and mWriter stays null so nothing is
            // written.
            mWriter =
                    new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fd)));
        } catch (Exception e) {
            Log.e(TAG, "new BuffterWriter fail");
        }
    }

    /**
     * Writes the whole traffic-monitor XML from the composer in one call, after honouring cancel
     * and pause, then closes the writer.
     */
    private void backupTrafficMonitor() {
        LogUtils.INSTANCE.debug(TAG, "backupTrafficMonitor");
        if (mIsCancel) {
            return;
        }
        synchronized (mProgressLock) {
            while (mIsPause) {
                try {
                    LogUtils.INSTANCE.debug(TAG, "backupTrafficMonitor on pause wait lock here");
                    mProgressLock.wait();
                } catch (InterruptedException e) {
                    // Do nothing
                }
            }
        }
        try {
            String trafficMonitor = null;
            if (mTrafficMonitorXmlComposer != null) {
                trafficMonitor = mTrafficMonitorXmlComposer.addTrafficMonitorData();
            }
            LogUtils.INSTANCE.debug(TAG, "backupTrafficMonitor data = " + trafficMonitor);
            try {
                if (mWriter != null) {
                    // Skipped when the writer could not be opened; the composed data is still
                    // produced and logged.
                    mWriter.write(trafficMonitor);
                }
            } catch (IOException ex) {
                Log.e(TAG, "IOException", ex);
            } catch (Exception e) {
                Log.e(TAG, "Exception", e);
            } finally {
                // Closing here makes this the only write to the traffic-monitor file; the writer
                // is nulled so onEnd does not close it again.
                if (mWriter != null) {
                    mWriter.close();
                    mWriter = null;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
    }

    /**
     * Fills mAllpacks from the installed packages: owners with internet permission and uid at
     * least 10000, plus a clone entry per clone uid. Returns Unit for Kotlin callers. An exception
     * stops the scan but keeps the entries already added.
     */
    private Unit getAllPackages() {
        LogUtils.INSTANCE.debug(TAG, "getAllPackages");
        List<PackageInfo> pkgInfos = CommonUtils.INSTANCE.getInstalledPackages(mContext);
        if (pkgInfos == null) {
            return Unit.INSTANCE;
        }
        try {
            int size = pkgInfos.size();
            for (int i = 0; i < size; i++) {
                ApplicationInfo appInfo = pkgInfos.get(i).applicationInfo;
                String packageName = appInfo != null ? appInfo.packageName : null;
                Integer uid = appInfo != null ? appInfo.uid : null;
                // Packages without ApplicationInfo, and so without a name or uid, are skipped
                // entirely, including their clones.
                if (uid == null || packageName == null) {
                    continue;
                }

                if (CommonUtils.INSTANCE.hasInternetPermission(mContext, packageName)
                        && uid.intValue() >= 10000) {
                    mAllpacks.add(pkgInfos.get(i));
                }
                // Clone entries are added whether or not the owning package passed the permission
                // and uid check above.
                if (CloneAppUtils.isMultiAppSupported) {
                    Iterable<Integer> iterable = CloneAppUtils.getCloneAppUids(packageName);
                    if (iterable == null) {
                        continue;
                    }
                    for (Number elem : iterable) {
                        int cloneuid = elem.intValue();
                        PackageInfo entity = createClonePackageInfo(pkgInfos.get(i), cloneuid);
                        mAllpacks.add(entity);
                    }
                } else {
                    // uid of the same app under user 999
                    int userid = uid + 99900000;
                    String[] pkgNames = pm != null ? pm.getPackagesForUid(userid) : null;
                    if (pkgNames == null || pkgNames.length == 0) {
                        continue;
                    }
                    PackageInfo entity = createClonePackageInfo(pkgInfos.get(i), userid);
                    mAllpacks.add(entity);
                }
            }
        } catch (Exception exception) {
            LogUtils.INSTANCE.error(TAG, "Exception = " + exception);
        } catch (Throwable th) {
            throw th;
        }
        return Unit.INSTANCE;
    }

    /**
     * Builds a minimal PackageInfo that copies only the package names and carries the clone uid.
     * All other fields keep their defaults, which is all onBackup reads.
     */
    private PackageInfo createClonePackageInfo(PackageInfo entity, int cloneuid) {
        PackageInfo newPackageInfo = new PackageInfo();
        newPackageInfo.packageName = entity.packageName;
        ApplicationInfo allapp = entity.applicationInfo;
        if (allapp != null) {
            ApplicationInfo appInfo = new ApplicationInfo();
            appInfo.packageName = allapp.packageName;
            appInfo.uid = cloneuid;
            newPackageInfo.applicationInfo = appInfo;
        }
        return newPackageInfo;
    }

    /**
     * Writes the whole byte array through a fresh descriptor for the path, flushing before close.
     * A null descriptor or an IOException is logged and the write is dropped.
     */
    private void writeToFile(String filePath, byte[] bytes) {
        FileOutputStream fos = null;
        try {
            FileDescriptor fd = getFileDescriptor(filePath);
            if (fd == null) {
                Log.e(TAG, "writeToFile getFileDescriptor failed");
                return;
            }
            fos = new FileOutputStream(fd);
            fos.write(bytes, 0, bytes.length);
            fos.flush();
            Log.d(TAG, "write NetworkControlXml size:" + bytes.length);
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e(TAG, "IOException", e);
                }
            }
        }
    }

    /**
     * Private constructor, so only the static field in the outer class holds an instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
