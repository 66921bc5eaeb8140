/* Stand-in for strongSwan's store of user-added certificates (no device keystore here): kept in memory by alias. */
package org.strongswan.android.security;

import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

public class LocalCertificateStore {

    private static final Map<String, X509Certificate> certificates = new HashMap<>();

    /** Adds the certificate and returns its alias. */
    public static synchronized String add(X509Certificate certificate) {
        String alias = "local:" + Integer.toHexString(certificate.hashCode());
        certificates.put(alias, certificate);
        return alias;
    }

    public static synchronized boolean contains(String alias) {
        return certificates.containsKey(alias);
    }
}
