import java.awt.Frame;

/**
 * Example: shows the status window with a message for five seconds.
 * java -cp target/classes examples/ShowStatus.java MESSAGE
 */
public class ShowStatus
{
    public static void main (String args[]) throws Exception
    {
        Frame frame = new Frame ();
        frame.setBounds (0, 0, 640, 480);
        StatusWin status = new StatusWin (frame, false);
        status.setMessage (args[0]);
        status.pack ();
        status.setVisible (true);
        System.out.println ("showing: " + args[0]);
        Thread.sleep (5000);
        System.exit (0);
    }
}
