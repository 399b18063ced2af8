/*
 * Runnable that raises the splash window to the front and then repaints it.
 */
package com.ixnebex.client;

final class SplashRepaintTask implements Runnable {
  SplashRepaintTask(SplashWindow window) {
    this.window = window;
  }
  @Override
public void run() {
    window.toFront();
    window.repaint();
  }
  final SplashWindow window;
}
