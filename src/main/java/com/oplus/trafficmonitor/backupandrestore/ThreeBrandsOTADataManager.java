/*
 * Restores saved preference data from XML files supplied by a data migration client into this
 * app's SharedPreferences, once per install state. startTransfer posts runTransfer to a background
 * thread. runTransfer checks a done flag, fetches the file URIs and passes each one to analysisXml
 * with one shared mapping object, then deletes the files, unbinds the client and sets the flag.
 * analysisXml picks the target preferences file from the URI, pull-parses the XML, and hands each
 * typed entry to restoreSPKeyValue, which renames the key and stores the value with the matching
 * put method. Any failure still unbinds the client but leaves the flag unset.
 */
package com.oplus.trafficmonitor.backupandrestore;

import app.datamigration.DataMigrationClient;

import app.datausage.DataUsageSettings;
import app.datausage.LogUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Xml;

import com.android.settingslib.utils.ThreadUtils;
import com.oplus.trafficmonitor.TrafficMonitorApplication;

import java.io.InputStream;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.xmlpull.v1.XmlPullParser;

/**
 * DataUsage data restore for three brands ota
 */
public final class ThreeBrandsOTADataManager {
    private static final String TAG = "ThreeBrandsOTADataManager";
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Schedules the transfer through ThreadUtils instead of doing the work in the caller.
     */
    public final void startTransfer() {
        // The work reads through the content resolver and writes preferences synchronously, so it
        // runs off the caller's thread.
        ThreadUtils.postOnBackgroundThread(new Runnable() {
            @Override
            public final void run() {
                // runTransfer is static, so the outer instance is passed in explicitly.
                runTransfer(ThreeBrandsOTADataManager.this);
            }
        });
    }

    private static final void runTransfer(ThreeBrandsOTADataManager manager) {
        Context context = TrafficMonitorApplication.Companion.getAppContext();
        // Makes the transfer one-shot: the flag is set only after a run completes without
        // throwing.
        if (!DataUsageSettings.INSTANCE.isOtaDataResetDone(context)) {
            try {
                boolean isDataMigrationAppExists = DataMigrationClient.getInstance().isAvailable(context);
                DataMigrationClient.getInstance().setDebug(false);
                LogUtils logUtils = LogUtils.INSTANCE;
                logUtils.debug(TAG, "startTransfer, isDataMigrationAppExists: " + isDataMigrationAppExists);
                // If the migration app is absent, nothing is read, but the client is still unbound
                // and the flag set, so later calls skip the transfer.
                if (isDataMigrationAppExists) {
                    List<Uri> allFilePaths = DataMigrationClient.getInstance().getAllFilePaths(context);
                    // A null or empty list is only logged, and it also marks the transfer done.
                    if (allFilePaths != null && allFilePaths.size() > 0) {
                        // One mapping instance serves every file, since its tables are fixed after
                        // construction.
                        ThreeBrandsSpDataMapping mapping = new ThreeBrandsSpDataMapping();
                        for (Uri uri : allFilePaths) {
                            manager.analysisXml(uri, mapping);
                        }
                        // analysisXml catches Exceptions per file, so one malformed file does not
                        // stop the others or prevent deletion; only Errors rethrown from it skip
                        // this step.
                        DataMigrationClient.getInstance().deleteAllFiles(context);
                    } else {
                        logUtils.debug(TAG, "startTransfer, null data file");
                    }
                }
                manager.destroyDataService(context);
                DataUsageSettings.INSTANCE.setOtaDataResetFlag(context, true);
            } catch (Throwable t) {
                manager.destroyDataService(context);
                LogUtils.INSTANCE.debug(TAG, Intrinsics.stringPlus("startTransfer, err: ", t.getMessage()));
            }
        }
    }

