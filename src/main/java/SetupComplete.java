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
 * This class implements the &quot;setup complete&quot; window.
 *
 */

public class SetupComplete extends WizardDialog{
   /**
    * Wraps its text; each setter below re-lays out the parent so the new height is used.
    */
   WrappingLabel message;
   Panel selectPanel;
   /**
    * Maps each caller key to its checkbox, so states can be read back by key rather than by
    * position.
    */
   Hashtable checkItems = new Hashtable();

   /** Constructor */
   public SetupComplete(Frame frame, Image image, boolean isRuntime) {
      this(frame, image, TEXT.get("SetupComplete.windowTitle"), isRuntime);
   }

   /** Constructor */
   public SetupComplete(Frame frame, Image image, String title, boolean isRuntime) {
      super(frame, image, title, isRuntime);
      // Runs after the superclass has built the next, back and cancel buttons that it changes.
      buildContentPanel();
   }

   /** Constructor */
   public SetupComplete(Frame frame, boolean isRuntime) {
      this(frame, TEXT.get("SetupComplete.windowTitle"), isRuntime);
   }

   /** Constructor */
   public SetupComplete(Frame frame, String title, boolean isRuntime) {
      super(frame, title, isRuntime);
      buildContentPanel();
   }

   /** Build the gui */
   private void buildContentPanel() {
      // Change next button label to "Finish"
      next.setLabel(TEXT.get("Finish"));

      // No cancel and no back option
      cancel.setEnabled(false);
      // This is the last page, so the only way out is forward through Finish.
      back.setEnabled(false);

      Container c = new Panel();
      c.setLayout(new BorderLayout(0,15));
      this.message = new WrappingLabel();

      // Pads the checkbox column 6 pixels on the left and 3 on the right, within the insets the
      // panel already has.
      this.selectPanel = new Panel() {
         public Insets getInsets() {
            Insets ins = super.getInsets();
            return new Insets(ins.top, ins.left+6, ins.bottom, ins.right+3);
         }
      };
      // Zero rows and one column: one checkbox per row, with as many rows as items are added.
      this.selectPanel.setLayout(new GridLayout(0, 1, 2, 2));
      Container cpanel = new Panel();
      cpanel.setLayout(new BorderLayout(0,0));
      // Placed at North so the checkboxes keep their preferred height instead of stretching to
      // fill the scroller.
      cpanel.add("North", selectPanel);

      c.add("North", message);
      c.add("Center", new LightScroller(cpanel));

      add("Content", c);
   }

   /** Set the message of the panel */
   public void setMessage(String message) {
      this.message.setText(message);
      this.message.invalidate();
      // Validating the parent recomputes the wrapped label height; invalidate alone would not redo
      // the layout.
      this.message.getParent().validate();
   }

   /**
    * Add a selectable option checkbox to the window
    * @param key is the string key used to later query the state of this checkbox
    * @param label is the label to display to the user
    * @param state is the initial state of the checkbox
    */
   public void addItem(String key, String label, boolean state) {
      Checkbox c = new Checkbox(label, state);
      // Reusing a key replaces the lookup entry, but the earlier checkbox stays on the panel. A
      // null key throws.
      checkItems.put(key, c);
      selectPanel.add(c);
   }

   /**
    * Set the state of the checkbox
    * @param key is the string key used to query the state of this checkbox
    * @param state is the state of the checkbox (true==selected)
    */
   public void setItemState(String key, boolean state) {
      Checkbox c = (Checkbox)checkItems.get(key);
      // An unknown key is ignored.
      if (c == null) return;
      c.setState(state);
   }

   /**
    * Get the state of a checkbox
    * @param key is the string key used to query the state of this checkbox
    */
   public boolean getItemState(String key) {
      Checkbox c = (Checkbox)checkItems.get(key);
      // An unknown key reads as unselected.
      if (c == null) return false;
      return c.getState();
   }
}
