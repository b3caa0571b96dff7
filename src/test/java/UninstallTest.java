/*
 * Patches a server and an endpoint through a playback run, then starts the Uninstaller on a
 * product's UnInst folder under the patch folder. The tests check restored files, removed backups,
 * patch levels and the service stop and start lines in service.log. The plug-in works with a fixed
 * placeholder outside the temporary folders, so every test removes it before and after.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Uninstall plug-in, run by the Uninstaller host on products that playback patched.
 */
public class UninstallTest
{
    /**
     * An absolute path outside the fixture folders, so nothing removes it except this test class.
     */
    private static File PLACEHOLDER = new File ("/data1/cpptmp");

    /**
     * The plug-in keeps /data1/cpptmp; each test starts and ends without it.
     */
    @Before
    @After
    public void removePlaceholder ()
    {
        // The file goes first; the parent is deleted only if that leaves it empty, and a missing
        // file or folder is not an error.
        PLACEHOLDER.delete ();
        PLACEHOLDER.getParentFile ().delete ();
    }

    /**
     * Both products start at level TIMS_150_0000, and playback with a script file that does not
     * exist still patches them.
     */
    private static Fixture patched () throws Exception
    {
        Fixture fixture = new Fixture ();
        fixture.server ("1.5", "TIMS_150_0000");
        fixture.endpoint (AppInfo.aixQosInstallName, "qos", "1.5", "TIMS_150_0000");
        String output = fixture.run ("", "Installer", "", "/p", new File (fixture.dir, "none").getPath ());
        assertEquals (output, 0, fixture.exitCode);
        return fixture;
    }

    @Test
    public void restoresTheBackupOfEachProductInTurn () throws Exception
    {
        Fixture fixture = patched ();
        // Each row gives the product home, a patched file, its content before the patch, the
        // properties folder, and one service stop/start cycle.
        String[][] products = {{"opt/qos/", "lib/agent.jar", "old agent", "lib/", "stopep\nstartep\n"},
                               {"opt/ManagementServer/", "TIMS/lib/ms.jar", "old server", "TIMS/lib/", "stopms\nstartms\n"}};
        File added = new File (fixture.dir, "opt/qos/lib/new.txt");
        assertTrue (added.exists ());
        // a /data1 folder without the placeholder is used as it is
        PLACEHOLDER.getParentFile ().mkdirs ();
        for (int i = 0; i < products.length; i++)
        {
            File home = new File (fixture.dir, products[i][0]);
            String output = fixture.run ("", "Uninstaller", "next", new File (home, "TIMS_150_0001/UnInst").getPath ());

            assertEquals (output, 0, fixture.exitCode);
            assertEquals (products[i][2], Fixture.read (new File (home, products[i][1])));
            assertFalse (new File (home, "TIMS_150_0001/TIMS_150_0001.zip").exists ());
            assertFalse (new File (home, "TIMS_150_0001/TIMS_150_0001.files").exists ());
            String version = Fixture.read (new File (home, products[i][3] + "properties/xsversion.properties"));
            assertTrue (version, version.indexOf ("patchlevel=TIMS_150_0000\n") != -1);
            // The service was stopped and started once while patching and once while restoring, so
            // the cycle appears twice.
            assertEquals (products[i][4] + products[i][4], Fixture.read (new File (home, "service.log")));
        }
        // The file the patch added is gone only after both products are restored.
        assertFalse (added.exists ());
        assertTrue (PLACEHOLDER.exists ());
    }

    @Test
    public void aFailedRestoreKeepsTheBackup () throws Exception
    {
        Fixture fixture = patched ();
        File home = new File (fixture.dir, "opt/qos");
        File backup = new File (home, "TIMS_150_0001/TIMS_150_0001.zip");
        // Cutting the zip to 45 bytes leaves it unreadable, so the restore fails, yet the run
        // still exits with 0.
        Files.write (backup.toPath (), Arrays.copyOf (Files.readAllBytes (backup.toPath ()), 45));

        String output = fixture.run ("", "Uninstaller", "next", new File (home, "TIMS_150_0001/UnInst").getPath ());

        assertEquals (output, 0, fixture.exitCode);
        assertTrue (output, backup.length () == 45 && new File (home, "TIMS_150_0001/TIMS_150_0001.files").exists ());
    }

    @Test
    public void cancelLeavesEverythingAsItWas () throws Exception
    {
        Fixture fixture = patched ();
        File home = new File (fixture.dir, "opt/qos");

        String output = fixture.run ("", "Uninstaller", "cancel", new File (home, "TIMS_150_0001/UnInst").getPath ());

        assertEquals (output, 0, fixture.exitCode);
        assertEquals ("new agent", Fixture.read (new File (home, "lib/agent.jar")));
        assertTrue (new File (home, "TIMS_150_0001/TIMS_150_0001.zip").exists ());
        assertTrue (Fixture.read (new File (home, "lib/properties/xsversion.properties")).indexOf ("TIMS_150_0001") != -1);
        // Cancelling restores nothing, so the log holds only the cycle from patching.
        assertEquals ("stopep\nstartep\n", Fixture.read (new File (home, "service.log")));
    }
}
