package com.ixnebex.client;

/**
 * BrowserExitThread shuts the Browser down on a separate thread.  
 * The actual work is done in the exit browser action.  
 */
final class BrowserExitThread extends Thread {
   BrowserExitThread(BrowserFrame frame, String threadName) {
     super(threadName);
     this.frame = frame;
   }
   @Override
public void run() {
     // Set before exiting, so the flag is already true while exitBrowserAction runs.
     frame.exitingOnThread = true;
     frame.exitBrowserAction();
   }
   final BrowserFrame frame;
 }
