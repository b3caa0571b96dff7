/**
 * Example: prints a drive's data and whether BYTES more would fit on it.
 * java -cp target/classes examples/ShowDrive.java PATH BYTES
 */
public class ShowDrive
{
    public static void main (String args[])
    {
        DriveObject drive = new DriveObject (args[0]);
        FileSet fileSet = new Program (null, "example", "1", ".").addFileSet ("example.log", "example", "1", "", false);
        drive.setUsedSpace (fileSet, Long.parseLong (args[1]));
        System.out.println ("type:        " + drive.getTypeAsString ());
        System.out.println ("format:      " + drive.getDriveFormat ());
        System.out.println ("block size:  " + drive.getBlockSize ());
        System.out.println ("long names:  " + drive.getLongFileNameSupport ());
        System.out.println ("free:        " + drive.getFreeSpace () + " (" + drive.getFreeSpaceAsString () + ")");
        System.out.println ("to use:      " + drive.getUsedSpace ());
        System.out.println ("fits:        " + drive.checkDiskSpace ());
    }
}
