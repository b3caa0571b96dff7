import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Stand-in for the outside installer framework's translated texts: the strings bundle that ships
 * in src/main/resources.
 */
public class TEXT
{
    private static ResourceBundle strings = ResourceBundle.getBundle ("strings");

    public static String get (String key)
    {
        return strings.getString (key);
    }

    /**
     * Reloads the texts for a locale such as "de_DE" or "fr".
     */
    public static void setLocale (String locale)
    {
        int pos = locale.indexOf ('_');
        if (pos == -1)
            strings = ResourceBundle.getBundle ("strings", new Locale (locale));
        else
            strings = ResourceBundle.getBundle ("strings", new Locale (locale.substring (0, pos), locale.substring (pos + 1)));
    }
} // end TEXT
