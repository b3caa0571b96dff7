import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
 * Stand-in for the outside installer framework's bordered panel: a frame line around its
 * components with a label in the top line, aligned left (0), centred (1) or right (2).
 */
public class BorderPanel extends Panel
{
    private String label = "";
    private int alignStyle = 0;

    public void setLabel (String label)
    {
        this.label = label;
        repaint ();
    }

    public void setAlignStyle (int alignStyle)
    {
        this.alignStyle = alignStyle;
        repaint ();
    }

    public Insets getInsets ()
    {
        return new Insets (getFont () == null ? 16 : getFontMetrics (getFont ()).getHeight () + 4, 8, 8, 8);
    }

    public void paint (Graphics g)
    {
        FontMetrics metrics = g.getFontMetrics ();
        int top = metrics.getHeight () / 2;
        int width = metrics.stringWidth (label);
        int x = 10;
        if (alignStyle == 1)
            x = (getSize ().width - width) / 2;
        else if (alignStyle == 2)
            x = getSize ().width - width - 10;
        g.drawRect (2, top, getSize ().width - 5, getSize ().height - top - 3);
        g.clearRect (x - 2, 0, width + 4, metrics.getHeight ());
        g.drawString (label, x, metrics.getAscent ());
        super.paint (g);
    }
} // end BorderPanel
