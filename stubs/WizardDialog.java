import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stand-in for the outside installer framework's wizard dialog: content beside an optional image,
 * and Back, Next and Cancel buttons. getResult waits for a button and gives its answer.
 */
public class WizardDialog extends Dialog implements ActionListener
{
    public Button back = new Button ("< Back");
    public Button next = new Button ("Next >");
    public Button cancel = new Button ("Cancel");
    /** The answers of the three buttons. */
    protected String backResult = "BACK";
    protected String nextResult = "NEXT";
    protected String cancelResult = "CANCEL";
    private ImageViewer imageViewer = null;
    private String result = null;
    private Object resultLock = new Object ();

    public WizardDialog (Frame frame, Image image, String title, boolean modal)
    {
        this (frame, title, modal);
        imageViewer = new ImageViewer (null);
        imageViewer.setImage (image);
        add ("Image", imageViewer);
    }

    public WizardDialog (Frame frame, String title, boolean modal)
    {
        super (frame, title, modal);
        setFont (WizardLayoutManager.DEFAULT_FONT);
        setLayout (new WizardLayoutManager ());
        Panel buttons = new Panel (new FlowLayout (FlowLayout.RIGHT));
        buttons.add (back);
        buttons.add (next);
        buttons.add (cancel);
        back.addActionListener (this);
        next.addActionListener (this);
        cancel.addActionListener (this);
        add ("Buttons", buttons);
    }

    public void setNextText (String text)
    {
        next.setLabel (text);
    }

    /**
     * Shows the image of that name from the class path beside the content.
     */
    public void setImage (String name)
    {
        if (imageViewer != null)
            remove (imageViewer);
        imageViewer = new ImageViewer (name);
        add ("Image", imageViewer);
    }

    /**
     * Sizes the dialog and centres it on its window.
     */
    public void pack ()
    {
        super.pack ();
        setLocationRelativeTo (getOwner ());
    }

    /**
     * Waits until a button is pressed or setResult is called and returns that answer; every later
     * call gives the same answer. While the installer plays back a script it answers forward at
     * once.
     */
    public String getResult ()
    {
        synchronized (resultLock)
        {
            if (result == null && JInstall.playingBack ())
                result = nextResult;
            while (result == null)
            {
                try
                {
                    resultLock.wait ();
                }
                catch (InterruptedException e)
                {
                }
            }
            return result;
        }
    }

    /**
     * Answers the dialog, unless it is answered already.
     */
    public void setResult (String answer)
    {
        synchronized (resultLock)
        {
            if (result == null)
                result = answer;
            resultLock.notifyAll ();
        }
    }

    /**
     * A pressed button answers the dialog; a modal dialog also closes.
     */
    public void actionPerformed (ActionEvent e)
    {
        if (e.getSource () == back)
            setResult (backResult);
        else if (e.getSource () == next)
            setResult (nextResult);
        else if (e.getSource () == cancel)
            setResult (cancelResult);
        if (isModal ())
            setVisible (false);
    }
} // end WizardDialog
