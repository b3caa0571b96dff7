/*
 * Applies a patch or upgrade to products already installed on this machine, run either from the
 * command line or as an applet. The constructor reads the patch description, exits when this
 * platform is not listed, and collects the installed products the patch targets. install() sets
 * default properties, can load and later save them as a script file, sets up logging and the main
 * frame, and then runs a loop of named states that each show a dialog or do work and pick the next
 * state. getNextState and getPreviousState move through the fixed order in stateList, while
 * addState keeps a history in stateTest that the Cancel state uses to return. show() tracks the
 * current dialog so that closing the frame can mark it cancelled.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The two flag values main passes in (scriptPlay, scriptLoad, scriptRecord, scriptFile) must be
 * set before install() runs, because install reads them once at its start.
 */
public class Installer extends Applet implements BaseInstaller, WindowListener
{
    PatchData patchData;
    /**
     * Products found by the constructor, one per product name in patchFor that
     * InstalledProductData.get resolved; SelectInstall offers these, and script playback uses all
     * of them.
     */
    Vector installData = new Vector(4);
    /**
     * Products the install loop will act on; SelectInstall rebuilds it on each visit, and script
     * playback sets it to installData.
     */
    Vector selectedInstallData;
    /**
     * Fixed order of the wizard states, filled by initStateList and read by both getNextState and
     * getPreviousState.
     */
    Vector stateList = new Vector ();
    /**
     * History of every state entered, appended by addState and trimmed by getPreviousState() when
     * the user backs out of Cancel.
     */
    Vector stateTest = new Vector ();
    Vector lppComponentName = new Vector ();
    JInstall install = new JInstall (  );
    MainFrame frame = new MainFrame ();
    Progress progress;
    String jdkVersion;

	public MainFrame getFrame() {
		return frame;
	} // end getFrame

    public InstallProperties install_props = new InstallProperties (  );
    /**
     * Script file used by /r to record and by /p or /l to load; main replaces it when one of those
     * flags is given a file.
     */
    public String scriptFile = "/tmp/tims_install.properties";
    public boolean scriptRecord = false;
    /**
     * Return whether the installer plays back a script.
     * @return true if the install runs from a script without showing the GUI
     */
	public boolean getScriptPlay() {
		return scriptPlay;
	} // end getScriptPlay

    /**
     * When true, install() hides the frame, skips Welcome and SelectInstall, and starts at
     * VersionCheck with every found product.
     */
    public boolean scriptPlay = false;
    public boolean scriptLoad = false;
    /**
     * Process exit code that main passes to System.exit; it stays 0 unless install() sets 2056
     * when install permissions are missing or -1 on an uncaught exception.
     */
    public int returnCode;
    String fsc = File.separator;
    public String updateType = "";

    public Installer ()
    {
		patchData = new PatchData ();
		// The patch data's upgrade flag picks the word shown in every message: the exact string
		// "true" gives "Upgrade", anything else "Patch".
		if (patchData.upgrade().equals("true"))
		{
			updateType = "Upgrade";
		} // end if
		else
		{
			updateType = "Patch";
		} // end else
		String platforms = patchData.platforms();
		String os_name = System.getProperty ("os.name");

		// A substring test, so os.name only needs to appear somewhere in the platforms string; if
		// it does not, the process exits with -1 before any GUI appears.
		if (platforms.indexOf(os_name) == -1)
		{
			System.out.println("The " + updateType + " is not supported for this platform.\n" +
					" Supported Platforms: " + platforms + ".\n This Platform: " + os_name + "\n");
			System.exit(-1);
		} // end if
		// patchFor lists product names separated by colons, and each name is looked up as an
		// installed product on this OS.
		StringTokenizer productNames = new StringTokenizer(patchData.patchFor(), ":");
		int numFound = 0;
		InstalledProductData foundProduct = null;

		while ( productNames.hasMoreElements() )
		{
			AppInfo appInfo = new AppInfo( productNames.nextToken(), os_name, patchData );
			try
			{
				foundProduct = InstalledProductData.get (appInfo);
				installData.addElement(foundProduct);
				numFound++;
			} // end try
			catch(Exception e)
			{
				System.out.println(e.getMessage() + "\n");
				// A failed lookup ends the run only when it is the last name and nothing was found
				// before it; an earlier failure just prints its message, and an empty patchFor
				// skips the loop and leaves installData empty without exiting.
				if ((numFound < 1) && (!productNames.hasMoreElements()))
				{
					System.exit(-1);
				} // end if
			} // end catch
		} // end while
    } // end constructor


