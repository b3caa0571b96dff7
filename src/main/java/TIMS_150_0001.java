/** The patch that Patch names; PatchData reads its data from TIMS_150_0001.properties. */
public class TIMS_150_0001 extends PatchData {}
