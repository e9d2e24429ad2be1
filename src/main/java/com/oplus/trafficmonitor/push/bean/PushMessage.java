package com.oplus.trafficmonitor.push.bean;

import java.util.List;

/** A push data message: {"apps":[...]}, the apps whose network state it sets. */
public final class PushMessage {
    private final List<BandDetail> apps;

    public PushMessage(List<BandDetail> apps) {
        this.apps = apps;
    }

    public List<BandDetail> getApps() {
        return apps;
    }
}
