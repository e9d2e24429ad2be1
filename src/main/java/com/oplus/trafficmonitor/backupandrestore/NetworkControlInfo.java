/*
 * Mutable holder for one app's network-control settings: uid, package name, an integer policy and
 * two flags. NetworkControlXmlComposer reads it through the getters to write a policy element, the
 * parsers fill it through the setters, and toString gives a one-line form for logs.
 */
package com.oplus.trafficmonitor.backupandrestore;

public final class NetworkControlInfo {
    /**
     * Stays 0 when never set; parseOldXml leaves it there when the old states map to no policy.
     */
    private int mNetCtrlPolicy;
    private String mPkgName;

    /**
     * Stays 0 unless set; parseOldXml always sets it to -1, because old entries carry no uid.
     */
    private int mUid;

    private boolean isRestrictBackground;

    private boolean isUnrestrictData;


    public final int getmNetCtrlPolicy() {
        return this.mNetCtrlPolicy;
    }

    public final String getmPkgName() {
        return this.mPkgName;
    }

    public final int getmUid() {
        return this.mUid;
    }

    public final boolean isRestrictBackground() {
        return this.isRestrictBackground;
    }

    public final boolean isUnrestrictData() {
        return this.isUnrestrictData;
    }

    public final void setRestrictBackground(boolean isRestrictBackground) {
        this.isRestrictBackground = isRestrictBackground;
    }

    public final void setUnrestrictData(boolean isUnrestrictData) {
        this.isUnrestrictData = isUnrestrictData;
    }

    public final void setmNetCtrlPolicy(int mNetCtrlPolicy) {
        this.mNetCtrlPolicy = mNetCtrlPolicy;
    }

    public final void setmPkgName(String mPkgName) {
        this.mPkgName = mPkgName;
    }

    public final void setmUid(int mUid) {
        this.mUid = mUid;
    }

    @Override
    public String toString() {
        return "uid:" + this.mUid + ",pkgName:" + this.mPkgName + ",netCtrlPolicy:" + this.mNetCtrlPolicy + ",restrictBackground:" + this.isRestrictBackground + ",unrestrictData:" + this.isUnrestrictData;
    }

}
