/**
 * Maps an application code and an operating system name to the names used to find and describe
 * that installation. These are the display name, the platform install name, the Solaris patch
 * package name and, for TIMS only, a version-properties path element. All the work happens in the
 * constructor, and the getters only return the stored fields. AixInstalledProductData reads the
 * install name, display name and path element from them.
 */
public class AppInfo 
{
    public static String timsDisplayName = "Tivoli Internet Management Server";
    public static String qosDisplayName = "Tivoli Quality of Service Monitor";
    public static String wscDisplayName = "Tivoli Web Services Courier";
    public static String wsiDisplayName = "Tivoli Web Services Investigator";
    
    public static String aixTimsInstallName = "Tivoli.Internet.Management.Server.Management.Server.Fileset";
    public static String aixQosInstallName = "Tivoli.Internet.Management.Endpoint.Tivoli.Quality.of.Service.Monitor";
    public static String aixWscInstallName = "Tivoli.Internet.Management.Endpoint.Tivoli.Web.Services.Courier"; 
    public static String aixWsiInstallName = "Tivoli.Internet.Management.Endpoint.Tivoli.Web.Services.Investigator";
    
    public static String solTimsInstallName = "TIMSmsvr";
    public static String solQosInstallName = "TIMEqosm";
    public static String solWscInstallName = "TIMEwsc";
    public static String solWsiInstallName = "TIMEwsi";

    /**
     * On Windows the install name is the same string as the display name.
     */
    public static String ntTimsInstallName = timsDisplayName;
    public static String ntQosInstallName = qosDisplayName;
    public static String ntWscInstallName = wscDisplayName;
    public static String ntWsiInstallName = wsiDisplayName;
    
    /**
     * Each field stays empty for any combination the constructor does not set; for example an
     * unrecognised OS leaves installName empty, which AixInstalledProductData rejects.
     */
    public String installName = "";
    public String displayName = "";
    public String versionPropertiesPathElement = "";
    public String patchPkgName = "";
        
    public AppInfo(String app, String os, PatchData pd)
    {
        // OS names are matched exactly and case-sensitively. pd is dereferenced only for
        // "Solaris", so other systems may pass null, while a null pd on Solaris throws
        // NullPointerException.
        String patchPkgNum = "";
        if (os.equals("Solaris"))
            patchPkgNum = pd.patchVersion(); 
            
        if (app.equals("TIMS"))
        {   
            // Only TIMS sets a path element; the other applications keep the empty string.
            versionPropertiesPathElement = "TIMS/";
            displayName = timsDisplayName;
            if (os.equals("Solaris"))
            {   installName = solTimsInstallName;
                // The patch package name is a fixed prefix followed by the patch version; a
                // version "01" would give "TIMS01", and "TMEQ01" for QOS.
                patchPkgName = new StringBuffer().append("TIMS").append(patchPkgNum).toString();
            }
            else if (os.equals("AIX"))
            {   installName = aixTimsInstallName;
            }
            else if (os.equals("Windows NT") || os.equals("Windows 2000"))
            {   installName = ntTimsInstallName;
            }
        }
        else if (app.equals("QOS"))
        {  
            displayName = qosDisplayName;
            if (os.equals("Solaris"))
            {   installName = solQosInstallName;
                patchPkgName = new StringBuffer().append("TMEQ").append(patchPkgNum).toString();
            }
            else if (os.equals("AIX"))
            {   installName = aixQosInstallName;
            }
            else if (os.equals("Windows NT") || os.equals("Windows 2000"))
            {   installName = ntQosInstallName;
            }
        }
        else if (app.equals("WSC"))
        {  
            displayName = wscDisplayName;
            if (os.equals("Solaris")) 
            {   installName = solWscInstallName;
                patchPkgName = new StringBuffer().append("TMEC").append(patchPkgNum).toString();
            }
            else if (os.equals("AIX"))
            {   installName = aixWscInstallName;
            }
            else if (os.equals("Windows NT") || os.equals("Windows 2000"))
            {   installName = ntWscInstallName;
            }
        }
        else if (app.equals("WSI"))
        {  
            displayName = wsiDisplayName;
            if (os.equals("Solaris")) 
            {   installName = solWsiInstallName;
                patchPkgName = new StringBuffer().append("TMEI").append(patchPkgNum).toString();
            }
            else if (os.equals("AIX"))
            {   installName = aixWsiInstallName;
            }
            else if (os.equals("Windows NT") || os.equals("Windows 2000"))
            {   installName = ntWsiInstallName;
            }
        }
        else
        {   System.out.println(new StringBuffer().append("invalid application: ").append(app).toString());
            // An unknown application code ends the whole JVM with status -1 rather than throwing,
            // so no AppInfo is ever returned for it.
            System.exit(-1);
        }       
    }
    
    public String displayName()
    {   return displayName;
    }

    public String installName()
    {   return installName;
    }
    
    public String patchPkgName()
    {   return patchPkgName;
    }
    
    public String versionPropertiesPathElement()
    {
        return versionPropertiesPathElement;
    }
}
