/*
 * Immutable holder for a version number, a trusted flag and a list of X.509 certificates. The
 * certificates can be read back as their encoded bytes.
 */
package us.zoom.video_sdk;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CertificateInfo {
    private final List<X509Certificate> certificates;
    private final int version;
    private final boolean trusted;

    public CertificateInfo(int version,
                           boolean trusted,
                           List<X509Certificate> certificates) {
        this.version = version;
        this.trusted = trusted;
        // Copies the list, so later changes to the caller's list do not affect this object.
        this.certificates = new ArrayList<>(certificates);
    }

    /**
     * Returns one getEncoded() array per certificate, in list order.
     */
    public byte[][] getEncodedCertificates() {
        byte[][] ret = new byte[certificates.size()][];
        try {
            for(int i = 0; i < certificates.size(); i++) {
                ret[i] = certificates.get(i).getEncoded();
            }
            return ret;
        } catch(CertificateEncodingException e) {
            // A single failing certificate empties the whole result rather than leaving a null
            // slot.
            return new byte[0][];
        }
    }

    public int getVersion() {
        return version;
    }

    public boolean isTrusted() {
        return trusted;
    }

    /**
     * Builds an untrusted instance with no certificates, so getEncodedCertificates returns an
     * empty array.
     */
    public CertificateInfo(int version) {
        this.version = version;
        this.trusted = false;
        this.certificates = Collections.emptyList();
    }
}
