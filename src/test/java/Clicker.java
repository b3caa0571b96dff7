import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

/**
 * Test helper, run in a child JVM: presses the wizard's buttons as a user would while a
 * program's main runs. The system property clicks lists the presses, one for each wizard dialog
 * in the order they open: next, back, cancel, select=0+1 (checks those items, then next) or close
 * (closes the main window). Each dialog is printed as "DIALOG [title] text" when it is answered.
 * The first argument names the program ("applet" puts an Installer in a Frame and calls init).
 */
public class Clicker implements Runnable
{
    private String[] clicks;

    public static void main (String[] args) throws Exception
    {
        String clicks = System.getProperty ("clicks", "");
        Thread thread = new Thread (new Clicker (clicks.length () == 0 ? new String[0] : clicks.split (",")));
        thread.setDaemon (true);
        thread.start ();
        String[] rest = new String[args.length - 1];
        System.arraycopy (args, 1, rest, 0, rest.length);
        if (args[0].equals ("applet"))
        {
            Frame host = new Frame ();
            Installer installer = new Installer ();
            host.add (installer);
            installer.init ();
            System.exit (installer.returnCode);
        }
        Class.forName (args[0]).getMethod ("main", String[].class).invoke (null, (Object) rest);
    }

    Clicker (String[] clicks)
    {
        this.clicks = clicks;
    }

    public void run ()
    {
        Vector answered = new Vector ();
        int done = 0;
        while (done < clicks.length)
        {
            try
            {
                Thread.sleep (150);
            }
            catch (InterruptedException e)
            {
            }
            WizardDialog dialog = null;
            Window[] windows = Window.getWindows ();
            for (int i = 0; i < windows.length; i++)
            {
                if (windows[i] instanceof WizardDialog && windows[i].isShowing () && ! answered.contains (windows[i]))
                    dialog = (WizardDialog) windows[i];
            }
            if (dialog == null)
                continue;
            answered.addElement (dialog);
            System.out.println ("DIALOG [" + dialog.getTitle () + "]" + text (dialog));
            press (dialog, clicks[done++]);
        }
    }

    private static void press (final WizardDialog dialog, final String click)
    {
        EventQueue.invokeLater (new Runnable ()
        {
            public void run ()
            {
                Button button = dialog.next;
                if (click.equals ("back"))
                    button = dialog.back;
                else if (click.equals ("cancel"))
                    button = dialog.cancel;
                else if (click.equals ("close"))
                {
                    Frame frame = (Frame) dialog.getOwner ();
                    frame.dispatchEvent (new WindowEvent (frame, WindowEvent.WINDOW_CLOSING));
                    return;
                }
                else if (click.startsWith ("select="))
                {
                    String[] items = click.substring (7).split ("\\+");
                    for (int i = 0; i < items.length; i++)
                        ((SelectMultiple) dialog).setItemState (items[i], true);
                }
                button.dispatchEvent (new ActionEvent (button, ActionEvent.ACTION_PERFORMED, button.getLabel ()));
            }
        });
    }

    /**
     * The texts of the labels and check boxes inside the container, each after a space.
     */
    static String text (Container container)
    {
        StringBuffer text = new StringBuffer ();
        Component[] components = container.getComponents ();
        for (int i = 0; i < components.length; i++)
        {
            if (components[i] instanceof Label)
                text.append (' ').append (((Label) components[i]).getText ());
            else if (components[i] instanceof Checkbox)
                text.append (' ').append (((Checkbox) components[i]).getLabel ());
            else if (components[i] instanceof Container)
                text.append (text ((Container) components[i]));
        }
        return text.toString ();
    }
}
