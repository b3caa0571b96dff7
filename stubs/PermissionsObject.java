import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the outside installer framework's file permission query.
 */
public class PermissionsObject
{
    private String path;

    public PermissionsObject (String path)
    {
        this.path = path;
    }

    /**
     * The file's owner, or "" when it is unknown.
     */
    public String getOwner ()
    {
        try
        {
            return Files.getOwner (Paths.get (path)).getName ();
        }
        catch (Exception e)
        {
            return "";
        }
    }
} // end PermissionsObject
