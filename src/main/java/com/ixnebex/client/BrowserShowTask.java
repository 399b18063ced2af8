/*
 * Runnable that makes the given browser's frame visible when it runs.
 */
package com.ixnebex.client;

final class BrowserShowTask implements Runnable {
  BrowserShowTask(Browser browser) {
    this.browser = browser;
  }
  @Override
public void run() {
    browser.frame.setVisible(true);
  }
  final Browser browser;
}
