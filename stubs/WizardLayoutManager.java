import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stand-in for the outside installer framework's wizard layout: the "Image" at the top left, the
 * "Content" beside it and the "Buttons" along the bottom.
 */
public class WizardLayoutManager implements LayoutManager
{
    /** When set, the size of every wizard dialog. */
    public static Dimension fixedSize = null;
    public static Font DEFAULT_FONT = new Font ("Dialog", Font.PLAIN, 12);
    private static int GAP = 10;

    private Component image = null;
    private Component content = null;
    private Component buttons = null;

    public void addLayoutComponent (String name, Component component)
    {
        if (name.equals ("Image"))
            image = component;
        else if (name.equals ("Content"))
            content = component;
        else if (name.equals ("Buttons"))
            buttons = component;
    }

    public void removeLayoutComponent (Component component)
    {
        if (component == image)
            image = null;
        if (component == content)
            content = null;
        if (component == buttons)
            buttons = null;
    }

    public Dimension preferredLayoutSize (Container parent)
    {
        if (fixedSize != null)
            return fixedSize;
        Insets in = parent.getInsets ();
        Dimension imageSize = size (image);
        Dimension contentSize = size (content);
        Dimension buttonsSize = size (buttons);
        int width = Math.max (imageSize.width + GAP + contentSize.width, buttonsSize.width);
        int height = Math.max (imageSize.height, contentSize.height) + GAP + buttonsSize.height;
        return new Dimension (in.left + in.right + 2 * GAP + width, in.top + in.bottom + 2 * GAP + height);
    }

    public Dimension minimumLayoutSize (Container parent)
    {
        return preferredLayoutSize (parent);
    }

    public void layoutContainer (Container parent)
    {
        Insets in = parent.getInsets ();
        int left = in.left + GAP;
        int top = in.top + GAP;
        int width = parent.getSize ().width - left - in.right - GAP;
        int height = parent.getSize ().height - top - in.bottom - GAP;
        Dimension imageSize = size (image);
        Dimension buttonsSize = size (buttons);
        if (buttons != null)
            buttons.setBounds (left, top + height - buttonsSize.height, width, buttonsSize.height);
        if (image != null)
            image.setBounds (left, top, imageSize.width, imageSize.height);
        int contentLeft = (imageSize.width > 0) ? left + imageSize.width + GAP : left;
        if (content != null)
            content.setBounds (contentLeft, top, left + width - contentLeft, height - buttonsSize.height - GAP);
    }

    private static Dimension size (Component component)
    {
        if (component == null || ! component.isVisible ())
            return new Dimension (0, 0);
        return component.getPreferredSize ();
    }
} // end WizardLayoutManager
