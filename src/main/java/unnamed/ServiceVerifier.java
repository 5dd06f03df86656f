/*
 * Finds the components that answer a configured action or intent and keeps only those whose
 * package's first signing certificate digest is vouched for, either by a signed meta-data entry
 * checked against a certificate chain or by a configured map from package names to digests. A
 * caller builds the verifier with a Context, calls init to set the criteria, then calls
 * findTrustedServices. That method queries the PackageManager, sets the vendor string and passes
 * each match through verifyResolves and buildResult. buildResult writes shared instance fields for
 * each package and copies them into the VerifyResult it returns.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceVerifier {

    /**
     * Supplies the PackageManager and is passed to CertUtils.loadRootCertificate when a
     * certificate chain is checked.
     */
    public Context context;
    public String action;
    public Intent intent;
    public int flags;
    public ServiceVerifyKit.Builder.ComponentType componentType;
    /**
     * Compared by CertUtils.checkHash against the first certificate of the chain read from
     * meta-data; expectedIssuer is checked against the same certificate.
     */
    public String expectedHash;
    public String expectedIssuer;
    /**
     * Meta-data keys for the Base64 signature and the certificate text. If either key is present,
     * buildResult takes the signed-meta path and never consults the allow map.
     */
    public String hashMetaKey;
    public String certMetaKey;
    /**
     * Package name to accepted digest strings. Every package listed here also needs an entry in
     * priorities, because buildResult unboxes priorities.get without a null check and a missing
     * entry throws NullPointerException.
     */
    public Map<String, String[]> allowedSignatures = new HashMap<>();
    public Map<String, Integer> priorities = new HashMap<>();
    /**
     * When non-empty, listedPackage becomes 1 or 0 depending on whether the package is in this
     * list.
     */
    public List<String> allowedPackages = new ArrayList<>();
    /**
     * Key and value pairs compared against meta-data in the way checkMode selects; see
     * matchChecks.
     */
    public List<ServiceVerifyKit.b> checks = new ArrayList<>();
    public int checkMode = 0;
    /**
     * Meta-data key whose value matchVendor compares with vendor.
     */
    public String metaKey;
    /**
     * If non-empty, it is passed to reflectLookup to obtain vendor; otherwise vendor is
     * Build.MANUFACTURER.
     */
    public String vendorKey;
    public String vendor;
    /**
     * Scratch state written by buildResult for the current package and copied into its
     * VerifyResult.
     */
    public int priority = 0;
    public int listed = 0;
    public int listedPackage = 0;
    public int checkResult = 0;

    /**
     * Loads a class by name through reflection and calls one of its static
     * String methods with the given input; returns "" on any failure.
     */
    public static String reflectLookup(String input) {
        String tag = StringDecoder._se_v1(
                ""
        ).intern();
        try {
            Class<?> clazz = Class.forName(StringDecoder._se_v1(
                    ""
            ).intern());
            // The null receiver means the looked-up method must be static. A non-String return
            // raises ClassCastException, which the generic handler logs before returning "".
            return (String) clazz.getMethod(StringDecoder._se_v1(
                    ""
            ).intern(), new Class[]{String.class}).invoke(null, new Object[]{input});
        } catch (ClassNotFoundException e) {
            VerifyLog.INSTANCE.log(tag, StringDecoder._se_v1(
                    ""
            ).intern());
            return "";
        } catch (Exception e2) {
            VerifyLog.INSTANCE.log(tag, StringDecoder._se_v1(
                    ""
            ).intern());
            return "";
        }
    }

    /**
     * Stores the given references as they are, replacing the field defaults, so a null map or list
     * here would break the later checks. Must run before findTrustedServices, which reads every
     * one of these fields.
     */
    public void init(String action, String expectedHash, String expectedIssuer, String hashMetaKey, String certMetaKey, Map<String, String[]> allowedSignatures, Map<String, Integer> priorities, int flags, List<String> allowedPackages, List<ServiceVerifyKit.b> checks, int checkMode, String metaKey, String vendorKey, Intent intent, ServiceVerifyKit.Builder.ComponentType componentType) {
        this.action = action;
        this.expectedHash = expectedHash;
        this.expectedIssuer = expectedIssuer;
        this.hashMetaKey = hashMetaKey;
        this.certMetaKey = certMetaKey;
        this.allowedSignatures = allowedSignatures;
        this.priorities = priorities;
        this.flags = flags;
        this.allowedPackages = allowedPackages;
        this.checks = checks;
        this.checkMode = checkMode;
        this.metaKey = metaKey;
        this.vendorKey = vendorKey;
        this.intent = intent;
        this.componentType = componentType;
    }

    public ServiceVerifier(Context context) {
        this.context = context;
    }

    /**
     * Returns null when nothing resolves, but an empty list when candidates exist and all are
     * rejected. The caller's flags are widened with GET_META_DATA and GET_SIGNATURES because
     * buildResult reads applicationInfo.metaData and verifyResolves reads signatures.
     */
    public List<VerifyResult> findTrustedServices() {
        PackageManager packageManager = this.context.getPackageManager();
        List<ResolveInfo> resolveInfos = queryResolveInfos(packageManager);
        if (resolveInfos.size() == 0) {
            return null;
        }
        if (TextUtils.isEmpty(this.vendorKey)) {
            this.vendor = Build.MANUFACTURER;
        } else {
            this.vendor = reflectLookup(this.vendorKey);
        }
        return verifyResolves(resolveInfos, packageManager, this.flags | PackageManager.GET_META_DATA | PackageManager.GET_SIGNATURES);
    }

    /**
     * With no componentType an implicit service intent is built from action; otherwise the stored
     * intent is used. Any type other than ACTIVITY or BROADCAST falls through to the service
     * query.
     */
    public final List<ResolveInfo> queryResolveInfos(PackageManager packageManager) {
        if (this.componentType == null) {
            return packageManager.queryIntentServices(new Intent(this.action), this.flags);
        }
        if (this.componentType == ServiceVerifyKit.Builder.ComponentType.ACTIVITY) {
            return packageManager.queryIntentActivities(this.intent, this.flags);
        }
        return this.componentType == ServiceVerifyKit.Builder.ComponentType.BROADCAST ? packageManager.queryBroadcastReceivers(this.intent, this.flags) : packageManager.queryIntentServices(this.intent, this.flags);
    }

    /**
     * Each resolve is handled independently: a missing package, an absent applicationInfo, no
     * signatures or an unavailable digest algorithm logs and skips only that entry.
     */
    public final List<VerifyResult> verifyResolves(List<ResolveInfo> resolves, PackageManager packageManager, int packageFlags) {
        String tag = StringDecoder._se_v1(
                ""
        ).intern();
        String infoFormat = StringDecoder._se_v1(
                ""
        ).intern();
        List<VerifyResult> result = new ArrayList<>();
        for (ResolveInfo info : resolves) {
            String packageName = resolvePackageName(info);
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, packageFlags);
                if (packageInfo.applicationInfo == null) {
                    VerifyLog.INSTANCE.log(tag, infoFormat + packageName + StringDecoder._se_v1(
                            ""
                    ).intern());
                } else {
                    Signature[] signatures = packageInfo.signatures;
                    if (signatures == null || signatures.length <= 0) {
                        VerifyLog.INSTANCE.log(tag, infoFormat + packageName + StringDecoder._se_v1(
                                ""
                        ).intern());
                    } else {
                        // Only the first signature is digested; any further signers play no part
                        // in the result.
                        byte[] bSign = signatures[0].toByteArray();
                        if (bSign.length == 0) {
                            VerifyLog.INSTANCE.log(tag, infoFormat + packageName + StringDecoder._se_v1(
                                    ""
                            ).intern());
                        } else {
                            try {
                                byte[] dstSign = MessageDigest.getInstance(StringDecoder._se_v1(
                                        ""
                                ).intern()).digest(bSign);
                                // The resolve's own priority is passed as the base priority used
                                // on the signed-meta path.
                                VerifyResult verifyResult = buildResult(packageInfo, HexUtils.toHex(dstSign, true), packageName, info.priority);
                                if (verifyResult != null) {
                                    result.add(verifyResult);
                                }
                            } catch (NoSuchAlgorithmException e) {
                                VerifyLog.INSTANCE.log(tag, infoFormat + packageName + StringDecoder._se_v1(
                                        ""
                                ).intern());
                            }
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e2) {
                VerifyLog.INSTANCE.log(tag, infoFormat + packageName + StringDecoder._se_v1(
                        ""
                ).intern());
            }
        }
        return result;
    }

    /**
     * Both keys must be present. The signed data is the package name and the hex digest joined by
     * a decoded separator, so a signature made for one package or certificate does not verify for
     * another.
     */
    public final boolean checkSignatureMeta(Bundle meta, String packageName, String signatureHash) {
        String tag = StringDecoder._se_v1(
                ""
        ).intern();
        if (meta.containsKey(this.hashMetaKey) && meta.containsKey(this.certMetaKey)) {
            if (verifySignature(packageName + StringDecoder._se_v1(
                    ""
            ).intern() + signatureHash, meta.getString(this.hashMetaKey), meta.getString(this.certMetaKey))) {
                return true;
            }
            VerifyLog.INSTANCE.log(tag, StringDecoder._se_v1(
                    ""
            ).intern());
        } else {
            VerifyLog.INSTANCE.log(tag, StringDecoder._se_v1(
                    ""
            ).intern() + packageName + StringDecoder._se_v1(
                    ""
            ).intern());
        }
        return false;
    }

    /**
     * Linear scan of the accepted digests; a package with a null array counts as not allowed.
     */
    public final boolean isWhitelisted(String pkgName, String signatureHash) {
        if (this.allowedSignatures.containsKey(pkgName)) {
            String[] mSignature = this.allowedSignatures.get(pkgName);
            if (mSignature != null) {
                for (String signature : mSignature) {
                    if (signatureHash.equals(signature)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The checks run in a fixed order and the first failure returns false: both strings non-empty,
     * the chain parses to at least one certificate, the chain verifies against the root loaded
     * from context, then the first certificate's hash, then its issuer. Only then is the signature
     * over data checked.
     */
    public final boolean verifySignature(String data, String signature, String cert) {
        String tag = StringDecoder._se_v1(
                ""
        ).intern();
        if (TextUtils.isEmpty(signature) || TextUtils.isEmpty(cert)) {
            VerifyLog.INSTANCE.log(tag, StringDecoder._se_v1(
                    ""
            ).intern());
            return false;
        }
        List<X509Certificate> rootCerts = CertUtils.parseCertificates(cert);
        if (rootCerts.size() == 0) {
            VerifyLog.INSTANCE.log(tag, StringDecoder._se_v1(
                    ""
            ).intern());
            return false;
        }
        if (!CertUtils.verifyChain(CertUtils.loadRootCertificate(this.context), rootCerts)) {
            VerifyLog.INSTANCE.log(tag, StringDecoder._se_v1(
                    ""
            ).intern());
            return false;
        }
        X509Certificate certificate = rootCerts.get(0);
        if (!CertUtils.checkHash(certificate, this.expectedHash)) {
            VerifyLog.INSTANCE.log(tag, StringDecoder._se_v1(
                    ""
            ).intern());
            return false;
        }
        if (!CertUtils.checkIssuer(certificate, this.expectedIssuer)) {
            VerifyLog.INSTANCE.log(tag, StringDecoder._se_v1(
                    ""
            ).intern());
            return false;
        }
        // If the encoding is unsupported, the exception is logged and signedData stays null, yet
        // it is still passed to CertUtils.verifySignature below.
        byte[] signedData = null;
        try {
            signedData = data.getBytes(StringDecoder._se_v1(
                    ""
            ).intern());
        } catch (UnsupportedEncodingException e) {
            VerifyLog.INSTANCE.log(tag, StringDecoder._se_v1(
                    ""
            ).intern(), e);
        }
        if (!CertUtils.verifySignature(certificate, signedData, Base64Utils.decode(signature))) {
            VerifyLog.INSTANCE.log(tag, StringDecoder._se_v1(
                    ""
            ).intern());
            return false;
        }
        return true;
    }

    /**
     * Returns null when meta-data is missing or the package passes neither trust path. On the
     * signed path the priority is the resolve priority; on the allow-map path it comes from
     * priorities and listed is set to 1.
     */
    public final VerifyResult buildResult(PackageInfo packageInfo, String signatureHash, String packageName, int resolvePriority) {
        String tag = StringDecoder._se_v1(
                ""
        ).intern();
        Bundle metaData = packageInfo.applicationInfo.metaData;
        if (metaData == null) {
            VerifyLog.INSTANCE.log(tag, StringDecoder._se_v1(
                    ""
                ).intern() + packageName + StringDecoder._se_v1(
                        ""
                ).intern());
            return null;
        }
        int iVendor = matchVendor(metaData, this.vendor);
        // listed is reset for every package, so a previous allow-map match cannot mark a
        // signed-meta package as listed.
        this.listed = 0;
        // Presence of either key commits to the signature check; a package with only one of them
        // fails in checkSignatureMeta and is rejected without falling back to the allow map.
        if (metaData.containsKey(this.hashMetaKey) || metaData.containsKey(this.certMetaKey)) {
            if (checkSignatureMeta(metaData, packageName, signatureHash)) {
                this.priority = resolvePriority;
            } else {
                VerifyLog.INSTANCE.log(tag, StringDecoder._se_v1(
                        ""
                ).intern() + packageName);
                return null;
            }
        } else if (isWhitelisted(packageName, signatureHash)) {
            this.listed = 1;
            this.priority = this.priorities.get(packageName).intValue();
        } else {
            VerifyLog.INSTANCE.log(tag, StringDecoder._se_v1(
                    ""
            ).intern() + packageName);
            return null;
        }
        // listedPackage and checkResult are assigned only when their lists are non-empty, and
        // otherwise keep whatever value they already hold.
        if (!this.allowedPackages.isEmpty()) {
            this.listedPackage = containsPackage(packageName, this.allowedPackages);
        }
        if (!this.checks.isEmpty()) {
            this.checkResult = matchChecks(metaData, this.checkMode, this.checks);
        }
        // With resolve priority 0 and no offset entry, the reported priority is 0 + 1000 = 1000.
        int offsetPriority = readOffset(metaData, this.priority);
        return new VerifyResult(packageName, offsetPriority, this.listed, iVendor, this.listedPackage, this.checkResult);
    }

    /** Adds the offset from the meta-data to the priority, or 1000 when it is missing or unreadable. */
    public final int readOffset(Bundle bundle, int basePriority) {
        String offsetKey = StringDecoder._se_v1(
                ""
        ).intern();
        // Example: base 5 with an int offset of 20 gives 25; with the key absent it gives 1005.
        if (bundle.containsKey(offsetKey)) {
            try {
                return basePriority + bundle.getInt(offsetKey);
            } catch (Exception e) {
                // The log line reads the value with getString so the unreadable offset can be
                // shown.
                VerifyLog.INSTANCE.log(StringDecoder._se_v1(
                        ""
                ).intern(), StringDecoder._se_v1(
                        ""
                ).intern() + bundle.getString(offsetKey) + StringDecoder._se_v1(
                        ""
                ).intern());
                return basePriority + 1000;
            }
        }
        return basePriority + 1000;
    }

    /**
     * Returns 1 when the meta-data value equals the vendor ignoring case, -1 when it differs, and
     * 0 when the key is absent, giving three states in VerifyResult.
     */
    public final int matchVendor(Bundle bundle, String vendorName) {
        if (bundle.containsKey(this.metaKey)) {
            return bundle.getString(this.metaKey).equalsIgnoreCase(vendorName) ? 1 : -1;
        }
        return 0;
    }

    /**
     * Returns 1 if any entry equals the package name, else 0. The loop does not stop early, and
     * duplicate entries do not change the result.
     */
    public final int containsPackage(String packageName, List<String> list) {
        int found = 0;
        for (String candidate : list) {
            if (candidate.equals(packageName)) {
                found = 1;
            }
        }
        return found;
    }

    /** Mode 1: all checks must match (1 or 0); mode 2: number of matching checks. */
    public final int matchChecks(Bundle bundle, int mode, List<ServiceVerifyKit.b> list) {
        // In mode 1 an empty list returns 0 because the counter is set only inside the loop. For
        // any other mode each check logs and 0 is returned.
        int iIsMatchAtLeast = 0;
        for (ServiceVerifyKit.b check : list) {
            if (mode == 1) {
                iIsMatchAtLeast = 1;
                // Values are compared through toString, so an int 5 in meta-data matches the
                // expected string "5".
                if (!bundle.containsKey(check.a()) || !bundle.get(check.a()).toString().equals(check.b())) {
                    return 0;
                }
            } else if (mode == 2) {
                // Example: three checks of which two match give 2.
                if (bundle.containsKey(check.a()) && bundle.get(check.a()).toString().equals(check.b())) {
                    iIsMatchAtLeast++;
                }
            } else {
                VerifyLog.INSTANCE.log(StringDecoder._se_v1(
                        ""
                ).intern(), StringDecoder._se_v1(
                        ""
                ).intern());
            }
        }
        return iIsMatchAtLeast;
    }

    public final String resolvePackageName(ResolveInfo resolveInfo) {
        ApplicationInfo applicationInfo;
        // Activities and broadcast receivers both resolve into activityInfo, while services,
        // including the null componentType case that queryResolveInfos treats as a service query,
        // resolve into serviceInfo.
        if (this.componentType == ServiceVerifyKit.Builder.ComponentType.ACTIVITY || this.componentType == ServiceVerifyKit.Builder.ComponentType.BROADCAST) {
            applicationInfo = resolveInfo.activityInfo.applicationInfo;
        } else {
            applicationInfo = resolveInfo.serviceInfo.applicationInfo;
        }
        return applicationInfo.packageName;
    }
}
