/*
 * Cancels the new-object dialog: hides it, then marks it canceled by setting its _canceled flag to
 * true.
 */
package com.ixnebex.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewObjectCancelListener implements ActionListener {
	NewObjectCancelListener(NewObjectDialog dialog) {
	   super();
	   this.dialog = dialog;
	}

  @Override
public void actionPerformed(ActionEvent e) {
    dialog.setVisible(false);
	  dialog._canceled = true;
  }
	
	final NewObjectDialog dialog;
}
