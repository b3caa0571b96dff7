import java.awt.Component;
import java.awt.Dimension;
import java.awt.ScrollPane;

/**
 * Stand-in for the outside installer framework's scroller: scrolls its one component.
 */
public class LightScroller extends ScrollPane
{
    private Component component;

    public LightScroller (Component component)
    {
        super (ScrollPane.SCROLLBARS_AS_NEEDED);
        this.component = component;
        add (component);
    }

    public Dimension getPreferredSize ()
    {
        Dimension size = component.getPreferredSize ();
        return new Dimension (size.width + getVScrollbarWidth () + 4, size.height + 4);
    }
} // end LightScroller
