/**
 * Sets patchName so PatchBase.patchData loads the class of that name.
 */
public class Patch extends PatchBase
{	public Patch()
	{	patchName = "TIMS_150_0001";
	}

}
