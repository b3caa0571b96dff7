/*
 * Builds a Patch, prints the fields of the PatchData it returns, then lists the zip files in the
 * folder named by the first argument whose names begin with the patch's name.
 */
import java.io.File;

/**
 * Example: prints the patch's data and the patch's zips in a folder.
 * java -cp target/classes examples/ShowPatch.java FOLDER
 */
public class ShowPatch
{
    public static void main (String args[])
    {
        Patch patch = new Patch ();
        PatchData data = patch.patchData ();
        // getClass shows which PatchData subclass the patch supplies, not only the name read from
        // its data.
        System.out.println ("patch:      " + data.patchName () + " (" + data.getClass ().getName () + ")");
        System.out.println ("version:    " + data.patchVersion ());
        System.out.println ("platforms:  " + data.platforms ());
        System.out.println ("for:        " + data.patchFor ());
        System.out.println ("depends on: " + data.dependsOnVersion () + " " + data.dependsOnPatchLevel ());
        String[] zips = new File (args[0]).list (new ZipFilenameFilter ());
        for (int i = 0; i < zips.length; i++)
        {
            // A prefix test, so zips that add a suffix after the patch name are listed as well.
            if (zips[i].startsWith (patch.name ()))
                System.out.println ("zip:        " + zips[i]);
        }
    }
}
