/*
 * Tests the library classes against small fixtures built at run time. It reads version numbers
 * from the xsversion bundle in the test resources, checks disk space on a temporary folder and on
 * a missing path, and formats free-space text. It also writes property updates through
 * VersionUpdate, looks up filesets in the database file named by the LSLPP_DB environment
 * variable, and loads patch data and filters zip names. Each test makes its own temporary folders
 * with Files.createTempDirectory and writes files through Fixture.write.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;

/**
 * The library classes that other programs use: VersionService, DriveObject, LppInfo and Patch.
 */
public class LibraryTest
{
    /**
     * src/test/resources/xsversion.properties has a patch number but no release number.
     */
    @Test
    public void versionServiceReadsTheXsversionBundle ()
    {
        VersionService version = new VersionService ();
        // Index 0 is the entry the bundle supplies; index 1, asked at the end, has none, so the
        // lookups there give -1 and an empty string instead of failing.
        assertEquals (1, version.getMajorVersion (0));
        assertEquals (5, version.getMinorVersion (0));
        assertEquals (2, version.getReleaseVersion (0));
        assertEquals (2, version.getPatchVersion (0));
        assertEquals ("TIMS_150_0001", version.getPatchLevel (0));
        assertEquals ("20011015", version.getBuild (0));
        assertEquals (1, version.getSecType (0));
        assertEquals ("1.5e", version.getDisplayString (0));
        assertEquals (0x1521, version.getVersion (0));
        assertEquals (-1, version.getVersion (1));
        assertEquals ("", version.getPatchLevel (1));
    }

    @Test
    public void driveObjectKnowsWhetherTheFileSetsFit () throws Exception
    {
        // A freshly made temporary folder exists, so the drive queries see a fixed drive with a
        // file-system type, a block size and some free space.
        DriveObject drive = new DriveObject (Files.createTempDirectory ("drive").toString ());
        assertEquals (DriveObject.FIXED, drive.getType ());
        assertTrue (drive.getDriveFormat ().length () > 0);
        assertTrue (drive.getBlockSize () > 0);
        assertTrue (drive.getFreeSpace () > 0);
        assertTrue (drive.checkDiskSpace ());
        // The zip name is empty, so the file set's own size plays no part; setUsedSpace alone sets
        // the amount checked below.
        FileSet fileSet = new Program (null, "test", "1", ".").addFileSet ("test.log", "test", "1", "", false);
        drive.setUsedSpace (fileSet, 1);
        assertTrue (drive.checkDiskSpace ());
        // A used amount of 1 still fits, while Long.MAX_VALUE exceeds any free space and turns
        // checkDiskSpace false.
        drive.setUsedSpace (fileSet, Long.MAX_VALUE);
        assertFalse (drive.checkDiskSpace ());

        // A path that does not exist reports no root directory, and java.io.File gives 0 usable
        // bytes for it, shown as "0 Bytes".
        DriveObject missing = new DriveObject ("/no/such/drive");
        assertEquals ("no root directory", missing.getTypeAsString ());
        assertEquals ("0 Bytes", missing.getFreeSpaceAsString ());
    }

    @Test
    public void driveObjectTruncatesTheFreeSpaceText ()
    {
        DriveObject drive = new DriveObject ();
        // Units step by 1024 and the text is cut, not rounded: 1023 stays in bytes, 1536 / 1024 =
        // 1.5 KB, 5000000 / 1048576 = 4.768... shown as 4.76, and 1610612736 / 1073741824 = 1.5
        // GB.
        long[] bytes = {1023, 1536, 5000000, 3L * 1024 * 1024 * 1024 / 2};
        String[] texts = {"1023 Bytes", "1.5 KB", "4.76 MB", "1.5 GB"};
        for (int i = 0; i < bytes.length; i++)
        {
            // The free space is set directly, so no drive is queried and only the formatting is
            // tested.
            drive.freeSpace = bytes[i];
            assertEquals (texts[i], drive.getFreeSpaceAsString ());
        }
    }

