import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.util.Hashtable;

/**
 * A custom dialog containing multiple Yes/No checkboxes.
 **/

public class SelectMultiple extends WizardDialog {

  WrappingLabel message;
  BorderPanel   borderPanel1;
  Panel         selectPanel;
  /**
   * Read before buildContentPanel runs, since field initialisers follow the superclass
   * constructor.
   */
  String  messageText = TEXT.get("Select3.messageText");
  Hashtable checkItems = new Hashtable();

/**
 * Creates a custom dialog that sets the default image and title.
 *
 * @param parent Default frame of the browser.
 * @param image Default image.
 * @param modal The method blocks until interaction with the window is complete.
 **/
  public SelectMultiple(Frame parent, Image image, boolean modal) {
    this(parent, image, TEXT.get("Select3.windowTitle"), modal);
  }

/**
 * Creates a custom dialog that sets a default image.
 *
 * @param parent Default frame of the browser.
 * @param image Default image.
 * @param title Default dialog title.
 * @param modal The method blocks until interaction with the window is complete.
 **/
  public SelectMultiple(Frame parent, Image image, String title, boolean modal) {
    super(parent, image, title, modal);
    buildContentPanel();
  }

/**
 * Creates a custom dialog that sets the default image and title.
 *
 * @param parent Default frame of the browser.
 * @param modal The method blocks until interaction with the window is complete.
 **/
  public SelectMultiple(Frame parent, boolean modal) {
    this(parent, TEXT.get("Select3.windowTitle"), modal);
  }

/**
 * Creates a custom dialog that sets the default image and title.
 *
 * @param parent Default frame of the browser.
 * @param title Default dialog title.
 * @param modal The method blocks until interaction with the window is complete.
 **/
  public SelectMultiple(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
    buildContentPanel();
  }

/**
 * This method sets default values for the Dialog Box.
 **/
  private void buildContentPanel () {
    Container container = new Panel();
    container.setLayout(new BorderLayout(3, 7));
    message = new WrappingLabel(messageText);
    // Panel with extra left and right insets.
    selectPanel = new Panel() {
      public Insets getInsets() {
        Insets insets = super.getInsets();
        // Adds 6 pixels on the left and 3 on the right to the inherited insets.
        return new Insets(insets.top, insets.left + 6, insets.bottom, insets.right + 3);
      }
    };

    // Zero rows means a single column that grows by one row per added checkbox, with 2-pixel gaps.
    selectPanel.setLayout(new GridLayout(0, 1, 2, 2));
    Container c = new Panel();
    c.setLayout(new BorderLayout());
    // Placing the grid in North keeps the checkboxes at their preferred height at the top of the
    // scrolled area instead of stretching them.
    c.add("North", selectPanel);
    LightScroller lightScroller = new LightScroller(c);
    container.add("North", message);
    container.add("Center", lightScroller);
    add("Content", container);
  }

/**
 * This method sets the text for Content area.
 *
 * @param text Message displayed in the Content area.
 **/
  public void setMessage(String text) {
    message.setText(text);
    message.invalidate();
    message.getParent().validate();
  }

/**
 * This method sets values for the selection items used in this Dialog Box.
 *
 * @param key value of the selection item.
 * @param label Label for the selection item.
 * @param state checkbox state (true/false).
 **/
  public void addItem(String key, String label, boolean state) {
    Checkbox item = new Checkbox(label, state);
    // A repeated key replaces the map entry, but the earlier checkbox stays on the panel and can
    // no longer be reached by key.
    checkItems.put(key, item);
    selectPanel.add(item);
  }

/**
 * This method sets the state for the selection items used in this Dialog Box.
 *
 * @param key value of the selection item.
 * @param state checkbox state (true/false).
 **/
  public void setItemState(String key, boolean state) {
    Checkbox item = (Checkbox)checkItems.get(key);
    // Unknown keys are ignored.
    if (item == null) {
      return;
    }
    item.setState(state);
  }

/**
 * This method returns a state for the selection items used in this Dialog Box.
 *
 * @param key value of the selection item.
 *
 * @return checkbox state (true/false);
 **/
  public boolean getItemState(String key) {
    Checkbox item = (Checkbox)checkItems.get(key);
    // An unknown key reads as unchecked.
    if (item == null) {
      return false;
    }
    return item.getState();
  }
}
