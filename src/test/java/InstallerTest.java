/*
 * Runs the patch wizard end to end in a child JVM through Fixture.run, which sets os.name to AIX,
 * puts stubs/bin first on PATH and has Clicker answer each dialog from the clicks list. Each test
 * lays out products with Fixture, runs Installer or the applet host, then checks the exit code,
 * the printed DIALOG lines in order and the files left behind. The clicks must match the dialogs
 * in number and order: a dialog left without a click stays open until run gives up after 60
 * seconds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.zip.ZipFile;
import org.junit.Test;

/**
 * The patch wizard, run as the README starts it on the AIX stand-in, its buttons pressed by
 * Clicker.
 */
public class InstallerTest
{
    @Test
    public void patchesAnEndpointAndAManagementServer () throws Exception
    {
        Fixture fixture = new Fixture ();
        File server = fixture.server ("1.5", "");
        File endpoint = fixture.endpoint (AppInfo.aixQosInstallName, "qos", "1.5", "");
        File log = new File (fixture.dir, "upgrade.log");
        // the server's file in an endpoint is not the endpoint's to replace; the AIX zip's are
        Fixture.write (new File (endpoint, "TIMS/lib/ms.jar"), "kept");
        Fixture.write (new File (endpoint, "lib/aix.so"), "old aix");
        // A second zip, named with the patch name plus a platform suffix, whose files go into the
        // endpoint too.
        Fixture.zip (new File (fixture.patchDir, "TIMS_150_0001-aix4-r3.zip"), new String[] {"lib/aix.so", "new aix"});

        // Nine clicks, one for each dialog this run opens; select=0+1 checks both listed products
        // before pressing next.
        String output = fixture.run ("-Dlog=" + log, "Installer", "next,select=0+1,next,next,next,next,next,next,next");

        // The output is the failure message, so a failed run shows what the wizard printed.
        assertEquals (output, 0, fixture.exitCode);
        assertTrue (output, output.indexOf ("DIALOG [Setup Complete]") != -1);
        assertEquals ("new server", Fixture.read (new File (server, "TIMS/lib/ms.jar")));
        assertEquals ("new agent", Fixture.read (new File (endpoint, "lib/agent.jar")));
        // Old contents of replaced files are kept in a zip named after the patch, in a folder of
        // that name inside each install folder.
        assertBackedUp (new File (server, "TIMS_150_0001/TIMS_150_0001.zip"), "TIMS/lib/ms.jar", "old server");
        assertBackedUp (new File (endpoint, "TIMS_150_0001/TIMS_150_0001.zip"), "lib/agent.jar", "old agent");
        assertEquals ("kept", Fixture.read (new File (endpoint, "TIMS/lib/ms.jar")));
        assertEquals ("new aix", Fixture.read (new File (endpoint, "lib/aix.so")));
        assertBackedUp (new File (endpoint, "TIMS_150_0001/TIMS_150_0001.zip"), "lib/aix.so", "old aix");
        // The .files list beside the backup records the files the patch put in.
        assertTrue (Fixture.read (new File (endpoint, "TIMS_150_0001/TIMS_150_0001.files")).indexOf ("lib/agent.jar") != -1);
        // Each product's version file gets the patch name as its patch level.
        assertTrue (Fixture.read (new File (server, "TIMS/lib/properties/xsversion.properties")).indexOf ("patchlevel=TIMS_150_0001") != -1);
        assertTrue (Fixture.read (new File (endpoint, "lib/properties/xsversion.properties")).indexOf ("patchlevel=TIMS_150_0001") != -1);
        // The scripts append to service.log, so this order shows each product was stopped before
        // and started after the files were replaced.
        assertEquals ("stopms\nstartms\n", Fixture.read (new File (server, "service.log")));
        assertEquals ("stopep\nstartep\n", Fixture.read (new File (endpoint, "service.log")));
        // The server's Tomcat/work cache is removed.
        assertFalse (new File (server, "Tomcat/work").exists ());
        // a zip entry that points outside the install folder is not installed
        assertFalse (new File (fixture.dir, "opt/outside.txt").exists ());
        // the log starts where -Dlog says and goes on in the products' logs folders
        assertTrue (Fixture.read (log).indexOf ("Log Start") != -1);
        assertTrue (Fixture.read (new File (endpoint, "logs/.log")).indexOf ("In state InstallFiles, installing files") != -1);
    }

