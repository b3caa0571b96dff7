/*
 * Tests ConfigFileUpdate by writing a file with a product config file's name into a temporary
 * folder, running update and checking the rewritten text. The edits checked differ by file name:
 * jars appended to class paths, old lines commented out, settings replaced, appended or removed.
 * One test sets os.name to a Windows name to check the ';' separator and restores it afterwards.
 */
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/**
 * ConfigFileUpdate's edits of the products' config files, made through the ModifyFile stand-in.
 */
public class ConfigFileUpdateTest
{
    /**
     * The os.name seen when the class loads, put back after the Windows case because other tests
     * in the same JVM read it.
     */
    private static String OS = System.getProperty ("os.name");

    /**
     * The folder is passed with a trailing slash because ConfigFileUpdate joins folder and name by
     * plain concatenation; the returned text is the file as update left it.
     */
    private static String update (File folder, String name, String text) throws Exception
    {
        Fixture.write (new File (folder, name), text);
        new ConfigFileUpdate (folder + "/", name).update ();
        return Fixture.read (new File (folder, name));
    }

    /**
     * The whole file text is the failure message, so a failed check shows what update wrote.
     */
    private static void assertHolds (String text, String part)
    {
        assertTrue (text, text.indexOf (part) != -1);
    }

    @Test
    public void agentstaticGetsTheJitAndTheNewJars () throws Exception
    {
        File folder = Files.createTempDirectory ("conf").toFile ();
        String text = update (folder, "agentstatic.properties",
                              "java.compiler=none\njit=on\nwin32classpath=a.jar\nunixclasspath=lib/a.jar\nname=Cross-Site\n");
        // The output begins with jit=on followed by java.compiler=enabled, although the input had
        // java.compiler first with the value none.
        assertTrue (text, text.startsWith ("jit=on\njava.compiler=enabled\n"));
        // The Windows class path gets the four jars under %abase%//lib//, joined with ';'.
        assertHolds (text, "%abase%//lib//report.jar;%abase%//lib//wsmreport.jar;%abase%//lib//url-pe.jar;%abase%//lib//rtgraph.jar");
        assertHolds (text, "unixclasspath=lib/a.jar:lib/report.jar:lib/wsmreport.jar:lib/url-pe.jar:lib/rtgraph.jar\n");
        // The line holding Cross-Site is removed.
        assertTrue (text, text.indexOf ("Cross-Site") == -1);

        // a missing variable is passed over; the other edits are still written
        text = update (folder, "agentstatic.properties", "java.compiler=none\njit=on\nunixclasspath=\n");
        // An empty unixclasspath gets the jars with no leading ':'.
        assertHolds (text, "java.compiler=enabled\nunixclasspath=lib/report.jar:lib/wsmreport.jar:lib/url-pe.jar:lib/rtgraph.jar\n");
    }

    @Test
    public void classpathsGetTheNewJarsOnALineEach () throws Exception
    {
        File folder = Files.createTempDirectory ("ManagementServer").toFile ();
        String text = update (folder, "wrapper.properties",
                              "wrapper.class_path=$(wrapper.ms_svr_dir)/lib/jcchart401J.jar\nwrapper.class_path=$(wrapper.ms_svr_dir)/lib/xerces.jar\n");
        // The old chart jar is commented out with '#' instead of deleted.
        assertHolds (text, "#wrapper.class_path=$(wrapper.ms_svr_dir)/lib/jcchart401J.jar\n");
        // Each new jar gets its own wrapper.class_path line, ending in a space, after the last
        // existing one.
        assertHolds (text, "xerces.jar\nwrapper.class_path=$(wrapper.ms_svr_dir)/report.jar \nwrapper.class_path=$(wrapper.ms_svr_dir)/wsmreport.jar \n");

        text = update (folder, "tomcat.bat", "set CLASSPATH=%CLASSPATH%;lib\\jcchart401J.jar\nset CLASSPATH=%CLASSPATH%;lib\\xerces.jar\n");
        // In a .bat file the comment mark is rem.
        assertHolds (text, "rem set CLASSPATH=%CLASSPATH%;lib\\jcchart401J.jar\n");
        assertHolds (text, "set CLASSPATH=%CLASSPATH%;%MS_SVR_DIR%/rtgraph.jar \n");

        // any other file with CLASSPATH= gets the jars of the server's TIMS/lib/ folder
        text = update (folder, "startms.sh", "CLASSPATH=lib/a.jar\n");
        // The jar paths are built from the folder given to ConfigFileUpdate plus TIMS/lib/ and
        // joined with ':' under a non-Windows os.name.
        assertHolds (text, "CLASSPATH=lib/a.jar:" + folder + "/TIMS/lib/report.jar:" + folder + "/TIMS/lib/wsmreport.jar:");

        // every Windows version joins them with ';'
        System.setProperty ("os.name", "Windows XP");
        // The finally restores os.name even when update throws.
        try
        {
            text = update (folder, "startms.bat", "set CLASSPATH=lib\\a.jar\n");
        }
        finally
        {
            System.setProperty ("os.name", OS);
        }
        // Under the Windows name the same jars follow a ';' instead.
        assertHolds (text, "CLASSPATH=lib\\a.jar;" + folder + "/TIMS/lib/report.jar;");
    }

