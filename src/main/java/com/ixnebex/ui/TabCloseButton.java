package com.ixnebex.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.plaf.basic.BasicButtonUI;

class TabCloseButton extends JButton implements ActionListener {

   final ButtonTabComponent tabComponent;

   public TabCloseButton(ButtonTabComponent tabComponent) {
      this.tabComponent = tabComponent;
      // A 17-pixel square. The cross drawn in paintComponent is inset by 6 pixels on each side.
      int size = 17;
      setPreferredSize(new Dimension(size, size));
      setToolTipText("close this tab");
      // Make the button look the same for all Laf's
      setUI(new BasicButtonUI());
      // Make it transparent
      setContentAreaFilled(false);
      // No need to be focusable
      setFocusable(false);
      setBorder(BorderFactory.createEtchedBorder());
      setBorderPainted(false);
      // Making nice rollover effect
      // we use the same listener for all buttons
      addMouseListener(ButtonTabComponent.closeListener);
      setRolloverEnabled(true);
      // Close the proper tab by clicking the button
      addActionListener(this);
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      int i = tabComponent.tabbedPane.indexOfTabComponent(tabComponent);
      // -1 means this tab component is no longer in the pane, so nothing is removed.
      if (i != -1) {
         tabComponent.tabbedPane.remove(i);
      }
   }

   // we don't want to update UI for this button
   @Override
   public void updateUI() {
   }

   // paint the cross
   @Override
   protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      Graphics2D g2 = (Graphics2D) g;
      // shift the image for pressed buttons
      Stroke oldStroke = g2.getStroke();
      if (!getModel().isPressed()) {
         // An unpressed button shifts the cross one pixel up-left, so pressing appears to move it
         // down-right.
         g2.translate(-1, -1);
      }
      g2.setStroke(new BasicStroke(2));
      g.setColor(Color.BLACK);
      if (getModel().isRollover()) {
         g.setColor(Color.MAGENTA);
      }
      int delta = 6;
      // With delta 6 on a 17-pixel button, each line runs from 6 to 10, which gives a 4-pixel
      // cross.
      g.drawLine(delta, delta, getWidth() - delta - 1, getHeight() - delta - 1);
      g.drawLine(getWidth() - delta - 1, delta, delta, getHeight() - delta - 1);
      if (!getModel().isPressed()) {
         // Undoes the shift above. g and g2 are the same graphics object, so they share one
         // transform.
         g.translate(1, 1);
      }
      g2.setStroke(oldStroke);
   }

}
