package unnamed;

/** A trusted package that the service verification found, with what it learnt of it. */
public class VerifyResult {
    public final String packageName;
    public final int priority;
    public final int listed;
    public final int vendor;
    public final int listedPackage;
    public final int check;

    public VerifyResult(String packageName, int priority, int listed, int vendor, int listedPackage, int check) {
        this.packageName = packageName;
        this.priority = priority;
        this.listed = listed;
        this.vendor = vendor;
        this.listedPackage = listedPackage;
        this.check = check;
    }
}
