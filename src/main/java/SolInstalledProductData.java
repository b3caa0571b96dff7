import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class contains info on already installed solaris pkg
 */

public class SolInstalledProductData extends  InstalledProductData
	 implements InstalledProductDataInterface{

	/**
	 * Marker searched for in the package's preremove script; the install directory is the text
	 * before it.
	 */
	private static String installDirTag = "UnInst";

	private Vector pkgInfo = new Vector();

	/** Delimiter to separates fields in returned record */
	public static String delimiter = ":";
	private String installDir = "";
	private String installName = "";
	private String displayName = "";
	private String version = "";
	private boolean isManagementServer = false;
        /**
         * Empty until getOwner or getGroup runs the directory listing.
         */
        private String owner = "";
        private String group = "";
	private String versionPropertiesPathElement = "";
	private String patchPkgName = "";

	/**
	 * @param data is an AppInfo object representing the software to check on
	 */
	public SolInstalledProductData(AppInfo data) throws InstalledProductException {

		// installName must be non-null and non-empty; it becomes part of the pkginfo command and
		// the package path.
		if (data != null && data.installName() != null && !data.installName().equals("")) {
			installName = data.installName();
			displayName = data.displayName();
			// Anything whose display name does not contain this text is treated as an endpoint.
			isManagementServer = (displayName.indexOf("Management Server") != -1);
			versionPropertiesPathElement = data.versionPropertiesPathElement();
			patchPkgName = data.patchPkgName();
		}
		else throw new InstalledProductException(
			"SolInstalledProductData: invalid parameter supplied to constructor.");

		// Every failure below, including I/O errors and a missing preremove file, is rethrown as
		// InstalledProductException.
		try {
			// Check for previous installation
			String cmdLine = "pkginfo -l " + installName;
			Process p = Runtime.getRuntime().exec(cmdLine);
			// Waits for pkginfo to exit so its exit code is available before it is checked.
			p.waitFor();

			// Check return code to determine installed or not
			if (p.exitValue() != 0) {
				throw new InstalledProductException(
					"Non-zero return code from pkginfo");
			}

			// Determine whether software was installed
			BufferedReader in = new BufferedReader(new InputStreamReader(p.getErrorStream()));
			String s = in.readLine();
			if(s != null && s.indexOf("was not found") != -1) {// then not installed
				throw new InstalledProductException(
				    "SolInstalledProductData: "+installName+" not installed.");
			}

			// Otherwise, read the version, then the install dir
			in = new BufferedReader(new InputStreamReader(p.getInputStream()));
			s = "";
			while( (s = in.readLine()) != null) {
				// The second whitespace token of the line is taken, e.g. "VERSION:  2.1.0" gives
				// "2.1.0". If several lines match, the last wins.
				if ( s.indexOf("VERSION") != -1) {
					StringTokenizer tok = new StringTokenizer(s);
					tok.nextToken();
					version = tok.nextToken();
				}
			}
			if (version.equals("")) {
				throw new InstalledProductException(
				    "SolInstalledProductData: failed to determine version for " + installName);
			}
			String inDirFileName = "/var/sadm/pkg/"+installName+"/install/preremove";
			in = new BufferedReader(new InputStreamReader(
				     new FileInputStream(inDirFileName)));
			s = "";
			while( (s = in.readLine()) != null) {
				// For example, a matching line whose second token is "/opt/app/UnInst/log" gives
				// "/opt/app/".
				if ( s.indexOf(installDirTag) != -1) {
					StringTokenizer tok = new StringTokenizer(s);
					tok.nextToken();
					installDir = tok.nextToken();
					installDir = installDir.substring(0, installDir.indexOf(installDirTag));
				}
			}
			in.close();
			if ( installDir == "") {
				throw new InstalledProductException(
							"SolInstalledProductData: " +
							"Unable to determine installation directory");
			}
		} catch (Exception e) {
			throw new InstalledProductException(e.toString());
		}
	}

	/**
	 * @return the install name of the software represented by this object
	 */
	public String getInstallName() {
		return installName;
	}

	/**
	 * @return the display name of the software represented by this object
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @return the product version
	 */
	public String getProductVersion() {
		return version;
	}

	/**
	 * @return the install directory
	 */
	public String getInstallDir() {
		return installDir;
	}

	/**
	 * @return true if detected installation is Management Server
	 */
	public boolean isManagementServer() {
		return isManagementServer;
	}

	/**
	 * @return true if detected installation is Endpoint
	 */
	public boolean isEndpoint() {
		if (isManagementServer) return false;
		else return true;
	}

        /**
         * Returns the owner of the install directory
         * @return the user who is owner of the install 
         */
        public String getOwner() {
                // Stays empty when the listing fails, so each call repeats it.
                if (owner == "")  {
                        getOwnerGroup();
                }
                return owner;
        }

        /**
         * Returns the group of the install
         * @return the group who is owner of the install 
         */
        public String getGroup() {
                if (group == "") getOwnerGroup();
                return group;
        }

        private void getOwnerGroup() {
                String cmdLine = "ls -lad " + getInstallDir();
                try {
                        // List the install directory
                        Process p = Runtime.getRuntime().exec(cmdLine);
                        p.waitFor();

                        // Check return code
                        if (p.exitValue() != 0) {
                                System.out.println("Unable to set file Owner and Group");
                                return;
                        }

                        BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
                        String s = in.readLine();
	                // Fields of "ls -lad" are mode, link count, owner, group, e.g. "drwxr-xr-x 5
	                // root staff ..." gives owner "root" and group "staff".
	                StringTokenizer tok = new StringTokenizer(s);
	                tok.nextToken();
	                tok.nextToken();
	                owner = tok.nextToken();
	                group = tok.nextToken();

                } catch (Exception e) {
                        System.out.println("Unable to set file Owner and Group. Exception: " + e);
                }

        }


	/**
	 * @return the directory path element that directly contains the version.properties
	 * file, if any
	 */
	public String getVersionPropertiesPathElement() {
		return versionPropertiesPathElement;
	}

	/**
	 * @return the package name to use for patch packages that target this component,
	 * if any
	 */
	public String getPatchPkgName() {
		return patchPkgName;
	}

}
