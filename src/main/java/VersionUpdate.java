import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
* Provides an easy interface to a java properties file.
**/

public class VersionUpdate {
	/*-------------------------------------------------------------------
	-  STATIC VARIABLES
	-------------------------------------------------------------------*/

	// Constant to flag the operation as an offset.
	public static boolean APPEND = true;
	/**
	 * Defaults to false.
	 */
	public static boolean CLOBBER;

	// The delimiter for an offset
	public  static char APPEND_DELIMITER = ':';
	
	// Initial capacity of the properties hashtable
	private static int HASH_CAPACITY = 7;

	/**
	 * With autoflush, each println flushes the writer.
	 */
	private static boolean AUTOFLUSH = true;


	/*-------------------------------------------------------------------
	-  VARIABLES
	-------------------------------------------------------------------*/

	
	// The file name of the property file.
	private String propFileName = null;

	// The initial hashtable.
	private Hashtable properties;

	// The default properties hashtable.
	private Hashtable defprop = new Hashtable(6);

    public static  String fileSeparator = System.getProperty("file.separator");
	/**
	 * Concatenated directly, so pathName must end with a separator; on Unix this part is
	 * "lib/properties/".
	 */
	public static  String libPropertiesDir = "lib"+fileSeparator+"properties"+fileSeparator;
     /*********************************************************************
	 *  Constructor
	 *********************************************************************/

	public VersionUpdate(String pathName) throws IOException {

		propFileName = pathName + libPropertiesDir + "xsversion.properties";
		
		if (!(new File(propFileName)).exists()) {
			throw (new IOException("File " + propFileName + " does not exist!"));
		}
		
		properties = new Hashtable(HASH_CAPACITY);
		loadProperties();
	}
	
     /*********************************************************************
	 *  Constructor that checks for file existence
	 *********************************************************************/

	public VersionUpdate(String pathName, boolean installer) throws IOException {

		propFileName = pathName + libPropertiesDir + "xsversion.properties";

		properties =  new Hashtable(HASH_CAPACITY);
		// When the file is missing in installer mode, defaults are loaded and then written to a
		// new file, in a directory made when it is missing. If it can't be made, nothing is
		// written and the defaults stay in memory only. Outside installer mode, a missing file
		// makes loadProperties throw.
		if (installer && (!(new File(propFileName)).exists())) {

			loadDefaultProperties();
			File f = new File (pathName + libPropertiesDir);	
			boolean success = f.isDirectory() || f.mkdirs();
			if (success) {
				FileWriter file = new FileWriter(propFileName);
				file.close();
				writeProperties();
			}
		} else
			loadProperties();
	}

	/*********************************************************************
	 *  Constructor for a named properties file under lib/properties
	 *********************************************************************/

	public VersionUpdate(String pathName, String securityFile) throws IOException {

		propFileName = pathName + libPropertiesDir + securityFile + ".properties";
		if (!(new File(propFileName)).exists()) {
			throw (new IOException("File " + propFileName + " does not exist!"));
		}
		
		properties = new Hashtable(HASH_CAPACITY);
		loadProperties();
	}

     /*********************************************************************
	 *  Loads the properties found in the file
	 *********************************************************************/

	private void loadProperties()
			throws IOException {
		File propFile = new File(propFileName);

		BufferedReader propDataRdr = new BufferedReader(new InputStreamReader(new FileInputStream(propFile)));

		String aLine = "";
		while ((aLine = propDataRdr.readLine()) != null) {
			// Blank lines, '#' comments and lines starting with a space are skipped. Lines without
			// '=' are also ignored.
			if (aLine.equals("") || aLine.charAt(0) == '#' || aLine.charAt(0)
					== ' ') {
				continue;
			}

			int equalSign = aLine.indexOf('=');
			if (equalSign != -1) {
				// Nothing is trimmed, and the value keeps any later '=' characters. For a
				// duplicate key, the last line wins.
				String aKey = aLine.substring(0, equalSign);
				String aData = aLine.substring(equalSign + 1, aLine.length());
				// The patch key is stored as release. If a file has both keys, the later line
				// decides the value.
				if (aKey.equals("xsite.version.ms.patch")) {
					aKey = "xsite.version.ms.release";
				}
				properties.put(aKey, aData);
			}

		}
		propDataRdr.close();
	}  // end of loadProperties()


     /*********************************************************************
	 *   Loads the default properties for the installer file
	 *********************************************************************/

	private void loadDefaultProperties() throws IOException {
		properties.put("xsite.version.ms.major", "1");
		properties.put("xsite.version.ms.minor", "6");
		properties.put("xsite.version.ms.release", "0");
		properties.put("xsite.version.ms.displaystring", "1.6");
		properties.put("xsite.version.ms.build", "20010326");
		properties.put("xsite.version.ms.secType", "domestic");
	}


     /*********************************************************************
	 *  Returns the String value of any property
	 *********************************************************************/

	public String getProperty(String keyWord) {
		return (String) properties.get(keyWord);
	}

     /*********************************************************************
	 *  Puts the new property in the hash table.
	 *********************************************************************/

	public void setProperty(String keyWord, String propValue, boolean offset) {
		// Offset mode appends with ':', so "P1" followed by "P2" gives "P1:P2". A null or empty
		// old value is simply replaced.
		if (offset) {
			String oldValue = getProperty(keyWord);
			if (oldValue != null) {
				if (!(oldValue.equals(""))) {
					propValue = oldValue + APPEND_DELIMITER + propValue;
				}
			}
		}
		properties.put(keyWord, propValue);
	}

	public String getDisplayString() {
		return (getProperty("xsite.version.ms.displaystring"));
	}
	
	public String getPatchLevel() {
	  return(getProperty("xsite.version.ms.patchlevel"));
	}

     /*********************************************************************
	 *  Writes the current hash table out to the properties file
	 *********************************************************************/

	public void writeProperties() throws IOException {
		// !APPEND is false, so the file is truncated. Keys are written in Hashtable order after a
		// blank line, and comments and skipped lines are lost.
		PrintWriter propFile = new PrintWriter(new FileWriter(propFileName,
				!APPEND), AUTOFLUSH);

		propFile.write("\n"); 
		Enumeration propertyKeys = properties.keys();
		while (propertyKeys.hasMoreElements()) {
			String key = (String) propertyKeys.nextElement();
			propFile.println(key + "=" + properties.get(key));
		}
		propFile.close();
	} // end of writeProperties()

}
