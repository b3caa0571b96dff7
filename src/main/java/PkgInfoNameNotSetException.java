/**
 * Checked exception with an optional message; both constructors simply pass to Exception.
 */
public class PkgInfoNameNotSetException extends Exception
{	public PkgInfoNameNotSetException(String s)
	{	super(s);
	}
	public PkgInfoNameNotSetException()
	{	super();
	}
}
