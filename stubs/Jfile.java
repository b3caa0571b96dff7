import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

/**
 * Stand-in for the outside installer framework's file and log utilities.
 */
public class Jfile
{
    private static boolean logEnabled = false;
    private static boolean logToScreen = false;
    private static String logFile = "";
    private static Vector logEvents = new Vector ();
    private static CPP cpp = new CPP ();

    public static void enableLog (boolean enable)
    {
        logEnabled = enable;
    }

    public static void enableLogToScreen (boolean enable)
    {
        logToScreen = enable;
    }

    /**
     * Once any event is added, only messages that contain one of them are logged.
     */
    public static void addLogEvent (String event)
    {
        logEvents.addElement (event);
    }

    public static CPP getCPP ()
    {
        return cpp;
    }

    /**
     * Makes file the current log file, then logs msg.
     */
    public static void log (String file, String msg)
    {
        logFile = file;
        log (msg);
    }

    /**
     * Appends msg as a line to the current log file. A log file that can't be written (its folder
     * may not exist) is skipped silently.
     */
    public static void log (String msg)
    {
        if (! logEnabled)
            return;
        boolean wanted = (logEvents.size () == 0);
        for (int i = 0; i < logEvents.size (); i++)
        {
            if (msg.indexOf ((String) logEvents.elementAt (i)) != -1)
                wanted = true;
        }
        if (! wanted)
            return;
        if (logToScreen)
            System.out.println (msg);
        try
        {
            FileWriter out = new FileWriter (logFile, true);
            out.write (msg + System.getProperty ("line.separator"));
            out.close ();
        }
        catch (IOException e)
        {
        }
    } // end log

    /**
     * Turns every separator into the native one and ends the directory with exactly one.
     * For example "/opt/app//" and "\opt\app" both give "/opt/app/" on Unix.
     */
    public static String formCorrectDirectory (String directory)
    {
        if (directory == null || directory.length () == 0)
            return "";
        String dir = directory.replace ('/', File.separatorChar).replace ('\\', File.separatorChar);
        while (dir.length () > 1 && dir.charAt (dir.length () - 1) == File.separatorChar)
            dir = dir.substring (0, dir.length () - 1);
        if (dir.charAt (dir.length () - 1) != File.separatorChar)
            dir = dir + File.separator;
        return dir;
    } // end formCorrectDirectory

    /**
     * Returns the whole text of the file, or "" when it can't be read.
     */
    public static String readAsciiFile (String fileName)
    {
        try
        {
            FileInputStream in = new FileInputStream (fileName);
            ByteArrayOutputStream text = new ByteArrayOutputStream ();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read (buffer)) != -1)
                text.write (buffer, 0, read);
            in.close ();
            return text.toString ();
        }
        catch (IOException e)
        {
            return "";
        }
    } // end readAsciiFile
} // end Jfile
