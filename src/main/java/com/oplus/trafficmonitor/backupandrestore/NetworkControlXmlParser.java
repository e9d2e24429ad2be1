/*
 * Turns backed-up network-control XML back into NetworkControlInfo lists, for either of two
 * formats. parse reads policy elements whose attributes map directly onto the info fields.
 * parseOldXml reads older app elements instead: it renames the package through getNewPackageName,
 * sets the uid to -1, and derives the policy from data and Wi-Fi states through getPolicy. Both
 * walk the document with a pull parser. A parse or read error is logged and returns only the
 * entries finished before it.
 */
package com.oplus.trafficmonitor.backupandrestore;

import app.datausage.LogUtils;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class NetworkControlXmlParser {
    private static final int POLICY_STATE_ALLOW = 1;
    private static final int POLICY_STATE_PROHIBIT = 0;

    /**
     * Public marker for an unknown uid; parseOldXml gives every entry this same value, -1.
     */
    public static final int UID_STATE_INVALID = -1;
    private static final int POLICY_STATE_INVALID = -1;
    public static final NetworkControlXmlParser INSTANCE = new NetworkControlXmlParser();
    private static final String TAG = "datausage_NetworkControlXmlParser";
    // Pairs of {old package name, new package name}.
    private static final String[][] PACKAGE_CHANGE = new String[0][];

    private NetworkControlXmlParser() {
    }

    /**
     * Returns the new name from the first pair whose old name equals packageName, or packageName
     * unchanged when no pair matches. Objects.equals lets a null name pass through without an
     * exception.
     */
    private final String getNewPackageName(String packageName) {
        for (String[] pair : PACKAGE_CHANGE) {
            if (Objects.equals(pair[0], packageName)) {
                packageName = pair[1];
                LogUtils.INSTANCE.debug(TAG, "getNewPackageName newPackageName:" + packageName);
                break;
            }
        }
        return packageName;
    }

    // Maps the old mobile data / Wi-Fi states to a network control policy, or -1 if unknown.
    private final int getPolicy(int dataState, int wifiState) {
        // Worked mapping: data 0 with wifi 0 gives 4, data 0 with wifi 1 gives 1, data 1 with wifi
        // 0 gives 2, and data 1 with wifi 1 gives 0. Any other pair, including a -1 left by a
        // missing attribute, gives -1.
        if (dataState == 0) {
            if (wifiState == 0) {
                return 4;
            }
            if (wifiState == 1) {
                return 1;
            }
        } else {
            if (dataState != 1) {
                return -1;
            }
            if (wifiState == 0) {
                return 2;
            }
            if (wifiState == 1) {
                return 0;
            }
        }
        return -1;
    }

    /**
     * Returns one NetworkControlInfo for each policy element that reaches its end tag. If the XML
     * has none, or the parser fails before the first one closes, the list is empty.
     */
    public final ArrayList<NetworkControlInfo> parse(String xml) {
        ArrayList<NetworkControlInfo> arrayList = new ArrayList<>();
        try {
            XmlPullParserFactory newInstance = XmlPullParserFactory.newInstance();
            XmlPullParser newPullParser = newInstance.newPullParser();
            newPullParser.setInput(new StringReader(xml));
            int eventType = newPullParser.getEventType();
            NetworkControlInfo networkControlInfo = null;
            // The event codes are XmlPullParser constants: 1 is END_DOCUMENT, 2 is START_TAG and 3
            // is END_TAG.
            while (eventType != 1) {
                if (eventType != 2) {
                    if (eventType == 3 && NetworkControlXml.NODE.equals(newPullParser.getName()) && networkControlInfo != null) {
                        arrayList.add(networkControlInfo);
                    }
                } else {
                    // A new object is made for every start tag, including the root. For
                    // <networkcontrol><policy .../></networkcontrol>, the root's object is
                    // replaced by the policy's object, and the policy end tag then adds that one;
                    // the root end tag adds nothing.
                    networkControlInfo = new NetworkControlInfo();
                    String name = newPullParser.getName();
                    if (NetworkControlXml.NODE.equals(name)) {
                        int attributeCount = newPullParser.getAttributeCount();
                        for (int i = 0; i < attributeCount; i++) {
                            String attributeName = newPullParser.getAttributeName(i);
                            String attributeValue = newPullParser.getAttributeValue(i);
                            if (NetworkControlXml.UID.equals(attributeName)) {
                                // A non-numeric uid or policy throws NumberFormatException, which
                                // is not caught here and ends parse without returning a list.
                                networkControlInfo.setmUid(Integer.parseInt(attributeValue));
                            } else if (NetworkControlXml.PKG_NAME.equals(attributeName)) {
                                networkControlInfo.setmPkgName(attributeValue);
                            } else if (NetworkControlXml.NET_CTRL_POLICY.equals(attributeName)) {
                                networkControlInfo.setmNetCtrlPolicy(Integer.parseInt(attributeValue));
                            } else if (NetworkControlXml.RESTRICT_BACKGROUND.equals(attributeName)) {
                                // Boolean.parseBoolean gives true only for "true", ignoring case.
                                // Any other value gives false, and a missing attribute keeps the
                                // default false.
                                networkControlInfo.setRestrictBackground(Boolean.parseBoolean(attributeValue));
                            } else if (NetworkControlXml.UNRESTRICT_DATA.equals(attributeName)) {
                                networkControlInfo.setUnrestrictData(Boolean.parseBoolean(attributeValue));
                            }
                        }
                    }
                }
                eventType = newPullParser.next();
            }
        } catch (XmlPullParserException e) {
            Log.e(TAG, "XmlPullParserException", e);
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        }
        return arrayList;
    }

    /**
     * Reads the older format of app elements, which carry a package name plus data and Wi-Fi
     * states instead of a uid and a policy.
     */
    public final ArrayList<NetworkControlInfo> parseOldXml(String xml) {
        ArrayList<NetworkControlInfo> arrayList = new ArrayList<>();
        try {
            XmlPullParser newPullParser = XmlPullParserFactory.newInstance().newPullParser();
            newPullParser.setInput(new StringReader(xml));
            int eventType = newPullParser.getEventType();
            NetworkControlInfo networkControlInfo = null;
            while (eventType != 1) {
                if (eventType != 2) {
                    if (eventType == 3 && NetworkControlXml.OLD_NODE.equals(newPullParser.getName()) && networkControlInfo != null) {
                        arrayList.add(networkControlInfo);
                    }
                } else {
                    networkControlInfo = new NetworkControlInfo();
                    String name = newPullParser.getName();
                    if (NetworkControlXml.OLD_NODE.equals(name)) {
                        int attributeCount = newPullParser.getAttributeCount();
                        // -1 stands for a missing state attribute, and getPolicy turns it into -1.
                        int dataState = -1;
                        int wifiState = -1;
                        for (int index = 0; index < attributeCount; index++) {
                            String attributeName = newPullParser.getAttributeName(index);
                            String attributeValue = newPullParser.getAttributeValue(index);
                            if (NetworkControlXml.PKG_NAME.equals(attributeName)) {
                                // Names listed in PACKAGE_CHANGE are restored under their new
                                // name.
                                networkControlInfo.setmPkgName(getNewPackageName(attributeValue));
                            } else if (NetworkControlXml.DATA_STATE.equals(attributeName)) {
                                dataState = Integer.parseInt(attributeValue);
                            } else if (NetworkControlXml.WIFI_STATE.equals(attributeName)) {
                                wifiState = Integer.parseInt(attributeValue);
                            }
                        }
                        // The uid is fixed at -1, the same as UID_STATE_INVALID, because an old
                        // entry carries only a package name.
                        networkControlInfo.setmUid(-1);
                        int policy = getPolicy(dataState, wifiState);
                        // When the states map to nothing, for example data 2 with wifi 0, the
                        // policy keeps its default 0 rather than -1.
                        if (policy != -1) {
                            networkControlInfo.setmNetCtrlPolicy(policy);
                        }
                    }
                }
                eventType = newPullParser.next();
            }
        } catch (XmlPullParserException e) {
            Log.e(TAG, "XmlPullParserException", e);
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        }
        return arrayList;
    }
}
