import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.StringTokenizer;

/**
 * Stand-in for the outside installer framework's wrapping label: the text is broken between
 * words into lines of at most the given characters, one Label a line, at the top of its area.
 */
public class WrappingLabel extends Panel
{
    private String text = "";
    private int charsPerLine = 60;
    private Panel lines = new Panel (new GridLayout (0, 1));

    public WrappingLabel ()
    {
        this ("");
    }

    public WrappingLabel (String text)
    {
        setLayout (new BorderLayout ());
        add ("North", lines);
        setText (text);
    }

    public void setText (String text)
    {
        this.text = (text == null) ? "" : text;
        wrap ();
    }

    public void setCharsPerLine (int chars)
    {
        charsPerLine = chars;
        wrap ();
    }

    private void wrap ()
    {
        lines.removeAll ();
        StringTokenizer words = new StringTokenizer (text, " ");
        StringBuffer line = new StringBuffer ();
        while (words.hasMoreTokens ())
        {
            String word = words.nextToken ();
            if (line.length () > 0 && line.length () + 1 + word.length () > charsPerLine)
            {
                lines.add (new Label (line.toString ()));
                line.setLength (0);
            }
            if (line.length () > 0)
                line.append (' ');
            line.append (word);
        }
        lines.add (new Label (line.toString ()));
    }
} // end WrappingLabel
