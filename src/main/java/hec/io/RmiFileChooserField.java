package hec.io;

import hec.gui.AbstractFileChooserField;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.SwingUtilities;

import rma.util.RMAIO;

public class RmiFileChooserField extends AbstractFileChooserField {

   RmiFileDialog fileDialog = null;
   private String defaultPath = null;

   /** The folder the file dialog starts in while the field is empty. */
   public void setDefaultPath(String path) {
      defaultPath = path;
   }

   /** Chooses the file with an RmiFileDialog; the path chosen becomes the text. */
   public void displayChooserDialog() {
      if (!isEditable() || !isEnabled())
         return;
      if (fileDialog == null) {
         Window w = SwingUtilities.getWindowAncestor(this);
         fileDialog = w instanceof Dialog ? new RmiFileDialog((Dialog)w, true) : new RmiFileDialog((Frame)w, true);
         fileDialog.setOpenTitle();
      }
      String text = getText();
      String dir = text != null && text.length() > 0 ? RMAIO.getDirectoryFromPath(text) : defaultPath;
      if (dir != null)
         fileDialog.setStartDir(dir);
      fileDialog.setVisible(true);
      if (!fileDialog.isCanceled() && fileDialog.getIdentifier() != null) {
         setText(fileDialog.getIdentifier().getPath());
         setModified(true);
      }
   }
}
