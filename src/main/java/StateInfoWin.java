/*
 * Builds a wizard page that shows three wrapping status messages stacked top, middle and bottom,
 * and lets callers replace each one later. Each constructor lets the WizardDialog superclass build
 * the frame, then calls buildContentPanel, which puts the three labels in a BorderLayout panel and
 * adds it under the "Content" name. Each setter swaps in new text and then re-lays out the label's
 * parent, so the panel resizes to the new wrapped height.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;

/**
 * This class implements a window showing up to three state messages.
 *
 */

public class StateInfoWin extends WizardDialog {
   WrappingLabel message1, message2, message3;
   /**
    * Field initializers run after the super constructor returns and before buildContentPanel, so
    * the labels always start with empty text.
    */
   String messageText1 = "", messageText2 = "", messageText3 = "";

   /** Constructor */
   public StateInfoWin(Frame frame, Image image, boolean isRuntime) {
      this(frame, image, "Install", isRuntime);
   }

   /** Constructor */
   public StateInfoWin(Frame frame, Image image, String title, boolean isRuntime) {
      super(frame, image, title, isRuntime);
      // buildContentPanel must run after super, because it adds its panel to the dialog the
      // superclass has set up.
      buildContentPanel();
   }

   /** Constructor */
   public StateInfoWin(Frame frame, boolean isRuntime) {
      this(frame, "Install", isRuntime);
   }

   /** Constructor */
   public StateInfoWin(Frame frame, String title, boolean isRuntime) {
      super(frame, title, isRuntime);
      buildContentPanel();
   }

   /** Build the gui */
   private void buildContentPanel() {
      Container c = new Panel();
      // The 25-pixel vertical gap keeps the three messages apart when one of them wraps onto
      // several lines.
      c.setLayout(new BorderLayout(3,25));
      this.message1 = new WrappingLabel(messageText1);
       this.message1.setCharsPerLine(60);
      this.message2 = new WrappingLabel(messageText2);
       this.message2.setCharsPerLine(60);
      this.message3 = new WrappingLabel(messageText3);
       this.message3.setCharsPerLine(60);
      c.add(BorderLayout.NORTH, this.message1);
      c.add(BorderLayout.CENTER, this.message2);
      c.add(BorderLayout.SOUTH, this.message3);
      add("Content", c);
   }

   /** Set the message1 of the panel */
   public void setMessage1(String message1) {
      this.message1.setText(message1);
      this.message1.invalidate();
      // invalidate marks the label's size as stale, and validating the parent applies the new
      // wrapped size; the same pattern is used in setMessage2 and setMessage3.
      this.message1.getParent().validate();
   }

   /** Set the message2 of the panel */
   public void setMessage2(String message2) {
      this.message2.setText(message2);
      this.message2.invalidate();
      this.message2.getParent().validate();
   }
   /** Set the message3 of the panel */
   public void setMessage3(String message3) {
      this.message3.setText(message3);
      this.message3.invalidate();
      this.message3.getParent().validate();
   }

}
