/*
 * Installs a patch from zip archives in the working directory and backs up the files it replaces.
 * The constructor lists the file entries of the general zip, which must open, and of an optional
 * zip for the running OS. It keeps them in two static vectors and turns each zip into a FileSet on
 * one shared Program. install() asks the user to confirm and calls backup() to zip and list the
 * current copies of those files and delete them. It then runs the Program with a split progress
 * bar and resets owner and group on non-Windows systems; because the state is static, construction
 * must come before install() or backup().
 */
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class InstallFilesState {
    
    /**
     * Flags for the backup streams: APPEND opens the .files list in append mode and !APPEND makes
     * the zip overwrite; BACKUP and NO_BACKUP are handed to Program.addFileSet.
     */
    static boolean APPEND = true;
    static boolean AUTOFLUSH = true;
    static int  COMPRESSION = ZipOutputStream.DEFLATED;
    static boolean BACKUP = true;
    static boolean NO_BACKUP = false;

    /**
     * Static state set by the constructor and read by install, backup and makeFileSet;
     * constructing a new instance replaces it for every instance.
     */
    private static Installer installer = null;
    private static PatchData patchData = null;
    private static String displayName = "";
    private static String baseInstallDir = "";
    private static String backupDirName = "";
    /**
     * Install-dir-relative names of the file entries in the general zip; psFilesToInstall holds
     * those of the OS-specific zip. makeFileSet fills both and removes names not meant for this
     * product.
     */
    private static Vector filesToInstall = null;
    private static Vector psFilesToInstall = null;
    private static String owner = "";
    private static String group = "";
    private static Program prog = null;
    private static FileSet genFS = null;
    private static FileSet osSpecFS = null;
    /**
     * Separator used by remove, copy and makeFileSet when joining paths.
     */
    private String slash = System.getProperty("file.separator");


    public InstallFilesState(Installer anInstaller, PatchData aPatchData, InstalledProductData fileData) throws IOException,
                                                                                                                FileNotFoundException {
        installer = anInstaller;
        patchData = aPatchData;
        displayName = fileData.getDisplayName();
        baseInstallDir = fileData.getInstallDir();
        // Paths are joined by plain concatenation, so the install dir must end in a separator:
        // "/opt/app/" with patch "P1" gives the backup dir "/opt/app/P1".
        backupDirName = new StringBuffer(String.valueOf(baseInstallDir)).append(patchData.patchName()).toString();
        owner = fileData.getOwner();
        group = fileData.getGroup();

        // Zip names are relative, so they resolve against the current working directory.
        String genZipFileName = new StringBuffer(String.valueOf(patchData.patchName())).append(".zip").toString();
        String os = System.getProperty("os.name");
        String osSpecZipFileName = "";
        filesToInstall = new Vector();
        psFilesToInstall = new Vector();

        ZipFile zf = null;

        // The Program must exist before makeFileSet, which adds each set to it; its uninstall data
        // goes to <backup dir>/UnInst.
        prog = new Program(installer, displayName, patchData.patchVersion(),
                           new StringBuffer(String.valueOf(backupDirName)).append(File.separator).append("UnInst").toString());

        try {
            zf = new ZipFile(genZipFileName);
            // makeFileSet replaces the passed set with a new one from prog, so only the returned
            // value matters.
            genFS = makeFileSet(genFS, zf, filesToInstall, fileData);
            zf.close();
        } catch (IOException eio) {
            System.out.println(new StringBuffer("Unable to read from file ").append(genZipFileName).toString());
            // The general zip is required; only the OS-specific one below is optional.
            throw eio;
        }


        // -2147483646 is HKEY_LOCAL_MACHINE
        if (fileData.isManagementServer()) {
            // Management servers record the patch version and name under the product's uninstall
            // key, and endpoints also record the install dir; any other product adds no keys to
            // genFS here.
            RegistryObject reg = new RegistryObject();
            reg.setKeyRoot(-2147483646);
            reg.setKeyName("SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Tivoli Internet Management Server\\PatchLevel");
            reg.setKeyValue(patchData.patchVersion());
            genFS.addRegistry(reg);
            RegistryObject reg3 = new RegistryObject();
            reg3.setKeyRoot(-2147483646);
            reg3.setKeyName("SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Tivoli Internet Management Server\\PatchName");
            reg3.setKeyValue(patchData.patchName());
            genFS.addRegistry(reg3);
        } else if (fileData.isEndpoint()) {
            RegistryObject reg = new RegistryObject();
            reg.setKeyRoot(-2147483646);
            reg.setKeyName("SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Tivoli Internet Management Endpoint\\PatchLevel");
            reg.setKeyValue(patchData.patchVersion());
            genFS.addRegistry(reg);
            RegistryObject reg3 = new RegistryObject();
            reg3.setKeyRoot(-2147483646);
            reg3.setKeyName("SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Tivoli Internet Management Endpoint\\PatchName");
            reg3.setKeyValue(patchData.patchName());
            genFS.addRegistry(reg3);
            RegistryObject reg5 = new RegistryObject();
            reg5.setKeyRoot(-2147483646);
            reg5.setKeyName("SOFTWARE\\Tivoli\\TWSM\\Endpoint\\INSTALL_BASEDIR");
            reg5.setKeyValue(fileData.getInstallDir());
            genFS.addRegistry(reg5);
        }


        // Only these OS names pick a zip; on any other OS the name stays empty, so the open below
        // fails.
        if (os.equals("Windows NT") || os.equals("Windows 2000")) {
            osSpecZipFileName = new StringBuffer(String.valueOf(patchData.patchName())).append("-w32-ix86.zip").toString();
        }
        else if (os.equals("Solaris")) {
            osSpecZipFileName = new StringBuffer(String.valueOf(patchData.patchName())).append("-solaris2.zip").toString();
        }
        else if (os.equals("AIX")) {
            osSpecZipFileName = new StringBuffer(String.valueOf(patchData.patchName())).append("-aix4-r3.zip").toString();
        }
        
        // A missing or unreadable OS-specific zip is only reported. osSpecFS then keeps its prior
        // value, null on first construction, and psFilesToInstall stays empty.
        try {
            zf = new ZipFile(osSpecZipFileName);
            osSpecFS = makeFileSet(osSpecFS, zf, psFilesToInstall, fileData);
            zf.close();
        } catch (IOException eio) {
            System.out.println(new StringBuffer("Unable to read from file ").append(osSpecZipFileName).toString());
        }
    } 
           
    /**
     * Returns "BACK" if the user does not confirm, "NEXT" after a successful install, and "EXIT"
     * after a cancel or an error, both of which are shown in a dialog.
     */
    public String install () {
        String ret = ""; 
        OkCancel ok = new OkCancel(installer.frame, displayName, false);
        ok.setMessage(TEXT.get("Installer.OKCancel.message"));
        installer.show(ok);
        String answer = ok.getResult();
        if (answer.equals("OK")) {
            installer.show(null);
            try {
                // Backup runs before any file is installed. Its exceptions arise before its
                // deletion step, so the originals are still in place when the process exits with
                // -1.
                backup();
            } catch (Exception e) {
                System.out.println(new StringBuffer("backup exception: ").append(e).toString());
                System.exit(-1);
            }

           // run the install

            answer = "OK";

            // The progress dialog is stored on the installer for the Program to update and is
            // cleared once install returns.
            installer.progress = new Progress(installer.frame, false);
            installer.progress.pack();
            installer.progress.setVisible(true);
            prog.setProgressBar(installer.progress);

            // getDiskSpace is called on each set before its share is set. With an OS-specific set
            // the general files drive 0-75 percent and the OS files 76-100; otherwise the general
            // set spans 0-100.
            if (osSpecFS != null) {
                genFS.getDiskSpace();
                osSpecFS.getDiskSpace();
                genFS.setStartPercent(0);
                genFS.setEndPercent(75);
                osSpecFS.setStartPercent(76);
                osSpecFS.setEndPercent(100);               
            } else {
                genFS.getDiskSpace();
                genFS.setStartPercent(0);
                genFS.setEndPercent(100);
            }


            try {
                // An exception here also ends the process with -1; a normal result is "OK",
                // "CANCEL" or other text shown as an error.
                answer = prog.install();
            } catch (Exception e) {
                System.out.println(new StringBuffer("install exception: ").append(e).toString());
                System.exit(-1);
            }

            installer.progress.setVisible(false);
            installer.progress = null;

            if (answer.equals("OK")) {
 
                String os = System.getProperty("os.name");
                // Ownership is reset on every OS except the two Windows names. Each command is
                // waited for, and a failure is printed.
                if (!os.equals("Windows NT") && !os.equals("Windows 2000")) {
                    // we're dealing with unix
                    String fileName = "";
                    String path = "";
                    for (int i = filesToInstall.size() - 1; i > -1; i--) {
                        fileName = (String)filesToInstall.elementAt(i);
                        path = new StringBuffer(String.valueOf(baseInstallDir)).append(fileName).toString();
                        try {
                            // The non-short-circuit | runs chgrp even when chown fails. Both exit
                            // codes are waited for, and exceptions such as a missing command are
                            // ignored.
                            if (Runtime.getRuntime().exec(new String[] {"chown", owner, path}).waitFor() != 0
                                | Runtime.getRuntime().exec(new String[] {"chgrp", group, path}).waitFor() != 0)
                                System.out.println(new StringBuffer("Unable to set owner and group of ").append(path).toString());
                        } catch (Exception e) {}
                    }
                    // The OS-specific files get the same owner and group, with paths built the
                    // same way.
                    for (int i = psFilesToInstall.size() - 1; i > -1; i--) {
                        fileName = (String)psFilesToInstall.elementAt(i);
                        path = new StringBuffer(String.valueOf(baseInstallDir)).append(fileName).toString();
                        try {
                            if (Runtime.getRuntime().exec(new String[] {"chown", owner, path}).waitFor() != 0
                                | Runtime.getRuntime().exec(new String[] {"chgrp", group, path}).waitFor() != 0)
                                System.out.println(new StringBuffer("Unable to set owner and group of ").append(path).toString());
                        } catch (Exception e) {}
                    }
                }

                ret = "NEXT";
            } else if (answer.equals("CANCEL")) {
                Info info = new Info(installer.frame, true);
                installer.install.beep();
                info.setMessage(TEXT.get("Installer.Copy.info"));
                info.pack();
                info.setVisible(true);
                ret = "EXIT";
            } else {
                Info info = new Info(installer.frame, true);
                installer.install.beep();
                // The Program's result text follows the localized message inside angle brackets.
                info.setMessage(new StringBuffer(String.valueOf(TEXT.get("Installer.CopyError.info"))).append("<").append(answer).append(">").toString());
                info.pack();
                info.setVisible(true);
                ret = "EXIT";
            }
        } else { 
            ret = "BACK";
        }
        return ret;
    }

    /**
     * Either confirms an existing backup and returns, or writes the .files list and the zip and
     * then deletes the originals. It throws BackupException for a conflicting or unwritable backup
     * and IOException when the directory cannot be made.
     */
    public void backup() throws BackupException, ZipException, IOException {
        // create a <patchName>.zip and <patchName>.files in the backup directory,
        // unless a complete backup already exists there.

        // The OS-specific zip's files are backed up too; a name in both zips is backed up once.
        Vector backupFiles = (Vector)filesToInstall.clone();
        for (int i = 0; i < psFilesToInstall.size(); i++) {
            if (!backupFiles.contains(psFilesToInstall.elementAt(i)))
                backupFiles.addElement(psFilesToInstall.elementAt(i));
        }

        File backupDir = new File(backupDirName);
        // The zip sits at <backup dir>/<patchName>.zip, with the name list beside it as
        // <patchName>.files.
        File zipBackupFile = new File(new StringBuffer(backupDirName).append(File.separator).append(patchData.patchName()).append(".zip").toString());

        if (backupDir.exists()) {
            // some backup has already partially or completely been written to this directory - 
            // ensure that it holds the files of this patch

            if (!zipBackupFile.exists() || zipBackupFile.length() <= 0) {
                // the .zip backup file is missing or empty - write the backup again
            } else {
                ZipFile zipFileCheck;
                try {
                    // An existing non-empty zip is accepted only when every name to back up is
                    // found in it or in the .files list. On success the method returns without
                    // rewriting the backup or deleting any file.
                    zipFileCheck = new ZipFile(zipBackupFile);
                    try {
                        confirmZipFileContents(zipFileCheck, backupFiles);
                    } finally {
                        zipFileCheck.close();
                    }
                    return;

                } catch (ZipException e) {
                    // Only a ZipException, from a corrupt zip or a missing name, becomes
                    // BackupException; other IOExceptions from opening propagate.
                    throw new BackupException(new StringBuffer("Conflicting backup directory already exists: ").append(e).toString());
                }
            }

        } else {
            // a backup directory doesn't exist yet
            if (!backupDir.mkdir()) {

		// mkdir creates only the last level, so the install dir must already exist.
		throw new IOException(new StringBuffer("Unable to create directory ").append(backupDir.toString()).toString());
            }
        }

        File temp = null;
        String fileName = "";
        String path = "";

        String filesFileName = new StringBuffer(backupDirName).append(File.separator).append(patchData.patchName()).append(".files").toString();
        // The list is appended to, so a rewrite after an earlier failed attempt repeats names,
        // while the zip is overwritten. Repeated names do not affect confirmZipFileContents, which
        // checks only presence.
        PrintWriter filesFileOut = new PrintWriter(new FileWriter(filesFileName, APPEND), AUTOFLUSH);
        ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(zipBackupFile.getPath(), !APPEND));

        // Each name is listed even when it has no file to zip, such as a file the patch adds, so a
        // later check accepts it.
        for (int i = backupFiles.size() - 1; i > -1; i--) {
            fileName = (String)backupFiles.elementAt(i);
            path = new StringBuffer(String.valueOf(baseInstallDir)).append(fileName).toString();
            filesFileOut.println(fileName);
            addZipFileEntry(path, fileName, zipOut);
        }
        filesFileOut.close();

        try {
            // Closing writes the zip's central directory; if that fails the BackupException is
            // thrown before any original is deleted.
            zipOut.close();
        } catch (Exception e) {
            throw new BackupException(new StringBuffer("Unable to write backup zip file: ").append(e).toString());
        }

        for (int i = backupFiles.size() - 1; i > -1; i--) {
            temp = new File(new StringBuffer(String.valueOf(baseInstallDir)).append(backupFiles.elementAt(i)).toString());
            // The originals are deleted only once the backup zip is complete. A name that is not
            // a regular file adds no zip entry but is still deleted.
            temp.delete();
        }
    }

    
    /**
     * Names must match zip entry names, or names in the .files list, exactly. The first missing
     * name, taken from the end of the vector, raises the ZipException.
     */
    private void confirmZipFileContents(ZipFile zipFile, Vector filesToInstall) throws ZipException { 
        // Collects the zip's entry names, then appends the lines of the .files list, into one
        // vector searched below.
        Vector entryNames = new Vector();

        // gets all zip entry filenames and stores them in a vector
        ZipEntry entry;
        for (Enumeration e = zipFile.entries() ; e.hasMoreElements() ;) {
            entry = (ZipEntry)e.nextElement();
            entryNames.addElement(entry.getName());
        }

        // A name in the .files list without a zip entry had no original to back up, such as a
        // file that the patch adds.
        StringTokenizer listed = new StringTokenizer(Jfile.readAsciiFile(new StringBuffer(backupDirName).append(File.separator).append(patchData.patchName()).append(".files").toString()), "\r\n");
        while (listed.hasMoreTokens()) {
            entryNames.addElement(listed.nextToken());
        }

        // Each name is searched from the end of entryNames, and the exception fires only when the
        // search reaches index 0 without a match.
        for (int i = filesToInstall.size() - 1; i > -1; i--) {
            boolean entryFound = false;
            String fileName = (String)filesToInstall.elementAt(i);
            for (int j = entryNames.size() - 1; j > -1 && !entryFound; j--) {
                if (fileName.equals(entryNames.elementAt(j)))
                    entryFound = true;
                else if (j == 0) {
                    // last try, still not found...exception for missing entry
                    throw new ZipException(new StringBuffer("Missing entry in zip file: ").append(fileName).toString());
                }
            }
        }

    }

    /**
     * Stores the file at name under zipEntryName by reading it twice: once for the CRC, then again
     * to write the data after the entry's size, time and CRC are set. Anything that is not a
     * regular file, including a missing path, is skipped without an entry. An I/O error prints the
     * stack trace and exits the process with 1.
     */
    private void addZipFileEntry(String name, String zipEntryName, ZipOutputStream zipOut) {
        CRC32 crc32 = null;
        byte[] buffer = new byte[1024];
        ZipEntry entry = null;

        File f = new File(name);

        if (f.isFile()) {
            int read = 0;
            boolean eof = false;

            try {
                // drop everything up to the last dot-backslash, if present in the zipEntryName
                int dsi = zipEntryName.lastIndexOf(".\\");
                // For example ".\lib\x.jar" has the dot-backslash at index 0, leaving "lib\x.jar",
                // which becomes "lib/x.jar" below.
                String validEntryName = zipEntryName;
                if (dsi > -1) {
                    validEntryName = zipEntryName.substring(dsi+2);
                }

                crc32 = new CRC32();
                RandomAccessFile raf = new RandomAccessFile(name, "r");
                while (!eof) {
                    read = raf.read(buffer);
                    if (read != -1) {
                        crc32.update(buffer,0,read);
                    } else {
                        eof = true;
                    }
                }
                raf.close();
                // Backslashes become forward slashes, the separator zip entry names use.
                entry = new ZipEntry((validEntryName).replace('\\', '/'));
                entry.setMethod(COMPRESSION);
                // The declared size is the uncompressed length, which the DEFLATED method writes
                // alongside the compressed data.
                entry.setSize(f.length());
                entry.setTime(f.lastModified());
                entry.setCrc(crc32.getValue());
                zipOut.putNextEntry(entry);

            
                eof = false;
                raf = new RandomAccessFile(name, "r");
                while (!eof) {
                    read = raf.read(buffer);
                    if (read != -1) {
                        zipOut.write(buffer,0,read);
                    } else {
                        eof = true;
                    }
                }
                zipOut.closeEntry();
                raf.close();
            } catch (IOException eFile) {
                System.out.println(new StringBuffer("Error adding file ").append(zipEntryName).toString());
                eFile.printStackTrace();
                System.exit(1);
            }
        } 
    }                            

    /**
     * Deletes a file, or a directory's contents depth-first and then the directory itself. It
     * prints a message and returns false at the first plain file it cannot delete, or when the
     * final delete fails.
     */
    public boolean remove(String name) {
        boolean ok = false;
        File file = new File(name);
        File temp = null;
        if(file.isDirectory()) {
            String[] files = file.list();
            for(int i = 0; i < files.length; i++) {
                temp = new File(new StringBuffer(name).append(slash).append(files[i].toString()).toString());
                if (temp.isDirectory()) {
                    // recurse
                    remove(new StringBuffer(name).append(slash).append(temp.getName()).toString());
                } else {
                    ok = temp.delete();
                    if(!ok) {
                        System.out.println(new StringBuffer("Unable to remove ").append(temp.getName()).append(" from directory ").append(file.getName()).toString());
                        return false;
                    }
                }
            }
        }

        ok = new File(name).delete();
        if (!ok) {
            System.out.println(new StringBuffer("Unable to remove ").append(name).append("\n").toString());
            return false;
        }   
        return true;
    }


    public boolean copy(String source, String target) throws IOException {
        File sourceFile = new File(source);
        File targetFile = null;
        File temp = null;
        if(sourceFile.isDirectory()) {
            // mkdirs makes target/<source name> and any missing parents; subdirectories recurse
            // with the same target, so each gets its own child directly under target.
            new File(target, sourceFile.getName()).mkdirs();
            String[] files = sourceFile.list();
            for(int i = 0; i < files.length; i++) {
                temp = new File(new StringBuffer(source).append(slash).append(files[i].toString()).toString());
                if (temp.isDirectory()) {
                    // recurse
                    copy(new StringBuffer(source).append(slash).append(temp.getName()).toString(), target);
                } else {
                    targetFile = new File(target, temp.getName());
                    if (targetFile == null) {
                        System.out.println(new StringBuffer("Unable to copy ").append(temp.getName()).append(" to directory ").append(sourceFile.getName()).toString());
                        return false;
                    }
                    temp = null;
                    targetFile = null;
                }
            }
        }

        targetFile = new File(target, source);
        if (targetFile == null) {
            System.out.println(new StringBuffer("Unable to copy ").append(source).append("\n").toString());
            return false;
        }   
        targetFile = null;
        return true;
    }


    /**
     * Appends every file entry of the zip to the given vector, then builds a file set with those
     * entries filtered by product type. The entries the filter drops are taken out of the vector.
     */
    public FileSet makeFileSet(FileSet fileSet, ZipFile zf, Vector filesToInstall, InstalledProductData fileData) throws IOException,
                                                                                                                        FileNotFoundException{
        ZipEntry entry = null;
        String zName = "";

        for (Enumeration e = zf.entries() ; e.hasMoreElements() ;) {
            entry = (ZipEntry)e.nextElement();
            zName = entry.getName();
            // Entries ending in "/" are directories and are skipped; absolute names or names with
            // a ".." part are reported and left out.
            if (!zName.endsWith("/")) {
                if (isRelativeEntryName(zName)) {
                    filesToInstall.addElement(zName);
                } else {
                    System.out.println(new StringBuffer("Skipping zip entry outside the install directory: ").append(zName).toString());
                }
            }
        }



        // add files to fileSet
                if (patchData.uninstall().equals("true")) {
                    // Only the exact string "true" from uninstall() makes the set BACKUP; anything
                    // else gets NO_BACKUP and its backup field set false. The set is named
                    // <patchName>.log and tied to this zip's path.
                    fileSet = prog.addFileSet (new StringBuffer(String.valueOf(patchData.patchName())).append(".log").toString(),
                                               patchData.patchName(),
                                               patchData.patchVersion(),
                                               zf.getName(), 
                                               InstallFilesState.BACKUP);
                } else {
                    fileSet = prog.addFileSet (new StringBuffer(String.valueOf(patchData.patchName())).append(".log").toString(),
                                               patchData.patchName(),
                                               patchData.patchVersion(),
                                               zf.getName(), 
                                               InstallFilesState.NO_BACKUP);
                    fileSet.backup = false;
                }




        // Both directories are joined to the install dir with no separator; they decide below
        // whether stmr and oem entries apply to an endpoint.
        File stmrDirectory = new File(new StringBuffer(String.valueOf(fileData.getInstallDir())).append("stmr").toString());
        File oemDirectory = new File(new StringBuffer(String.valueOf(fileData.getInstallDir())).append("oem").append(slash).append("IBMHttpServer").toString());

                // Walking backwards lets removeElementAt(i) drop a name without shifting the names
                // not yet visited.
                for (int i = filesToInstall.size() - 1; i > -1; i--) {
                    String file = (String)filesToInstall.elementAt(i);

                    // The first four characters pick the product part; a shorter name is taken whole.
                    String zipPath = file.substring(0, Math.min(4, file.length()));
                    boolean isMdistPath = false;
                    // The prefixes "TIMS" and "Tomc" mark management-server files, so
                    // "Tomcat/lib/a.jar" goes to a management server. On an endpoint, "stmr/x" is
                    // kept only if <installDir>stmr exists, and "oem/y" only if the oem server
                    // directory does.
                    if (zipPath.equals("TIMS") || zipPath.equals("Tomc")) {
                        isMdistPath = true;
                    }

                    if (fileData.isManagementServer() && isMdistPath) {
                        if (patchData.uninstall().equals("true")) {
                            fileSet.addFiles(file, baseInstallDir, "", "", "");
                        } else {
                            // The "D" argument is passed only for management-server files when not
                            // uninstalling.
                            fileSet.addFiles(file, baseInstallDir, "D", "", "");
                        }
                        // pkgName is set again for each added file, always to the same value.
                        fileSet.addInfo("pkgName", fileData.getPatchPkgName());
                    } else if (fileData.isEndpoint() && !isMdistPath && !(!stmrDirectory.exists() && zipPath.equals("stmr")) && !(!oemDirectory.exists() && zipPath.equals("oem/"))) {
                        if (patchData.uninstall().equals("true")) {
                            fileSet.addFiles(file, baseInstallDir, "", "", "");
                        } else {
                            fileSet.addFiles(file, baseInstallDir, "", "", "");
                        }
                        fileSet.addInfo("pkgName", fileData.getPatchPkgName());
                    } else {
                        // Not installed for this product, so it is neither backed up nor removed.
                        filesToInstall.removeElementAt(i);
                    }
                }

                // -2147483646 is HKEY_LOCAL_MACHINE
                if (fileData.isManagementServer()) {
                    // Every set built here, general or OS-specific, gets the product's version and
                    // name keys.
                    RegistryObject reg = new RegistryObject();
                    reg.setKeyRoot(-2147483646);
                    reg.setKeyName("SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Tivoli Internet Management Server\\PatchLevel");
                    reg.setKeyValue(patchData.patchVersion());
                    fileSet.addRegistry(reg);

                    RegistryObject reg3 = new RegistryObject();
                    reg3.setKeyRoot(-2147483646);
                    reg3.setKeyName("SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Tivoli Internet Management Server\\PatchName");
                    reg3.setKeyValue(patchData.patchName());
                    fileSet.addRegistry(reg3);
                } else if (fileData.isEndpoint()) {
                    RegistryObject reg = new RegistryObject();
                    reg.setKeyRoot(-2147483646);
                    reg.setKeyName("SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Tivoli Internet Management Endpoint\\PatchLevel");
                    reg.setKeyValue(patchData.patchVersion());
                    fileSet.addRegistry(reg);

                    RegistryObject reg3 = new RegistryObject();
                    reg3.setKeyRoot(-2147483646);
                    reg3.setKeyName("SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Tivoli Internet Management Endpoint\\PatchName");
                    reg3.setKeyValue(patchData.patchName());
                    fileSet.addRegistry(reg3);

                    RegistryObject reg5 = new RegistryObject();
                    reg5.setKeyRoot(-2147483646);
                    reg5.setKeyName("SOFTWARE\\Tivoli\\TWSM\\Endpoint\\INSTALL_BASEDIR");
                    reg5.setKeyValue(fileData.getInstallDir());
                    fileSet.addRegistry(reg5);
                }

        // This key is added for every product type, after the product-specific keys.
        RegistryObject reg7 = new RegistryObject();
        reg7.setKeyRoot(-2147483646);
        reg7.setKeyName("System\\CurrentControlSet\\Services\\TIM-Endpoint\\Type");
        reg7.setKeyValue(new Integer(0x110));
        fileSet.addRegistry(reg7);

        return fileSet;
    }

    /**
     * Rejects names that start with a slash or backslash, are absolute on this platform, have a
     * colon as second character, or have any ".." part split on either separator. So "lib/x.jar"
     * passes, while "C:x" and "a/../b" fail.
     */
    private static boolean isRelativeEntryName(String name) {
        if (name.startsWith("/") || name.startsWith("\\") || new File(name).isAbsolute()
            || (name.length() > 1 && name.charAt(1) == ':')) {
            return false;
        }
        StringTokenizer st = new StringTokenizer(name, "/\\");
        while (st.hasMoreTokens()) {
            if (st.nextToken().equals("..")) {
                return false;
            }
        }
        return true;
    }

}
