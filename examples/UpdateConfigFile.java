/**
 * Example: applies ConfigFileUpdate's edits to one config file and prints the file afterwards.
 * java -cp target/classes examples/UpdateConfigFile.java FOLDER/ FILE
 */
public class UpdateConfigFile
{
    public static void main (String args[]) throws Exception
    {
        new ConfigFileUpdate (args[0], args[1]).update ();
        System.out.print (Jfile.readAsciiFile (args[0] + args[1]));
    }
}
