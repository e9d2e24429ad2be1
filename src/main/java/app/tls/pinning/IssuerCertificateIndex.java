/*
 * Finds the issuing CA of a certificate. The constructor groups CA certificates into sets keyed by
 * subject principal. findIssuer takes the set matching the certificate's issuer principal and
 * returns the first member whose public key verifies the signature, or null. Equality and hash
 * code depend only on that map.
 */
package app.tls.pinning;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import kotlin.jvm.internal.Intrinsics;

public final class IssuerCertificateIndex implements IssuerCertificateLookup {
    /**
     * Maps a subject principal to its candidate issuers. The linked collections keep insertion
     * order, which fixes the order in which candidates are tried.
     */
    private final Map issuerCertificates;

    /**
     * Certificates that share a subject share one set, and an equal certificate given twice is
     * stored once. With no arguments the map stays empty and every lookup returns null.
     */
    public IssuerCertificateIndex(X509Certificate... caCerts) {
        Intrinsics.checkNotNullParameter(caCerts, "caCerts");
        Map<X500Principal, Set<X509Certificate>> m = new LinkedHashMap();
        for (X509Certificate caCert : caCerts) {
            X500Principal subjectX500Principal = caCert.getSubjectX500Principal();
            Intrinsics.checkNotNullExpressionValue(subjectX500Principal, "caCert.subjectX500Principal");
            Set<X509Certificate> set = m.get(subjectX500Principal);
            if (set == null) {
                set = new LinkedHashSet();
                m.put(subjectX500Principal, set);
            }
            ((Set)set).add(caCert);
        }
        this.issuerCertificates = m;
    }

    @Override
    public X509Certificate findIssuer(X509Certificate cert) {
        Intrinsics.checkNotNullParameter(cert, "cert");
        X509Certificate issuer = null;
        Set<X509Certificate> set = (Set<X509Certificate>) issuerCertificates.get(cert.getIssuerX500Principal());
        if (set == null) {
            return null;
        }
        // The first candidate whose public key verifies the certificate is its issuer.
        for (X509Certificate candidate : set) {
            try {
                // verify throws when this key did not sign cert, and the empty catch moves on to
                // the next candidate. With two same-subject CAs where only the second signed cert,
                // the second is returned.
                cert.verify(candidate.getPublicKey());
                issuer = candidate;
                break;
            }
            catch (Exception ex) {}
        }
        // Stays null when no candidate verifies.
        return issuer;
    }

    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof IssuerCertificateIndex && Intrinsics.areEqual(((IssuerCertificateIndex)o).issuerCertificates, this.issuerCertificates));
    }

    @Override
    public int hashCode() {
        return this.issuerCertificates.hashCode();
    }
}
