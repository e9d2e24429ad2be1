package com.oplus.trafficmonitor.push.bean;

/** One app of a push message; only re-serialised to JSON for the security manager. */
public final class BandDetail {
    private String packageName;
}