    public static void main (String s [])
    {
		// The constructor runs before argument parsing, so the platform check and product lookup
		// happen even when the arguments turn out to be invalid.
		Installer installer = new Installer (  );

		String usage = "usage: java {-classpath [args]} install \n";
		int arg_nbr = 0;
		String fileArg = "";

		try
		{
		    // /r consumes the next argument as the file to record to; if that argument is missing,
		    // the index error lands in the catch below and prints usage. /p and /l take an
		    // optional file; without one, scriptFile keeps the file argument parsed earlier or the
		    // default. Any other argument prints usage and exits with 8.
		    while (arg_nbr < s.length)
		    {
	            if (s[arg_nbr].equalsIgnoreCase ("/r"))
	            {
	                fileArg = s[arg_nbr + 1];
	                arg_nbr += 2;
	                installer.scriptFile = fileArg;
	                installer.scriptRecord = true;
	            }
	            else if (s[arg_nbr].equalsIgnoreCase ("/nl"))
	            {
	                arg_nbr += 1;
	                installer.scriptLoad = false;
	            }
	            else if (s[arg_nbr].equalsIgnoreCase ("/p") ||
	                     s[arg_nbr].equalsIgnoreCase ("/l"))
	            {
	                String fileFlag = s[arg_nbr];

	                if (arg_nbr + 1 < s.length)
	                {
	                    fileArg = s[arg_nbr + 1];
	                    arg_nbr += 2;
	                }
	                else
	                {
                        arg_nbr += 1;
	                }

                    if (fileArg.length () > 0)
                        installer.scriptFile = fileArg;
                    installer.scriptLoad = true;

	                if (fileFlag.equalsIgnoreCase ("/p"))
	                {
	                    installer.scriptPlay = true;
	                }
	            }
	            else
	            {
                    arg_nbr = s.length;
                    System.out.println (usage);
	                System.exit (8);
	            }
		    }
		}
		catch (Exception e)
		{
		    System.out.println (usage);
		    System.exit (8);
		}

		// Runs the whole wizard synchronously; returnCode is final once it returns.
		installer.install (  );

        try
        {
	        // Pauses one second before exiting with the code install() left, which is 0 on a
	        // normal finish.
	        Thread.sleep(1000);
        }
        catch(Exception e)
        {
        }
        System.exit(installer.returnCode);
    }

    public void init ( )
    {
		super.init ();
		// When hosted as an applet, the same install() flow runs that main uses.
		install (  );
    }

    /**
     * Each call appends the five names again, and SelectInstall calls it on every visit; because
     * lookups use indexOf, which returns the first match, the order seen by both navigation
     * methods stays the same.
     */
    public void initStateList ()
    {
	stateList.addElement ("Welcome");
	stateList.addElement ("SelectInstall");
	stateList.addElement ("VersionCheck");
	stateList.addElement ("InstallFiles");
	stateList.addElement ("SetupComplete");
    }

    /**
     * Returns the state after curState in stateList, for example "VersionCheck" gives
     * "InstallFiles". A name not in the list makes indexOf return -1, so elementAt(0) yields
     * "Welcome". The last state, "SetupComplete", makes elementAt throw, and the catch returns
     * null.
     */
    public String getNextState (String curState)
    {
	try
	{
		if (curState == "") return ((String) stateList.firstElement ());

		int pos = stateList.indexOf (curState);

		return ((String) stateList.elementAt (pos + 1));
	}
	catch (Exception e)
	{
		return (null);
	}
    }

    /**
     * Returns the state before curState, for example "SelectInstall" gives "Welcome". For
     * "Welcome" (index 0) or an unknown name (index -1) elementAt gets a negative index and
     * throws, and the catch returns null.
     */
    public String getPreviousState (String curState)
    {
	try
		{
			if (curState == "") return (null);

			int pos = stateList.indexOf (curState);

			return ((String) stateList.elementAt (pos - 1));
	}
	catch (Exception e)
	{
		return (null);
   }
    }

    /**
     * Returns the name of the component being installed.
     *
     * @param programName is the name of the program to which the Component belongs.
     * @param componentName is the name of the component to be installed.
    */
    private String buildLppComponentName (String programName, String componentName)
    {
		String name = null;

		try
		{
			StringTokenizer tempST = new StringTokenizer (programName);

			if (tempST.hasMoreElements())
			{
				name = tempST.nextToken ();
				while (tempST.hasMoreElements())
				{
					name = name + "." + tempST.nextToken();
				}
				// The trailing dot separates the program part from the first component token
				// appended below.
				name = name + "." ;
			}
			else
				return (null);

			tempST = new StringTokenizer (componentName);

			if (tempST.hasMoreElements())
			{
				name = name + tempST.nextToken ();
				while (tempST.hasMoreElements())
				{
					name = name + "." + tempST.nextToken();
				}
				return (name);
			}
			else
				return (null);
		}
		catch (Exception e)
		{
			System.out.println ("Error parsing component name:" + componentName);
		}
		return (name);
    }

    /**
     * Builds a colon-separated class path of jars, directories and properties files under home,
     * with a colon after the last entry as well.
     */
    public String serverClassPath (String home)
    {
        return (	home + "/lib/local" + ":" +
			       	home + "/lib/local/patch.jar" + ":" +
			       	home + "/lib/properties" + ":" +
			       	home + "/lib/activation.jar" + ":" +
			       	home + "/lib/classes111.zip" + ":" +
			       	home + "/lib/collections.jar" + ":" +
			       	home + "/lib/fw-common.jar" + ":" +
				        home + "/lib/fw-svr.jar" + ":" +
			       	home + "/lib/jcchart401J.jar" + ":" +
			       	home + "/lib/mail.jar" + ":" +
			       	home + "/lib/properties.jar" + ":" +
			       	home + "/lib/properties/xsversion.properties" + ":" +
			       	home + "/lib/snmp.jar" + ":" +
			       	home + "/lib/sslink.jar" + ":" +
			       	home + "/lib/swing.jar" + ":" +
			       	home + "/lib/webui.jar" + ":" +
			       	home + "/lib/xalan.jar" + ":" +
			       	home + "/lib/xerces.jar" + ":" +
			       	home + "/lib/report.jar" + ":" +
			       	home + "/lib/wsmreport.jar" + ":" +
			       	home + "/lib/rtgraph.jar" + ":" +
					   home + "/lib/properties/dbconfig.properties" + ":"	 );
    }

