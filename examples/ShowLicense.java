import java.awt.Frame;

/**
 * Example: shows a licence file in the License dialog and prints the answer (NEXT for Accept,
 * CANCEL for Decline).
 * java -cp target/classes examples/ShowLicense.java FILE
 */
public class ShowLicense
{
    public static void main (String args[])
    {
        License license = new License (new Frame (), false);
        license.setLicenseFile (args[0]);
        license.pack ();
        license.setVisible (true);
        System.out.println (license.getResult ());
        System.exit (0);
    }
}
