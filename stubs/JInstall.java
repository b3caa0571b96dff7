import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * Stand-in for the outside installer framework's runtime: knows the running installer, so that
 * the wizard dialogs can tell when it plays back a script.
 */
public class JInstall
{
    private static BaseInstaller applet = null;

    public void setApplet (BaseInstaller installer)
    {
        applet = installer;
    }

    public void beep ()
    {
        Toolkit.getDefaultToolkit ().beep ();
    }

    public Dimension getScreenSize ()
    {
        return Toolkit.getDefaultToolkit ().getScreenSize ();
    }

    static boolean playingBack ()
    {
        return (applet != null && applet.getScriptPlay ());
    }
} // end JInstall
