import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the outside installer framework's install engine: installs the files of its file
 * sets from their zips and writes the uninstall records that Uninstaller reads.
 */
public class Program
{
    private BaseInstaller installer;
    private String name;
    private String version;
    private String uninstallDir;
    private Vector fileSets = new Vector ();
    private Progress progressBar = null;

    public Program (BaseInstaller installer, String name, String version, String uninstallDir)
    {
        this.installer = installer;
        this.name = name;
        this.version = version;
        this.uninstallDir = uninstallDir;
    }

    public FileSet addFileSet (String logFileName, String componentName, String version, String zipFile, boolean backup)
    {
        FileSet fileSet = new FileSet (logFileName, componentName, version, zipFile, backup);
        fileSets.addElement (fileSet);
        return fileSet;
    }

    public void setProgressBar (Progress progress)
    {
        progressBar = progress;
    }

    /**
     * Installs every file set that is to be installed. Returns "OK", or an error text when a file
     * can't be written.
     */
    public String install ()
    {
        Vector records = new Vector ();
        System.out.println ("Installing " + name + " " + version);
        for (int i = 0; i < fileSets.size (); i++)
        {
            FileSet fileSet = (FileSet) fileSets.elementAt (i);
            if (fileSet.getInstall ())
            {
                String result = install (fileSet, records);
                if (! result.equals ("OK"))
                    return result;
            }
        }
        installer.notifyCopy ("", "", 100);
        return "OK";
    } // end install

    /**
     * Creates the file set's directories, extracts each of its files to destination directory
     * plus entry name while the bar moves from its start to its end percent, writes its registry
     * values on Windows and adds it to the uninstall record named by its log file name.
     */
    private String install (FileSet fileSet, Vector records)
    {
        String target = "";
        try
        {
            for (int i = 0; i < fileSet.directories.size (); i++)
                new File ((String) fileSet.directories.elementAt (i)).mkdirs ();

            long total = Math.max (fileSet.getDiskSpace (), 1);
            long done = 0;
            ZipFile zip = new ZipFile (fileSet.zipFile);
            byte[] buffer = new byte[4096];
            for (int i = 0; i < fileSet.files.size (); i++)
            {
                String[] file = (String[]) fileSet.files.elementAt (i);
                ZipEntry entry = zip.getEntry (file[0]);
                target = file[1] + file[0];
                new File (target).getAbsoluteFile ().getParentFile ().mkdirs ();
                InputStream in = zip.getInputStream (entry);
                FileOutputStream out = new FileOutputStream (target);
                int read;
                while ((read = in.read (buffer)) != -1)
                    out.write (buffer, 0, read);
                out.close ();
                in.close ();

                done += entry.getSize ();
                int percent = fileSet.startPercent + (int) ((fileSet.endPercent - fileSet.startPercent) * done / total);
                if (progressBar != null)
                    progressBar.setProgress (percent);
                installer.notifyCopy (target, "", percent);
            }
            zip.close ();

            target = System.getProperty ("registry.file");
            if (System.getProperty ("os.name").startsWith ("Windows"))
            {
                for (int i = 0; i < fileSet.registry.size (); i++)
                    ((RegistryObject) fileSet.registry.elementAt (i)).write ();
            }

            target = uninstallDir + File.separator + fileSet.logFileName;
            new File (uninstallDir).mkdirs ();
            PrintWriter record = new PrintWriter (new FileWriter (target, records.contains (target)));
            records.addElement (target);
            record.println ("fileSet=" + fileSet.fileSetName);
            record.println ("backup=" + fileSet.backup);
            for (int i = 0; i < fileSet.files.size (); i++)
            {
                String[] file = (String[]) fileSet.files.elementAt (i);
                record.println ("file=" + file[1] + file[0]);
            }
            record.close ();
        }
        catch (Exception e)
        {
            return "Unable to write " + target + ": " + e;
        }
        return "OK";
    } // end install
} // end Program
