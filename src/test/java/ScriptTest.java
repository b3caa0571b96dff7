/*
 * Runs the installer end to end through Fixture.run with its script options, then checks the exit
 * code and the files the run left behind. Each run is given extra -D settings, the class to start,
 * the dialog answers in order, and the installer's own arguments. Recording, loading, turning
 * loading off and playback each get a test. The playback test runs twice on the same products to
 * show which backup and patch level survive a repeat.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.zip.ZipFile;
import org.junit.Test;

/**
 * The installer's script options: /r records, /l loads, /nl stops loading, /p plays back.
 */
public class ScriptTest
{
    @Test
    public void recordsTheRunsValues () throws Exception
    {
        Fixture fixture = Fixture.withEndpoint ();
        File script = new File (fixture.dir, "answers.properties");
        File log = new File (fixture.dir, "my.log");

        // The log path comes from a -D setting, so the recorded script shows that values set for
        // the run, not only defaults, are written.
        String output = fixture.run ("-Dlog=" + log, "Installer", "cancel,next", "/r", script.getPath ());

        assertEquals (output, 0, fixture.exitCode);
        String recorded = Fixture.read (script);
        assertTrue (recorded, recorded.indexOf ("log=" + log) != -1);
        assertTrue (recorded, recorded.indexOf ("programName=") != -1);
    }

    @Test
    public void loadsTheScriptUnlessLoadingIsTurnedOff () throws Exception
    {
        Fixture fixture = Fixture.withEndpoint ();
        File script = new File (fixture.dir, "answers.properties");
        File log = new File (fixture.dir, "my.log");
        Fixture.write (script, "log=" + log + "\n");

        // /nl after /l turns loading off, so the log path in the script is ignored and my.log is
        // never created.
        String output = fixture.run ("", "Installer", "cancel,next", "/l", script.getPath (), "/nl");
        assertEquals (output, 0, fixture.exitCode);
        assertFalse (log.exists ());

        // Without /nl the script's log path is used, and the log starts there.
        output = fixture.run ("", "Installer", "cancel,next", "/l", script.getPath ());
        assertEquals (output, 0, fixture.exitCode);
        assertTrue (Fixture.read (log).indexOf ("Log Start") != -1);
    }

    /**
     * The endpoint's patch level names a later patch whose name starts with this one's.
     */
    @Test
    public void playsBackWithoutQuestions () throws Exception
    {
        Fixture fixture = new Fixture ();
        File server = fixture.server ("1.5", "");
        // The endpoint's level, TIMS_150_00012, only begins with this patch's name, so the patch
        // must not count as already applied.
        File endpoint = fixture.endpoint (AppInfo.aixQosInstallName, "qos", "1.5", "TIMS_150_00012");
        File script = new File (fixture.dir, "answers.properties");
        Fixture.write (script, "log=" + new File (fixture.dir, "my.log") + "\n");

        String output = fixture.run ("", "Installer", "", "/p", script.getPath ());

        assertEquals (output, 0, fixture.exitCode);
        assertEquals ("new server", Fixture.read (new File (server, "TIMS/lib/ms.jar")));
        assertEquals ("new agent", Fixture.read (new File (endpoint, "lib/agent.jar")));
        File version = new File (endpoint, "lib/properties/xsversion.properties");
        // Playback appends the new level after the existing one with a colon.
        assertTrue (Fixture.read (version).indexOf ("patchlevel=TIMS_150_00012:TIMS_150_0001\n") != -1);

        // run again once the patch levels are lost: the first backup, without the file the patch
        // adds, is kept
        Fixture.write (version, "xsite.version.ms.displaystring=1.5\n");
        Fixture.write (new File (server, "TIMS/lib/properties/xsversion.properties"), "xsite.version.ms.displaystring=1.5\n");
        output = fixture.run ("", "Installer", "", "/p", script.getPath ());
        assertEquals (output, 0, fixture.exitCode);
        ZipFile backup = new ZipFile (new File (endpoint, "TIMS_150_0001/TIMS_150_0001.zip"));
        assertEquals ("old agent", new String (backup.getInputStream (backup.getEntry ("lib/agent.jar")).readAllBytes ()));
        backup.close ();
        assertTrue (Fixture.read (version).indexOf ("patchlevel=TIMS_150_0001\n") != -1);
    }

    @Test
    public void playbackWithoutPermissionEndsWith2056AndRecordsNothing () throws Exception
    {
        Fixture fixture = Fixture.withEndpoint ();
        File script = new File (fixture.dir, "answers.properties");

        // With user.name set to nobody, install permission is refused on Unix-like systems, and
        // playback fails before the script given to /r is written.
        String output = fixture.run ("-Duser.name=nobody", "Installer", "", "/r", script.getPath (), "/p");

        // A process exit status keeps only the low 8 bits, so 2056 (0x808) is seen as 8.
        assertEquals (output, 2056 & 0xFF, fixture.exitCode);
        assertFalse (script.exists ());
    }
}
