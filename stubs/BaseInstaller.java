/**
 * Stand-in for the outside installer framework: what the framework's classes call on the
 * installer that runs them. Installer implements it.
 */
public interface BaseInstaller
{
    public void notifyCopy (String fileName, String notifyString, int percent);
    public boolean getScriptPlay ();
} // end BaseInstaller
