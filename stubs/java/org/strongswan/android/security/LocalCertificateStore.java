/* Stand-in for strongSwan's store of user-added certificates (no device keystore here): aliases kept in memory. */
package org.strongswan.android.security;

import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Set;

public class LocalCertificateStore {

    private static final Set<String> aliases = new HashSet<>();

    /** Adds the certificate and returns its alias. */
    public static synchronized String add(X509Certificate certificate) {
        String alias = "local:" + Integer.toHexString(certificate.hashCode());
        aliases.add(alias);
        return alias;
    }

    public static synchronized boolean contains(String alias) {
        return aliases.contains(alias);
    }
}
