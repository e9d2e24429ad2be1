/*
 * Declares an abstract operation that maps a certificate chain and a hostname to a list. A
 * companion factory builds an instance from an X509TrustManager.
 */
package app.tls.pinning;

import S4.h_2;

import java.util.List;

import javax.net.ssl.X509TrustManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class CertificateCleaner {
    public static final Companion Companion = new Companion(null);

    public abstract List cleanChain(List chain, String hostname);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Rejects a null trustManager with an exception, then returns the instance produced by the
         * chain of calls on h_2.
         */
        public final CertificateCleaner fromTrustManager(X509TrustManager trustManager) {
            Intrinsics.checkNotNullParameter(trustManager, "trustManager");
            return h_2.a.g().c(trustManager);
        }
    }
}