    /**
     * commit is used on purpose: this runs on a background thread and needs the write finished
     * before the files are deleted.
     */
    @SuppressLint({"ApplySharedPref"})
    private final void analysisXml(Uri uri, ThreeBrandsSpDataMapping sdm) {
        String sp;
        String path = uri.toString();
        try {
            // file name between the last '/' and ".xml"
            sp = path.substring(path.lastIndexOf('/') + 1, path.indexOf(".xml"));
            // Example: a path ending "/files/foo.xml" yields "foo". A path without ".xml" after
            // the last '/' makes substring throw, which is logged and the file is skipped.
            if (sdm.getMIgnoreSpFileName().contains(sp)) {
                LogUtils logUtils = LogUtils.INSTANCE;
                logUtils.debug(TAG, Intrinsics.stringPlus("analysisXml, ignore: ", logUtils.maskText(sp)));
                return;
            }
            // Renaming happens after the ignore check, so the ignore list matches source names,
            // not target names.
            if (sdm.getMSpFileNameMappingMap().containsKey(sp)) {
                sp = sdm.getMSpFileNameMappingMap().get(sp);
            }
            LogUtils.INSTANCE.debug(TAG, Intrinsics.stringPlus("analysisXml, sp: ", LogUtils.INSTANCE.maskText(sp)));
        } catch (Exception e) {
            LogUtils.INSTANCE.debug(TAG, Intrinsics.stringPlus("analysisXml, err1, ", e.getMessage()));
            return;
        }
        // A mapping entry whose value is null leaves no target file, so the file is skipped.
        if (sp == null) {
            return;
        }
        InputStream inputStream = null;
        try {
            try {
                Context context = TrafficMonitorApplication.Companion.getAppContext();
                inputStream = context.getContentResolver().openInputStream(uri);
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(inputStream, "UTF-8");
                int eventType = parser.getEventType();
                String key = null;
                String value = null;
                String nodeValue = null;
                // Prevents a commit when the file held no usable entry.
                boolean needCommit = false;
                // Entries are merged into the existing preferences file,
                // which is not cleared first.
                SharedPreferences.Editor editor = context.getSharedPreferences(sp, Context.MODE_PRIVATE).edit();
                // Example: <int name="n" value="5"/> sets key and nodeValue on the start tag, then
                // the end tag "int" stores 5 as an int. <string name="s">abc</string> takes its
                // value from the text event.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType != XmlPullParser.START_TAG) {
                        if (eventType != XmlPullParser.END_TAG) {
                            // Only non-empty text is kept. A value attribute, if present, takes
                            // precedence over text at the end tag.
                            if (eventType == XmlPullParser.TEXT && !TextUtils.isEmpty(parser.getText())) {
                                value = parser.getText();
                            }
                        } else {
                            // The closing tag name selects the value type; the enclosing root
                            // element has no name attribute and is skipped.
                            String preferenceTag = parser.getName();
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(nodeValue)) {
                                needCommit = true;
                                restoreSPKeyValue(editor, sdm, preferenceTag, key, nodeValue);
                            } else if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                needCommit = true;
                                restoreSPKeyValue(editor, sdm, preferenceTag, key, value);
                            }
                            // Resetting keeps one element's name or value from leaking into the
                            // next.
                            key = null;
                            value = null;
                            nodeValue = null;
                        }
                    } else {
                        // Every attribute is scanned; only "name" and "value" are used, and
                        // elements with no attributes leave key and nodeValue unchanged.
                        int index = 0;
                        int count = parser.getAttributeCount();
                        if (count > 0) {
                            while (true) {
                                int next = index + 1;
                                String keyStr = parser.getAttributeName(index).toString();
                                String valueStr = parser.getAttributeValue(index);
                                if (Intrinsics.areEqual(keyStr, "name")) {
                                    key = valueStr;
                                } else if (Intrinsics.areEqual(keyStr, "value")) {
                                    nodeValue = valueStr;
                                }
                                if (next >= count) {
                                    break;
                                }
                                index = next;
                            }
                        }
                    }
                    eventType = parser.next();
                }
                if (needCommit) {
                    // Staged entries reach disk only here, so a parse error earlier in the file
                    // discards all of that file's entries.
                    editor.commit();
                }
                if (inputStream == null) {
                    return;
                }
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            } catch (Exception e) {
                // Parse or I/O errors end this file only; the stream is still closed.
                LogUtils.INSTANCE.debug(TAG, Intrinsics.stringPlus("analysisXml, err2: ", e.getMessage()));
                if (inputStream == null) {
                    return;
                }
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        } catch (Throwable t) {
            // Errors that are not Exceptions close the stream and propagate to runTransfer's
            // catch.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
            throw t;
        }
    }

    /**
     * Unbind failures are logged and swallowed, so this can run inside runTransfer's catch without
     * throwing again.
     */
    private final void destroyDataService(Context context) {
        try {
            DataMigrationClient.getInstance().unbind(context);
        } catch (Throwable t) {
            LogUtils.INSTANCE.debug(TAG, Intrinsics.stringPlus("destroyDataService, err: ", t.getMessage()));
        }
    }

    /**
     * type is the XML tag name, compared case-insensitively. Unrecognised types store nothing.
     */
    private final void restoreSPKeyValue(SharedPreferences.Editor editor, ThreeBrandsSpDataMapping sdm, String type, String key, String value) {
        String name = key;
        // Keys without a mapping entry keep their source name.
        if (sdm.getMSpKeyNameMappingMap().containsKey(name)) {
            name = sdm.getMSpKeyNameMappingMap().get(name);
        }
        if (name == null || value == null) {
            return;
        }
        LogUtils logUtils = LogUtils.INSTANCE;
        String maskText = logUtils.maskText(name);
        String maskText2 = logUtils.maskText(value);
        logUtils.debug(TAG, "restoreSPKeyValue: " + maskText + " - " + maskText2);
        if (StringsKt.equals(type, "long", true)) {
            // Unparsable numbers are dropped silently. For example, "12a" gives null and nothing
            // is stored.
            Long longValue = StringsKt.toLongOrNull(value);
            if (longValue == null) {
                return;
            }
            editor.putLong(name, longValue.longValue());
        } else if (StringsKt.equals(type, "boolean", true)) {
            // parseBoolean yields true only for "true" in any case; any other text stores false.
            editor.putBoolean(name, Boolean.parseBoolean(value));
        } else if (StringsKt.equals(type, "int", true)) {
            Integer intValue = StringsKt.toIntOrNull(value);
            if (intValue == null) {
                return;
            }
            editor.putInt(name, intValue.intValue());
        } else if (StringsKt.equals(type, "float", true)) {
            Float floatValue = StringsKt.toFloatOrNull(value);
            if (floatValue == null) {
                return;
            }
            editor.putFloat(name, floatValue.floatValue());
        } else if (StringsKt.equals(type, "string", true)) {
            editor.putString(name, value);
        }
    }
}
