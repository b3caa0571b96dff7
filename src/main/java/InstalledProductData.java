/**
 * Chooses the platform implementation from os.name, read once into the static field: AIX, Solaris
 * and the two Windows names each map to their own subclass. For any other name get prints a
 * message and returns null, so callers must check the result. The abstract methods leave
 * subclasses to supply the product facts, such as install dir, owner, group and product type, that
 * the install code reads.
 */
public abstract class InstalledProductData implements InstalledProductDataInterface {

    public static String os = System.getProperty("os.name");
    

    public static InstalledProductData get(AppInfo anAppInfo) throws InstalledProductException {
        if (os.equals("AIX")) {
            return new AixInstalledProductData(anAppInfo);
        } else if (os.equals("Solaris")) {
            return new SolInstalledProductData(anAppInfo);
        } else if (os.equals("Windows NT") || os.equals("Windows 2000")) {
            return new NTInstalledProductData(anAppInfo);
        } else {
            System.out.println(new StringBuffer("InstalledProductData: Unrecognized OS: ").append(os).toString());
            return null;
        }
    }


    public abstract String getInstallName();
    public abstract String getDisplayName();
    public abstract String getProductVersion();
    public abstract String getInstallDir();
    public abstract boolean isManagementServer();
    public abstract boolean isEndpoint();
    public abstract String getOwner();
    public abstract String getGroup();
    public abstract String getVersionPropertiesPathElement();
    public abstract String getPatchPkgName();
}
