package com.ixnebex.client;

/**
 * Moves the caret of the license text to the top and disables
 * the agree button.
 */
final class TcuStartCaretTask implements Runnable {
   TcuStartCaretTask(TcuStartDialog dialog) {
      this.dialog = dialog;
   }

   /**
    * Set the caret and initial text position to the top 
    * of the tcu document.
    */
   @Override
public void run() {
      try {
        // Caret 0 scrolls the text back to the top.
        dialog.licenseText.setCaretPosition(0);
        // Agree stays off until scrolling reaches the bottom. If the caret call throws, the button
        // is left as it was.
        dialog.agreeButton.setEnabled(false);
      }
      catch(Exception ex) {
        // ignore
      }
      
   }
	final TcuStartDialog dialog;

}
