package com.ixnebex.client;

/**
 * BrowserStartThread initializes the Browser on a separate thread.
 */
final class BrowserStartThread extends Thread {
   BrowserStartThread(Browser browser, String threadName) {
     super(threadName);
     this.browser = browser;
   }
   @Override
public void run() {
     // The flag is set before initializing, so it is already true while initialize runs.
     browser.threadStarted = true;
     browser.initialize();
   }
   final Browser browser;
}
