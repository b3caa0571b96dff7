/*
 * Accepts only regular files whose names end in lowercase ".zip"; directories are rejected.
 */
import java.io.File;
import java.io.FilenameFilter;

public class ZipFilenameFilter implements FilenameFilter {
    public boolean accept(File dir, String name) {	
	if ((new File(dir, name)).isFile()) { 
	    if (name.endsWith(".zip")) { return true; }
	}
	return false;
    }
}
