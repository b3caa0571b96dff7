import java.awt.Frame;

/**
 * Stand-in for the outside installer framework's confirmation box: a message with OK ("OK") and
 * Cancel ("CANCEL").
 */
public class OkCancel extends WizardDialog
{
    private WrappingLabel message = new WrappingLabel ();

    public OkCancel (Frame frame, String title, boolean modal)
    {
        super (frame, title, modal);
        add ("Content", message);
        back.setVisible (false);
        next.setLabel ("OK");
        nextResult = "OK";
    }

    public void setMessage (String text)
    {
        message.setText (text);
    }
} // end OkCancel
