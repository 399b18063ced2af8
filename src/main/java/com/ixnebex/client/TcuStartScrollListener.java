package com.ixnebex.client;

import java.awt.Font;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

final class TcuStartScrollListener implements AdjustmentListener {
   TcuStartScrollListener(TcuStartDialog dialog) {
	super();
	this.dialog = dialog;
}
   /**
    * Handles adjustments to the scroll bar for the Conditional Use License 
    * Agreement.  This enables the agree button when the scroll bar reaches 
    * the bottom of the document, within 70% of a line height.
    * @param e the JScrollBar adjustment event.
    */
    @Override
public void adjustmentValueChanged(AdjustmentEvent e) {
      JScrollBar bar = dialog.scrollPane.getVerticalScrollBar();
      Font font = dialog.licenseText.getFont();
      // With a 20-pixel line this is 14. With a maximum of 1000 and a block increment of 300,
      // agree is enabled at value 686.
      int height = (int)(dialog.licenseText.getFontMetrics( font ).getHeight() * 0.7);
      if(bar.getValue() + bar.getBlockIncrement(-1) + height >=  bar.getMaximum()) {
        // Once enabled, scrolling back up does not disable it.
        dialog.agreeButton.setEnabled(true);
      }
   }
	final TcuStartDialog dialog;
	
  }
