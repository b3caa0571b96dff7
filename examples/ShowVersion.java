/**
 * Example: prints the version data of the xsversion bundle on the class path.
 * java -cp target/classes:INSTALLDIR/lib/properties examples/ShowVersion.java
 */
public class ShowVersion
{
    /**
     * Every getter is passed the same argument 0; the values come from the xsversion bundle that
     * VersionService reads from the class path.
     */
    public static void main (String args[])
    {
        VersionService version = new VersionService ();
        System.out.println ("major:        " + version.getMajorVersion (0));
        System.out.println ("minor:        " + version.getMinorVersion (0));
        System.out.println ("release:      " + version.getReleaseVersion (0));
        System.out.println ("patch:        " + version.getPatchVersion (0));
        System.out.println ("patch level:  " + version.getPatchLevel (0));
        System.out.println ("display:      " + version.getDisplayString (0));
        System.out.println ("build:        " + version.getBuild (0));
        System.out.println ("security:     " + version.getSecType (0));
        // The packed int is shown in hexadecimal; Integer.toHexString drops leading zeros and
        // prints a negative value as unsigned.
        System.out.println ("packed:       0x" + Integer.toHexString (version.getVersion (0)));
    }
}