    private FileSet addPatchFileset (Program program)
    {
		FileSet fileset;
		String baseDir;

		fileset = program.addFileSet (install_props.get ("httpLogFileName"), install_props.get ("httpComponentName"), install_props.get ("httpComponentVersion"), install_props.get ("httpZipFile"), false);
		fileset.setUninstall (true);
		fileset.mainframe = frame.getProperties ();
		fileset.addInfo ("pkgName", install_props.get ("httpPkgName"));
		fileset.setDescription ("IBM HTTPD Server Fileset");
		fileset.addInfo("baseDir", install_props.get("destinationDirectory") + "IBMHttpServer");
		baseDir = fileset.getInfo("baseDir");
		fileset.createDirectory (baseDir, "775", "");
		fileset.addFiles ("version.signature", baseDir, "", "", "");
		fileset.createDirectory (baseDir + "/admindocs", "755", "");
		return (fileset);
    }
    /**
     * Verify that we're not using JDK 1.1.8 prior to 20000411
     * @return 0 if we don't need to upgrade our JDK, any other
     * value indicates we do need to.
     */
    private int checkJdkVersion()
    {
        int returnVal = 1;

		jdkVersion = "";

        int jdkver = jdkVersion.indexOf("1.1.");
        if (jdkver == -1)
        {
            if (jdkVersion.indexOf("1.2") == -1)
            {
                if (jdkVersion.indexOf("1.3") == -1)
                    returnVal = 1;
                else
                    returnVal = 0;
            }
            else
            {
                returnVal = 0;
            }
        }
        else
        {
            jdkver = jdkver + 4;  //move past the '1.1.'
            int intVal = 0;
            char currNum = jdkVersion.charAt(jdkver);
            int baseNum = 1;
            while (currNum >= 48 && currNum <= 57)
            {
                intVal = intVal * baseNum + Character.digit(currNum,10);
                currNum = 'a';  //set to a bogus value
                jdkver++;   //move to next character
                if (jdkver < jdkVersion.length())
                {
                    currNum = jdkVersion.charAt(jdkver);    //get next charcter (maybe a digit)
                    baseNum *= 10;  //shift the place of the digits
                }
            }

            if (intVal < 8) // prior to 1.1.8
                returnVal = 1;
            else if (intVal == 8) // check exact date
            {
                returnVal = 1;
                int beginPos = jdkVersion.indexOf("-");
            int endPos = jdkVersion.indexOf(" ", beginPos);
                int jdkDate = Integer.parseInt(jdkVersion.substring(beginPos + 1, endPos));
                if (jdkDate >= 20000411)  // on or after 4/11/2000
                    returnVal = 0;
            }
            else
                returnVal = 0;
        }

        return returnVal;
    } // end checkJdkVersion()

