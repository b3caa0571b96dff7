import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.util.Properties;

/**
 * Stand-in for the outside installer framework's main window: the install's title text across
 * the top and, while files are copied, the splash image below it.
 */
public class MainFrame extends Frame
{
    private Label titleText = new Label ("", Label.CENTER);
    private ImageViewer splash = null;
    private Properties properties = new Properties ();

    public MainFrame ()
    {
        setLayout (new BorderLayout ());
        setBackground (Color.lightGray);
        titleText.setFont (new Font ("Dialog", Font.BOLD, 24));
        add ("North", titleText);
    }

    public void setTitleText (String text)
    {
        titleText.setText (text);
        properties.put ("titleText", text);
        validate ();
    }

    /**
     * Shows the image of that name from the class path.
     */
    public void showImage (String name)
    {
        hideImage ();
        splash = new ImageViewer (name);
        add ("Center", splash);
        validate ();
    }

    public void hideImage ()
    {
        if (splash != null)
        {
            remove (splash);
            splash = null;
            validate ();
        }
    }

    /**
     * The window's settings, so far its title text.
     */
    public Properties getProperties ()
    {
        return properties;
    }
} // end MainFrame
