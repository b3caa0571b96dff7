/*
 * Tests InstalledProductData.get on three platforms by setting the static InstalledProductData.os
 * and the OS name passed to AppInfo, then laying out the data each branch reads: the LSLPP_DB
 * table that lslpp answers from, package files under /var/sadm/pkg, or a properties file named by
 * the registry.file property. The @After method restores the os field and clears registry.file, so
 * no test sees another's platform or registry. A product that is not found comes back as an
 * exception from get.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;
import org.junit.After;
import org.junit.Test;

/**
 * Product detection on AIX (stubs/bin/lslpp), Solaris (stubs/bin/pkginfo) and Windows NT (the
 * RegistryObject stand-in). The JVM here starts no process for Solaris or Windows NT, so the
 * branches are chosen as the code reads them: InstalledProductData.os and AppInfo's OS name.
 */
public class DetectionTest
{
    /**
     * The os field as loaded, restored after each test because detect overwrites it.
     */
    private static String OS = InstalledProductData.os;
    /**
     * The expected owner: the install folders are made by this JVM, so they belong to the user
     * running the tests.
     */
    private static String USER = System.getProperty ("user.name");

    @After
    public void restoreOs ()
    {
        InstalledProductData.os = OS;
        System.clearProperty ("registry.file");
    }

    /**
     * Both the static field and AppInfo's OS name get the same value, since the detection code
     * reads the platform from both.
     */
    private static InstalledProductData detect (String os, String app) throws Exception
    {
        InstalledProductData.os = os;
        return InstalledProductData.get (new AppInfo (app, os, new PatchData ()));
    }

    /**
     * fail throws an AssertionError, which catch (Exception) does not catch, so only an exception
     * from detect makes this pass.
     */
    private static void assertNotInstalled (String os, String app)
    {
        try
        {
            detect (os, app);
            fail (app + " found on " + os);
        }
        catch (Exception e)
        {
            // refused
        }
    }

    /**
     * The timeout bounds the test, which starts lslpp on each detect call.
     */
    @Test (timeout = 60000)
    public void aixFindsFilesetsInTheLslppTable () throws Exception
    {
        File home = Files.createTempDirectory ("qos").toFile ();
        // One table line: fileset name, version and a file path, from whose UnInst/ part the
        // install folder is taken.
        Fixture.write (new File (System.getenv ("LSLPP_DB")), AppInfo.aixQosInstallName + ":1.5.0.0:" + home + "/UnInst/uninstall.sh\n");

        InstalledProductData found = detect ("AIX", "QOS");

        assertEquals ("1.5.0.0", found.getProductVersion ());
        // The folder keeps a trailing slash: a home of /tmp/qos1 gives /tmp/qos1/.
        assertEquals (home + "/", found.getInstallDir ());
        assertEquals (USER, found.getOwner ());
        // The table holds only the QOS fileset, so WSC is refused.
        assertNotInstalled ("AIX", "WSC");

        // a long file listing is read whole
        StringBuffer files = new StringBuffer ();
        // 3000 paths ahead of the UnInst entry make the listing long, so the install folder is
        // found only if the whole output is read.
        for (int i = 0; i < 3000; i++)
            files.append (home + "/lib/file" + i + ".jar ");
        Fixture.write (new File (System.getenv ("LSLPP_DB")), AppInfo.aixQosInstallName + ":1.5.0.0:" + files + home + "/UnInst/uninstall.sh\n");
        assertEquals (home + "/", detect ("AIX", "QOS").getInstallDir ());

        // without an UnInst file there is no install folder, and so no owner
        Fixture.write (new File (System.getenv ("LSLPP_DB")), AppInfo.aixQosInstallName + ":1.5.0.0:" + home + "/lib/a.jar\n");
        // With no install folder getOwner returns an empty string rather than throwing.
        assertEquals ("", detect ("AIX", "QOS").getOwner ());
    }

