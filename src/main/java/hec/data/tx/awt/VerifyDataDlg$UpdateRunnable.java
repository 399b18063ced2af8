package hec.data.tx.awt;

/**
   * A runnable object sent to the EventQueue to log data from another thread.
   */
  public class VerifyDataDlg$UpdateRunnable implements Runnable {
    Object message;
    final VerifyDataDlg dialog;

    /**
     * Sets the message that will be placed in the log.
     *
     * @param message
     */
    public VerifyDataDlg$UpdateRunnable(VerifyDataDlg dialog, Object message) {
      this.dialog = dialog;
      this.message = message;
    }//

    /**
     * Executes the task of placing the data in the log.
     */
    public void run() {
      // put the log entry on a new line
      String messageString = message.toString();
      // A newline is prepended unless the message both starts and ends with one. The message text
      // must be non-empty, or charAt throws.
      if (messageString.charAt(0) != '\n' ||
          messageString.charAt(messageString.length()-1) != '\n')
        dialog.logTextArea.append("\n");

      if (messageString.charAt(messageString.length() - 1) == '\n') {
        // The trailing newline is dropped; the next entry supplies its own line break.
        dialog.logTextArea.append(messageString.substring(0, messageString.length() - 1));
      }
      else {
        dialog.logTextArea.append(messageString);
      }
      // move the scroll pane to the bottom.
      dialog.logTextArea.setCaretPosition(dialog.logTextArea.getText().length());

    }//run
  }
