/*
 * Shows a status dialog with an icon and a wrapping message, centered over its parent frame. The
 * constructor lays out an icon-and-label row at the top and a button panel at the bottom.
 * setMessage and setImage replace the content and re-lay out the parent so the dialog follows the
 * new size. setVisible(true) centers the dialog before showing it.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Toolkit;

/**
   Status dialog.
*/
public class StatusWin extends Dialog {
   boolean cont = false;
   ImageViewer imageViewer1;
   WrappingLabel wrappingLabel1;
   /**
    * Default icon file name, loaded by ImageViewer when the dialog is built.
    */
   String image = "info.gif";

/**
   Constructor
 */
   public StatusWin(Frame frame, boolean modal) {
      this(frame, "Status", modal);
   }

/**
   Constructor
 */
   public StatusWin(Frame frame, String title, boolean modal) {
      super(frame, title, modal);
      awtStuff();
   }

/**
   awtStuff builds the interface window
 */
   private void awtStuff() {
      // The font and background are set on the dialog itself so the panels added later inherit
      // them.
      setFont(WizardLayoutManager.DEFAULT_FONT);
      setBackground(Color.lightGray);

      imageViewer1 = new ImageViewer(image);
      wrappingLabel1 = new WrappingLabel();

   /** Layout */
      setLayout( new BorderLayout( 12,6));

   /** Create the label panel. */
      Container labelPanel = new Panel();
      labelPanel.setLayout( new FlowLayout( FlowLayout.LEFT, 12, 0));
      labelPanel.add( imageViewer1);
      labelPanel.add( wrappingLabel1);
      
   /** Create the button panel. */
      Container okPanel = new Panel();
      okPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 0, 2));

   /** Add to the dialog */
      add( BorderLayout.NORTH, labelPanel);
      add( BorderLayout.SOUTH, okPanel);
   }

/**
   Insets method
 */
   public Insets getInsets() {
      Insets ins = super.getInsets();
      // Adds a 6-pixel margin on every side on top of the window frame's own insets.
      return new Insets(ins.top+6, ins.left+6, ins.bottom+6, ins.right+6);
   }

   /** Set the message of the panel */
   public void setMessage(String message) {
      this.wrappingLabel1.setText(message);
      this.wrappingLabel1.invalidate();
      this.wrappingLabel1.getParent().validate();
   }

/**
   method center
 */
   protected void center() {
      // Example: a 300x200 dialog over an 800x600 parent at (100,50) is placed at
      // x=(800-300)/2+100=350, y=(600-200)/2+50=250. The dialog must already be sized, or its
      // corner lands on the parent's center.
      setLocation(((getParent().getSize().width - getSize().width) / 2) +
                  		     getParent().getLocation().x,
                  ((getParent().getSize().height - getSize().height) / 2) +
                  		     getParent().getLocation().y);
   }

/**
   show it.
 */
   public void setVisible(boolean b) {
      if (b) {
         // Centering happens before the dialog becomes visible, so it never appears first at its
         // old position.
         center();
         super.setVisible(true);
      }
      else {
         super.setVisible(false);
      }
   }

/**
   Set Image function, reloads image for alert..
 */
   public void setImage( String iString) {
      // Toolkit treats the string as a file path and may load the image asynchronously.
      Image i = Toolkit.getDefaultToolkit().getImage(iString);
      imageViewer1.setImage(i);
      this.imageViewer1.invalidate();
      this.imageViewer1.getParent().validate();
   }
} // StatusWin
