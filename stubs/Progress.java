import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;

/**
 * Stand-in for the outside installer framework's progress window: two message lines and a bar.
 */
public class Progress extends Dialog
{
    private Label message = new Label ("");
    private Label message2 = new Label ("");
    private int percent = 0;
    private Canvas bar = new Canvas ()
    {
        public Dimension getPreferredSize ()
        {
            return new Dimension (400, 20);
        }

        public void paint (Graphics g)
        {
            g.setColor (Color.blue);
            g.fillRect (0, 0, (getSize ().width - 1) * percent / 100, getSize ().height - 1);
            g.setColor (Color.black);
            g.drawRect (0, 0, getSize ().width - 1, getSize ().height - 1);
        }
    };

    public Progress (Frame frame, boolean modal)
    {
        super (frame, "Progress", modal);
        setFont (WizardLayoutManager.DEFAULT_FONT);
        setLayout (new GridLayout (3, 1, 0, 6));
        add (message);
        add (message2);
        add (bar);
    }

    public void setMessage (String text)
    {
        message.setText (text);
    }

    public void setMessage2 (String text)
    {
        message2.setText (text);
    }

    public void setProgress (int percent)
    {
        this.percent = percent;
        bar.repaint ();
    }
} // end Progress
