import java.io.File;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the outside installer framework's native layer: drive and permission queries,
 * answered from java.io.File and java.nio.file.FileStore.
 */
public class CPP
{
    /**
     * The file-system roots.
     */
    public String[] getDrives ()
    {
        File[] roots = File.listRoots ();
        String[] drives = new String[roots.length];
        for (int i = 0; i < roots.length; i++)
            drives[i] = roots[i].getPath ();
        return drives;
    }

    /**
     * True when this process may install: on Unix-like systems only the user root may.
     */
    public boolean installPermissions ()
    {
        if (System.getProperty ("os.name").startsWith ("Windows"))
            return true;
        return System.getProperty ("user.name").equals ("root");
    }

    public int getDriveType (String drive)
    {
        if (new File (drive).exists ())
            return DriveObject.FIXED;
        return DriveObject.NO_ROOT_DIR;
    }

    public long getDiskFreeSpace (String drive)
    {
        return new File (drive).getUsableSpace ();
    }

    public long getBlockSize (String drive)
    {
        try
        {
            return fileStore (drive).getBlockSize ();
        }
        catch (Exception e)
        {
            return 1;
        }
    }

    public String getDriveFormat (String drive)
    {
        try
        {
            return fileStore (drive).type ();
        }
        catch (IOException e)
        {
            return "";
        }
    }

    /**
     * Every file system takes long file names except plain FAT ("msdos"), which keeps 8.3 names.
     */
    public boolean getLongFileNameSupport (String drive)
    {
        try
        {
            return ! fileStore (drive).type ().equalsIgnoreCase ("msdos");
        }
        catch (IOException e)
        {
            return false;
        }
    }

    private FileStore fileStore (String drive) throws IOException
    {
        return Files.getFileStore (Paths.get (drive));
    }
} // end CPP
