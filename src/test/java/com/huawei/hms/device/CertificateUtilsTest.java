/*
 * Tests CertificateUtils on a three-level chain built once with Bouncy Castle: a self-signed root,
 * a CA signed by the root, and a leaf signed by the CA, all RSA 2048 with SHA256withRSA. The root
 * is passed on its own and the rest as a list from the CA down. The tests cover that order being
 * accepted and reversed, rootless or empty input being refused. They also cover the CA flag,
 * signature checks with a certificate's key, and parsing of chain text and encoded certificates.
 */
package com.huawei.hms.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CertificateUtilsTest {
    private static KeyPair rootKeys;
    private static KeyPair caKeys;
    private static KeyPair leafKeys;
    private static X509Certificate root;
    private static X509Certificate ca;
    private static X509Certificate leaf;

    /**
     * Each certificate is valid from one minute ago to one hour ahead, so small clock differences
     * around now still fall inside; the serial is the current time in milliseconds.
     */
    private static X509Certificate issue(String subject, KeyPair keys, String issuer, PrivateKey signer, boolean isCa)
            throws Exception {
        long now = System.currentTimeMillis();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Name(issuer),
            BigInteger.valueOf(now), new Date(now - 60000), new Date(now + 3600000), new X500Name(subject),
            keys.getPublic());
        // Both extensions are critical: CA certificates get the CA basic constraint and
        // keyCertSign, while the leaf gets neither and has only digitalSignature.
        builder.addExtension(Extension.basicConstraints, true, new BasicConstraints(isCa));
        builder.addExtension(Extension.keyUsage, true,
            new KeyUsage(isCa ? KeyUsage.keyCertSign : KeyUsage.digitalSignature));
        return new JcaX509CertificateConverter()
            .getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(signer)));
    }

    @BeforeClass
    public static void makeChain() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // Generating three 2048-bit keys is slow, which is why the chain is made once for the
        // class.
        generator.initialize(2048);
        rootKeys = generator.generateKeyPair();
        caKeys = generator.generateKeyPair();
        leafKeys = generator.generateKeyPair();
        // Issuer and subject are the same name and the root signs with its own key, so the root is
        // self-signed.
        root = issue("CN=Root,OU=Test", rootKeys, "CN=Root,OU=Test", rootKeys.getPrivate(), true);
        ca = issue("CN=Ca,OU=Test", caKeys, "CN=Root,OU=Test", rootKeys.getPrivate(), true);
        leaf = issue("CN=Leaf,OU=Test", leafKeys, "CN=Ca,OU=Test", caKeys.getPrivate(), false);
    }

    @Test
    public void chainSignedDownFromTheRootIsAccepted() {
        // The root is passed separately, and the list runs from the CA down to the leaf.
        assertTrue(CertificateUtils.checkIntermediateCa(root, Arrays.asList(ca, leaf)));
    }

    @Test
    public void chainIsRejectedOutOfOrderWithoutRootOrWithALeafAsIssuer() {
        // In reverse order the leaf would have to be the CA's issuer, and the check refuses it.
        assertFalse(CertificateUtils.checkIntermediateCa(root, Arrays.asList(leaf, ca)));
        assertFalse(CertificateUtils.checkIntermediateCa(null, Arrays.asList(ca, leaf)));
        assertFalse(CertificateUtils.checkIntermediateCa(root, Arrays.asList()));
        // The one-argument form is given no root, and it refuses the chain.
        assertFalse(CertificateUtils.checkIntermediateCa(Arrays.asList(leaf, ca)));
    }

    @Test
    public void caFlagNeedsBasicConstraintsAndCertSignUsage() {
        assertTrue(CertificateUtils.isCaCertificate(ca));
        assertFalse(CertificateUtils.isCaCertificate(leaf));
        assertFalse(CertificateUtils.isCaCertificate(null));
    }

    @Test
    public void signatureIsCheckedWithTheCertificateKey() throws Exception {
        byte[] data = "payload".getBytes(StandardCharsets.UTF_8);
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(leafKeys.getPrivate());
        signature.update(data);
        byte[] signed = signature.sign();
        // Data signed with the leaf's private key verifies only against the leaf certificate and
        // the same data; other data or the CA's key fails.
        assertTrue(CertificateUtils.verifySignature(leaf, data, signed));
        assertFalse(CertificateUtils.verifySignature(leaf, "other".getBytes(StandardCharsets.UTF_8), signed));
        assertFalse(CertificateUtils.verifySignature(ca, data, signed));
    }

    @Test
    public void chainTextNeedsAJsonArrayOfMoreThanOneEntry() {
        // Two entries come back as a list; a single entry gives an empty list, and so does text
        // that is not JSON.
        assertEquals(Arrays.asList("a", "b"), CertificateUtils.parseJsonArray("[\"a\",\"b\"]"));
        assertTrue(CertificateUtils.parseJsonArray("[\"a\"]").isEmpty());
        assertTrue(CertificateUtils.parseJsonArray("not json").isEmpty());
        // Text that cannot be decoded as a certificate gives null.
        assertNull(CertificateUtils.decodeCertificate("%%%"));
        assertFalse(CertificateUtils.verifySubjectCn(leaf, "Leaf"));
    }
}
