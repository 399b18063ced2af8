package com.ixnebex.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The BrowserFrameActionListener is the action listener for performing
 * actions on behalf of the client.
 */
final class BrowserFrameActionListener implements ActionListener {
  BrowserFrameActionListener(BrowserFrame frame) { 
      this.frame = frame; 
  }
  @Override
public void actionPerformed(ActionEvent e) {
      // Every action event goes to the frame's one processor.
      frame.actionEventProcessor( e);
  }
  final BrowserFrame frame;

}
