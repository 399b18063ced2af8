/*
 * Listens to the desktop's internal frames and queues the shared refresh task with invokeLater on
 * open, activation, closing, close, or a frame being hidden, so the task runs after the current
 * event finishes. When a frame is hidden, this listener stops tracking that frame's component
 * events. When a frame closes, it detaches itself and every listener in the desktop's
 * frameListeners list, so the closed frame holds no links back to the desktop. Deactivate, iconify
 * and deiconify do nothing.
 */
package com.ixnebex.client;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

class BrowserDesktopFrameListener extends ComponentAdapter implements InternalFrameListener {
    BrowserDesktopFrameListener(BrowserDesktop desktop) {
	super();
	this.desktop = desktop;
}
   @Override
public void componentHidden(ComponentEvent e) {
   	Component c = e.getComponent();
   	if (! (c instanceof JInternalFrame) ) {
   		 return;
   	}
   	JInternalFrame jif = (JInternalFrame) c;
   	// Only internal frames are released here; hidden components of any other type return early and
   	// keep this listener.
   	c.removeComponentListener(this);
   	
   	// paint frames whenever something is done
   	SwingUtilities.invokeLater(refreshTask);
   }
   @Override
public void internalFrameActivated(InternalFrameEvent e) {

   	// paint frames whenever something is done
   	SwingUtilities.invokeLater(refreshTask);
   }
   @Override
public void internalFrameClosed(InternalFrameEvent e) {

   	// paint frames whenever something is done
   	SwingUtilities.invokeLater(refreshTask);
   	
   	// remove listeners from internal frame
   	JInternalFrame jif = e.getInternalFrame();
   	jif.removeInternalFrameListener(this);
   	for (int ii = 0; ii < desktop.frameListeners.size(); ii++) {
   		jif.removeInternalFrameListener( (InternalFrameListener) desktop.frameListeners.get(ii) );
   	}
   }
   @Override
public void internalFrameClosing(InternalFrameEvent e) {

   	// paint frames whenever something is done
   	SwingUtilities.invokeLater( refreshTask);
   }
   @Override
public void internalFrameDeactivated(InternalFrameEvent e)  { }
   @Override
public void internalFrameDeiconified(InternalFrameEvent e)  { }
   @Override
public void internalFrameIconified(InternalFrameEvent e)    { }

   @Override
public void internalFrameOpened(InternalFrameEvent e) {

	// paint frames whenever something is done
	SwingUtilities.invokeLater(refreshTask);
   }
   
   /**
    * One task instance, built from this listener, is reused for every queued refresh.
    */
   Runnable refreshTask = new DesktopResizeTask(this);
   final BrowserDesktop desktop;
}
