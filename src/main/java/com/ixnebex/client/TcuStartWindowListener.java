/*
 * When the license dialog first opens, this keeps it above other windows and moves keyboard focus
 * to the license text.
 */
package com.ixnebex.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import rma.util.RMAUtil;

final class TcuStartWindowListener extends WindowAdapter {
   TcuStartWindowListener(TcuStartDialog dialog) {
	super();
	this.dialog = dialog;
}
   @Override
public void windowOpened(WindowEvent we) {
      RMAUtil.setWindowAlwaysOnTop(dialog, true);
      dialog.licenseText.requestFocus();
   }
   final TcuStartDialog dialog;
}
