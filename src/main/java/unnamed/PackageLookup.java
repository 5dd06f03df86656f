package unnamed;

/** Finds a package through a class loader and the name of its jar. */
public interface PackageLookup {

    Package findPackage(ClassLoader classLoader, String jarName);
}
