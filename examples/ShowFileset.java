/**
 * Example: prints what lslpp knows of an AIX fileset (stubs/bin first on PATH, LSLPP_DB set).
 * java -cp target/classes examples/ShowFileset.java FILESET
 */
public class ShowFileset
{
    public static void main (String args[]) throws Exception
    {
        LppInfo lpp = new LppInfo (args[0]);
        System.out.println ("installed: " + lpp.productInstalled ());
        if (lpp.productInstalled ())
        {
            System.out.println ("name:      " + lpp.getProductName ());
            System.out.println ("version:   " + lpp.getProductVersion ());
            System.out.println ("state:     " + lpp.getLppField (3));
            System.out.println ("folder:    " + lpp.getInstallDir ());
        }
    }
}
