import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Reads version fields from a resource bundle; only window 0 is recognised.
 */
public class VersionService implements Version {
  
  private PropertyResourceBundle versionBundle;

  /** 
  * Loads the xsversion properties bundle from the classpath.
  */
  public VersionService() {
   System.out.println("VersionService: classpath=" + System.getProperty("java.class.path"));
    // A missing bundle is printed and its MissingResourceException thrown.
    try {
      this.versionBundle = 
	(PropertyResourceBundle)ResourceBundle.getBundle("xsversion");
    }
    catch (MissingResourceException mre) {
      System.out.println("Couldn't find xsversion.properties!");
      throw mre;
    }
  }

  /** 
  * Loads the named properties bundle from the classpath.
  * @param version : bundle name
  */
  public VersionService(String version) {
    try {
      this.versionBundle = 
      (PropertyResourceBundle)ResourceBundle.getBundle(version);
    }
    catch (MissingResourceException mre) {
      System.out.println("Couldn't find " + version + ".properties!");
      throw mre;
    }
  }


  /** 
  * getMajorVersion: get the major number of the appropriate bundle
  * @param version  : window ( 0 == MS )  
  * @return the major number, or -1 for an unknown window
  */
  public int getMajorVersion(int version) {
    String major;

    if( (version == 0)) {
      major = this.versionBundle.getString("xsite.version.ms.major");
      // getString throws MissingResourceException for an absent key, and parseInt throws
      // NumberFormatException for a non-numeric value.
      return(Integer.parseInt(major));
    }

    return(-1);
  }

  /** 
  * getMinorVersion: get the minor number of the appropriate bundle
  * @param version  : window ( 0 == MS )  
  * @return the minor number, or -1 for an unknown window
  */
  public int getMinorVersion(int version) {
    String minor;

    if( (version == 0)) {
      minor = this.versionBundle.getString("xsite.version.ms.minor");
      return(Integer.parseInt(minor));
    }

    return(-1);
  }


  /** 
  * getReleaseVersion: get the releaseVersion( or patchVersion)
  *  of the appropriate bundle
  * @param version  : window ( 0 == MS )  
  * @return the release number, or -1 for an unknown window
  */

  public int getReleaseVersion(int version) {
    String patch = "";
    if( (version == 0)) {
      // Prefers the release key and falls back to patch; getPatchVersion tries them in the reverse
      // order. If both are absent, the second lookup throws.
      try {
          patch = this.versionBundle.getString("xsite.version.ms.release");
      }
      catch(java.util.MissingResourceException mre) {
          patch = this.versionBundle.getString("xsite.version.ms.patch");
      }
      return(Integer.parseInt(patch));
    }

    return(-1);
  }

  /** 
  * getPatchVersion: get the patch( or releaseVersion) of
  *   the appropriate bundle
  * @param version  : window ( 0 == MS )  
  * @return the patch number, or -1 for an unknown window
  */
  public int getPatchVersion(int version) {
    String patch = "";
    if( (version == 0)) {
      try {
          patch = this.versionBundle.getString("xsite.version.ms.patch");
      }
      catch(java.util.MissingResourceException mre) {
          patch = this.versionBundle.getString("xsite.version.ms.release");
      }
      return(Integer.parseInt(patch));
    }

    return(-1);
  }
  
  /** 
  * getPatchLevel: get the PatchLevel string of the appropriate bundle
  * @param version  : window ( 0 == MS )  
  * @return the patch level, or "" if unknown
  */
  public String getPatchLevel(int version) {
    if( (version == 0)) {
      // Any failure, including an absent key, yields "" rather than an exception.
      try {
	return(this.versionBundle.getString("xsite.version.ms.patchlevel"));
      } catch (Exception e) {
	return("");
      }
    }

    return("");
  }


  /** 
  * getDisplayString: get the displayString of the appropriate bundle
  * @param version  : window ( 0 == MS )  
  * @return the display string, with 'e' appended for export builds
  */
  public String getDisplayString(int version) {
    String displayString;

    if( (version == 0)) {
      // Export builds get an 'e' suffix, so "1.6" becomes "1.6e".
      if(getSecType(0)==XSite_SecType_Export) {
	displayString = this.versionBundle.getString("xsite.version.ms.displaystring");
	StringBuffer displayStringBuff = new StringBuffer(displayString);
	displayStringBuff.append('e');
	return(displayStringBuff.toString());
      } else {
	return(this.versionBundle.getString("xsite.version.ms.displaystring"));
      }
    }

    return(null);
  }


  /** 
  * getBuild: get the build of the appropriate bundle
  * @param version  : window ( 0 == MS )  
  * @return the build, or null for an unknown window
  */

  public String getBuild(int version) {
    if( (version == 0)){
      return(this.versionBundle.getString("xsite.version.ms.build"));
    }

    return(null);
  }

    
  /** 
  * getSecType: get the secType of the appropriate bundle
  * @param version  : window ( 0 == MS )  
  * @return 0 for domestic, 1 for export, -1 otherwise
  */
  public int getSecType(int version) 
  {
	String version_sectype;

	
	if( (version == 0)) 
	{
		version_sectype = this.versionBundle.getString("xsite.version.ms.secType");

	    // The match ignores case; any other value gives -1.
	    if(version_sectype.equalsIgnoreCase("domestic"))
	    {
	            	return (XSite_SecType_Domestic);
	    }
	    else if(version_sectype.equalsIgnoreCase("export"))
	    {
			return (XSite_SecType_Export);
	    }

	}

	return(-1);
  }






  /** 
  * getVersion: packs secType, release, minor and major numbers
  *   into a single int.
  * @param whichWindow  : window ( 0 == MS )  
  * @return the packed version, or -1 for an unknown window
  */
  public int getVersion(int whichWindow) {
    if (whichWindow == 0) {
        // Shift binds tighter than |, so each field takes 4 bits. For secType 0, release 2, minor
        // 6 and major 1 the result is 0x1620 (5664). Values above 15 spill into the next field. A
        // secType of -1 sets every bit, so the result is -1.
        return getSecType(0)
               | getReleaseVersion(0) << 4
               | getMinorVersion(0) << 8
               | getMajorVersion(0) << 12;
    }
    return -1;
  }
}
