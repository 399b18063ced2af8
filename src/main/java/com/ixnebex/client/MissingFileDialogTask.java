package com.ixnebex.client;

import com.ixnebex.util.I18n;

import javax.swing.JOptionPane;

/**
 * MissingFileDialogTask presents a yes/no dialog box about
 * a missing file and stores the user response.
 * 
 */
class MissingFileDialogTask implements Runnable {
   /**
    * The arguments fill in the missing-file message text.
    */
   public MissingFileDialogTask(BrowserFrame frame, Object[] formatArgs) {
      super();
      this.frame = frame;
      args = formatArgs;
   }

   /**
    * This brings up the dialog box and stores the user response.
    */
   @Override
   public void run() {
	// use internationalization to parameterize the missing
	// file messages
      result =  JOptionPane.showConfirmDialog(frame,
                I18n.getI18n( "MissingFile.Text" ).format( args ),
                I18n.getI18n( "MissingFile.TextTitle" ).getText(),
                JOptionPane.YES_NO_OPTION);

   }

   /**
    * result returns the user response.  This is 0 unless run was called.
    * @return int
    */
   public int getResult() {
      // Before run this is 0, the same value as JOptionPane.YES_OPTION. Closing the dialog gives
      // CLOSED_OPTION.
      return result;
   }

   final BrowserFrame frame;
   private Object[] args;
   int  result;  
}
