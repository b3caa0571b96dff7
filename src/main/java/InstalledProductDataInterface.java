/**
 * Declares the read-only queries about an installed product: names, version, install dir, owner,
 * group, product type and patch package name.
 */
public interface InstalledProductDataInterface {

    public String getInstallName();
    public String getDisplayName();
    public String getProductVersion();
    public String getInstallDir();
    public boolean isManagementServer();
    public boolean isEndpoint();
    public String getOwner();
    public String getGroup();
    public String getVersionPropertiesPathElement();
    public String getPatchPkgName();
}