    /**
     * A missing entry makes getEntry return null and the read throw, which fails the test.
     */
    private static void assertBackedUp (File backup, String entry, String text) throws Exception
    {
        ZipFile zip = new ZipFile (backup);
        assertEquals (text, new String (zip.getInputStream (zip.getEntry (entry)).readAllBytes ()));
        zip.close ();
    }

    @Test
    public void nothingSelectedShowsTheListAgain () throws Exception
    {
        Fixture fixture = Fixture.withEndpoint ();

        // next leaves the first dialog, next with nothing checked brings the info dialog, next
        // returns to the list, and cancel then next end the run.
        String output = fixture.run ("", "Installer", "next,next,next,cancel,next");

        assertEquals (output, 0, fixture.exitCode);
        int info = output.indexOf ("Please select at least one item.");
        // The selection title is searched for only after the info text, so its first showing does
        // not count.
        assertTrue (output, info != -1 && output.indexOf ("DIALOG [Select Product to Update]", info) != -1);
    }

    /**
     * A server without its version file, one product at another version, one with the patch
     * already installed and one without a prerequisite patch: each check sends the user back to
     * the selection.
     */
    @Test
    public void failedChecksReturnToTheSelection () throws Exception
    {
        Fixture fixture = new Fixture ();
        // Patch data that requires version 1.5 and patch level TIMS_150_0000; the data folder
        // comes first on the child's class path, so this file replaces the shipped one.
        fixture.patchData ("patchName=TIMS_150_0001\npatchVersion=0001\nplatforms=AIX\npatchFor=TIMS:QOS:WSC:WSI\n"
                           + "dependsOnVersion=1.5\ndependsOnPatchLevel=TIMS_150_0000\nsubsumes=\nupgrade=false\nuninstall=true\n");
        // The server is registered in the lslpp table, but its version file is gone.
        new File (fixture.server ("1.5", ""), "TIMS/lib/properties/xsversion.properties").delete ();
        // QOS is at 1.4, WSC already holds TIMS_150_0001, and WSI has only TIMS_140_0009, not the
        // prerequisite.
        fixture.endpoint (AppInfo.aixQosInstallName, "qos", "1.4", "");
        fixture.endpoint (AppInfo.aixWscInstallName, "wsc", "1.5", "TIMS_150_0000:TIMS_150_0001");
        fixture.endpoint (AppInfo.aixWsiInstallName, "wsi", "1.5", "TIMS_140_0009");

        // After the first next, each product takes four clicks (select=i and three nexts) and must
        // end back at the selection; cancel and next then end the run.
        String output = fixture.run ("", "Installer", "next,select=0,next,next,next,select=1,next,next,next,select=2,next,next,next,select=3,next,next,next,cancel,next");

        assertEquals (output, 0, fixture.exitCode);
        String[] titles = {"Product Not Installed", "Incorrect Product Version", "This Patch Already Installed", "Prerequisite Updates Not Installed"};
        // from moves past each match, so the titles must appear in this order, each followed by
        // the selection.
        int from = 0;
        for (int i = 0; i < titles.length; i++)
        {
            from = output.indexOf ("DIALOG [" + titles[i] + "]", from);
            assertTrue (output, from != -1);
            from = output.indexOf ("DIALOG [Select Product to Update]", from);
            assertTrue (output, from != -1);
        }
        // No backup folder was made in the QOS endpoint, so no install went ahead.
        assertFalse (new File (fixture.dir, "opt/qos/TIMS_150_0001").exists ());
    }

    @Test
    public void backOnTheFirstProductsCheckReturnsToTheSelection () throws Exception
    {
        Fixture fixture = new Fixture ();
        fixture.server ("1.5", "");
        fixture.endpoint (AppInfo.aixQosInstallName, "qos", "1.5", "");

        // back is pressed on the first check after both products are selected.
        String output = fixture.run ("", "Installer", "next,select=0+1,back,cancel,next");

        assertEquals (output, 0, fixture.exitCode);
        int check = output.indexOf ("DIALOG [Installed Product and Version Check]");
        assertTrue (output, check != -1 && output.indexOf ("DIALOG [Select Product to Update]", check) != -1);
    }

