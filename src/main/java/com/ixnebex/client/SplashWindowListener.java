/*
 * Window listener for the splash window. On open it prints a trace line and queues a task that
 * gives focus to the default component. When the window loses focus, it calls handleFocusLost.
 */
package com.ixnebex.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

final class SplashWindowListener extends WindowAdapter {
  SplashWindowListener(SplashWindow window) {
      this.window = window;
  }
  @Override
public void windowOpened(WindowEvent we) {

      System.out.println("windowOpened");
      SwingUtilities.invokeLater( new SplashDefaultFocusTask( this) );
  }
  @Override
public void windowLostFocus(WindowEvent we) {
      window.handleFocusLost();
  }
final SplashWindow window;

}
