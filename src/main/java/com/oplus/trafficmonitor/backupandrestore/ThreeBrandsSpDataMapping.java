/*
 * Holds the fixed rename and skip tables that the restore code consults: source preference file
 * names to skip, file names to redirect, and keys to rename.
 */
package com.oplus.trafficmonitor.backupandrestore;

import android.util.ArrayMap;

import java.util.ArrayList;

/**
 * Mapping data for three brands ota
 */
public final class ThreeBrandsSpDataMapping {
    /**
     * Source file names whose XML is not restored at all.
     */
    private ArrayList<String> mIgnoreSpFileName = new ArrayList<>(1);
    /**
     * Source file name to target preferences file name; its single entry maps a name to itself.
     */
    private ArrayMap<String, String> mSpFileNameMappingMap = new ArrayMap<>(1);
    /**
     * Empty by default, so keys are restored unchanged.
     */
    private ArrayMap<String, String> mSpKeyNameMappingMap = new ArrayMap<>(1);

    public ThreeBrandsSpDataMapping() {
        this.mSpFileNameMappingMap.put("com.oplus.trafficmonitor_preferences", "com.oplus.trafficmonitor_preferences");
        this.mIgnoreSpFileName.add("nearme_setting_com.oplus.trafficmonitor");
    }

    /**
     * Getters return the live collections, not copies, so callers can modify the tables.
     */
    public final ArrayList<String> getMIgnoreSpFileName() {
        return this.mIgnoreSpFileName;
    }

    public final ArrayMap<String, String> getMSpFileNameMappingMap() {
        return this.mSpFileNameMappingMap;
    }

    public final ArrayMap<String, String> getMSpKeyNameMappingMap() {
        return this.mSpKeyNameMappingMap;
    }

    /**
     * Setters replace a whole table.
     */
    public final void setMIgnoreSpFileName(ArrayList<String> mIgnoreSpFileName) {
        this.mIgnoreSpFileName = mIgnoreSpFileName;
    }

    public final void setMSpFileNameMappingMap(ArrayMap<String, String> mSpFileNameMappingMap) {
        this.mSpFileNameMappingMap = mSpFileNameMappingMap;
    }

    public final void setMSpKeyNameMappingMap(ArrayMap<String, String> mSpKeyNameMappingMap) {
        this.mSpKeyNameMappingMap = mSpKeyNameMappingMap;
    }
}
