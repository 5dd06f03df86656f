package unnamed;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/** Certificate checks of the service verification: chain to a root, fingerprint, issuer, signature. */
public final class CertUtils {
    public static final String TAG = CertUtils.class.getSimpleName();
    /** The root certificate (PEM) that a signer's chain must lead to, among the app's assets. */
    public static final String ROOT_ASSET = StringDecoder._se_v1("").intern();

    /** The certificates of a PEM text (a chain, the signer first); empty when it holds none. */
    public static List<X509Certificate> parseCertificates(String pem) {
        List<X509Certificate> certificates = new ArrayList<>();
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            for (Certificate certificate : factory.generateCertificates(
                    new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)))) {
                certificates.add((X509Certificate) certificate);
            }
        } catch (GeneralSecurityException e) {
            VerifyLog.INSTANCE.log(TAG, e.toString());
        }
        return certificates;
    }

    public static X509Certificate loadRootCertificate(Context context) {
        try (InputStream in = context.getAssets().open(ROOT_ASSET)) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        } catch (IOException | GeneralSecurityException e) {
            VerifyLog.INSTANCE.log(TAG, e.toString());
            return null;
        }
    }

    /** Each certificate is valid and signed by the next one, and the last one by the root. */
    public static boolean verifyChain(X509Certificate root, List<X509Certificate> chain) {
        if (root == null || chain.isEmpty()) {
            return false;
        }
        try {
            for (int i = 0; i < chain.size(); i++) {
                X509Certificate issuer = i + 1 < chain.size() ? chain.get(i + 1) : root;
                chain.get(i).checkValidity();
                chain.get(i).verify(issuer.getPublicKey());
            }
            return true;
        } catch (GeneralSecurityException e) {
            VerifyLog.INSTANCE.log(TAG, e.toString());
            return false;
        }
    }

    /** The certificate's SHA-256 fingerprint, in hex, is the expected one. */
    public static boolean checkHash(X509Certificate certificate, String expectedHash) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(certificate.getEncoded());
            return HexUtils.toHex(digest, false).equalsIgnoreCase(expectedHash);
        } catch (GeneralSecurityException e) {
            VerifyLog.INSTANCE.log(TAG, e.toString());
            return false;
        }
    }

    /** The common name of the certificate's issuer is the expected one. */
    public static boolean checkIssuer(X509Certificate certificate, String expectedIssuer) {
        for (String part : certificate.getIssuerX500Principal().getName().split(",")) {
            if (part.trim().equals("CN=" + expectedIssuer)) {
                return true;
            }
        }
        return false;
    }

    public static boolean verifySignature(X509Certificate certificate, byte[] data, byte[] signature) {
        if (data == null || signature == null || signature.length == 0) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance(certificate.getSigAlgName());
            verifier.initVerify(certificate.getPublicKey());
            verifier.update(data);
            return verifier.verify(signature);
        } catch (GeneralSecurityException e) {
            VerifyLog.INSTANCE.log(TAG, e.toString());
            return false;
        }
    }
}
