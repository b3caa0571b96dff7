/*
 * Interface defining version properties and constants.
 */
public interface Version {


	/***************************************************************************
	 * PROPERTIES
	 ***************************************************************************/

	/******************************** MS *****************************************/
	public static final String MSMajorVersionProperty = "xsite.version.ms.major";
	public static final String MSMinorVersionProperty = "xsite.version.ms.minor";
	public static final String MSReleaseVersionProperty = "xsite.version.ms.release";
	public static final String MSPatchVersionProperty = "xsite.version.ms.patch";
	/**
	 * This is the key that Uninstall rewrites in xsversion.properties, where the patch IDs are
	 * joined with ":".
	 */
	public static final String MSPatchLevelVersionProperty = "xsite.version.ms.patchlevel";
	public static final String MSDisplayStringProperty = "xsite.version.ms.displaystring";
	public static final String MSBuildVersionProperty = "xsite.version.ms.build";
	public static final String MSSecTypeProperty = "xsite.version.ms.secType";
	/**
	 * These two are values of the security-type property, not property keys, and the EP constants
	 * below use the same strings.
	 */
	public static final String MSDomesticProperty = "domestic";
	public static final String MSExportProperty = "export";

	/******************************** EP *****************************************/
	public static final String EPMajorVersionProperty = "xsite.version.ep.major";
	public static final String EPMinorVersionProperty = "xsite.version.ep.minor";
	public static final String EPReleaseVersionProperty = "xsite.version.ep.release";
	public static final String EPPatchVersionProperty = "xsite.version.ep.patch";
	public static final String EPPatchLevelVersionProperty = "xsite.version.ep.patchlevel";
	public static final String EPDisplayStringProperty = "xsite.version.ep.displaystring";
	public static final String EPBuildVersionProperty = "xsite.version.ep.build";
	public static final String EPSecTypeProperty = "xsite.version.ep.secType";
	public static final String EPDomesticProperty = "domestic";
	public static final String EPExportProperty = "export";


	/***************************************************************************
	 * DEFINES
	 ***************************************************************************/
   public static final int XSite_SecType_Domestic 		= 0x0000;
   /**
    * Security-type codes, 0 and 1.
    */
   public static final int XSite_SecType_Export			= 0x0001;

   /**
    * Each "E" version code is its base code plus the export security value 0x0001, for example
    * 0x1011 = 0x1010 + 1.
    */
   public static final int XSite_Version_100			= 0x1000;
   public static final int XSite_Version_101			= 0x1010;
   public static final int XSite_Version_101E			= 0x1011;
   public static final int XSite_Version_11			= 0x1100;
   public static final int XSite_Version_11E			= 0x1101;
	/**
	 * Fields in an interface are implicitly public static final, so this is a constant 0 that
	 * implementers cannot assign.
	 */
	public int xs_ms_version = 0;
   /**
    * Same separator as Uninstall's APPEND_DELIMITER, used to split the patch-level list.
    */
   public String patchLevelDelimiter = ":";


	/***************************************************************************
	 * SHARED METHODS
	 ***************************************************************************/

	public int getMajorVersion(int version);
	public int getMinorVersion(int version);
   public int getReleaseVersion(int version);
   public int getPatchVersion(int version);
   /**
    * Returns a String, unlike the int components, because the patch level is a delimited list
    * rather than one number.
    */
   public String getPatchLevel(int version);
	public String getDisplayString(int version);
	public String getBuild(int version);
	public int getSecType(int version);
	public int getVersion(int version);
}
