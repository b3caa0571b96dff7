import java.awt.Frame;

/**
 * Example: does an applet host's part for Installer - puts it in a Frame and calls init(), which
 * runs the wizard. Start it like the installer (from the patch folder, stubs/bin first on PATH).
 * java -Dos.name=AIX -Dsun.awt.fontconfig=stubs/fontconfig.properties -cp target/classes examples/RunApplet.java
 */
public class RunApplet
{
    public static void main (String args[])
    {
        Frame host = new Frame ();
        Installer installer = new Installer ();
        host.add (installer);
        installer.init ();
        System.out.println ("returnCode: " + installer.returnCode);
        System.exit (installer.returnCode);
    }
}