    public void install (  )
    {
		try
		{
			FileInputStream fis;
			Dimension container_size;

			// The state order has to exist before the loop below calls getNextState or
			// getPreviousState.
			initStateList ();
			new StatusWin (frame, false);

			install.setApplet (this);

			// programName feeds the frame title, the Welcome text and the component name built
			// below, so it has to be set first.
			install_props.put ("programName", "Tivoli Web Services Manager " + updateType + " Installation");
			// Name of owner and group for the installed product
			install_props.put ("owner","");
			install_props.put ("group","");
			// HTTPD Server information
			install_props.put ("httpComponentName", "IBM HTTP Fileset");
			install_props.put ("httpComponentVersion", "1.3.6");
			install_props.put ("httpLogFileName", "httpLog");
			install_props.put ("httpZipFile", "IBMHTTPD.zip");
			install_props.put ("httpPkgName", "TIMShttp");
			// Adds one dotted name derived from programName and the HTTP component name; see
			// buildLppComponentName for the joining rule.
			lppComponentName.addElement (
				buildLppComponentName (
					install_props.get ("programName"),
					install_props.get ("httpComponentName")));
			install_props.put ("DBPkg", "TIMS");
			install_props.put ("MSHost", "");
			install_props.put ("MSAdminDomain", "");
			install_props.put ("MSProtocol", "HTTP");
			install_props.put ("MSPort", "80");
			install_props.put ("infoString", "");
			install_props.put ("log", "/tmp/upgrade.log");
			install_props.put ("logToScreen", "false");
			install_props.put ("logEvents", "");

			// the java command will be in jdk_home by default
			String jdk_home = "";

			// With jdk_home empty, these checks look for java.exe and then jre.exe relative to the
			// working directory. javaExe becomes "java" or "jre" for the first one found, or an
			// empty string if neither exists.
			String jre_home_exe = jdk_home + "java";
			File jhexe_file = new File (jre_home_exe +".exe");

			if (jhexe_file.exists ())
			{
				jre_home_exe = jdk_home + "java";
			}
			else
			{
				File jhexe_file2 = new File (jdk_home + "jre.exe");
				if (jhexe_file2.exists ())
				{
					jre_home_exe = jdk_home + "jre";
				}
				else
				{
					jre_home_exe = "";
				}
			}

			install_props.put ("javaExe", jre_home_exe);

			// Defaults are put before the script file loads, so a loaded script overrides them;
			// DBInstance and DBType are put after the load, so script values for those two are
			// replaced.
			install_props.put ("webInstall", "false");
			if (new File (scriptFile).exists () && scriptLoad==true)
			{
				try
				{
					fis = new FileInputStream (scriptFile);
					install_props.load (fis);
					fis.close ();
				}
				catch (Exception e)
				{
					System.out.println ("Error reading script file " + scriptFile + ".");
				}
			}

			// Get DB2 Instance
			install_props.put ("DBInstance", "");

			install_props.put ("DBType", "DB2");
			String dbEnv = "";

			// DB Type needs to be the default if not specified so set to DB on startup.
			if (dbEnv != null && dbEnv.equals("") == false)
			{
				if (dbEnv.equals("DB2") == true || dbEnv.equals("Oracle") == true)
				{
					install_props.put ("DBType", dbEnv);
				}
				else
				{
					System.out.println ("Invalid database type specified: " + dbEnv);
					System.out.println ("Accepted values are DB2 or Oracle.");
					System.exit (1);
				}

				if (install_props.get ("DBType").equals ("DB2") == true && install_props.get ("DBInstance").equals ("") == true)
				{
					System.out.println ("You must specify a DB2 instance at install invocation time if");
					System.out.println ("you intend to install the Managment Server against a DB2 database.");
					System.out.println ("Please restart the installation and enter a valid DB2 instance");
					System.out.println ("name when prompted.");
					System.exit (1);
				}
			}

			install_props.setToEnvironment ();
			// locale is optional and only comes from a loaded script or the environment, so TEXT
			// keeps its own default when the property is absent.
			String localeString = install_props.get ("locale");
			if (localeString != null)
			{
				TEXT.setLocale (localeString);
			}

			// Any non-empty log path turns logging on and writes a first line there; the default
			// is /tmp/upgrade.log, and SelectInstall later switches the path to a product's own
			// log.
			if (install_props.get ("log").length () > 0)
			{
				Jfile.enableLog (true);
				Jfile.log (install_props.get ("log"), "Log Start");
			}
			if (install_props.get ("logToScreen").equals ("true") == true)
			{
				Jfile.enableLog (true);
				Jfile.enableLogToScreen (true);
			}

			// logEvents is a comma seperated list of strings indicating log messages of
			//   interest.
			if (install_props.get ("logEvents") != null)
			{
				// For example, "copy,error" registers the two events "copy" and "error" with
				// Jfile.
				String logEvents = install_props.get ("logEvents");
				StringTokenizer logEventsEnumerator = new StringTokenizer (logEvents, ",");
				while (logEventsEnumerator.hasMoreTokens () == true)
				{
					String event = logEventsEnumerator.nextToken ();
					if (event.length () > 0)
					{
						Jfile.addLogEvent (event);
					}
				}
			}

			// The frame fills the screen size reported by JInstall, and it stays hidden during
			// script playback so that no window appears.
			container_size = install.getScreenSize ();
			frame.setSize (container_size);
			frame.setTitleText (install_props.get ("programName"));
			frame.setTitle(install_props.get ("programName"));
			frame.addWindowListener (this);
			if (scriptPlay == false)
				frame.setVisible (true);

			Jfile.getCPP ().getDrives ();
			// destinationDirectory is normalised by Jfile after the drive list is read, so later
			// code gets it in the form Jfile expects.
			install_props.put ("destinationDirectory", Jfile.formCorrectDirectory(install_props.get ("destinationDirectory")));

			// note: welcome doesn't exist for web based installs
			String newState = "Welcome";

			if (install_props.get ("webInstall").equals ("true") == true)
		   {
				newState = "Destination";
		   }

			// Playback checks install permissions here because the Welcome state that normally
			// checks them is skipped; without permission the run stops with code 2056.
			if (scriptPlay == true)
			{
		// skip license agreement
				if ( ! Jfile.getCPP ().installPermissions ())
				{
					Jfile.log (TEXT.get ("Installer.AdminError"));
					System.out.println (TEXT.get ("Installer.AdminError"));
					returnCode = 2056;
					return;
				}
				newState = "License";
				// Playback applies the patch to every product the constructor found, in place of a
				// user selection.
				selectedInstallData = installData;
				newState = "VersionCheck";
			}
			// finally we have the global state machine

			while (newState.equals ("Exit") != true)
			{
				// Every pass, including a repeat of the same state, is recorded; addState ends the
				// process when the same state comes up too many times in a row.
				addState (newState);
				if (newState.equals ("Welcome"))
				{
					Welcome welcome = new Welcome (frame, false);
					welcome.setTitle (updateType + " " + patchData.patchName());
					welcome.setMessage1 (TEXT.get ("Installer.Welcome.message1A") +
								install_props.get ("programName") + " for " + updateType +
								" " + patchData.patchName() + TEXT.get ("Installer.Welcome.message1B"));
					show (welcome);
					// NEXT advances only when install permissions hold; otherwise an Info dialog
					// is shown and install() returns with code 2056. A result other than NEXT or
					// CANCEL leaves newState unchanged, so Welcome is shown again.
					if (welcome.getResult ().equals ("NEXT"))
					{
						if ( ! Jfile.getCPP ().installPermissions ())
						{
							Info info = new Info (frame, false);
							install.beep ();
							info.setMessage (TEXT.get ("Installer.AdminError"));
							info.pack ();
							info.setVisible (true);
							info.getResult ();
							returnCode = 2056;
							return;
						}
						newState = getNextState (newState);
					} // endif
					if (welcome.getResult ().equals ("CANCEL"))
		  		{
		    			newState = "Cancel";
		  		}
				} // end if
				else if (newState.equals ("SelectInstall"))
				{
					initStateList ();
					// A fresh vector on each visit drops any selection made before the user came
					// back to this state.
					selectedInstallData = new Vector (4);

					WizardLayoutManager.fixedSize = new Dimension (484, 450);
					SelectMultiple selectMultiple = new SelectMultiple (frame, false);
					selectMultiple.setTitle ("Select Product to Update");
					selectMultiple.setMessage ("This " + updateType + " is appropriate for the "
									+ "following products installed on this machine. Please select one or more "
									+ "products to which you would like to apply this " + updateType + ".");
					for (int i = 0; i < installData.size(); i++)
					{
						InstalledProductData tempObj = (InstalledProductData)installData.elementAt(i);
						// Checkbox keys are the product's index in installData as a string ("0",
						// "1", ...), which the NEXT handling uses to map checked items back to
						// products.
						selectMultiple.addItem(new Integer(i).toString(), tempObj.getDisplayName(), false);
						if (tempObj.isManagementServer())
						{
							Jfile.log (install_props.get ("log"), "Opening new logfile: " + tempObj.getInstallDir() + "TIMS/logs/" + tempObj.getPatchPkgName() + ".log ");
							// The log path is switched once per listed product, so after the loop
							// logging goes to the last product's file. For example, a management
							// server in /opt/x/ with package name P logs to
							// /opt/x/TIMS/logs/P.log, and other products to /opt/x/logs/P.log.
							install_props.put ("log", (tempObj.getInstallDir() + "TIMS/logs/" + tempObj.getPatchPkgName() + ".log"));
							Jfile.enableLog (true);
							Jfile.log (install_props.get ("log"), "Start log");
						} // end if
						else
						{
							Jfile.log (install_props.get ("log"), "Opening new logfile: " + tempObj.getInstallDir() + "logs/" + tempObj.getPatchPkgName() + ".log ");
							install_props.put ("log", (tempObj.getInstallDir() + "logs/" + tempObj.getPatchPkgName() + ".log"));
							Jfile.enableLog (true);
							Jfile.log (install_props.get ("log"), "Start log");
						} // end else
					} // end for
					show (selectMultiple);
					if (selectMultiple.getResult ().equals ("BACK"))
						newState = getPreviousState (newState);
					if (selectMultiple.getResult ().equals ("CANCEL"))
						newState = "Cancel";
					if (selectMultiple.getResult ().equals ("NEXT"))
					{
						boolean itemSelected = false;
						for (int i = 0; i < installData.size(); i++)
						{
							if (selectMultiple.getItemState(new Integer(i).toString()) == true)
							{
								itemSelected = true;
								selectedInstallData.addElement (installData.elementAt(i));
							} // end if
						} // end for
						// With nothing checked, an Info dialog is shown and newState stays
						// SelectInstall, so the dialog reopens; each repeat counts toward
						// addState's limit.
						if (itemSelected == true)
							newState = getNextState (newState);
						else
						{
							Info info = new Info (frame, false);
							install.beep ();
							info.setMessage ("Please select at least one item.");
							info.pack ();
							info.setVisible (true);
							info.getResult ();
						} // end else
					} // end else if
				} // end else if (newState.equals ("SelectInstall"))
				else if (newState.equals ("VersionCheck"))
				{
					String versionCheckResult = "";
					// Stops at the first product whose check does not return NEXT, and turns EXIT
					// into BACK, which returns the user to selection. At least one product is
					// present here, because SelectInstall only advances with a selection.
					for (int i = 0; i < selectedInstallData.size(); i++)
					{
						VersionCheckState vcState = new VersionCheckState (this, (InstalledProductData)selectedInstallData.elementAt(i), patchData, "");
						versionCheckResult = vcState.check (patchData.platforms(), patchData.dependsOnVersion(), patchData.dependsOnPatchLevel());
						if (versionCheckResult.equals ("EXIT"))
						{
							Info info = new Info (frame, false);
							install.beep ();
							info.setMessage ("Please revise your selections to include only those for which the " + updateType + " install prerequisites are met.");
							info.pack ();
							info.setVisible (true);
							info.getResult ();
							versionCheckResult = "BACK";
							break;
						} // end if
						if (! versionCheckResult.equals ("NEXT"))
						{
							break;
						} // end if
					} // end for

					// BACK, including an EXIT the loop turned into BACK, returns to SelectInstall,
					// where the selection starts over.
					if (versionCheckResult.equals ("BACK"))
	   			{
						newState = getPreviousState (newState);
		  		}
					if (versionCheckResult.equals ("NEXT"))
	   			{
						newState = getNextState (newState);
		  		}
					if (versionCheckResult.equals ("CANCEL"))
					{
		    			newState = "Cancel";
		  		}
					if (versionCheckResult.equals ("EXIT"))
		  		{
		    			newState = "Exit";
		  		}
				} // end else if
				else if (newState.equals ("InstallFiles"))
				{
					String installResult = "";
					String os_name = System.getProperty ("os.name");
					// For each selected product in order: stop its services, install the files,
					// record the new patch level, clear the Tomcat work directory for a management
					// server, and restart the services. Stopping comes before copying, so files
					// are replaced while the services are down.
					for (int i = 0; i < selectedInstallData.size(); i++)
					{
						InstalledProductData tmsProduct = (InstalledProductData)selectedInstallData.elementAt(i);
						Jfile.log ("In state InstallFiles, creating ifs");
						InstallFilesState ifs = new InstallFilesState (this, patchData, tmsProduct);
						Jfile.log ("In state InstallFiles, about to shutdown service");
						// Only these two os.name values take the Windows branch, which uses batch
						// files and net stop; every other platform uses the shell scripts below.
						if ( os_name.equals ("Windows NT") || os_name.equals ("Windows 2000") )
						{
							if (tmsProduct.isManagementServer() == true)  {
								RunExec rx = new RunExec();
								if ( rx.exec(tmsProduct.getInstallDir()+"/tools/tiv_shutdown.bat") == true )
								{
									System.out.println ("Management Server shutdown complete!");
									System.out.println ("Please examine " + tmsProduct.getInstallDir() + "logs\\server.log "
														+ "for any irregularities");
								}
								else
								{
									System.out.println ("Could not shutdown Management Server!");
									System.out.println ("Please examine " + tmsProduct.getInstallDir() + "logs\\server.log "
														+ "for error messages.");
								}
							} // end if
							else
							{
								RunExec rx = new RunExec();
								rx.exec ("net stop \"IBM Http Server\"");

								rx = new RunExec();
								if (rx.exec ("net stop \"Tivoli Internet Management Endpoint\"") == true )
								{
									System.out.println ("Endpoint shutdown complete!");
									System.out.println ("Please examine " + tmsProduct.getInstallDir() + "logs\\endpoint.log "
														+ "for any irregularities");
								}
								else
								{
									System.out.println ("Endpoint not shut down!");
									System.out.println ("Please examine " + tmsProduct.getInstallDir() + "logs\\endpoint.log "
														+ "for error messages.");
								}
							}
						} // end if
						else
						{

							if (tmsProduct.isManagementServer() == true)  {
								RunExec rx = new RunExec();
								// On this branch the management server stop uses execWait and
								// checks its exit code, while the endpoint stop below relies on
								// the boolean that exec returns.
								rx.execWait(tmsProduct.getInstallDir()+"TIMS/bin/stopms.sh");
								if ( rx.getReturnCode() == 0 )
								{
									System.out.println ("Management Server shutdown complete!");
									System.out.println ("Please examine " + tmsProduct.getInstallDir() + "TIMS/logs/server.log "
														+ "for any irregularities");
								} // end if
								else
								{
									System.out.println ("Unable to shutdown Management Server!");
									System.out.println ("Please examine " + tmsProduct.getInstallDir() + "TIMS/logs/server.log "
														+ "for error messages.");
								} // end else
							} // end if
							else
							{
								System.out.println ("Shutting down the Endpoint...");
								RunExec rx = new RunExec();
								if ( rx.exec(tmsProduct.getInstallDir()+"/bin/stopep.sh") == true )
								{
									System.out.println ("Endpoint shutdown complete!");
									System.out.println ("Please examine " + tmsProduct.getInstallDir() + "logs/endpoint.log "
														+ "for any irregularities");
								} // end if
								else
								{
									System.out.println ("Endpoint not shut down!");
									System.out.println ("Please examine " + tmsProduct.getInstallDir() + "logs/endpoint.log "
														+ "for error messages.");
								} // end else
							} // end else
						} // end else

						Jfile.log ("In state InstallFiles, installing files");
						installResult = ifs.install ();
						// A result other than NEXT stops the loop before this product's version
						// update and restart, and later products are not processed.
						if (! installResult.equals ("NEXT"))
						{
							break;
						} // end if

						Jfile.log ("In state InstallFiles, updating the version proerties file");
						VersionUpdate versionData = new VersionUpdate ( tmsProduct.getInstallDir () + tmsProduct.getVersionPropertiesPathElement(), tmsProduct.isEndpoint() );
						// Read once, before anything is appended, so the checks below compare
						// against the level stored before this run.
						String patchLevel =  versionData.getProperty ("xsite.version.ms.patchlevel");
						Jfile.log ("In state InstallFiles, adding patch level string");


						//Subsume the older patch levels as necessary
						StringTokenizer tempST;
						// Each subsumed level is appended only when the existing patch level does
						// not already hold it as one colon-separated name, and the patch name
						// itself follows the same rule. With no patchlevel property, all of them
						// are appended.
						// Example: existing "P1", subsumes "P1:P2" and name "P3" append P2 and
						// then P3.
						tempST = new StringTokenizer (patchData.subsumes(), ":");
						while ( tempST.hasMoreElements() )
						{
							String subsume = (String) tempST.nextElement();
							if (patchLevel != null && (":" + patchLevel + ":").indexOf(":" + subsume + ":") != -1)
								continue;
							versionData.setProperty ("xsite.version.ms.patchlevel", subsume, VersionUpdate.APPEND);
						} // end while

						if (patchLevel == null || (":" + patchLevel + ":").indexOf(":" + patchData.patchName() + ":") == -1)
						{
							versionData.setProperty ("xsite.version.ms.patchlevel", patchData.patchName(), VersionUpdate.APPEND);
						} // end if

						// The appended levels only reach the version properties file when they are
						// written here.
						versionData.writeProperties ();
						// remove Tomcat work directory
						if (tmsProduct.isManagementServer() == true)
						{
							// fsc is the platform file separator, so the path is built correctly
							// on both Windows and Unix.
							if(ifs.remove (tmsProduct.getInstallDir() +"Tomcat" + fsc + "work") == false)
							{
								System.out.println ( "Unable to clear Tomcat cache! You should do this manually to ensure proper operation." );
							}
						}

						Jfile.log ("In state InstallFiles, restarting service");
						if ( os_name.equals ("Windows NT") || os_name.equals ("Windows 2000") )
						{
							if (tmsProduct.isManagementServer() == true) {
								RunExec rx = new RunExec();
								if ( rx.exec(tmsProduct.getInstallDir()+"/tools/tiv_startup.bat") == true )
								{
									System.out.println ("Management Server startup complete!");
									System.out.println ("Please examine " + tmsProduct.getInstallDir()
														+"TIMS\\logs\\server.log "
														+ "for any irregularities");
								}
								else
								{
									System.out.println ("Management Server not restarted!");
									System.out.println ("Please examine " + tmsProduct.getInstallDir() + "TIMS" + fsc + "logs" + fsc + "server.log "
														+ "for error messages.");
								}
							}
							else
							{
								RunExec rx = new RunExec();
								rx.exec ("net start \"IBM Http Server\"");

								rx = new RunExec();
								if (rx.exec ("net start \"Tivoli Internet Management Endpoint\"") == true )
								{
									System.out.println ("Endpoint startup complete!");
									System.out.println ("Please examine " + tmsProduct.getInstallDir() + "logs\\endpoint.log "
														+ "for any irregularities");
								}
								else
								{
									System.out.println ("Endpoint not restarted!");
									System.out.println ("Please examine " + tmsProduct.getInstallDir() + "logs\\endpoint.log "
														+ "for error messages.");
								}
							}
						} // end if
						else
						{

							if (tmsProduct.isManagementServer() == true) {
								RunExec rx = new RunExec();
								rx.execWait(tmsProduct.getInstallDir()+"TIMS/bin/startms.sh");
								if ( rx.getReturnCode() == 0 )
								{
									System.out.println ("Management Server startup complete!");
									System.out.println ("Please examine " + tmsProduct.getInstallDir()
														+"TIMS/logs/server.log "
														+ "for any irregularities");
								}
								else
								{
									System.out.println ("Management Server not restarted!");
									System.out.println ("Please examine " + tmsProduct.getInstallDir() + "TIMS" + fsc + "logs" + fsc + "server.log "
														+ "for error messages.");
								}
							}
							else
							{
								System.out.println ("Starting up the Endpoint...");
								RunExec rx = new RunExec();
								if ( rx.exec(tmsProduct.getInstallDir()+"bin/startep.sh") == true )
								{
									System.out.println ("Endpoint startup complete!");
									System.out.println ("Please examine " + tmsProduct.getInstallDir() + "logs/endpoint.log "
														+ "for any irregularities");
								}
								else
								{
									System.out.println ("Endpoint not restarted!");
									System.out.println ("Please examine " + tmsProduct.getInstallDir() + "logs/endpoint.log "
														+ "for error messages.");
								}
							}
						}

					} // end for
					// The outcome of the last product processed decides the next state; NEXT leads
					// to SetupComplete.
					if (installResult.equals ("BACK"))
					{
						newState = getPreviousState (newState);
					}
					if (installResult.equals ("NEXT"))
					{
						newState = getNextState (newState);
					}
					if (installResult.equals ("EXIT"))
					{
						newState = "Exit";
					}
					if (installResult.equals ("CANCEL"))
					{
						newState = "Cancel";
					}
				} //
//Beep when Setup is Complete
				else if (newState.equals ("SetupComplete"))
				{
					install.beep ();
					// Sets the fixed wizard layout size before the dialog is created, so the
					// dialog is laid out at 750 by 450.
					WizardLayoutManager.fixedSize = new Dimension (750, 450);
		    			SetupComplete setupCompleteState = new SetupComplete(frame,false);
		    			setupCompleteState.next.setLabel ("Finish");
		    			setupCompleteState.setTitle("Setup Complete");
					setupCompleteState.setMessage("Setup has finished installing on your computer.  Click Finish to complete Setup.");
		    			show(setupCompleteState);
					// NEXT, shown as Finish, and CANCEL both end the loop. BACK goes to
					// InstallFiles, which runs the install steps again for the current selection.
					if (setupCompleteState.getResult ().equals ("NEXT"))
					{
						newState = "Exit";
				   }
		    			if (setupCompleteState.getResult ().equals ("BACK"))
					{
						newState = getPreviousState (newState);
					}
					if (setupCompleteState.getResult ().equals ("CANCEL"))
		  			{
		    				newState = "Exit";
				   }
				}
				else if (newState.equals ("Cancel"))
				{
					install.beep ();
					YesNo qa = new YesNo (frame, false);
					qa.setTitle (TEXT.get ("Installer.Cancel.windowTitle"));
					qa.setMessage (TEXT.get ("Installer.Cancel.message"));
					show (qa);
					// YES ends the loop. NO uses the recorded history to return to the state that
					// led here, because Cancel is not in stateList.
					if (qa.getResult ().equals ("YES"))
		  			{
						newState = "Exit";
		  			}
					if (qa.getResult ().equals ("NO"))
		  			{
						newState = getPreviousState ();
		  			}
				}
			} // end while (newState.equals ("Exit") != true)

			// Saving happens after the loop, so the recorded script holds every property value set
			// during the run, including user choices and the log path.
			if (scriptRecord == true)
			{
				try
				{
					FileOutputStream fos = new FileOutputStream (scriptFile);
					install_props.save (fos, "Java Install script file");
					fos.close ();
				}
				catch (Exception ex)
				{
					System.out.println ( TEXT.get ("Installer.ScriptError") +
						" " + scriptFile + ".");
				}
			}

			// Passing null shows nothing new and only hides the last dialog tracked in dl.
			show (null);
			frame.setVisible (false);
		}
		catch (Exception e)
		{
		    System.out.println ("Uncaught Exception: ");
		    e.printStackTrace ();
		    returnCode = -1;
		}
    }

