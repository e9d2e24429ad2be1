package com.oplus.trafficmonitor.view.datausagelist.preference;

import android.content.Context;
import android.text.TextUtils;

import appinfo.AppInfoEntry;
import appinfo.AppInfoRepository;
import usage.AppUsageItem;

import com.android.settings.datausage.DataUsageUtils;

/**
 * A usage row of a pooled or special uid. An empty title is the uid's app label; an empty summary
 * is the item's usage.
 */
public class SpecialUidDataUsagePreference extends SpecialUidPreference {
    public SpecialUidDataUsagePreference(Context context, AppUsageItem item, AppInfoRepository repository, String title, String summary) {
        super(context);
        AppInfoEntry entry = TextUtils.isEmpty(title) && repository != null ? repository.getEntry(item.uid, true) : null;
        setTitle(entry != null ? entry.label : title);
        setSummary(TextUtils.isEmpty(summary) ? DataUsageUtils.formatDataUsage(context, item.totalBytes) : summary);
    }
}
