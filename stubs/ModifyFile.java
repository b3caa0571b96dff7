import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

/**
 * Stand-in for the outside installer framework's text-file editor: loads a text file, edits its
 * lines in memory and writes them back with writeFile.
 */
public class ModifyFile
{
    public boolean useCaseSensitiveCompares = false;
    public String varSeparatorChar = File.pathSeparator;
    private String fileName;
    private Vector lines = new Vector ();

    public ModifyFile (String fileName)
    {
        this.fileName = fileName;
        try
        {
            BufferedReader in = new BufferedReader (new FileReader (fileName));
            String line;
            while ((line = in.readLine ()) != null)
                lines.addElement (line);
            in.close ();
        }
        catch (IOException e)
        {
            System.out.println ("ModifyFile: unable to read " + fileName + ": " + e);
        }
    }

    public String toString ()
    {
        StringBuffer text = new StringBuffer ();
        for (int i = 0; i < lines.size (); i++)
            text.append ((String) lines.elementAt (i)).append ('\n');
        return text.toString ();
    }

    public void setCaseSensitive (boolean caseSensitive)
    {
        useCaseSensitiveCompares = caseSensitive;
    }

    public void setVariableSeparatorChar (String separator)
    {
        varSeparatorChar = separator;
    }

    public int indexOf (String text, int from)
    {
        return find (toString (), text, from);
    }

    /**
     * Removes each line that holds text.
     */
    public void deleteText (String text)
    {
        for (int i = lines.size () - 1; i > -1; i--)
        {
            if (find ((String) lines.elementAt (i), text, 0) != -1)
                lines.removeElementAt (i);
        }
    }

    /**
     * Inserts line after the first line that holds after; nothing when no line holds it.
     */
    public void insertLine (String after, String line)
    {
        for (int i = 0; i < lines.size (); i++)
        {
            if (find ((String) lines.elementAt (i), after, 0) != -1)
            {
                lines.insertElementAt (line, i + 1);
                return;
            }
        }
    }

    /**
     * Puts prefix in front of each line that holds text.
     */
    public void commentLine (String text, String prefix)
    {
        for (int i = 0; i < lines.size (); i++)
        {
            String line = (String) lines.elementAt (i);
            if (find (line, text, 0) != -1)
                lines.setElementAt (prefix + line, i);
        }
    }

    public void appendLine (String line)
    {
        lines.addElement (line);
    }

    public void replaceAllText (String text, String replacement)
    {
        for (int i = 0; i < lines.size (); i++)
        {
            String line = (String) lines.elementAt (i);
            StringBuffer result = new StringBuffer ();
            int from = 0;
            int pos;
            while ((pos = find (line, text, from)) != -1)
            {
                result.append (line.substring (from, pos)).append (replacement);
                from = pos + text.length ();
            }
            lines.setElementAt (result.append (line.substring (from)).toString (), i);
        }
    }

    /**
     * Adds value to the list of the first "name=" line, joined with varSeparatorChar: at the end
     * for where "END", else at the front. A file without the variable throws
     * StringIndexOutOfBoundsException.
     */
    public void setVariable (String name, String value, String where)
    {
        for (int i = 0; i < lines.size (); i++)
        {
            String line = (String) lines.elementAt (i);
            int pos = find (line, name + "=", 0);
            if (pos != -1)
            {
                String head = line.substring (0, pos + name.length () + 1);
                String list = line.substring (head.length ());
                if (list.length () == 0)
                    lines.setElementAt (head + value, i);
                else if (where.equals ("END"))
                    lines.setElementAt (head + list + varSeparatorChar + value, i);
                else
                    lines.setElementAt (head + value + varSeparatorChar + list, i);
                return;
            }
        }
        throw new StringIndexOutOfBoundsException ("ModifyFile: variable " + name + " not found in " + fileName);
    }

    public void writeFile ()
    {
        try
        {
            FileWriter out = new FileWriter (fileName);
            out.write (toString ());
            out.close ();
        }
        catch (IOException e)
        {
            System.out.println ("ModifyFile: unable to write " + fileName + ": " + e);
        }
    }

    private int find (String text, String part, int from)
    {
        if (useCaseSensitiveCompares)
            return text.indexOf (part, from);
        return text.toLowerCase ().indexOf (part.toLowerCase (), from);
    }
} // end ModifyFile
