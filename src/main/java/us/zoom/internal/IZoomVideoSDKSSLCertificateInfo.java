/*
 * Reads four string fields of a certificate (fingerprint, issuer, subject, serial number) from a
 * native handle. Nothing is cached, so each getter call goes back to native code and returns the
 * string as received.
 */
package us.zoom.internal;

public class IZoomVideoSDKSSLCertificateInfo {
    private native static String getCertFingerprintImpl(long sslCertHandler);

    private native static String getCertIssuedByImpl(long sslCertHandler);

    private native static String getCertIssuedToImpl(long sslCertHandler);

    private native static String getCertSerialNumImpl(long sslCertHandler);

    public static String getCertFingerprint(long sslCertHandler) {
        return getCertFingerprintImpl(sslCertHandler);
    }

    public static String getCertIssuedBy(long sslCertHandler) {
        return getCertIssuedByImpl(sslCertHandler);
    }

    public static String getCertIssuedTo(long sslCertHandler) {
        return getCertIssuedToImpl(sslCertHandler);
    }

    public static String getCertSerialNum(long sslCertHandler) {
        return getCertSerialNumImpl(sslCertHandler);
    }
}
