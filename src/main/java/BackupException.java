/**
 * Checked exception carrying an optional message and no other state.
 */
public class BackupException extends Exception
{
    public BackupException (String s)
    {
        super(s);
    }

    public BackupException ()
    {
        super();
    }
}
