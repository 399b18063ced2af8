/*
 * Lays out a fixed-position Swing panel with grid checkboxes, colour labels, four colour buttons
 * and OK/Cancel/Apply buttons, and registers itself as the action listener for every button.
 * actionPerformed tells the sources apart by identity. OK and Cancel hide the frame passed in, and
 * each colour button stores its buttonPressed result in its own colour field.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Simple panel for editing of Graph Properties in a pop-up window.
 */

public class GraphEditPanel extends JPanel implements ActionListener {

  JCheckBox xGridCheck = new JCheckBox("  X Grid On");

  JCheckBox yGridCheck = new JCheckBox("  Y Grid On");

  JLabel gridColorLabel = new JLabel("Grid Color");

  JLabel lineColorLabel = new JLabel("Line Color");

  JLabel plotBackgroundLabel = new JLabel("Plot Background");

  JLabel backgroundColorLabel = new JLabel("Background Color");

  ColorButton gridColorButton;

  ColorButton lineColorButton;

  ColorButton plotColorButton;

  ColorButton backColorButton;

  JButton okButton = new JButton("OK");

  JButton cancelButton = new JButton("Cancel");

  JButton applyButton = new JButton("Apply");

  Color gridColor, lineColor, plotColor, backColor;

  JFrame frame;

  /**
   * Left x offset shared by most controls. Changing it moves the whole layout, since the other
   * positions are computed from it.
   */
  int margin = 30;

  /**
   * parent must be non-null for OK and Cancel to work, since they call show on it.
   */
  GraphEditPanel(JFrame parent) {
    super();
    frame = parent;
    // With no layout manager, only the explicit setBounds calls and the positions passed to
    // ColorButton place the components.
    setLayout(null);

    xGridCheck.setBounds(margin, 30, 175, 30);
    yGridCheck.setBounds(margin, 65, 175, 30);
    gridColorLabel.setBounds(margin + 175 + 45, 30, 100, 30);
    lineColorLabel.setBounds(margin + 35, 105, 150, 30);
    plotBackgroundLabel.setBounds(margin + 35, 150, 150, 30);
    backgroundColorLabel.setBounds(margin + 35, 195, 150, 30);

    okButton.addActionListener(this);
    okButton.setBounds(margin, 285, 80, 30);

    cancelButton.addActionListener(this);

    cancelButton.setBounds(margin + 100, 285, 80, 30);

    applyButton.addActionListener(this);
    applyButton.setBounds(margin + 200, 285, 80, 30);

    // Placed at margin + 180, between the X Grid checkbox (ending at margin + 175) and the Grid
    // Color label (starting at margin + 220).
    gridColorButton = new ColorButton(frame, (margin + 175 + 5), 30);

    gridColorButton.addActionListener(this);

    lineColorButton = new ColorButton(frame, margin, 105);
    lineColorButton.addActionListener(this);

    plotColorButton = new ColorButton(frame, margin, 150);
    plotColorButton.addActionListener(this);

    backColorButton = new ColorButton(frame, margin, 195);
    backColorButton.addActionListener(this);

    add(okButton);
    add(cancelButton);
    add(applyButton);
    add(gridColorButton);
    add(lineColorButton);
    add(plotColorButton);
    add(backColorButton);
    add(gridColorLabel);
    add(xGridCheck);
    add(yGridCheck);
    add(lineColorLabel);
    add(plotBackgroundLabel);
    add(backgroundColorLabel);

  }

  /**
   * Each branch compares the source against a stored field with ==, so only the components created
   * in the constructor are recognised.
   */
  public void actionPerformed(ActionEvent event) {

    if (event.getSource() instanceof JButton) {
      JButton box = (JButton) event.getSource();

      if (box == okButton) {
        System.out.println("OK");
        // Hiding the parent frame closes the pop-up.
        frame.show(false);
      }
      if (box == cancelButton) {
        System.out.println("Cancel");
        frame.show(false);
      }
      if (box == applyButton) {
        System.out.println("Apply");
      }

    }

    // This check runs independently of the JButton branch above.
    if (event.getSource() instanceof ColorButton) {
      ColorButton box = (ColorButton) event.getSource();

      if (box == gridColorButton) {
        System.out.println("grid Color Button");
        // The Color returned by the button is kept in the field that matches that button.
        gridColor = box.buttonPressed();

      }
      if (box == lineColorButton) {
        System.out.println("Line Color Button");
        lineColor = box.buttonPressed();
      }
      if (box == plotColorButton) {
        System.out.println("Plot Color Button");
        plotColor = box.buttonPressed();
      }
      if (box == backColorButton) {
        System.out.println("Back Color Button");
        backColor = box.buttonPressed();
      }
    }

  }

}
