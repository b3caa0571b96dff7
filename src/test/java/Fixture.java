import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Test helper: products laid out as the installer finds them on the AIX stand-in (a table for
 * stubs/bin/lslpp), the patch's zip in a folder of its own, and runs of the program in a child
 * JVM started as the README starts it, with Clicker pressing the buttons.
 */
public class Fixture
{
    public File dir;
    public File patchDir;
    public int exitCode;
    private File dataDir;

    public Fixture () throws IOException
    {
        dir = Files.createTempDirectory ("patch").toFile ();
        patchDir = new File (dir, "patch");
        dataDir = new File (dir, "data");
        dataDir.mkdirs ();
        zip (new File (patchDir, "TIMS_150_0001.zip"), new String[] {"lib/agent.jar", "new agent", "TIMS/lib/ms.jar", "new server", "lib/new.txt", "added", "../outside.txt", "outside"});
        write (new File (dir, "lslpp.db"), "");
    }

    /**
     * A fixture with one endpoint, the monitor at opt/qos/, version 1.5 without patches.
     */
    public static Fixture withEndpoint () throws IOException
    {
        Fixture fixture = new Fixture ();
        fixture.endpoint (AppInfo.aixQosInstallName, "qos", "1.5", "");
        return fixture;
    }

    /**
     * An endpoint installed at opt/name/, registered as the AIX fileset installName, whose version
     * file holds the display string and patch level.
     */
    public File endpoint (String installName, String name, String displayString, String patchLevel) throws IOException
    {
        File home = new File (dir, "opt/" + name);
        script (home, "bin/stopep.sh", "stopep");
        script (home, "bin/startep.sh", "startep");
        write (new File (home, "lib/properties/xsversion.properties"), version (displayString, patchLevel));
        write (new File (home, "lib/agent.jar"), "old agent");
        new File (home, "logs").mkdirs ();
        register (installName, home);
        return home;
    }

    /**
     * A management server installed at opt/ManagementServer/, its files under TIMS/.
     */
    public File server (String displayString, String patchLevel) throws IOException
    {
        File home = new File (dir, "opt/ManagementServer");
        script (home, "TIMS/bin/stopms.sh", "stopms");
        script (home, "TIMS/bin/startms.sh", "startms");
        write (new File (home, "TIMS/lib/properties/xsversion.properties"), version (displayString, patchLevel));
        write (new File (home, "TIMS/lib/ms.jar"), "old server");
        write (new File (home, "Tomcat/work/page.class"), "cached page");
        new File (home, "TIMS/logs").mkdirs ();
        register (AppInfo.aixTimsInstallName, home);
        return home;
    }

    /**
     * Replaces the shipped patch data with these lines for the runs.
     */
    public void patchData (String lines) throws IOException
    {
        write (new File (dataDir, "TIMS_150_0001.properties"), lines);
    }

    /**
     * Runs program (Installer, Uninstaller or "applet") from the patch folder on the AIX stand-in,
     * with the extra JVM options (space separated) and the clicks; returns what it printed and
     * sets exitCode.
     */
    public String run (String options, String program, String clicks, String... args) throws Exception
    {
        String stubs = new File ("stubs").getAbsolutePath ();
        Vector command = new Vector ();
        command.addElement (System.getProperty ("java.home") + "/bin/java");
        command.addElement ("-Dos.name=AIX");
        command.addElement ("-Dsun.awt.fontconfig=" + stubs + "/fontconfig.properties");
        command.addElement ("-Dclicks=" + clicks);
        if (options.length () > 0)
            command.addAll (java.util.Arrays.asList (options.split (" ")));
        command.addElement ("-cp");
        command.addElement (dataDir + File.pathSeparator + location (Clicker.class) + File.pathSeparator + location (Installer.class));
        command.addElement ("Clicker");
        command.addElement (program);
        command.addAll (java.util.Arrays.asList (args));
        ProcessBuilder builder = new ProcessBuilder (command);
        builder.directory (patchDir);
        builder.redirectErrorStream (true);
        builder.environment ().put ("PATH", stubs + "/bin" + File.pathSeparator + System.getenv ("PATH"));
        builder.environment ().put ("LSLPP_DB", new File (dir, "lslpp.db").getPath ());
        Process process = builder.start ();
        ByteArrayOutputStream output = new ByteArrayOutputStream ();
        InputStream in = process.getInputStream ();
        Thread reader = new Thread (() -> { try { in.transferTo (output); } catch (IOException e) { } });
        reader.start ();
        if (! process.waitFor (60, TimeUnit.SECONDS))
        {
            process.destroyForcibly ();
            throw new AssertionError ("no end within 60 s:\n" + output);
        }
        reader.join ();
        exitCode = process.exitValue ();
        return output.toString ();
    }

    public static String read (File file) throws IOException
    {
        return new String (Files.readAllBytes (file.toPath ()));
    }

    public static void write (File file, String text) throws IOException
    {
        file.getParentFile ().mkdirs ();
        Files.write (file.toPath (), text.getBytes ());
    }

    /**
     * A zip of the name and text pairs.
     */
    public static void zip (File file, String[] entries) throws IOException
    {
        file.getParentFile ().mkdirs ();
        ZipOutputStream out = new ZipOutputStream (new FileOutputStream (file));
        for (int i = 0; i < entries.length; i += 2)
        {
            out.putNextEntry (new ZipEntry (entries[i]));
            out.write (entries[i + 1].getBytes ());
        }
        out.close ();
    }

    private static String version (String displayString, String patchLevel)
    {
        return "xsite.version.ms.displaystring=" + displayString + "\nxsite.version.ms.patchlevel=" + patchLevel + "\n";
    }

    private static void script (File home, String path, String word) throws IOException
    {
        File file = new File (home, path);
        write (file, "#!/bin/sh\necho " + word + " >> " + home + "/service.log\n");
        file.setExecutable (true);
    }

    private void register (String installName, File home) throws IOException
    {
        File table = new File (dir, "lslpp.db");
        write (table, read (table) + installName + ":1.5.0.0:" + home + "/UnInst/uninstall.sh\n");
    }

    private static String location (Class type) throws Exception
    {
        return new File (type.getProtectionDomain ().getCodeSource ().getLocation ().toURI ()).getPath ();
    }
}
