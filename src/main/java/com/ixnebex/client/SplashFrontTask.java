/*
 * Brings the shared static splash window to the front, but only when it exists and is visible.
 */
package com.ixnebex.client;

final class SplashFrontTask implements Runnable {
  SplashFrontTask() {
        // Default constructor
  }
  @Override
public void run() {
      if ( SplashWindow.instance != null &&
           SplashWindow.instance.isVisible() ) {
            SplashWindow.instance.toFront();
      }
  }
}