	public String uninstall ()
	{
		return ("OK");
	}

	/**
	 * Shared by every Installer because it is static; it starts at -1 so that the first
	 * non-negative percent shows the splash image.
	 */
	static int prevPercent = -1;
	String prevFileName = "";
    /**
     * At 100 the image is hidden and the method returns before prevPercent changes. A negative
     * percent updates only the messages. When progress is null, only the image is handled.
     */
    public void notifyCopy (String fileName, String notifyString, int percent)
	{
		if (percent == 100)
		{
			frame.hideImage ();
			return;
		}

		if (percent >= 0 && prevPercent < 0)
      frame.showImage ("ui_splash1.gif");

			if (progress != null)
		{
			if (fileName.length () > 0)
			{
				// The two messages are rewritten only when the file name changes, so repeated
				// updates for one file only move the progress bar.
				if (! prevFileName.equals (fileName))
				{
					progress.setMessage ( "Copying files..." );
					progress.setMessage2 ( notifyString +
						fileName);
					prevFileName = fileName;
				}
			}
			else
			{
				progress.setMessage (notifyString);
				progress.setMessage2 ("");
			}
			// A percent of 0 updates the messages but not the bar.
			if (percent > 0)
			    progress.setProgress (percent);
		}
		if (percent >= 0)
		    prevPercent = percent;
	}

