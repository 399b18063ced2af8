/*
 * Small square close button for a tab: clicking it removes the tab that contains its
 * ButtonTabComponent. It paints its own X, shifted 1 pixel when pressed and drawn red on rollover.
 * It shares the tab component's static mouse listener and takes its tooltip text from the tab
 * component.
 */
package hec.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.plaf.basic.BasicButtonUI;

class TabCloseButton extends JButton implements ActionListener {
  final ButtonTabComponent tabComponent;

  public TabCloseButton(ButtonTabComponent tabComponent) {
    super();
    this.tabComponent = tabComponent;
    int size = 17;
    setPreferredSize(new Dimension(size, size));
    setToolTipText(tabComponent._toolTipText);
    // A fixed BasicButtonUI with no content fill or painted border leaves only the custom-drawn X
    // visible.
    setUI(new BasicButtonUI());
    setContentAreaFilled(false);
    setFocusable(false);
    setBorder(BorderFactory.createEtchedBorder());
    setBorderPainted(false);
    addMouseListener(ButtonTabComponent.mouseListener);
    setRolloverEnabled(true);
    addActionListener(this);
  }

  public void actionPerformed(ActionEvent e) {
    // indexOfTabComponent returns -1 when the component is in no tab, and then nothing is removed.
    int i = tabComponent.tabbedPane.indexOfTabComponent(tabComponent);
    if (i != -1)
    {
      tabComponent.tabbedPane.remove(i);
    }
  }

  /**
   * Left empty so that a look-and-feel change does not replace the BasicButtonUI set in the
   * constructor.
   */
  public void updateUI() {
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    // Draws on a copy of the Graphics so the translation, stroke and colour do not leak to other
    // painting; the copy is disposed at the end.
    Graphics2D g2 = (Graphics2D) g.create();
    if (getModel().isPressed()) {
      g2.translate(1, 1);
    }
    g2.setStroke(new BasicStroke(2));
    g2.setColor(Color.BLACK);
    if (getModel().isRollover()) {
      g2.setColor(Color.RED);
    }
    int delta = 5;
    // Example: at 17x17 with delta 5, the strokes run from (5,5) to (11,11) and from (11,5) to
    // (5,11).
    g2.drawLine(delta, delta, getWidth() - delta - 1, getHeight() - delta - 1);
    g2.drawLine(getWidth() - delta - 1, delta, delta, getHeight() - delta - 1);
    g2.dispose();
  }

}
