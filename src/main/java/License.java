import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.TextArea;

/**
 * A custom dialog for displaying license text.
 **/
public class License extends WizardDialog {

  WrappingLabel  message2;
  WrappingLabel  message1;
  TextArea textArea1;
  /**
   * Field initialisers run after the WizardDialog constructor returns and before
   * buildContentPanel, so both message texts are already loaded when the panel is built.
   */
  String messageText1 = TEXT.get("License.messageText1");
  String messageText2 = TEXT.get("License.messageText2");
  String messageText3 = "";

/**
 * Creates a custom dialog that sets the default image and title.
 *
 * @param parent Default frame of the browser.
 * @param image Default image.
 * @param modal The method blocks until interaction with the window is complete.
 **/
  public License(Frame parent, Image image, boolean modal) {
    this(parent, image, TEXT.get("License.windowTitle"), modal);
  }

/**
 * Creates a custom dialog that sets a default image.
 *
 * @param parent Default frame of the browser.
 * @param image Default image.
 * @param title Default dialog title.
 * @param modal The method blocks until interaction with the window is complete.
 **/
  public License(Frame parent, Image image, String title, boolean modal) {
    super(parent, image, title, modal);
    buildContentPanel();
  }

/**
 * Creates a custom dialog that sets the default image and title.
 *
 * @param parent Default frame of the browser.
 * @param modal The method blocks until interaction with the window is complete.
 **/
  public License(Frame parent, boolean modal) {
    this(parent, TEXT.get("License.windowTitle"), modal);
  }

/**
 * Creates a custom dialog that sets the default image and title.
 *
 * @param parent Default frame of the browser.
 * @param title Default dialog title.
 * @param modal The method blocks until interaction with the window is complete.
 **/
  public License(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
    buildContentPanel();
  }

/**
 * This method sets default values for the Dialog Box.
 **/
  private void buildContentPanel () {
    Container container = new Panel();
    container.setLayout(new BorderLayout(4, 10));
    // The wizard's forward and cancel buttons are relabelled, so going forward means accepting the
    // license and cancelling means declining it.
    super.next.setLabel("Accept");
    super.cancel.setLabel("Decline");
    message1 = new WrappingLabel();
    message1.setText(messageText1);
    // The license area is 10 rows by 50 columns and read-only, so the user can scroll and select
    // the text but not change it.
    textArea1 = new TextArea(10, 50);
    textArea1.setEditable(false);
    textArea1.setColumns(50);
    message2 = new WrappingLabel();
    message2.setText(messageText2);
    container.add("North", message1);
    container.add("Center", textArea1);
    container.add("South", message2);
    add("Content", container);
  }

/**
 * This method sets the text for the first message in the Content area.
 *
 * @param text First message text from the main program.
 **/
  public void setMessage1(String text) {
    message1.setText(text);
    // A wrapping label can change height with new text, so it is invalidated and its parent
    // re-laid out. The parent exists because every constructor calls buildContentPanel.
    message1.invalidate();
    message1.getParent().validate();
  }

/**
 * This method sets the text for the last message in the Content area.
 *
 * @param text Last message text from the main program.
 **/
  public void setMessage2(String text) {
    message2.setText(text);
    message2.invalidate();
    message2.getParent().validate();
  }

/**
 * This method retrieves the contents of a file and adds it to the text area.
 *
 * @param fName File name containing license text.
 **/
  public void setLicenseFile(String fName) {
    String lFile = Jfile.readAsciiFile(fName);
    // The file text is appended, so repeated calls add to what is already shown rather than
    // replacing it.
    textArea1.append (lFile);
  }

/**
 * This method sets the text for the Content area.
 *
 * @param text Text from the main program.
 **/
  public void setLicenseText(String text) {
    // Appends like setLicenseFile, so calling both shows the file text and this text in call
    // order.
    textArea1.append(text);
  }
}
