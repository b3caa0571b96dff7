import java.util.StringTokenizer;

/**
 * Stand-in for the outside installer framework's command runner. The command is split at white
 * space; its output goes to this program's output.
 */
public class RunExec
{
    private int returnCode = -1;

    /**
     * Runs the command and waits for it; true when it exits with 0.
     */
    public boolean exec (String cmd)
    {
        execWait (cmd);
        return (returnCode == 0);
    }

    /**
     * Runs the command and waits for it. getReturnCode gives its exit code, -1 when it could not
     * start.
     */
    public void execWait (String cmd)
    {
        returnCode = -1;
        StringTokenizer tokens = new StringTokenizer (cmd);
        String[] command = new String[tokens.countTokens ()];
        for (int i = 0; i < command.length; i++)
            command[i] = tokens.nextToken ();
        try
        {
            ProcessBuilder builder = new ProcessBuilder (command);
            builder.redirectOutput (ProcessBuilder.Redirect.INHERIT);
            builder.redirectError (ProcessBuilder.Redirect.INHERIT);
            returnCode = builder.start ().waitFor ();
        }
        catch (Exception e)
        {
            System.out.println ("RunExec: unable to run " + cmd + ": " + e);
        }
    }

    public int getReturnCode ()
    {
        return returnCode;
    }
} // end RunExec
