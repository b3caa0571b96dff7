/**
 * Holds a patch name and turns it into a PatchData by loading the class of that name and calling
 * its no-argument constructor; either failure is printed, and null is returned.
 */
public class PatchBase
{
  protected String  patchName = "";

  public String name()
  {	return patchName;
  }

  public PatchData patchData()
  {	Class		patchClass = null;
	PatchData	patchData = null;
	try
	{	patchClass = Class.forName(patchName);
	}
	catch (Exception e)
	{	System.out.println("Exception: " + e);
		System.out.println("Unable to locate class for patch " + patchName);
	}
	try
	{	patchData = (PatchData)patchClass.getConstructor(null).newInstance(null);
	}
	catch (Exception e)
	{	System.out.println("Exception: " + e);
		System.out.println("Unable to locate construct class for patch " + patchName);
	}
	return patchData;
  }

} // end PatchBase class
