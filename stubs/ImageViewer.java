import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

/**
 * Stand-in for the outside installer framework's image component: shows one image at its own
 * size.
 */
public class ImageViewer extends Canvas
{
    private Image image = null;

    /**
     * Shows the image of that name from the class path; null or an unknown name shows nothing.
     */
    public ImageViewer (String name)
    {
        URL url = (name == null) ? null : ImageViewer.class.getResource ("/" + name);
        if (url != null)
            setImage (Toolkit.getDefaultToolkit ().getImage (url));
    }

    public void setImage (Image image)
    {
        this.image = image;
        if (image != null)
        {
            MediaTracker tracker = new MediaTracker (this);
            tracker.addImage (image, 0);
            try
            {
                tracker.waitForID (0);
            }
            catch (InterruptedException e)
            {
            }
        }
        invalidate ();
        repaint ();
    }

    public Dimension getPreferredSize ()
    {
        if (image == null)
            return new Dimension (0, 0);
        return new Dimension (Math.max (image.getWidth (this), 0), Math.max (image.getHeight (this), 0));
    }

    public void paint (Graphics g)
    {
        if (image != null)
            g.drawImage (image, 0, 0, this);
    }
} // end ImageViewer
