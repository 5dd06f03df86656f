/*
 * Reads signing certificates through the package manager. The private signature helper returns a
 * package's first certificate; getPackageReportInfo hashes it into lowercase hex, and
 * getSignatureKey finds the push service through AppStateUtils.getClientInfo and parses its
 * certificate to take the public key. getAppSignature and getPublicKey just forward to these two.
 */
package com.vivo.push.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.model.ClientInfo;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;

/** The signing certificates of the app and of the push service. */
public final class AppUtil {
    private static Signature signature(Context context, String packageName) throws Exception {
        Signature[] signatures = context.getPackageManager()
                .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
        // Only the first certificate counts; a package with none gives null, and a missing package
        // throws into the caller's catch.
        return signatures == null || signatures.length == 0 ? null : signatures[0];
    }

    /** The digest, in hex, of the package's signing certificate, for reports; null without one. */
    public static String getPackageReportInfo(Context context, String packageName) {
        try {
            Signature signature = signature(context, packageName);
            if (signature == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(StringDecoder.decode("").intern()).digest(signature.toByteArray())) {
                // Each byte becomes two lowercase hex digits with a leading zero, e.g. 0x0a gives
                // 0a and -1 gives ff, so the text is twice the digest length.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppSignature(Context context, String packageName) {
        return getPackageReportInfo(context, packageName);
    }

    /** The public key of the push service's certificate, which its messages are signed with; null without one. */
    public static PublicKey getSignatureKey(Context context) {
        ClientInfo info = AppStateUtils.getClientInfo(context);
        try {
            Signature signature = info == null ? null : signature(context, info.getAppId());
            if (signature == null) {
                return null;
            }
            return CertificateFactory.getInstance(StringDecoder.decode("").intern())
                    .generateCertificate(new ByteArrayInputStream(signature.toByteArray())).getPublicKey();
        } catch (Exception e) {
            // Any failure, from no push service to a certificate that does not parse, gives null
            // rather than an exception.
            return null;
        }
    }

    public static PublicKey getPublicKey(Context context) {
        return getSignatureKey(context);
    }
}
