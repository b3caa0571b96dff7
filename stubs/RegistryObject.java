import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Stand-in for the Windows registry of the outside installer framework. The registry is the
 * properties file named by the system property registry.file; a value's key is the root, a
 * backslash and the key name, e.g. "-2147483646\SOFTWARE\Vendor\Value".
 */
public class RegistryObject
{
    private int keyRoot = 0;
    private String keyName = "";
    private Object keyValue = null;

    public void setKeyRoot (int root)
    {
        keyRoot = root;
    }

    public void setKeyName (String name)
    {
        keyName = name;
    }

    public void setKeyValue (Object value)
    {
        keyValue = value;
    }

    /**
     * The stored value, or null when it is absent.
     */
    public Object getValue ()
    {
        return load ().getProperty (key ());
    }

    /**
     * Stores the key value in the registry; the install engine calls it on Windows.
     */
    void write () throws IOException
    {
        Properties registry = load ();
        registry.put (key (), String.valueOf (keyValue));
        FileOutputStream out = new FileOutputStream (System.getProperty ("registry.file"));
        registry.store (out, "registry");
        out.close ();
    }

    private String key ()
    {
        return keyRoot + "\\" + keyName;
    }

    private static Properties load ()
    {
        Properties registry = new Properties ();
        try
        {
            FileInputStream in = new FileInputStream (System.getProperty ("registry.file"));
            registry.load (in);
            in.close ();
        }
        catch (Exception e)
        {
            // no registry file yet: every value is absent
        }
        return registry;
    }
} // end RegistryObject
