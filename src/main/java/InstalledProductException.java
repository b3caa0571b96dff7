/**
 * Checked exception that InstalledProductData.get declares for the platform-specific product data
 * it builds.
 */
public class InstalledProductException extends Exception
{

    /**
     * Constructs an InstalledProductException with no detail message.
     * A detail message is a String that describes this particular exception.
     */
    public InstalledProductException()
    {
        super();
    }

    /**
     * Constructs an InstalledProductException with the specified detail message.
     * A detail message is a String that describes this particular exception.
     * @param s the detail message
     */
    public InstalledProductException(String s)
    {
        super(s);
    }
}