    @Test
    public void versionUpdateWritesTheFileItWasMadeFor () throws Exception
    {
        File one = Files.createTempDirectory ("one").toFile ();
        File two = Files.createTempDirectory ("two").toFile ();
        File oneFile = new File (one, "lib/properties/xsversion.properties");
        File twoFile = new File (two, "lib/properties/xsversion.properties");
        // Folder one already holds a file with patch level P1; folder two only gets its properties
        // folder.
        Fixture.write (oneFile, "xsite.version.ms.patchlevel=P1\n");
        twoFile.getParentFile ().mkdirs ();

        VersionUpdate first = new VersionUpdate (one + "/");
        // in installer mode a missing file is written with the defaults, in its folder as it is
        VersionUpdate second = new VersionUpdate (two + "/", true);
        // APPEND joins the new value to the old one with a colon, giving P1:P2.
        first.setProperty ("xsite.version.ms.patchlevel", "P2", VersionUpdate.APPEND);
        first.writeProperties ();

        assertTrue (Fixture.read (oneFile).indexOf ("patchlevel=P1:P2\n") != -1);
        // The second update was made but never told to write, yet its file exists with the default
        // display string and without P2. So the installer-mode constructor creates the file, and
        // each update writes only the file in its own folder.
        assertTrue (Fixture.read (twoFile).indexOf ("P2") == -1 && Fixture.read (twoFile).indexOf ("displaystring=1.6\n") != -1);
    }

    /**
     * The timeout ends the test if a fileset lookup stops making progress, for example while
     * reading a very long file list.
     */
    @Test (timeout = 60000)
    public void lppInfoReadsAFilesetFromLslpp () throws Exception
    {
        // Each database line is fileset:version:space-separated file paths.
        Fixture.write (new File (System.getenv ("LSLPP_DB")), "A.b.c:1.5.0.0:/opt/abc/lib/a.jar /opt/abc/UnInst/remove.sh\n");

        LppInfo lpp = new LppInfo ("A.b.c");
        assertTrue (lpp.productInstalled ());
        assertEquals ("A.b.c", lpp.getProductName ());
        assertEquals ("1.5.0.0", lpp.getProductVersion ());
        assertEquals ("C", lpp.getLppField (3));
        assertEquals ("", lpp.getLppField (99));
        // The install folder is the one above the UnInst folder in the file list:
        // /opt/abc/UnInst/remove.sh gives /opt/abc/.
        assertEquals ("/opt/abc/", lpp.getInstallDir ());

        // a long file listing is read whole; without an UnInst file there is no install folder
        StringBuffer files = new StringBuffer ();
        // 3000 names of 23 to 26 characters make a line of over 60,000 characters, and the UnInst
        // path comes last, so it is found only if the whole line is read.
        for (int i = 0; i < 3000; i++)
            files.append ("/opt/abl/lib/file" + i + ".jar ");
        Fixture.write (new File (System.getenv ("LSLPP_DB")), "A.b.l:1.5.0.0:" + files + "/opt/abl/UnInst/remove.sh\nA.b.n:1.5.0.0:/opt/abn/lib/a.jar\n");
        assertEquals ("/opt/abl/", new LppInfo ("A.b.l").getInstallDir ());
        try
        {
            new LppInfo ("A.b.n").getInstallDir ();
            fail ("install folder of a fileset without an UnInst file");
        }
        catch (InstalledProductException e)
        {
        }

        // A fileset missing from the database is reported as not installed, and asking for its
        // version throws.
        LppInfo unknown = new LppInfo ("A.b.x");
        assertFalse (unknown.productInstalled ());
        try
        {
            unknown.getProductVersion ();
            fail ("version of a fileset that is not installed");
        }
        catch (InstalledProductException e)
        {
        }
    }

    @Test
    public void patchLoadsItsDataAndFindsItsZips () throws Exception
    {
        Patch patch = new Patch ();
        PatchData data = patch.patchData ();
        assertTrue (data instanceof TIMS_150_0001);
        assertEquals (patch.name (), data.patchName ());
        assertTrue (data.platforms ().indexOf ("AIX") != -1);

        File folder = Files.createTempDirectory ("zips").toFile ();
        Fixture.write (new File (folder, "TIMS_150_0001.zip"), "");
        Fixture.write (new File (folder, "README.ZIP"), "");
        Fixture.write (new File (folder, "notes.txt"), "");
        new File (folder, "old.zip").mkdir ();
        // README.ZIP, notes.txt and the folder old.zip are all dropped, leaving only the patch
        // zip.
        assertEquals (Arrays.asList ("TIMS_150_0001.zip"), Arrays.asList (folder.list (new ZipFilenameFilter ())));
    }
}
