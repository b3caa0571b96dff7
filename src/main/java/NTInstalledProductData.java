/*
 * Decides from the Windows registry, and for endpoint products from their agent.ini file, whether
 * the product an AppInfo describes is installed and where. The constructor does all the checking
 * and throws InstalledProductException when a required entry or file is missing or the endpoint
 * type does not match; the getters then return what it stored. The display name chooses between
 * the management-server path and the endpoint path. Owner is looked up lazily from the install
 * directory on first request.
 */
import java.io.File;

public class NTInstalledProductData extends InstalledProductData
{ private static String installDirTag = "UnInst";
  public static String delimiter = ":";

  private String	installDir = "";
  private String	installName = "";
  private String	displayName = "";
  private String	version = "";
  private boolean	isManagementServer = false;
  private String	owner = "";
  private String	group = "";
  private String	versionPropertiesPathElement = "";
  private String	patchPkgName = "";

  private RegistryObject	registry = new RegistryObject();

  public NTInstalledProductData(AppInfo appInfo)
  throws InstalledProductException	{ // Get info for specified appInfo object

	String registryValue = "";

	// An install name is required; null or empty input is rejected before any registry access.
	if (appInfo == null || appInfo.installName() == null || appInfo.installName().equals(""))
		throw new InstalledProductException("NTInstalledProductData: invalid parameter supplied to constructor.");

	installName = appInfo.installName();
	displayName = appInfo.displayName();
	// The display name, not a separate flag, picks the path below: a name containing this marker
	// takes the uninstall-registry path.
	isManagementServer = (displayName.indexOf("Management Server") != -1);
	versionPropertiesPathElement = appInfo.versionPropertiesPathElement();
	patchPkgName = appInfo.patchPkgName();

	// HKEY_LOCAL_MACHINE
	registry.setKeyRoot(-2147483646);

// Management Server installs have their uninstall info in a different registry location.

	if(isManagementServer == true){
	    registry.setKeyName("SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Tivoli Internet Management Server\\DisplayName");
		// An empty or missing DisplayName entry is taken to mean the product is absent.
		registryValue = (String) registry.getValue();
		if (registryValue == null || registryValue.length() == 0)
		    throw new InstalledProductException("NTInstalledProductData: " +
			installName + " not installed.");

		registry.setKeyName("SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Tivoli Internet Management Server\\UninstallString");
		registryValue = (String) registry.getValue();

		// An empty uninstall string ends construction without error and leaves installDir empty.
		if (registryValue == null || registryValue.length() == 0)
		    return;

		installDir = registryValue;
		// The directory is the uninstall string up to "UNWISE.EXE" plus a fixed subpath, e.g.
		// "C:\P\UNWISE.EXE" gives "C:\P\Internet\ManagementServer\". Without "UNWISE.EXE" the
		// directory can't be determined.
		if (installDir.indexOf("UNWISE.EXE") == -1)
		throw new InstalledProductException("NTInstalledProductData: Unable to determine installation directory");
		installDir = installDir.substring(0, installDir.indexOf("UNWISE.EXE"));
		installDir = installDir + "Internet\\ManagementServer\\";

		if (installDir == "")
		throw new InstalledProductException("NTInstalledProductData: Unable to determine installation directory");
	}
	else{
		// look for something that will give us an installation basedir for this product
		registry.setKeyName("SOFTWARE\\Tivoli\\TWSM\\Endpoint\\INSTALL_BASEDIR");
		registryValue = (String) registry.getValue();
			if (registryValue != null && registryValue.length() != 0)
			{
		    // The base directory is optional; when it is present a trailing backslash is added so
		    // the agent.ini path below can append subdirectories.
		    installDir = registryValue;
			installDir = installDir + "\\";

		if (installDir == "\\")
		throw new InstalledProductException("NTInstalledProductData: Unable to determine installation directory");
			}
    
	// There is an endpoint product on the machine, but is it the
	// correct product? Use the display name to determine the
	// endpoint type that is expected.
		// does the file exist?
		
		File file = new File(getInstallDir() + "\\configuration\\agent.ini");
		// A missing agent.ini means no endpoint of the expected kind is installed.
		if(!file.exists())
			throw new InstalledProductException("NTInstalledProductData: " +
			installName + " not installed.");
		
			// load the agent.ini file contents into ModifyFile class
    ModifyFile aFile = new ModifyFile(getInstallDir() + "\\configuration\\agent.ini");
			aFile.toString();
			String searchString = "EndpointType=";
    int aIndex = aFile.indexOf(searchString, 0);
			// aIndex now points just past the '=', so for "EndpointType=APC" the three-character
			// slice below is "APC".
			aIndex += searchString.length();
			String searchResultString = "";
    // The two-character slice serves the display name whose expected code is "UT"; every other
    // name reads three characters.
    if (displayName.indexOf("Courier", 0)!=-1){
					searchResultString = (aFile.toString()).substring(aIndex, aIndex + 2);
    }
				else {
      searchResultString =  (aFile.toString()).substring(aIndex, aIndex + 3);
    }
     
			// Each of the three display-name markers demands its own type code; a name matching
			// none of them passes without a type check.
			if (displayName.indexOf("Monitor", 0)!=-1){
				if(!searchResultString.equals("APC"))
					throw new InstalledProductException("NTInstalledProductData: " +
			installName + " not installed.");
}
			if (displayName.indexOf("Courier", 0)!=-1){
				if(!searchResultString.equals("UT"))
					throw new InstalledProductException("NTInstalledProductData: " +
			installName + " not installed.");
}
			if (displayName.indexOf("Investigator", 0)!=-1){
				if(!searchResultString.equals("APE"))
					throw new InstalledProductException("NTInstalledProductData: " +
			installName + " not installed.");
}
	}
  }

  public String getInstallName()
  {	return installName;
  }

  public String getDisplayName()
  {	return displayName;
  }

  public String getProductVersion()
  {	return version;
  }

  public String getInstallDir()
  {	return installDir;
  }

  public boolean isManagementServer()
  {	return isManagementServer;
  }

  public boolean isEndpoint()
  {	if (isManagementServer)
		return false;

	return true;
  }

  /**
   * The owner is filled on first call from the install directory's permissions; an empty result is
   * looked up again on the next call.
   */
  public String getOwner()
  {	if (owner == "")
		getOwnerGroup();
	return owner;
  }

  public String getGroup()
  {	if (group == "")
		getOwnerGroup();
	return group;
  }

  private void getOwnerGroup()
  {	owner = new PermissionsObject(getInstallDir()).getOwner();
	// group is set to empty here, so getGroup always returns an empty string.
	group = "";
  }

  public String getVersionPropertiesPathElement()
  {	return versionPropertiesPathElement;
  }

  public String getPatchPkgName()
  {	return patchPkgName;
  }

} // end NTInstalledProductData class
