import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 *
 * Uninstalls a service pack: stops the application, restores the backed up
 * files, removes the patch level tag and starts the application again.
 *
 */
public class Uninstall implements BaseUninstall {
   int fileSetCount;
   /**
    * Only these two os.name values choose the shell scripts; every other system gets the Windows
    * commands.
    */
   boolean unixSystem = (System.getProperty("os.name")).equals("Solaris") ||
			(System.getProperty("os.name")).equals("AIX");
   Uninstaller uninstaller;

   // init
   public boolean init(Uninstaller _uninstaller) {
      uninstaller = _uninstaller;
      return false;
   }

   /**
    * Start method.
    */
   public boolean start() {
	  System.out.println("");

	/*
	 * If this is unix, bail if we can't create the cpptmp
	 * placeholder file
	 */
	 if (unixSystem && !(new File("/data1/cpptmp")).exists()) {
		if (!(new File("/data1")).isDirectory() && !(new File("/data1")).mkdirs()) {
			System.out.println("Unable to create file /data1/cpptmp. Aborting installation.");
			System.exit(1);
		}
		else {
			try {
				FileWriter fw = new FileWriter("/data1/cpptmp");
				fw.close();
			}
			catch(IOException ioe) {
				System.out.println("Unable to create file cpptmpAborting Installation.");
				System.exit(1);
			}
		}
	 }

	 /***********************************************************************
	  *	Stop the application
	  ***********************************************************************/
	   fileSetCount = uninstaller.fileSets.size();
	   // logDir must contain "UnInst", or substring throws. For example,
	   // "/opt/x/ManagementServer/UnInst/log" gives "/opt/x/ManagementServer/", and "../" then
	   // points to its parent.
	   String xsinstallDir = Uninstaller.logDir.substring(0,Uninstaller.logDir.indexOf("UnInst"));
	   String uninstallDir = xsinstallDir+"../";
	   String cmd = "";
	   String stopAppCmd = "";
	   boolean stopApp = false;

	   // A path containing "ManagementServer" selects the management server scripts; anything else
	   // is an endpoint.
	   if (xsinstallDir.indexOf("ManagementServer") != -1) // MS
	   {
		  if ( unixSystem)
			 cmd = uninstallDir+"TIMS/bin/stopms.sh";
		  else
			 cmd = uninstallDir+"tools\\tiv_shutdown.bat";
	   }
	   else // EP
	   {
		  if ( unixSystem)
			 cmd = uninstallDir+"bin/stopep.sh";
		  else
			 cmd = "net stop \"Tivoli Internet Management Endpoint\"";
		  if (new File(uninstallDir+"bin/stopserver.sh").exists()) {
			  stopApp = true;
			  stopAppCmd = uninstallDir+"bin/stopserver.sh";
		  }
	   }
	   // ==================================================================== //
	   // STOP SERVICE COMMANDS
	   // ==================================================================== //
	   try {
		  // Stop the application
		  if (stopApp)
		  {
			 // When present, the extra server is stopped first, and it is started first again in
			 // complete.
			 Process p = Runtime.getRuntime().exec(stopAppCmd);
			 p.waitFor();
		  }

		  Process p = Runtime.getRuntime().exec(cmd);
		  p.waitFor();
	   } catch (Exception e) {
		  // A failure to stop is reported but does not stop the uninstall.
		  System.out.println("Uninstall: unable to stop application.");
	   }

	 /***********************************************************************
	  *	Report each fileset that was installed
	  ***********************************************************************/

   for(int i=0; i < fileSetCount; i++) {
	   FileSet fileSet = (FileSet)uninstaller.fileSets.elementAt(i);
	   if ( fileSet.getInstall() ) // If this fileset is installed in install process
	   {
		  System.out.println("UNINSTALL::Uninstalling fileset " + fileSet.fileSetName);
	   }
	 }
      return false;
   }

	/** Complete method. */

