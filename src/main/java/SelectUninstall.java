import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A custom dialog containing a list of Yes/No checkboxes.
 **/
public class SelectUninstall extends WizardDialog {

  WrappingLabel message;
  Panel         selectPanel;
  Label         fileName;
  BorderPanel   borderPanel1;
  Hashtable checkItems = new Hashtable();
  /**
   * Loaded before buildContentPanel runs, since field initialisers follow the superclass
   * constructor.
   */
  String   borderPanel1Text = TEXT.get("Uninstall.removingfile");
  Mouse lMouse;

/**
 * Creates a custom dialog that sets the default image and title.
 *
 * @param parent Default frame of the browser.
 * @param image Default image.
 * @param modal The method blocks until interaction with the window is complete.
 **/
  public SelectUninstall(Frame parent, Image image, boolean modal) {
    this(parent, image, TEXT.get("Uninstall.windowTitle"), modal);
  }

/**
 * Creates a custom dialog that sets a default image.
 *
 * @param parent Default frame of the browser.
 * @param image Default image.
 * @param title Default dialog title.
 * @param modal The method blocks until interaction with the window is complete.
 **/
  public SelectUninstall(Frame parent, Image image, String title, boolean modal) {
    super(parent, image, title, modal);
    buildContentPanel();
  }

/**
 * Creates a custom dialog that sets the default image and title.
 *
 * @param parent Default frame of the browser.
 * @param modal The method blocks until interaction with the window is complete.
 **/
  public SelectUninstall(Frame parent, boolean modal) {
    this(parent, TEXT.get("Uninstall.windowTitle"), modal);
  }

/**
 * Creates a custom dialog that sets the default image and title.
 *
 * @param parent Default frame of the browser.
 * @param title Default dialog title.
 * @param modal The method blocks until interaction with the window is complete.
 **/
  public SelectUninstall(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
    buildContentPanel();
  }

/**
 * This method sets default values for the Dialog Box.
 **/
  private void buildContentPanel () {
    Container container = new Panel();
    container.setLayout(new BorderLayout(3, 25));
    // Panel with extra left and right insets.
    selectPanel = new Panel() {
      public Insets getInsets() {
        Insets insets = super.getInsets();
        return new Insets(insets.top, insets.left + 6, insets.bottom, insets.right + 3);
      }
    };

    selectPanel.setLayout(new GridLayout(0, 1, 2, 2));
    Container c = new Panel();
    c.setLayout(new BorderLayout());
    c.add("North", selectPanel);
    LightScroller lightScroller = new LightScroller(c);
    message = new WrappingLabel("");
    // Message text wraps at 65 characters per line.
    message.setCharsPerLine(65);
    borderPanel1 = new BorderPanel();
    borderPanel1.setLabel(borderPanel1Text);
    borderPanel1.setAlignStyle(0); // left
    fileName = new Label("", Label.LEFT);
    borderPanel1.setLayout(new BorderLayout(3, 7));
    borderPanel1.add("Center", fileName);

    container.add("North", message);
    container.add("Center", lightScroller);
    container.add("South", borderPanel1);

    add("Content", container);
    // This dialog has a single step, so Back is hidden and Next becomes the uninstall action.
    back.setVisible(false);
    setNextText(TEXT.get("Uninstall"));
    setImage("uninst.gif");

    // One listener is created here and attached only to the leaf checkbox in addItem.
    lMouse = new Mouse(this);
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
 * This method sets the text for borderPanel1 area.
 *
 * @param text the filename that is being uninstalled.
 **/
  public void setFileName(String text) {
    fileName.setText(text);
  }

/**
 * This method sets values for the selection items used in this Dialog Box.
 *
 * @param key value of the selection item.
 * @param label Label for the selection item.
 **/
  public void addItem(String key, String label) {
    // Every item starts checked.
    Component item = new Checkbox(label, true);
    checkItems.put(key, item);
    selectPanel.add(item);
    // Only the leaf, key "0", responds to the user. Every other item is disabled and is driven by
    // the listener.
    if (key.equals("0")) //leaf is always item[0]
      item.addMouseListener(lMouse);
    else
      item.setEnabled(false); 
  }

/**
 * This method sets the state for the selection items used in this Dialog Box.
 *
 * @param key value of the selection item.
 * @param state checkbox value (true/false).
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
 * This method returns a value for the selection items used in this Dialog Box.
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

  /**
   * On mouse release over the leaf, every other checkbox is disabled and set to the negation of
   * the state the leaf reports at that moment.
   */
  static class Mouse extends MouseAdapter {
    private SelectUninstall dialog;

    public void mouseReleased(MouseEvent me) {
      // Requires an item with key "0"; the listener is only ever attached to that item.
      Checkbox item0 = (Checkbox)dialog.checkItems.get("0"); //get leaf item
      boolean state = false;
      if (!item0.getState()) 
        state = true;

      Component item;
      for (Enumeration e = (dialog.checkItems.elements());
        e.hasMoreElements();) 
      {
        item = (Component)e.nextElement();
        // Reference comparison skips the leaf itself while walking all items.
        if (item0 != item) //not the leaf
        {
          if (state)
            item.setEnabled(false);
          else 
            item.setEnabled(false);       
          ((Checkbox)item).setState(state);
        }
      }
    }

    Mouse(SelectUninstall wd) {
      dialog = wd;
    }
  }
}
