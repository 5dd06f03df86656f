/*
 * Loads, decodes and checks X.509 certificates, and verifies signatures with them. A JSON array of
 * base64 strings becomes a certificate list through parseJsonArray, createCertificateChain,
 * decodeCertificate and createCertificate. checkIntermediateCa walks that list from the root key
 * down, checking validity and signatures, and then requires every entry except the last to be a
 * CA. Subject checks go through matchSubjectField and extractField. Failures are logged and
 * returned as null, false or an empty list instead of being thrown.
 */
package com.huawei.hms.device;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.support.log.common.Base64;
import com.huawei.hms.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * certificateutils
 */
public class CertificateUtils {
    /**
     * The search runs on an upper-cased copy, and the value starts one character past the field
     * name: for a field of length 2 found at index 0, the value starts at index 3.
     */
    public static String extractField(String string, String field) {
        int startIndex = string.toUpperCase(Locale.getDefault()).indexOf(
                field + StringDecoder._se_v1("").intern());
        // A missing field gives null, which matchSubjectField treats as a mismatch.
        if (startIndex == -1) {
            return null;
        }

        int endIndex = string.indexOf(StringDecoder._se_v1("").intern(), startIndex);
        // Without a terminator after the field, the value runs to the end of the string.
        if (endIndex != -1) {
            return string.substring(startIndex + field.length() + 1, endIndex);
        }
        return string.substring(startIndex + field.length() + 1);
    }

    /**
     * certificate
     *
     * @param context context used to open the keystore asset
     * @return the certificate, or null
     */
    public static X509Certificate loadCertificate(Context context) {
        return loadCertificateFromKeyStore(context,
                StringDecoder._se_v1("").intern());
    }

    public static X509Certificate loadCertificateFromKeyStore(Context context, String alias) {
        String logTag = StringDecoder._se_v1("").intern();
        // A null context or an empty alias is logged and gives null before any asset is opened.
        if (context == null || TextUtils.isEmpty(alias)) {
            HMSLog.e(logTag, StringDecoder._se_v1("").intern());
            return null;
        }
        InputStream pvkInputStream = null;
        try {
            KeyStore keyStore = KeyStore.getInstance(StringDecoder._se_v1("").intern());
            pvkInputStream = context.getAssets().open(
                    StringDecoder._se_v1("").intern());
            keyStore.load(pvkInputStream, "".toCharArray());
            if (!keyStore.containsAlias(alias)) {
                HMSLog.e(logTag, StringDecoder._se_v1("").intern() + alias);
                return null;
            }

            Certificate certificate = keyStore.getCertificate(alias);
            // A certificate of another type gives null without a log entry.
            if (!(certificate instanceof X509Certificate)) {
                return null;
            }
            X509Certificate x509 = (X509Certificate) certificate;
            // checkValidity throws for an expired or not-yet-valid certificate, and the
            // CertificateException catch turns that into a logged null.
            x509.checkValidity();
            return x509;
        } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException exception) {
            HMSLog.e(logTag, StringDecoder._se_v1("").intern()
                    + exception.getMessage());
        } finally {
            // Runs on every path, including the early returns after the stream has been opened.
            IOUtils.closeQuietly(pvkInputStream);
        }