	public boolean complete(boolean jar) {
		System.out.println("\n   Uninstall: restoring previous files from backup...\n");

		/***********************************************************************
		*	If this method was called, we are uninstalling this service pack and
		*	must restore the previous files. This involves unzipping backed up
		*	files to original location, and removing the backup files. Services
		*	are started again at the end of this method.
		***********************************************************************/
		// gather some preliminary information
		fileSetCount = uninstaller.fileSets.size();
		// Same derivation as in start; both methods must agree on the directory layout.
		String xsinstallDir = Uninstaller.logDir.substring(0,Uninstaller.logDir.indexOf("UnInst"));
		String uninstallDir = xsinstallDir+"../";
		String cmd = "";
		String stopAppCmd = "";
		boolean stopApp = false;

		String dirname = "";
		if ( xsinstallDir.indexOf("ManagementServer") != -1) {// MS
			dirname = "TIMS/";
			if (unixSystem) {
				cmd = uninstallDir+"TIMS/bin/startms.sh";
			}
			else {
				cmd = uninstallDir+"tools\\tiv_startup.bat";
			}
		}
		else { // EP
			if ( unixSystem) cmd = uninstallDir+"bin/startep.sh";
			else {
				cmd = "net start \"Tivoli Internet Management Endpoint\"";
			}
			// The start script is run only when the stop script exists, the same test start uses
			// to decide on stopping.
			if (new File(uninstallDir+"bin/stopserver.sh").exists()) {
				stopApp = true;
				stopAppCmd = uninstallDir+"bin/startserver.sh";
			}
		}

		for(int i=0; i < fileSetCount; i++) {

			FileSet fileSet = (FileSet)uninstaller.fileSets.elementAt(i);

			if (fileSet.fileSetName.indexOf("ITJ Info") != -1) {
				continue; // ITJ Info filesets are left in place
			}

			// retrieve the directory path to this fileset, and the name of the location
			// the files were backed up to
			String fileSetDir = fileSet.fileSetName;
			String backupLocation = xsinstallDir+fileSetDir+".zip";
			File backupLocationCheck = new File(backupLocation);

			// if the backup zip file exists and has stuff in it, restore from it and
			// remove the backup files
			if (backupLocationCheck.exists() && backupLocationCheck.length() > 0) {
				// extract each file from the backup zip file to replace modified files
				boolean restored = true;
				FileInputStream fin = null;
				try {
					if(fileSet.backup) {
                    	fin = new FileInputStream(backupLocation);
			        	ZipInputStream zipStream = new ZipInputStream(fin);
                    	// Restores into the part of xsinstallDir before the fileset name; if that
                    	// name is absent, substring throws and the catch below reports it.
                    	restored = unzip(zipStream,xsinstallDir.substring(0, xsinstallDir.indexOf(fileSet.fileSetName)));
                	}
                }
                catch(Exception ee) {
                	System.out.println("Uninstall: Unable to restore from backup zip file.");
                	restored = false;
				}
				try { if (fin != null) fin.close(); }
				catch(IOException ioe) { }
				// A failed restore keeps its backup zip and list, so it can be tried again.
				if (restored && !new File(backupLocation).delete()) {
				System.out.println("Uninstall: Unable to delete backup zip file.");
			   }
				if (restored && !new File(xsinstallDir+fileSetDir+".files").delete()) {
				System.out.println("Uninstall: Unable to delete backup files list.");
			   }
            } else {
            	System.out.println("Uninstall: restore zip file does not exist.");
            }
            // the above should destroy the .zip file after usage. This next line should destroy the actual backup directory.
			 if (!new File(xsinstallDir+fileSetDir).delete()) {
  					System.out.println("Uninstall: Backup directory can't be deleted...is something in it?");
				 }
			// now remove the patch indicator from the xsversion.properties file, for patches.
			try {
				try {
                	// Reloads the properties file for each fileset, so each removal starts from
                	// what the previous one wrote.
                	loadVersionProperties(uninstallDir + dirname);
                }
                catch(Exception dExp) {
                	System.out.println("Uninstall: Exception from VersionUpdate constructor.");
                }
                // Throws if the patch level property is absent; the outer catch reports it. The
                // remaining tokens are rejoined in order, e.g. "SP1:SP2:SP3" without "SP2" gives
                // "SP1:SP3".
                StringTokenizer str = new StringTokenizer(getPatchLevel(),APPEND_DELIMITER);
                String newTokenLine = "";
                String line = "";
                while (str.hasMoreTokens())   {
                	line = str.nextToken();
                    if (!line.equals(fileSet.fileSetName)) {
                    	if (!(newTokenLine.equals(""))) newTokenLine+=APPEND_DELIMITER;
                        newTokenLine+=line;
                    }
                }
                // Replaces the old value rather than appending to it.
                setProperty("xsite.version.ms.patchlevel",newTokenLine,!APPEND);
                writeProperties();
            }
            catch(Exception rExpcx) {
            	System.out.println("Unable to remove patch ID tag from xsversion.properties file.");
            }
		}

		/***********************************************************************
		*	Having reinstated all files and removed patch level from .properties
		*	file, we can now start the back end service again.
		***********************************************************************/
        try {
			// Start the application again
			if (stopApp)
			{
				Process p = Runtime.getRuntime().exec(stopAppCmd);
				p.waitFor();
			}

			Process p = Runtime.getRuntime().exec(cmd);
			p.waitFor();

		}
		catch (Exception e) {
			System.out.println("Uninstall: unable to stop application.");
		}

		return false;
	}

