/*
 * Base internal frame for results views: it holds the element name, index, label, type and the
 * ResultsPanel shown inside, and offers clipboard support in which only copying is allowed.
 * Closing is left to the registered internal-frame listeners, while closeView or discard hide and
 * dispose the frame.
 */
package hms.gui.results;

import hms.Hms;
import hms.Icons;
import hms.gui.ClipboardComponent;
import hms.util.ChangeNotifier;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;

import javax.swing.JInternalFrame;

public abstract class ResultsFrame2 extends JInternalFrame 
                                   implements ClipboardComponent, ResultData {
   protected int index;
   protected String elementName;
   protected String label;
   protected String type;
   protected ResultsPanel content;
   
   /**
    * The three-argument form sets the label to an empty string; both forms set up the same icon,
    * window controls and listeners.
    */
   public ResultsFrame2(int i, String n, String t) {
      setFrameIcon(Icons.getIcon("EX_TimeSeriesTable"));
      setClosable(true);
      setMaximizable(true);
      setIconifiable(true);
      setResizable(true);
      
      addInternalFrameListener(Hms.hmsFrame());
      addInternalFrameListener(new TableFrameCloseListener(this));
      // With DO_NOTHING_ON_CLOSE the close button does not hide the frame itself; the listeners
      // added above receive the event.
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      
      index = i;
      elementName = n;
      label = "";
      type = t;
   }
   
   public ResultsFrame2(int i, String n, String l, String t) {
      setFrameIcon(Icons.getIcon("EX_TimeSeriesTable"));
      setClosable(true);
      setMaximizable(true);
      setIconifiable(true);
      setResizable(true);
      
      addInternalFrameListener(Hms.hmsFrame());
      addInternalFrameListener(new TableFrameCloseListener(this));
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      
      index = i;
      elementName = n;
      label = l;
      type = t;
   }

   @Override
   public void discard() {
      setVisible(false);
      content = null;
      dispose();
   }
   
   public void closeView() {
      // Does nothing when the frame is already hidden, so a second call neither cleans up nor
      // disposes again.
      if (isVisible()) {
         setVisible(false);
         content.cleanup();
         content = null;
         dispose();
      }
   }
   
   public String getType() { return type; }
   
   public String getLabel() { return label; }

   /** Return the name of the element being referenced.
    */
   public String getElementName() { return elementName; }

   /** Return the index being referenced.
    */
   public int getIndex() { return index; }
   
   public void releaseResults() {
      ChangeNotifier.notifyChange(content, true);
   }

   @Override
   public boolean canCut() { return false; }

   @Override
   public boolean canPaste(Transferable x) { return false; }

   @Override
   public boolean canCopy() { return true; }

   @Override
   public void cut(Clipboard x) { }

   @Override
   public void copy(Clipboard x) {
      content.copyToClipboard(x);
   }

   @Override
   public void paste(Transferable x) { }
}