        return null;
    }

    /**
     * certificate
     *
     * @param certStr base64 encoded certificate
     * @return the certificate, or null
     */
    public static X509Certificate decodeCertificate(String certStr) {
        if (TextUtils.isEmpty(certStr)) {
            return null;
        }
        try {
            // Bad base64 is caught here, and createCertificate returns null for bytes that do not
            // parse, so each failure gives null.
            return createCertificate(Base64.decode(certStr));
        } catch (IllegalArgumentException e) {
            String logStr = StringDecoder._se_v1("").intern() + e.getMessage();
            HMSLog.e(StringDecoder._se_v1("").intern(), logStr);
            return null;
        }
    }

    public static X509Certificate createCertificate(byte[] cert) {
        try {
            CertificateFactory certFactory = CertificateFactory
                    .getInstance(StringDecoder._se_v1("").intern());
            return (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(cert));
        } catch (CertificateException e) {
            String logStr = StringDecoder._se_v1("").intern() + e.getMessage();
            HMSLog.e(StringDecoder._se_v1("").intern(), logStr);
            return null;
        }
    }

    /**
     * ca cert
     *
     * @param x509Certificate certificate to check
     * @return true if it is a CA allowed to sign certificates
     */
    public static boolean isCaCertificate(X509Certificate x509Certificate) {
        if (x509Certificate == null) {
            return false;
        }

        // getBasicConstraints returns -1 for a certificate that is not a CA.
        if (x509Certificate.getBasicConstraints() == -1) {
            return false;
        }

        // bit 5 is keyCertSign
        boolean[] keyUsage = x509Certificate.getKeyUsage();
        // A certificate without a key usage extension, or with too short an array, is rejected.
        if (keyUsage != null && 5 < keyUsage.length) {
            return keyUsage[5];
        }

        return false;
    }

    /**
     * sn verified
     *
     * @param leafCertificate certificate to check
     * @param leafSubject     expected subject value
     * @return true if it matches
     */
    public static boolean verifySubjectCn(X509Certificate leafCertificate, String leafSubject) {
        return matchSubjectField(leafCertificate,
                StringDecoder._se_v1("").intern(), leafSubject);
    }

    /**
     * signature verified base64
     *
     * @param x509Certificate certificate holding the public key
     * @param data            data
     * @param signature       base64 encoded signature
     * @return true if the signature is valid
     */
    public static boolean verifySignatureBase64(X509Certificate x509Certificate, String data, String signature) {
        try {
            // An unknown charset name throws UnsupportedEncodingException, which is caught and
            // returns false.
            byte[] dataBytes = data.getBytes(StringDecoder._se_v1("").intern());
            byte[] signatureBytes = Base64.decode(signature);
            return verifySignature(x509Certificate, dataBytes, signatureBytes);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            String logStr = StringDecoder._se_v1("").intern() + e.getMessage();
            HMSLog.e(StringDecoder._se_v1("").intern(), logStr);
            return false;
        }
    }

    /**
     * check intermediate certificate
     *
     * @param rootCert root cert
     * @param certs    certs
     * @return true if the chain is valid
     */
    public static boolean checkIntermediateCa(X509Certificate rootCert, List<X509Certificate> certs) {
        // An empty list fails before the root is examined.
        if (certs == null || certs.size() == 0) {
            return false;
        }
        String logTag = StringDecoder._se_v1("").intern();
        if (rootCert == null) {
            HMSLog.e(logTag, StringDecoder._se_v1("").intern());
            return false;
        }

        // Each certificate is verified with the previous one's key, so the list must run from the
        // one signed by the root down to the leaf: for [intermediate, leaf], the root key checks
        // the intermediate and the intermediate's key checks the leaf.
        PublicKey publicKey = rootCert.getPublicKey();

        for (X509Certificate certificate : certs) {
            if (certificate == null) {
                // createCertificateChain keeps null entries for strings it cannot decode, so one
                // bad entry fails the whole chain.
                return false;
            }
            try {
                certificate.checkValidity();
                certificate.verify(publicKey);
                publicKey = certificate.getPublicKey();
            } catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException
                    | NoSuchProviderException | SignatureException exception) {
                HMSLog.e(logTag,
                        StringDecoder._se_v1("").intern()
                                + exception.getMessage());
                return false;
            }
        }
        // Runs only after every signature and validity check has passed.
        return checkIntermediateCa(certs);
    }

    public static boolean verifySignature(X509Certificate x509Certificate,
                                          byte[] dataBytes, byte[] signatureBytes) {
        try {
            // The algorithm comes from getSigAlgName of the certificate, and the key comes from
            // the same certificate.
            Signature sig = Signature.getInstance(x509Certificate.getSigAlgName());
            sig.initVerify(x509Certificate.getPublicKey());
            sig.update(dataBytes);
            return sig.verify(signatureBytes);
        } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException exception) {
            String logStr = StringDecoder._se_v1("").intern()
                    + exception.getMessage();
            HMSLog.e(StringDecoder._se_v1("").intern(), logStr);
            return false;
        }
    }

    public static boolean checkIntermediateCa(List<X509Certificate> certs) {
        // The last entry is treated as the leaf and is not checked: for 3 certificates only
        // indices 0 and 1 must be CAs, and a single certificate passes. The list must be non-null.
        for (int i = 0; i < certs.size() - 1; i++) {
            X509Certificate x509Certificate = certs.get(i);
            if (!isCaCertificate(x509Certificate)) {
                return false;
            }
        }

        return true;
    }

    /**
     * json
     *
     * @param certsString json array of base64 encoded certificates
     * @return the certificates
     */
    public static List<X509Certificate> parseCertificateChain(String certsString) {
        // Both steps keep the array order, which checkIntermediateCa relies on.
        List<String> certsBase64 = parseJsonArray(certsString);

        return createCertificateChain(certsBase64);
    }

    public static List<X509Certificate> createCertificateChain(List<String> certsBase64) {
        // One entry per string, in order, with null where decoding failed.
        List<X509Certificate> certs = new ArrayList<>(certsBase64.size());
        for (String certBase64 : certsBase64) {
            certs.add(decodeCertificate(certBase64));
        }

        return certs;
    }

    /**
     * ca verified
     *
     * @param x509Certificate certificate to check
     * @param caSubject       expected subject value
     * @return true if it matches
     */
    public static boolean verifySubject(X509Certificate x509Certificate, String caSubject) {
        return matchSubjectField(x509Certificate,
                StringDecoder._se_v1("").intern(), caSubject);
    }

    public static boolean matchSubjectField(X509Certificate x509Certificate, String subjectField, String subject) {
        if (x509Certificate == null || TextUtils.isEmpty(subjectField)
                || TextUtils.isEmpty(subject)) {
            return false;
        }

        // The field is searched in the string form of the subject distinguished name.
        String subjectDN = x509Certificate.getSubjectDN().getName();
        String realSubject = extractField(subjectDN, subjectField);

        // Exact, case-sensitive comparison; a missing field never matches because subject is
        // non-empty here.
        return subject.equals(realSubject);
    }

    public static List<String> parseJsonArray(String certsString) {
        try {
            JSONArray chainJson = new JSONArray(certsString);
            int certCount = chainJson.length();
            // An array with zero or one element gives an empty list, so a usable chain needs at
            // least two entries.
            if (certCount <= 1) {
                return Collections.emptyList();
            }

            List<String> certsBase64Str = new ArrayList<>(certCount);
            for (int i = 0; i < certCount; i++) {
                certsBase64Str.add(chainJson.getString(i));
            }

            return certsBase64Str;
        } catch (JSONException e) {
            String logStr = StringDecoder._se_v1("").intern()
                    + e.getMessage();
            HMSLog.e(StringDecoder._se_v1("").intern(), logStr);
        }
        return Collections.emptyList();
    }
}
