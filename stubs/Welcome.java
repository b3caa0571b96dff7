import java.awt.Frame;

/**
 * Stand-in for the outside installer framework's welcome dialog: a message with Next and Cancel.
 */
public class Welcome extends WizardDialog
{
    private WrappingLabel message1 = new WrappingLabel ();

    public Welcome (Frame frame, boolean modal)
    {
        super (frame, TEXT.get ("Welcome.windowTitle"), modal);
        back.setEnabled (false);
        add ("Content", message1);
    }

    public void setMessage1 (String text)
    {
        message1.setText (text);
    }
} // end Welcome
