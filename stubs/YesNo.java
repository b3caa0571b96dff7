import java.awt.Frame;

/**
 * Stand-in for the outside installer framework's question box: a message with Yes ("YES") and No
 * ("NO").
 */
public class YesNo extends WizardDialog
{
    private WrappingLabel message = new WrappingLabel ();

    public YesNo (Frame frame, boolean modal)
    {
        super (frame, "Question", modal);
        add ("Content", message);
        back.setVisible (false);
        next.setLabel ("Yes");
        nextResult = "YES";
        cancel.setLabel ("No");
        cancelResult = "NO";
    }

    public void setMessage (String text)
    {
        message.setText (text);
    }
} // end YesNo
