/*
 * Collects facts about one installed AIX fileset by running lslpp and ls and parsing their text
 * output. The constructor runs lslpp -L once for the AppInfo's install name. It keeps the
 * colon-separated fields of the first output line in lppInfo, and the version and field getters
 * read from there. The install directory, owner and group are looked up only on first request and
 * cached in fields. getInstallDir scans the file listing from lslpp -f, and getOwner and getGroup
 * share getOwnerGroup, which needs that directory before it can run ls. Construction fails with
 * InstalledProductException, while the later lookups print their problems and return empty strings
 * instead.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

public class AixInstalledProductData extends InstalledProductData
{
    /**
     * Marker searched for in each listed file path; the text before its first occurrence is taken
     * as the install directory.
     */
    private static String installDirTag = "UnInst";
    /**
     * Non-empty fields of the first lslpp -L line, in output order; filled only by the
     * constructor, which rejects lines with fewer than three.
     */
    private Vector lppInfo;
    /**
     * StringTokenizer treats this as a set of delimiter characters and returns no empty tokens, so
     * field indexes count only non-empty fields.
     */
    public  static String delimiter = ":";

    /**
     * An empty string means the directory has not been found yet.
     */
    private String installDir = "";
    private String installName = "";
    private String displayName = "";
    /**
     * Derived once in the constructor from the display name, not from lslpp output.
     */
    private boolean isManagementServer = false;
    /**
     * Owner and group are filled together by getOwnerGroup; they stay empty if that lookup fails,
     * so later calls retry it.
     */
    private String owner = "";
    private String group = "";
    private String versionPropertiesPathElement = "";

    public AixInstalledProductData(AppInfo appInfo) throws InstalledProductException
    {
        lppInfo = new Vector();

        // A missing AppInfo or empty install name is rejected before any command is built, so
        // lslpp is never run without a fileset argument.
        if (appInfo == null || appInfo.installName() == null || appInfo.installName().equals(""))
            throw new InstalledProductException("AixInstalledProductData: invalid parameter supplied to constructor.");
            
        installName = appInfo.installName();
        displayName = appInfo.displayName();
        // Any display name containing "Management Server" anywhere marks this as a management
        // server; every other name makes isEndpoint return true.
        isManagementServer = (displayName.indexOf("Management Server") != -1);
        versionPropertiesPathElement = appInfo.versionPropertiesPathElement();

        String command = new StringBuffer().append("lslpp -q -c -L ").append(installName).toString();
        
        Process process = null;     
        try {
            process = Runtime.getRuntime().exec(command);
            // The exit code is checked before either stream is read, so a failing exit status ends
            // here before the stderr check.
            process.waitFor();
            if (process.exitValue() != 0) 
            {   System.out.println("AixInstalledProductData Class");
                System.out.println("  Unable to check installed product.");
                System.out.println(new StringBuffer().append("  Command: ").append(command).toString());
                System.out.println(new StringBuffer().append("  Return Code: ").append(process.exitValue()).toString());
                throw new InstalledProductException("Non-zero return code from lslpp");
            }
            
            BufferedReader errors = new BufferedReader(new InputStreamReader(process.getErrorStream()));            
            String errorLine = errors.readLine();
            // Only the first stderr line is examined, and only the phrase "not installed" counts
            // as a failure; other error text is ignored.
            if (errorLine != null)
            {   
                if (errorLine.indexOf("not installed") != -1 )
                    throw new InstalledProductException(new StringBuffer().append("AixInstalledProductData: ").append(installName).append(" not installed.").toString());
            }
            
            BufferedReader stream = new BufferedReader(new InputStreamReader(process.getInputStream())); 
            String tempResults = stream.readLine();
            // If stdout is empty, readLine returns null and StringTokenizer throws
            // NullPointerException, which the catch below turns into InstalledProductException.
            StringTokenizer results = new StringTokenizer(tempResults, delimiter);
            // At least three fields are required so that getProductVersion can read index 2
            // without a range check.
            if (results.countTokens() < 3)
            {   System.out.println("AixInstalledProductData Class");
                System.out.println("  Unable to check installed product.");
                System.out.println("  Unable to parse results from lslpp.");
                System.out.println(new StringBuffer().append("  Command: ").append(command).toString());
                System.out.println(new StringBuffer().append("  Results: ").append(tempResults).toString());
                throw new InstalledProductException("Bad results format from lslpp");
            }
            while(results.hasMoreTokens())
            {   lppInfo.addElement(results.nextToken());
            }
        }
        catch (Exception e)
        {  throw new InstalledProductException(e.toString());
        }       
    }

    public String getInstallName()
    {   return installName;
    }
        
    public String getDisplayName()
    {   return displayName;
    }
        
    public String getProductVersion()
    {
        return lppInfo.elementAt(2).toString();
    }

    /**
     * Returns "" for an index at or past the end; a negative index is not checked and makes
     * elementAt throw.
     */
    public String getLppField(int n)
    {   if (n<lppInfo.size())
            return lppInfo.elementAt(n).toString();
        return "";
    }

    public String getInstallDir()
    {
        // A found directory is returned from the cache; while it is still empty, every call runs
        // lslpp again.
        if (installDir != "")
            return installDir;
            
        String command = new StringBuffer().append("lslpp -q -c -f ").append(installName).toString();
        
        Process process = null;     
        try {
            process = Runtime.getRuntime().exec(command);
            // The listing is read before waiting, so a long one can't fill the pipe and stop lslpp.
            BufferedReader stream = new BufferedReader(new InputStreamReader(process.getInputStream())); 
            StringBuffer listing = new StringBuffer();
            String tempResults;
            while((tempResults = stream.readLine()) != null)
                listing.append(tempResults).append("\n");
            process.waitFor();
            if (process.exitValue() != 0) 
            {   System.out.println("AixInstalledProductData Class");
                System.out.println("  Unable to check installed product.");
                System.out.println(new StringBuffer().append("  Command: ").append(command).toString());
                System.out.println(new StringBuffer().append("  Return Code: ").append(process.exitValue()).toString());
                throw new InstalledProductException("Non-zero return code from lslpp");
            }
        
            installDir = "";
            // The buffered listing is re-read line by line; any line with fewer than three fields
            // fails the whole lookup, even if a later line would have matched.
            stream = new BufferedReader(new StringReader(listing.toString()));
            while((tempResults = stream.readLine()) != null)
            {   StringTokenizer results = new StringTokenizer(tempResults, delimiter);
                if (results.countTokens() < 3)
                {   System.out.println("AixInstalledProductData Class");
                    System.out.println("  Unable to check installed product.");
                    System.out.println("  Unable to parse results from lslpp.");
                    System.out.println(new StringBuffer().append("  Command: ").append(command).toString());
                    System.out.println(new StringBuffer().append("  Results: ").append(tempResults).toString());
                    throw new InstalledProductException("Bad results format from lslpp");
                }
                
                // The first two fields are skipped and the third, the file path, is kept. For
                // example "/usr/lib/objrepos:fileset:/opt/app/UnInst/remove" gives ix 9 and
                // installDir "/opt/app/", trailing separator included.
                tempResults = results.nextToken();
                tempResults = results.nextToken();
                tempResults = results.nextToken();
                int ix = tempResults.indexOf(installDirTag);
                if (ix != -1)
                {
                    installDir = tempResults.substring(0, ix);
                    // The first matching path wins; later lines are not examined.
                    break;
                }
            }
            
            if (installDir == "")
                throw new InstalledProductException("Unable to determine installation directory");
        }
        catch (Exception e)
        {  
            // Failures, including the no-directory case above, are only printed, so the method
            // returns "" instead of throwing and callers must test for the empty string.
            System.out.println(new StringBuffer().append("Exception: ").append(e).toString());
        }
        return installDir;
    }
    
    public boolean isManagementServer()
    {
        return isManagementServer;
    }
    
    /**
     * Always the negation of isManagementServer.
     */
    public boolean isEndpoint()
    {
        if (isManagementServer)
            return false;
        else
            return true;
    }

    public String getOwner() {
        // The shared lookup runs only while owner is empty; one successful call fills both owner
        // and group.
        if (owner == "")
            getOwnerGroup();
        return owner;
    }

    public String getGroup() {
        if (group == "")
            getOwnerGroup();
        return group;
    }

    private void getOwnerGroup() {
        String dir = getInstallDir();
        // Without an install directory, ls would list the working directory instead.
        if (dir.equals(""))
        {   System.out.println("Unable to set file Owner and Group");
            return;
        }
        // The -d flag lists the directory entry itself rather than its contents, so the first
        // output line describes the install directory.
        String command = new StringBuffer().append("ls -lad ").append(dir).toString();
        
        Process process;     
        try {
            process = Runtime.getRuntime().exec(command);
            process.waitFor();
            if (process.exitValue() != 0) 
            {   System.out.println("Unable to set file Owner and Group");
                return;
            }

            BufferedReader stream = new BufferedReader(new InputStreamReader(process.getInputStream())); 
            String tempResults = stream.readLine();
            // Splits on whitespace and skips the permission bits and link count; for example
            // "drwxr-xr-x 5 bin sys 512 ..." gives owner "bin" and group "sys".
            StringTokenizer results = new StringTokenizer(tempResults);
            results.nextToken(); 
            results.nextToken(); 
            owner = results.nextToken();
            group = results.nextToken();
        }
        catch (Exception e)
        {   System.out.println(new StringBuffer().append("Unable to set file Owner and Group. Exception: ").append(e).toString());
        }       
    }

    public String getVersionPropertiesPathElement() 
    {
        return versionPropertiesPathElement;
    }
    
    /**
     * Always empty here; AppInfo builds patch package names only for Solaris.
     */
    public String getPatchPkgName()
    {
        return "";
    }
}
