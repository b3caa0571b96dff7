import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * Stand-in for the outside installer framework's message box: a message and one OK button, which
 * answers "OK" and closes the box.
 */
public class Info extends WizardDialog
{
    private WrappingLabel message = new WrappingLabel ();

    public Info (Frame frame, boolean modal)
    {
        this (frame, "Information", modal);
    }

    public Info (Frame frame, String title, boolean modal)
    {
        super (frame, title, modal);
        setImage ("info.gif");
        add ("Content", message);
        back.setVisible (false);
        cancel.setVisible (false);
        next.setLabel ("OK");
        nextResult = "OK";
    }

    public void setMessage (String text)
    {
        message.setText (text);
    }

    public void actionPerformed (ActionEvent e)
    {
        super.actionPerformed (e);
        setVisible (false);
    }
} // end Info
