import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the outside installer framework's file set: files of one zip that Program
 * installs together, with the directories and registry values that go with them.
 */
public class FileSet
{
    public String fileSetName = "";
    public boolean backup = false;
    public Properties mainframe = null;

    String logFileName = "";
    String version = "";
    String zipFile = "";
    String description = "";
    boolean uninstall = false;
    int startPercent = 0;
    int endPercent = 100;
    /** Each element is {entry name, destination directory}. */
    Vector files = new Vector ();
    Vector directories = new Vector ();
    Vector registry = new Vector ();
    Hashtable info = new Hashtable ();

    FileSet (String logFileName, String componentName, String version, String zipFile, boolean backup)
    {
        this.logFileName = logFileName;
        this.fileSetName = componentName;
        this.version = version;
        this.zipFile = zipFile;
        this.backup = backup;
    }

    /**
     * Every file set of this stand-in is installed.
     */
    public boolean getInstall ()
    {
        return true;
    }

    /**
     * Adds the zip entry file, to be extracted to destDir + file. The flags and the last two
     * values are not used by this stand-in.
     */
    public void addFiles (String file, String destDir, String flags, String extra1, String extra2)
    {
        files.addElement (new String[] {file, destDir});
    }

    public void addInfo (String key, String value)
    {
        info.put (key, value);
    }

    public String getInfo (String key)
    {
        return (String) info.get (key);
    }

    public void setDescription (String text)
    {
        description = text;
    }

    public void setUninstall (boolean uninstall)
    {
        this.uninstall = uninstall;
    }

    /**
     * The directory is created when the file set is installed; mode and owner are not used by
     * this stand-in.
     */
    public void createDirectory (String dir, String mode, String owner)
    {
        directories.addElement (dir);
    }

    public void addRegistry (RegistryObject value)
    {
        registry.addElement (value);
    }

    /**
     * The uncompressed bytes of the file set's files.
     */
    public long getDiskSpace ()
    {
        long bytes = 0;
        try
        {
            ZipFile zip = new ZipFile (zipFile);
            for (int i = 0; i < files.size (); i++)
            {
                ZipEntry entry = zip.getEntry (((String[]) files.elementAt (i))[0]);
                if (entry != null)
                    bytes += entry.getSize ();
            }
            zip.close ();
        }
        catch (IOException e)
        {
            System.out.println ("FileSet: unable to read " + zipFile + ": " + e);
        }
        return bytes;
    }

    public void setStartPercent (int percent)
    {
        startPercent = percent;
    }

    public void setEndPercent (int percent)
    {
        endPercent = percent;
    }
} // end FileSet
