/*
 * Lets the user pick a directory for the save-as dialog: the browser frame's file chooser opens
 * from the current filename text, and an approved choice replaces that text with the directory's
 * absolute path.
 */
package com.ixnebex.editors;

import com.ixnebex.client.Browser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

/** Listener to handle BROWSE button actions.
 */
final class BrowseFileListener
      implements ActionListener
{
   /** Constructor.
    *  @param dialog dialog.
    */
   BrowseFileListener(SaveAsDialog dialog)
   {
      _dialog=dialog;
   }

   /** Action handler.
    *  @param e the ActionEvent.
    */
   public final void actionPerformed(ActionEvent e)
   {
      JFileChooser chooser=Browser.getBrowserFrame().
                           getFileChooser(_dialog._filenameTxt.getText());
      chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      int value=chooser.showOpenDialog(_dialog);
      if(value==JFileChooser.APPROVE_OPTION)
      {
         File file=chooser.getSelectedFile();
         // A null selection, like a cancelled or closed chooser, leaves the filename text as it
         // was.
         if(file==null) return;
         _dialog._filenameTxt.setText(file.getAbsolutePath());
      }
   }

   //Attributes

   final SaveAsDialog _dialog;
}
