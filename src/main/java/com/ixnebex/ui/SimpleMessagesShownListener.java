/*
 * Flushes pending messages once: on the first show of the browser frame it unregisters itself,
 * then queues the flusher to run after the current event has been handled.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

class SimpleMessagesShownListener extends ComponentAdapter {

   final SimpleMessagesTab  messagesTab;

   SimpleMessagesShownListener(SimpleMessagesTab messagesTab) {
      this.messagesTab = messagesTab;
   }

   @Override
   public void componentShown(ComponentEvent e) {
      // only flush pending messages the first time the browser frame is shown
      Browser.getBrowserFrame().removeComponentListener(this);
      SwingUtilities.invokeLater(new PendingMessagesFlusher(this));
   }
}
