package com.ixnebex.editors;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Listener for the RenameDlg file name field.
 *  The File field is updated to show the correct path based on
 *  the directory and name values.
 */
final class FileNameDocumentListener
      implements DocumentListener
{
   /** Constructor.
    * @param dlg the dlg.
    */
   FileNameDocumentListener(RenameDlg dlg)
   {
      _dlg=dlg;
   }

   /** Update the file name field.
    *  @param e the DocumentEvent.
    */
   public void changedUpdate(DocumentEvent e) {}
   /**
    * Inserts and removals both rebuild the file path; changedUpdate reports only attribute
    * changes, which never alter the text, so it does nothing.
    */
   public void insertUpdate(DocumentEvent e) {_dlg.updateFileName();}
   public void removeUpdate(DocumentEvent e) {_dlg.updateFileName();}

   //Attributes.

   final RenameDlg _dlg;
}
