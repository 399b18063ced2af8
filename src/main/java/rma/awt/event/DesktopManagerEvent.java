/*
 * Event object holding a desktop manager and an internal frame; only the frame is exposed through
 * a getter.
 */
package rma.awt.event;

import javax.swing.DesktopManager;
import javax.swing.JInternalFrame;

public class DesktopManagerEvent {
  JInternalFrame internalFrame = null;
  DesktopManager desktopManager = null;

  public DesktopManagerEvent(DesktopManager dm, int action, JInternalFrame frame) {
    internalFrame = frame;
    desktopManager = dm;
  }

  public JInternalFrame getInternalFrame() {
    return internalFrame;
  }
  
}
