import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Wraps colon-separated lslpp output for one fileset. productInstalled is 1 when installed and -1
 * when lslpp reports it absent; any other failure throws InstalledProductException.
 */
public class LppInfo
{	private static String	installDirTag = "UnInst";
  private String	lppName = "";
  private Vector	lppInfo = new Vector();
  public static String	delimiter = ":";
  private int		productInstalled;
  private String	installDir = "";

  public LppInfo(String lppName)
  throws InstalledProductException	{		// Get info for specified lpp
	this.lppName = lppName;

	String command = "lslpp -q -c -L " + this.lppName;
	Runtime		rt = Runtime.getRuntime();
	Process		proc = null;
	try
	{	proc = rt.exec(command);

		// Force the process to complete before returning
		proc.waitFor();
  
		// Determine if the lpp is installed
		BufferedReader ein = new BufferedReader(new InputStreamReader(proc.getErrorStream()));
		String err = ein.readLine();

		// Process returns non-zero return code, other than for a fileset that is not installed
		if (proc.exitValue() != 0 && (err == null || err.indexOf("not installed") == -1))
		{	System.out.println("LppInfo Class");
			System.out.println("  Unable to check installed product.");
			System.out.println("  Command: " + command);
			System.out.println("  Return Code: " + proc.exitValue());
			throw new InstalledProductException("Non-zero return code from lslpp");
		}
		// The fileset counts as installed unless the first error line contains "not installed". No
		// error output at all also counts as installed.
		if (err == null || err.indexOf("not installed") == -1)
		{	productInstalled = 1;
			BufferedReader in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			String res = in.readLine();
			StringTokenizer st = new StringTokenizer(res, delimiter);
			// At least three fields are required because getProductVersion reads field 2.
			if (st.countTokens() < 3)
			{	System.out.println("LppInfo Class");
				System.out.println("  Unable to check installed product.");
				System.out.println("  Unable to parse results from lslpp.");
				System.out.println("  Command: " + command);
				System.out.println("  Results: " + res);
				throw new InstalledProductException("Bad results format from lslpp");
			}
			else
				while (st.hasMoreTokens())
					lppInfo.addElement(st.nextToken());
		}
		else
			productInstalled = -1;
	}
	catch (Exception e)
	{
		// Every failure above, including the InstalledProductException thrown in this block, ends
		// here and reaches the caller.
		System.out.println("Exception: " + e);
		throw new InstalledProductException(e.toString());
	}

  }

  public boolean productInstalled()	// Determine if lpp described by lppInfo object is installed
  {	if (productInstalled != 1)
		return false;

	return true;
  }

  public String getProductName()	// Return name of lpp
  throws	InstalledProductException
  {	if (productInstalled != 1)
	throw new InstalledProductException("Product not installed.");

	// Field 0 of the first lslpp output line is the name. Field 2 is the version.
	return lppInfo.elementAt(0).toString();
  }

  public String getProductVersion()	// Return version of lpp
  throws InstalledProductException
  {	if (productInstalled != 1)
	throw new InstalledProductException("Product not installed.");

	return lppInfo.elementAt(2).toString();
  }

  public String getLppField(int fieldNum)
  throws	InstalledProductException
  {	
	if (productInstalled != 1)
	throw new InstalledProductException("Product not installed.");

	// An index past the last field yields an empty string instead of an exception.
	if (fieldNum < lppInfo.size())
		return (lppInfo.elementAt(fieldNum).toString());
	else
		return("");
  }

  public String getInstallDir()
  throws	InstalledProductException
  {
	if (productInstalled != 1)
		throw new InstalledProductException("Product not installed.");

	// A directory found by an earlier call is returned without running lslpp again.
	if (installDir != "") // result cached
		return installDir;

	// lpp installed
	String command = "lslpp -q -c -f " + lppName;
	Runtime		rt = Runtime.getRuntime();
	Process		proc = null;
	try
	{	proc = rt.exec(command);

		// The listing is read before waiting, so a long one can't fill the pipe and stop lslpp
		BufferedReader in;
		in = new BufferedReader(new InputStreamReader(proc.getInputStream()));
		StringBuffer listing = new StringBuffer();
		String res;
		while ((res = in.readLine()) != null)
			listing.append(res).append("\n");

		// Force the process to complete before returning
		proc.waitFor();
  
		// Process returns non-zero return code or results invalid
		if (proc.exitValue() != 0)
		{	System.out.println("LppInfo Class");
			System.out.println("  Unable to check installed product.");
			System.out.println("  Command: " + command);
			System.out.println("  Return Code: " + proc.exitValue());
			throw new InstalledProductException("Non-zero return code from lslpp");
		}

	    installDir = "";
		in = new BufferedReader(new StringReader(listing.toString()));
		while ((res = in.readLine()) != null)
		{	StringTokenizer st = new StringTokenizer(res, delimiter);
			if (st.countTokens() < 3)
			{	System.out.println("LppInfo Class");
				System.out.println("  Unable to check installed product.");
				System.out.println("  Unable to parse results from lslpp.");
				System.out.println("  Command: " + command);
				System.out.println("  Results: " + res);
				throw new InstalledProductException("Bad results format from lslpp");
			}
			st.nextToken();	// discard name field  fileset
			st.nextToken();	// discard version field 4.2.0.0
			String dirName = st.nextToken(); // this is the install directory name w/ extra stuff
			int pos;
			// The directory is the third field cut at the "UnInst" tag, e.g.
			// "/usr/opt/x/UnInst/rm" gives "/usr/opt/x/". The first matching line wins.
			if ((pos = dirName.indexOf(installDirTag)) != -1)
			{	installDir = dirName.substring(0, pos);
				break;	// Found the installation directory, done here
			}
		}
		if (installDir == "")
		throw new InstalledProductException("Unable to determine installation directory");
	}
	catch (Exception e)
	{
		// Any failure is printed and reaches the caller.
		System.out.println("Exception: " + e);
		throw new InstalledProductException(e.toString());
	}

	return installDir;
  }

} // end LppInfo class
