import java.util.Enumeration;
import java.util.Properties;

/**
 * Stand-in for the outside installer framework's install settings: Properties with a String get.
 */
public class InstallProperties extends Properties
{
    /**
     * The value of key, or null when it is absent.
     */
    public String get (String key)
    {
        return getProperty (key);
    }

    /**
     * For each key held, a Java system property of the same name (-Dkey=value) replaces the value.
     */
    public void setToEnvironment ()
    {
        for (Enumeration e = keys (); e.hasMoreElements ();)
        {
            String key = (String) e.nextElement ();
            String value = System.getProperty (key);
            if (value != null)
                put (key, value);
        }
    }
} // end InstallProperties
