/*
 * Focus listener that calls the splash window's handleFocusLost on every focus loss, the same as
 * SplashFocusListener.
 */
package com.ixnebex.client;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class SplashFocusLostListener extends FocusAdapter {
  SplashFocusLostListener(SplashWindow window) {
      this.window = window;
  }
  @Override
public void focusLost(FocusEvent fe) {
      window.handleFocusLost();
  }
final SplashWindow window;
}