    public void addNotify ()
    {
		super.addNotify ();

		// With a null layout, the applet container does no layout of its own and keeps the fixed
		// size set below.
		setLayout (null);

// dimension of applet container
		setSize (104, 0);

		setBackground (Color.lightGray);
    } // addNotify

    /**
     * Drops the last history entry, which is "Cancel", reads the entry before it as the result,
     * and then removes that entry too, because addState adds it again when the loop re-enters it.
     * For example, [Welcome, SelectInstall, Cancel] returns SelectInstall and leaves [Welcome].
     * The history needs at least two entries here.
     */
    public String getPreviousState ()
    {
	int pos =stateTest.size ();

	stateTest.removeElementAt (pos - 1);

	String res = (String) stateTest.lastElement ();

	stateTest.removeElementAt (pos - 2);

	return (res);
    }



	/**
	 * prevState and prevCount hold the previous state and how many times it has repeated in a row;
	 * dl is the dialog currently shown.
	 */
	String prevState = "";
	int prevCount;
	Dialog dl;

    public void addState (String stateName)
    {
	stateTest.addElement (stateName);
	// abort when the state machine keeps repeating the same state
	if (stateName.equals (prevState) == true)
	{
            // A first visit leaves prevCount at 0 and each consecutive repeat adds 1, so the
            // seventh visit in a row to the same state ends the process with code 8.
            prevCount++;
	    if (prevCount > 5)
	    {
		System.out.println (TEXT.get ("Installer.sameState") +
			" '" + stateName + "'.");
		System.exit (8);
	    }
	}
	else
	{
	    prevCount = 0;
	}

	prevState = stateName;
    }

    /**
     * The new dialog is packed and shown before the previous one is hidden, and then dl takes the
     * new dialog so that windowClosing and the next call act on it.
     */
    public void show (Dialog dlg)
    {
	if (dlg != null)
	{
	    frame.setVisible (true);
	    dlg.pack ();

	    try
	    {
			// delay to draw dialog immediately (applet speed)
			Thread.sleep (10);
    		dlg.setVisible (true);
	    }
	    catch (Exception e)
	    {
	    }

	}

	if(dl != null)
	    dl.setVisible (false);

	dl = dlg;
    }

//WindowListener interface methods
     public void windowOpened (WindowEvent we)
     {
     }
     /**
      * Closing the main frame marks the current dialog's result as CANCEL, so the state machine
      * treats it like the Cancel button; dl must be a WizardDialog at that moment.
      */
     public void windowClosing (WindowEvent we)
     {
         ((WizardDialog)dl).setResult ("CANCEL");
     }
     public void windowClosed (WindowEvent we)
     {
     }
     public void windowIconified (WindowEvent we)
     {
     }
     public void windowDeiconified (WindowEvent we)
     {
     }
     public void windowActivated (WindowEvent we)
     {
     }
     public void windowDeactivated (WindowEvent we)
     {
     }
}
