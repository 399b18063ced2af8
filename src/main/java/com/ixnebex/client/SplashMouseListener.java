package com.ixnebex.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The SplashMouseListener hides and disposes the splash
 * window when it is clicked.
 */
final class SplashMouseListener extends MouseAdapter {
  SplashMouseListener(SplashWindow window) {
      this.window = window;
  }
  @Override
public void mousePressed(MouseEvent e) {
      // Any press closes the splash window. Disposing also releases its native resources.
      window.setVisible(false);
      window.dispose();
  }
  final SplashWindow window;

}