    @Test
    public void solarisFindsPackagesInVarSadm () throws Exception
    {
        File home = Files.createTempDirectory ("qos").toFile ();
        // A real path under /var/sadm/pkg, so the test must be able to write there; the finally
        // removes what it made.
        File pkg = new File ("/var/sadm/pkg/" + AppInfo.solQosInstallName);
        Fixture.write (new File (pkg, "pkginfo"), "PKG=" + AppInfo.solQosInstallName + "\nVERSION=1.5.0\n");
        // The preremove script names the uninstaller, and its folder becomes the install folder.
        Fixture.write (new File (pkg, "install/preremove"), "#!/bin/sh\nsh " + home + "/UnInst/uninstall.sh\n");
        try
        {
            InstalledProductData found = detect ("Solaris", "QOS");

            assertEquals ("1.5.0", found.getProductVersion ());
            assertEquals (home + "/", found.getInstallDir ());
            assertEquals (USER, found.getOwner ());
            // None of the files written here holds TMEQ0001, yet it is the expected patch package
            // name.
            assertEquals ("TMEQ0001", found.getPatchPkgName ());
            assertNotInstalled ("Solaris", "WSC");
        }
        finally
        {
            // Children are deleted before their folders because File.delete removes only empty
            // folders; /var/sadm goes only if it is left empty.
            new File (pkg, "install/preremove").delete ();
            new File (pkg, "install").delete ();
            new File (pkg, "pkginfo").delete ();
            pkg.delete ();
            new File ("/var/sadm/pkg").delete ();
            new File ("/var/sadm").delete ();
        }
    }

    /**
     * On Linux a Windows path is one file name, backslashes and all: the test makes those names.
     */
    @Test
    public void windowsFindsProductsInTheRegistry () throws Exception
    {
        File dir = Files.createTempDirectory ("nt").toFile ();
        // The vendor is the display name's first word, used as the key under SOFTWARE that holds
        // the endpoint's folder.
        String vendor = AppInfo.timsDisplayName.substring (0, AppInfo.timsDisplayName.indexOf (' '));
        // Registry keys are written as property names with backslash separators, ending in a
        // backslash before each value name.
        String uninstall = "-2147483646\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\" + AppInfo.timsDisplayName + "\\";
        Properties registry = new Properties ();
        registry.put (uninstall + "DisplayName", AppInfo.timsDisplayName);
        // The uninstall string names UNWISE.EXE; the server's folder is built from the folder of
        // that file.
        registry.put (uninstall + "UninstallString", dir + "/UNWISE.EXE");
        registry.put ("-2147483646\\SOFTWARE\\" + vendor + "\\TWSM\\Endpoint\\INSTALL_BASEDIR", dir + "/ep");
        File registryFile = new File (dir, "registry.properties");
        FileOutputStream out = new FileOutputStream (registryFile);
        registry.store (out, null);
        out.close ();
        // RegistryObject reads its values from this file; restoreOs clears the property.
        System.setProperty ("registry.file", registryFile.getPath ());
        // On Linux this makes a single folder whose name holds the backslashes, the path the
        // server is expected at.
        new File (dir, "Internet\\ManagementServer\\").mkdir ();
        // Two backslashes appear because the install folder gains one after ep and the path to
        // agent.ini begins with another; EndpointType=APC is read from this file.
        Fixture.write (new File (dir + "/ep\\\\configuration\\agent.ini"), "[agent]\nEndpointType=APC\n");
        // Makes the folder named ep\ that the monitor's install folder is expected to be.
        new File (dir, "ep\\").mkdir ();

        InstalledProductData server = detect ("Windows NT", "TIMS");
        assertEquals (dir + "/Internet\\ManagementServer\\", server.getInstallDir ());
        assertEquals (USER, server.getOwner ());
        // Windows 2000 takes the same registry branch as Windows NT.
        InstalledProductData monitor = detect ("Windows 2000", "QOS");
        assertEquals (dir + "/ep\\", monitor.getInstallDir ());
        assertEquals (USER, monitor.getOwner ());
        // the endpoint type APC is the monitor's, not the courier's
        assertNotInstalled ("Windows NT", "WSC");
        // an uninstall string without UNWISE.EXE gives no install folder
        registry.put (uninstall + "UninstallString", dir + "/uninstall.exe");
        out = new FileOutputStream (registryFile);
        registry.store (out, null);
        out.close ();
        // Here the refusal must be an InstalledProductException, narrower than the check in
        // assertNotInstalled.
        try
        {
            detect ("Windows NT", "TIMS");
            fail ("server found without UNWISE.EXE");
        }
        catch (InstalledProductException e)
        {
        }
        // Without DisplayName the server is not found at all.
        registry.remove (uninstall + "DisplayName");
        out = new FileOutputStream (registryFile);
        registry.store (out, null);
        out.close ();
        assertNotInstalled ("Windows NT", "TIMS");
    }
}
