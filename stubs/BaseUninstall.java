/**
 * Stand-in for the outside installer framework: the plug-in that the framework's uninstall
 * program (Uninstaller) loads and runs. Uninstall implements it.
 */
public interface BaseUninstall
{
    public boolean init (Uninstaller uninstaller);
    public boolean start ();
    public boolean complete (boolean jar);
} // end BaseUninstall
