import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

/**
 * Stand-in for the outside installer framework's uninstall program, the host that loads the
 * patch's Uninstall plug-in. Run it with the UnInst folder that Program wrote at install time:
 * java Uninstaller <installdir><patch>/UnInst
 */
public class Uninstaller
{
    public static String logDir = "";
    public Vector fileSets = new Vector ();

    /**
     * Rebuilds the file sets from the uninstall records in logDir, shows them in SelectUninstall,
     * and on its Uninstall button runs the plug-in's init and start, deletes the installed files
     * and runs complete. Cancel, or an unchecked patch item, ends with nothing changed.
     */
    public static void main (String args[]) throws Exception
    {
        Uninstaller uninstaller = new Uninstaller ();
        logDir = args[0];
        uninstaller.readRecords ();

        SelectUninstall select = new SelectUninstall (new Frame (), false);
        select.setMessage ("These items will be removed from this machine:");
        select.addItem ("0", new File (logDir).getAbsoluteFile ().getParentFile ().getName ());
        for (int i = 0; i < uninstaller.fileSets.size (); i++)
            select.addItem (String.valueOf (i + 1), ((FileSet) uninstaller.fileSets.elementAt (i)).fileSetName);
        select.pack ();
        select.setVisible (true);
        String result = select.getResult ();

        if (result.equals ("NEXT") && select.getItemState ("0"))
        {
            BaseUninstall plugin = (BaseUninstall) Class.forName ("Uninstall").getConstructor ().newInstance ();
            plugin.init (uninstaller);
            plugin.start ();
            for (int i = 0; i < uninstaller.fileSets.size (); i++)
            {
                Vector files = ((FileSet) uninstaller.fileSets.elementAt (i)).files;
                for (int j = 0; j < files.size (); j++)
                {
                    String file = ((String[]) files.elementAt (j))[0];
                    select.setFileName (file);
                    new File (file).delete ();
                }
            }
            plugin.complete (true);
        }
        select.setVisible (false);
        System.exit (0);
    } // end main

    /**
     * Each record holds one or more file sets: a "fileSet=" line, its "backup=" flag and a
     * "file=" line per installed file.
     */
    private void readRecords () throws IOException
    {
        String[] names = new File (logDir).list ();
        Arrays.sort (names);
        for (int i = 0; i < names.length; i++)
        {
            BufferedReader in = new BufferedReader (new FileReader (new File (logDir, names[i])));
            FileSet fileSet = null;
            String line;
            while ((line = in.readLine ()) != null)
            {
                if (line.startsWith ("fileSet="))
                {
                    fileSet = new FileSet (names[i], line.substring (8), "", "", false);
                    fileSets.addElement (fileSet);
                }
                else if (line.startsWith ("backup=") && fileSet != null)
                    fileSet.backup = line.substring (7).equals ("true");
                else if (line.startsWith ("file=") && fileSet != null)
                    fileSet.addFiles (line.substring (5), "", "", "", "");
            }
            in.close ();
        }
    } // end readRecords
} // end Uninstaller