    @Test
    public void cancelAsksAndNoReturnsToTheScreenBefore () throws Exception
    {
        Fixture fixture = Fixture.withEndpoint ();

        // The second cancel answers the Cancel Installation dialog with no; the third asks again
        // from the selection, and next confirms.
        String output = fixture.run ("", "Installer", "next,cancel,cancel,cancel,next");

        assertEquals (output, 0, fixture.exitCode);
        int no = output.indexOf ("DIALOG [Cancel Installation]");
        int again = output.indexOf ("DIALOG [Select Product to Update]", no);
        assertTrue (output, no != -1 && again != -1 && output.indexOf ("DIALOG [Cancel Installation]", again) != -1);
    }

    @Test
    public void closingTheMainWindowActsAsCancel () throws Exception
    {
        Fixture fixture = Fixture.withEndpoint ();

        // close sends WINDOW_CLOSING to the dialog's owner frame; next answers the Cancel
        // Installation dialog that follows.
        String output = fixture.run ("", "Installer", "close,next");

        assertEquals (output, 0, fixture.exitCode);
        assertTrue (output, output.indexOf ("DIALOG [Cancel Installation]") != -1);
    }

    @Test
    public void failedPermissionCheckEndsWith2056 () throws Exception
    {
        Fixture fixture = Fixture.withEndpoint ();

        // With user.name set to nobody the root check fails.
        String output = fixture.run ("-Duser.name=nobody", "Installer", "next,next");

        // the process status keeps the low byte of 2056 on Unix
        assertEquals (output, 2056 & 0xFF, fixture.exitCode);
        assertTrue (output, output.indexOf ("must be logged in as root") != -1);
    }

    @Test
    public void initRunsTheSameWizardInAnAppletHost () throws Exception
    {
        Fixture fixture = Fixture.withEndpoint ();

        // applet makes Clicker put an Installer in a Frame and call init.
        String output = fixture.run ("", "applet", "cancel,next");

        assertEquals (output, 0, fixture.exitCode);
        assertTrue (output, output.indexOf ("Welcome to the") != -1 && output.indexOf ("DIALOG [Cancel Installation]") != -1);
    }

    @Test
    public void refusesToRunWithoutPlatformProductPatchOrValidArguments () throws Exception
    {
        Fixture fixture = new Fixture ();
        // With no product registered the run ends with 255 and no dialog to answer.
        String output = fixture.run ("", "Installer", "");
        assertEquals (output, 255, fixture.exitCode);

        fixture.endpoint (AppInfo.aixQosInstallName, "qos", "1.5", "");
        // This -Dos.name comes after Fixture's -Dos.name=AIX on the command line, and the later
        // setting wins.
        output = fixture.run ("-Dos.name=Linux", "Installer", "");
        assertEquals (output, 255, fixture.exitCode);
        assertTrue (output, output.indexOf ("not supported for this platform") != -1);

        // /x is not an accepted argument, so the run ends with 8 and prints its usage.
        output = fixture.run ("", "Installer", "", "/x");
        assertEquals (output, 8, fixture.exitCode);
        assertTrue (output, output.indexOf ("usage:") != -1);

        // without the patch's zip the install stops before the product is stopped
        new File (fixture.patchDir, "TIMS_150_0001.zip").delete ();
        // The run ends with 255 once the patch's zip is gone.
        output = fixture.run ("", "Installer", "", "/p", "none");
        assertEquals (output, 255, fixture.exitCode);
        assertTrue (output, output.indexOf ("Unable to read from file TIMS_150_0001.zip") != -1);
        // No service.log means the endpoint's stop script never ran.
        assertFalse (new File (fixture.dir, "opt/qos/service.log").exists ());

        // patch data that names a missing bundle stops on that bundle, not on a null one
        Fixture.write (new File (fixture.dir, "data/patch.properties"), "patchResourceName=TIMS_150_0009\n");
        output = fixture.run ("", "Installer", "");
        // The failure must name that bundle and not come from a NullPointerException.
        assertTrue (output, fixture.exitCode != 0 && output.indexOf ("NullPointerException") == -1);
        assertTrue (output, output.indexOf ("Can't find bundle for base name TIMS_150_0009") != -1);
    }
}
