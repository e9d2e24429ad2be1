/*
 * Builds an XML string of network-control policies in memory with Android's XmlSerializer. The
 * calls must run in order: startCompose makes a fresh serializer and StringWriter and opens the
 * root element, addOneNetworkControl writes one policy element with five attributes per
 * NetworkControlInfo, endCompose closes the root and the document, and getXmlInfo returns the
 * buffered text. The serializer and writer are the only state these steps share. The three compose
 * methods log some exceptions and return false instead of throwing them.
 */
package com.oplus.trafficmonitor.backupandrestore;

import app.datausage.LogUtils;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public final class NetworkControlXmlComposer {
    private static final String TAG = "datausage_NetworkControlXmlComposer";
    public static final Companion Companion = new Companion();
    /**
     * Null until startCompose runs; each write step checks it, so a call made before startCompose
     * writes nothing yet still returns true.
     */
    private XmlSerializer mSerializer;
    /**
     * Collects everything the serializer writes; each startCompose replaces it with a new, empty
     * writer.
     */
    private StringWriter mStringWriter;

    public final boolean addOneNetworkControl(NetworkControlInfo networkControlInfo) {
        LogUtils.INSTANCE.debug(TAG, "addOneNetworkControl");
        // A null entry writes nothing and returns false, and the document stays open for further
        // entries.
        if (networkControlInfo == null) {
            Log.e(TAG, "NetworkControlInfo is null");
            return false;
        }
        try {
            // The order of the attribute calls fixes their order in the output; numbers and flags
            // go through String.valueOf, so uid 10123 is written as "10123" and a false flag as
            // "false". Only IOException is caught here, and any other exception from the
            // serializer reaches the caller.
            XmlSerializer xmlSerializer = this.mSerializer;
            if (xmlSerializer != null) {
                xmlSerializer.startTag("", NetworkControlXml.NODE);
            }
            XmlSerializer xmlSerializer2 = this.mSerializer;
            if (xmlSerializer2 != null) {
                xmlSerializer2.attribute("", NetworkControlXml.UID, String.valueOf(networkControlInfo.getmUid()));
            }
            XmlSerializer xmlSerializer3 = this.mSerializer;
            if (xmlSerializer3 != null) {
                xmlSerializer3.attribute("", NetworkControlXml.PKG_NAME, networkControlInfo.getmPkgName());
            }
            XmlSerializer xmlSerializer4 = this.mSerializer;
            if (xmlSerializer4 != null) {
                xmlSerializer4.attribute("", NetworkControlXml.NET_CTRL_POLICY, String.valueOf(networkControlInfo.getmNetCtrlPolicy()));
            }
            XmlSerializer xmlSerializer5 = this.mSerializer;
            if (xmlSerializer5 != null) {
                xmlSerializer5.attribute("", NetworkControlXml.RESTRICT_BACKGROUND, String.valueOf(networkControlInfo.isRestrictBackground()));
            }
            XmlSerializer xmlSerializer6 = this.mSerializer;
            if (xmlSerializer6 != null) {
                xmlSerializer6.attribute("", NetworkControlXml.UNRESTRICT_DATA, String.valueOf(networkControlInfo.isUnrestrictData()));
            }
            XmlSerializer xmlSerializer7 = this.mSerializer;
            if (xmlSerializer7 != null) {
                xmlSerializer7.endTag("", NetworkControlXml.NODE);
            }
            return true;
        } catch (IOException e) {
            LogUtils.INSTANCE.error(TAG, "Exception = " + e);
            return false;
        }
    }

    /**
     * Closes the root element opened by startCompose; endDocument also closes any start tags still
     * open and flushes the output.
     */
    public final boolean endCompose() {
        try {
            XmlSerializer xmlSerializer = this.mSerializer;
            if (xmlSerializer != null) {
                xmlSerializer.endTag("", NetworkControlXml.ROOT);
            }
            XmlSerializer xmlSerializer2 = this.mSerializer;
            if (xmlSerializer2 != null) {
                xmlSerializer2.endDocument();
            }
            return true;
        } catch (IOException e) {
            LogUtils.INSTANCE.error(TAG, "Exception = " + e);
            return false;
        } catch (IllegalStateException e) {
            LogUtils.INSTANCE.error(TAG, "Exception = " + e);
            return false;
        } catch (IllegalArgumentException e) {
            LogUtils.INSTANCE.error(TAG, "Exception = " + e);
            return false;
        }
    }

    /**
     * Returns the writer's text, or null if startCompose never ran. Call it after endCompose so
     * that the root element is closed and the output flushed.
     */
    public final String getXmlInfo() {
        StringWriter stringWriter = this.mStringWriter;
        if (stringWriter != null) {
            return String.valueOf(stringWriter);
        }
        return null;
    }

    public final boolean startCompose() {
        // Replacing both fields on every call drops any earlier document that was not finished.
        this.mSerializer = Xml.newSerializer();
        StringWriter stringWriter = new StringWriter();
        this.mStringWriter = stringWriter;
        try {
            XmlSerializer xmlSerializer = this.mSerializer;
            if (xmlSerializer != null) {
                xmlSerializer.setOutput(stringWriter);
            }
            XmlSerializer xmlSerializer2 = this.mSerializer;
            if (xmlSerializer2 != null) {
                // A null encoding leaves the encoding out of the XML declaration, and
                // Boolean.FALSE writes standalone as no.
                xmlSerializer2.startDocument(null, Boolean.FALSE);
            }
            XmlSerializer xmlSerializer3 = this.mSerializer;
            if (xmlSerializer3 != null) {
                xmlSerializer3.startTag("", NetworkControlXml.ROOT);
            }
            return true;
        } catch (IOException e) {
            LogUtils.INSTANCE.error(TAG, "Exception = " + e);
            return false;
        } catch (IllegalArgumentException e) {
            LogUtils.INSTANCE.error(TAG, "Exception = " + e);
            return false;
        } catch (IllegalStateException e) {
            LogUtils.INSTANCE.error(TAG, "Exception = " + e);
            return false;
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
