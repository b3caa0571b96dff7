/*
 * Describes one drive for install checks: its type, free space, block size, format and long-name
 * support, all read through the shared native helper cpp. Fixed drives are read once at
 * construction and network drives on the first use of a getter. Other types keep the defaults
 * unless getFreeSpace is called, which rereads on every call. Bytes each FileSet will use are
 * recorded per set, and checkDiskSpace compares the total of the sets marked for install against a
 * fresh free-space reading.
 */
import java.util.Enumeration;
import java.util.Hashtable;

public class DriveObject {

    static CPP cpp = Jfile.getCPP();

    public String name = "";

    long freeSpace;

    /**
     * Type codes returned by the native drive query; getTypeAsString maps each to text and any
     * other value to "unknown".
     */
    public static int UNKNOWN = 0;
    public static int NO_ROOT_DIR = 1;
    public static int REMOVABLE = 2;
    public static int FIXED = 3;
    public static int NETWORK = 4;
    public static int CDROM = 5;
    public static int RAM_DISK = 6;

    long blockSize = 1;

    int type = UNKNOWN;

    String format = "";

    /**
     * Maps each FileSet to a Long byte count; setting the same set again replaces its earlier
     * count.
     */
    Hashtable usedSpace = new Hashtable();

    boolean longFileNames = false;

    /**
     * True once the detail fields have been read; only the constructor, for fixed drives, and
     * getInfo set it.
     */
    boolean info = false;


    public DriveObject() {}

    /**
     * Only fixed drives are queried here, so other drives keep freeSpace 0, blockSize 1, an empty
     * format and no long names until a getter reads them.
     */
    public DriveObject(String drivename) {
        name = drivename;
        type = cpp.getDriveType(name);
        if (type == FIXED) {
            freeSpace = cpp.getDiskFreeSpace(name);
            blockSize = cpp.getBlockSize(name);
            format = cpp.getDriveFormat(name);
            longFileNames = cpp.getLongFileNameSupport(name);
            info = true; 
        }
    }


//  PUBLIC METHODS

    public void setName(String drivename) { name = drivename; }

    public String getName() { return name; }

    public int getType() { return type; }

    public String getTypeAsString() {
        if (type == UNKNOWN) return "unknown";
        if (type == NO_ROOT_DIR) return "no root directory";
        if (type == REMOVABLE) return "removable";
        if (type == FIXED) return "fixed";
        if (type == NETWORK) return "network";
        if (type == CDROM) return "cdrom";
        if (type == RAM_DISK) return "ram";
        return "unknown";
    }

    public String getDriveFormat() {
        // Network drive details are read on first use; other unread types return the defaults.
        if (!info && type == NETWORK) getInfo();
        return format;
    }

    /**
     * Rereads all details for any drive type on every call, so the value is current.
     */
    public long getFreeSpace() {
        getInfo();
        return freeSpace;
    }

    /**
     * Values are cut, not rounded, to two decimals: 1536 bytes gives 1536/10.24 = 150, then
     * 150/100.0 = 1.5, shown as "1.5 KB"; 5,000,000 bytes gives 476 after the int cast, shown as
     * "4.76 MB".
     */
    public String getFreeSpaceAsString() {
        if (!info && type == NETWORK) getInfo();
        String space = "";
        double fSpace = freeSpace;

        if (fSpace < 1024.0) {
            space = new StringBuffer(String.valueOf((int)fSpace)).append(" Bytes").toString();
        } else if (fSpace < 1048576.0) {
            String s = String.valueOf((int)(fSpace/10.24)/100.0);
            space = new StringBuffer(s).append(" KB").toString();
        } else if (fSpace < 1048576.0*1024) {
            String s = String.valueOf((int)(fSpace/(10485.76))/100.0);
            space = new StringBuffer(s).append(" MB").toString();
        } else {
            String s = String.valueOf((long)(fSpace/(10485.76*1024))/100.0);
            space = new StringBuffer(s).append(" GB").toString();
        }

        return space;
    }

    public void setUsedSpace(FileSet fileSet, long bytes) {
        usedSpace.put(fileSet, new Long(bytes));
    }


    /**
     * A set that was never recorded counts as 0 bytes.
     */
    public long getUsedSpace(FileSet fileSet) {
        Long bytes = (Long)usedSpace.get(fileSet);
        if (bytes == null) {
            return 0;
        } else {
            return bytes.longValue();
        }
    }


    /**
     * Only sets whose getInstall() is true add to the total, so sets the user has deselected do
     * not count against the drive.
     */
    public long getUsedSpace() {
        long bytes = 0;
        for (Enumeration e = usedSpace.keys() ; e.hasMoreElements() ;) {
            FileSet fs =  (FileSet)e.nextElement();
            if (fs.getInstall()) {
                Long num = (Long)usedSpace.get(fs);
                if (num != null) {
                    bytes += num.longValue();
                }
            }
        }
        return bytes;
    }

    /**
     * With nothing to install the drive is not queried; otherwise free space is reread and must be
     * at least the used total, so equal values pass.
     */
    public boolean checkDiskSpace() {
        long used = getUsedSpace();
        if (used == 0) {
            return true;
        } else {
            if (getFreeSpace() >= getUsedSpace()) {
                return true;
            } else {
                return false;
            }
        }
    }

    public long getBlockSize() {
        if (!info && type == NETWORK) getInfo();
        return blockSize;
    }

    public boolean getLongFileNameSupport() {
        if (!info && type == NETWORK) getInfo();
        return longFileNames;
    }

    /**
     * Prints the stored fields without reading the drive, so unread drives show defaults; the
     * used-space map is printed by Hashtable's own toString.
     */
    public String toString() {
        StringBuffer string = new StringBuffer("");
        string.append("Drive:      ").append(name).append("\n");
        string.append("Free Space: ").append(freeSpace).append("\n");
        string.append("Used Space: ").append(usedSpace).append("\n");
        string.append("Type:       ").append(getTypeAsString()).append("\n");
        string.append("Format:     ").append(format).append("\n");
        string.append("Block Size: ").append(blockSize).append("\n");
        string.append("Long Files: ").append(longFileNames).append("\n");
        return string.toString();
    }

//  PRIVATE METHODS

    private void getInfo() {
        // reads the drive details from the native layer
        freeSpace = cpp.getDiskFreeSpace(name);
        blockSize = cpp.getBlockSize(name);
        format = cpp.getDriveFormat(name);
        longFileNames = cpp.getLongFileNameSupport(name);
        info = true;
    }

}
