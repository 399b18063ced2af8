/*
 * Runnable that asks the splash window's default focus component, reached through the listener, to
 * take default focus.
 */
package com.ixnebex.client;

final class SplashDefaultFocusTask implements Runnable {
  SplashDefaultFocusTask(SplashWindowListener listener) {
    this.listener = listener;
  }
  @Override
public void run() {
    listener.window.defaultFocusComponent.requestDefaultFocus();
  }
  final SplashWindowListener listener;
}
