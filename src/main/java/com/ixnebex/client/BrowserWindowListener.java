package com.ixnebex.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

final class BrowserWindowListener extends WindowAdapter {
   BrowserWindowListener(BrowserFrame frame) {
	super();
	this.frame = frame;
}
   @Override
public void windowClosing(WindowEvent we) {
      // Closing the window goes through the same path as the exit action.
      frame.exitBrowserAction();
   }
   
   /**
    * Invoked the first time a window is made visible.
    */
    @Override
	public void windowOpened(WindowEvent e) {
    	// Queued so the focus request comes after opening has finished.
    	SwingUtilities.invokeLater(new BrowserFocusTask(this));
    }
    @Override
	public void windowActivated(WindowEvent e) {
    	// Runs on every activation, before the one-second check.
    	frame.updateActiveNodes( frame.getActiveMapWindow());
    	
    	// ignore activations within a second of the last handled one
    	long time = System.currentTimeMillis();
    	// lastActivation starts at 0, so the first activation is handled. After one at 5000 ms,
    	// one at 5400 ms is skipped.
    	if (time < (lastActivation + 1000)) {
    		return;
    	}
    	lastActivation = time;
    	
    	// this brings the maps to the front whenever the browser frame
    	// is activated
    	frame.bringMapWindowsToFront();
        // toFront can activate the frame again, and the one-second check keeps that from
        // repeating.
        frame.toFront();
      }
 
      final BrowserFrame frame;
    	private long lastActivation;

  }
