/*
 * Swing action, built without a name or icon, that hands control to the frame's managerInfoAction
 * when fired.
 */
package com.ixnebex.client;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * ManagerInfoAction invokes the frame's manager info action.
 */
final class ManagerInfoAction extends AbstractAction {
   ManagerInfoAction(BrowserFrame frame) {
	super();
	this.frame = frame;
}
@Override
public void actionPerformed(ActionEvent e) {
      frame.managerInfoAction();
   }
	final BrowserFrame frame;

  }