    @Test
    public void eachUpdaterEditsItsOwnFile () throws Exception
    {
        File folder = Files.createTempDirectory ("conf").toFile ();
        File other = Files.createTempDirectory ("conf").toFile ();
        Fixture.write (new File (folder, "agent.ini"), "stmrurl=http://old\ndbmgmtsrvurl=http://db\n");
        Fixture.write (new File (other, "startep.sh"), "CLASSPATH=lib/a.jar\n");

        // The second updater is built for another folder but never run; the unchanged startep.sh
        // shows that building it does not redirect the first one.
        ConfigFileUpdate first = new ConfigFileUpdate (folder + "/", "agent.ini");
        new ConfigFileUpdate (other + "/", "startep.sh");
        first.update ();

        assertHolds (Fixture.read (new File (folder, "agent.ini")), "stmrurl=StmrEnabled\n");
        assertTrue (Fixture.read (new File (other, "startep.sh")).equals ("CLASSPATH=lib/a.jar\n"));
    }

    @Test
    public void recorderAndServerSettingsAreRewritten () throws Exception
    {
        File folder = Files.createTempDirectory ("conf").toFile ();
        String text = update (folder, "agent.ini", "stmrurl=http://old\ndbmgmtsrvurl=http://db\n");
        // The old stmrurl is commented out in place and the new value is appended at the end;
        // dbmgmtsrvurl is kept as it was.
        assertTrue (text, text.equals ("#stmrurl=http://old\ndbmgmtsrvurl=http://db\nstmrurl=StmrEnabled\n"));

        text = update (folder, "stmrconfig.properties", "proxyServer=p\nlog=1\nenv=PATH=x\n");
        // Each old line is commented out, and the new env, log and startRecorder lines follow;
        // startRecorder points into the folder's stmr/recorder.
        assertHolds (text, "#proxyServer=p\n#log=1\n#env=PATH=x\nenv=\nlog=0\nstartRecorder=");
        assertHolds (text, "/stmr/recorder\n");

        text = update (folder, "Recorder.bat", "");
        // Even an empty Recorder.bat gets a cd into the recorder folder, with '/' and '\' mixed as
        // the paths are joined, and a line that runs recorder.exe.
        assertHolds (text, "cd \"" + folder + "/stmr\\recorder\"\nrecorder.exe\n");

        text = update (folder, "EAAConfig.properties", "# start\nstartCommand=old\n# stop\nstopCommand=old\noriginServer=1\n");
        assertHolds (text, "# start\nstartCommand=" + folder + "/IBMHttpServer/bin/apachectl start\n");
        assertHolds (text, "# stop\nstopCommand=" + folder + "/IBMHttpServer/bin/apachectl stop\n");
        // originServer is dropped and restartActive=0 becomes the last line.
        assertTrue (text, text.indexOf ("originServer") == -1 && text.endsWith ("\nrestartActive=0\n"));
    }
}