	private static final int BUFFER_SIZE = 1024;

	/**
	 *  utility for restoring a zip file, given an input stream and a target directory.
	 *
	 *  @param source - the zip file being expanded into individual files
	 *  @param targetDir - the directory to put the restored files in
	 *  @return false when a file could not be restored
	 */

	static boolean unzip(ZipInputStream source, String targetDir)
	{
		boolean restored = true;
   		try
   		{
      		ZipEntry entry = null;
      		byte[] buf = new byte[BUFFER_SIZE];

      		entry = source.getNextEntry();
      		while(entry != null)
      		{
				System.out.print(".");

         		String currentEntry = entry.getName();
		 		currentEntry = targetDir + currentEntry;
		 		// Entries whose path resolves outside targetDir are skipped, so "../" in a name
		 		// cannot write elsewhere.
		 		if (!isInsideDir(currentEntry, targetDir))
		 		{
		 			System.out.println("Skipping zip entry outside target directory: " + entry.getName());
		 			entry = source.getNextEntry();
		 			continue;
		 		}
		 		String dirName, fileName;
         		int index = currentEntry.lastIndexOf("/");
		 		if (index < 0 ) index = currentEntry.lastIndexOf("\\");

		 		if(index >= 0)
		 		{
		    		dirName = formCorrectFile(currentEntry.substring(0,index));
		    		fileName = formCorrectFile(currentEntry.substring(index + 1));
		 		}
		 		else
		 		{
         			fileName = currentEntry;
                 	dirName = targetDir;
		 		}

         		if(index >= 0)
         		{
            		File f = new File(dirName);
            		if (!f.isDirectory()) f.mkdirs();
         		}

      			try {
            		String formattedName = formCorrectFile(currentEntry);

                    // The old file is removed first because RandomAccessFile does not truncate; a
                    // shorter restored file would otherwise keep the old tail bytes.
                    new File(formattedName).delete();
            		int bytesRead = 0;
                    RandomAccessFile raf = null;
                    try {
                    	raf = new RandomAccessFile(currentEntry,"rw");
                    }
                    catch(Exception expcx) { System.out.println("exception while creating raf: "+expcx); }
            		try {
            			do {
                            // ZipInputStream.read returns -1 at the end of the current entry, not
                            // of the whole archive.
                            bytesRead = source.read(buf);
                            if (bytesRead != -1) raf.write(buf,0,bytesRead);
            			} while (bytesRead != -1);
            		}
                    catch (EOFException eofe)
                    {
                    	System.out.println("Exception while restoring from zip file: "+eofe);
                    	restored = false;
                    }
                    finally
                    {
                    	try{raf.close();}
                    	catch(Exception excp) { System.out.println("exception while closing raf: "+excp); }
                    }
      			} catch (Exception e) {
        			System.out.println("Exception while creating restored file: "+e);
        			e.printStackTrace();
        			restored = false;
      			}

         		entry = source.getNextEntry();
      		}
	   	} catch (IOException e) {
	      	e.printStackTrace();
	      	restored = false;
		}
		return restored;
    }

