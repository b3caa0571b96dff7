/*
 * Tests License and StatusWin without showing them: their methods are called directly, a button
 * press is sent as an ActionEvent, and the shown text is read back through Clicker.text.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

/**
 * The dialogs that other programs use: License and StatusWin.
 */
public class DialogTest
{
    @Test
    public void licenseShowsTheFilesTextAndAnswersAccept () throws Exception
    {
        File file = Files.createTempFile ("license", ".txt").toFile ();
        Fixture.write (file, "Terms of use.\n");
        License license = new License (new Frame (), false);
        license.setLicenseFile (file.getPath ());
        // A file that does not exist adds nothing and keeps the text already loaded.
        license.setLicenseFile (new File (file.getPath () + ".missing").getPath ());
        license.setLicenseText ("More terms.");
        // The text from setLicenseText follows the file's text directly, after the newline the
        // file ends with.
        assertEquals ("Terms of use.\nMore terms.", license.textArea1.getText ());
        assertTrue (Clicker.text (license).indexOf ("Please read the following license agreement") != -1);

        // The press goes straight to the button's listeners; getResult then reports NEXT for
        // Accept.
        license.next.dispatchEvent (new ActionEvent (license.next, ActionEvent.ACTION_PERFORMED, "Accept"));
        assertEquals ("Accept", license.next.getLabel ());
        assertEquals ("NEXT", license.getResult ());
    }

    @Test
    public void statusWindowShowsItsMessageCentredOnItsWindow ()
    {
        Frame frame = new Frame ();
        frame.setBounds (100, 50, 800, 600);
        StatusWin status = new StatusWin (frame, false);
        status.setMessage ("Copying files");
        status.setSize (200, 80);
        status.center ();

        assertEquals (" Copying files", Clicker.text (status));
        // center places the window in the middle of its owner: with a width of 200, 100 + (800 -
        // 200) / 2 = 400.
        assertEquals (100 + (800 - status.getSize ().width) / 2, status.getLocation ().x);
        assertEquals (50 + (600 - status.getSize ().height) / 2, status.getLocation ().y);
    }
}