	/**
	 *  Checks whether the given path resolves to a location within baseDir.
	 */
	private static boolean isInsideDir(String path, String baseDir) throws IOException
	{
		String base = new File(formCorrectFile(baseDir)).getCanonicalPath();
		String target = new File(formCorrectFile(path)).getCanonicalPath();
		// The trailing separator keeps a sibling such as "/opt/app2" from matching base
		// "/opt/app".
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}

   	/**
	 *  utility for expanding zip into individual files. just swaps / for \
	 *
	 *  @param inputUrl - the file being expanded
	 */

	static String formCorrectFile(String inputUrl)
	{
   		String tmp = inputUrl;
   		// Each separator character that is not native is turned into the native one, e.g. "a/b"
   		// becomes "a\b" on Windows.
   		if (File.separatorChar != '/' )
   			tmp = tmp.replace('/',File.separatorChar);
   		if (File.separatorChar != '\\')
      		tmp = tmp.replace('\\',File.separatorChar);
   		return tmp;
	}

	  public static boolean APPEND = true;
			/**
			 * Flag to make operations clobber the previous contents; the
			 * opposite of <tt>APPEND</tt>.
			 */
	  public static boolean CLOBBER = ! APPEND;


	  public static String APPEND_DELIMITER = ":";

   		/**
			 * The hash must have a non-zero capacity.
			 */
   		private static int HASH_CAPACITY = 7;

			/**
			 * Determines whether to automatically flush to the output
			 * stream upon writing properties.  This ensures that the
			 * properties will actually appear in the output file.
			 * (There may be buffering going on.)
			 */
   		private static boolean AUTOFLUSH = true;
		private static String propFileName = null;

   		private void loadProperties() throws IOException {
			File propertiesFile = new File(propFileName);
      		BufferedReader br =
         	new BufferedReader(
		    	new InputStreamReader(
               		new FileInputStream(propertiesFile)));
      		String s;
      		while ((s = br.readLine()) != null) {
				// Empty lines and lines starting with '#' or a space are skipped, so
				// writeProperties does not write them back.
				if (    (s.equals(""))
		     		|| (s.charAt(0) == '#')
		     		|| (s.charAt(0) == ' ')) continue;
            	int index = s.indexOf('=');
            	if (index != -1) {
            		// Splits at the first '=', so "a=b=c" gives key "a" and value "b=c". Lines
            		// without '=' are dropped.
            		String key = s.substring(0, index);
               		String value = s.substring(index + 1, s.length());
               		properties.put(key, value);
            	}
         	}
         	br.close();
		}

		private Hashtable properties;

	private Hashtable defprop = new Hashtable(6);

	/**
	 * Load the properties from the file
	 * <tt>filepfx + "lib/properties/xsversion.properties"</tt>.
	 *
	 */
	public void loadVersionProperties(String filepfx) throws IOException {
        propFileName = filepfx+"lib/properties/"+"xsversion.properties";
		  // The existence check comes before the table is replaced, so a missing file leaves the
		  // previously loaded properties in place.
		  if (! new File(propFileName).exists()) {
			 throw new IOException(
				"File " + propFileName + " does not exist!");
		  }
		  // Instantiate after error checks.
		  properties = new Hashtable(HASH_CAPACITY);
		  loadProperties();
	  }

        public String getPatchLevel() {
    		return (String)properties.get("xsite.version.ms.patchlevel");
      }
      public String getProperty(String propName) {
		  return (String)properties.get(propName);
	  }

	  public void setProperty(String key, String value, boolean append) {
		  if (append) {
			 // Append the value to the existing one, if any.
			 String oldVal = getProperty(key);
			 if (oldVal != null) {
				value = oldVal + APPEND_DELIMITER + value;
			 }
		  }
		  properties.put(key, value);
	  }

	  /**
	   * Write the properties out to the properties file.
	   */
	  public void writeProperties() throws IOException {
		 PrintWriter pw =
			new PrintWriter(
			   new FileWriter(propFileName, !APPEND), AUTOFLUSH);
		 // Hashtable order is unspecified, so the rewritten file's line order can differ from the
		 // original.
		 pw.write("\n");
		 Enumeration k = properties.keys();
		 while (k.hasMoreElements()) {
			String key = (String)k.nextElement();
			pw.println(key + "=" + properties.get(key));
		 }
		 pw.close();
	  }

}
