package hms.gui.basin;

import javax.swing.JButton;

// Rebuilds the rows after the first nine components for whichever data is set.
final class PanelLayoutRefresh implements Runnable {
  /**
   * Only the panel is held; every field it reads or clears belongs to the panel.
   */
  final SpillwayPanel panel;

  PanelLayoutRefresh(SpillwayPanel panel) {
    this.panel = panel;
  }

  // Layout stuff!
  @Override
  public void run() {
    // Does nothing once the panel is marked disposed, so a run that arrives after dispose leaves
    // the components alone.
    if (panel.disposed) {
      return;
    }
    // Components 0 to 8 are always kept; everything a previous run added sits after them.
    int start = 9;
    int size = panel.getComponentCount();

    if (size > start) {
      // Each remove at index start shifts the next component down, so this removes size - start of
      // them. For example, 24 components leave 9 after 15 removals.
      for (int i = size; i > start; i--) {
        panel.remove(start);
      }
    }

    // Checked in the order rbs, ros, rss, so if several are set the first wins. If none is set,
    // only the nine kept components remain.
    if (panel.rbsData != null) {
      panel.add(panel.rbsDirectionLabel);
      panel.add(panel.rbsDirectionBox);

      // Rows are added three components at a time: label, editor, then a third slot. The hidden
      // button fills that slot where the rss curve row has a real button.
      JButton button1 = new JButton();
      button1.setVisible(false);
      panel.add(button1);

      panel.add(panel.rbsSecondLabel);
      panel.add(panel.rbsSecondField);

      JButton button2 = new JButton();
      button2.setVisible(false);
      panel.add(button2);

      panel.add(panel.rbsThirdLabel);
      panel.add(panel.rbsThirdField);

      JButton button3 = new JButton();
      button3.setVisible(false);
      panel.add(button3);

      panel.add(panel.rbsFourthLabel);
      panel.add(panel.rbsFourthField);

      JButton button4 = new JButton();
      button4.setVisible(false);
      panel.add(button4);

      // Five rows of three add 15 components, so the rbs layout ends with 24.
      panel.add(panel.numberLabel);
      panel.add(panel.numberSpinner);

      JButton button5 = new JButton();
      button5.setVisible(false);
      panel.add(button5);

      // Fields of the unused modes are nulled, so any later use of them must check for null first.
      panel.rssDirectionLabel = null;
      panel.rssDirectionBox = null;
      panel.rssCurveLabel = null;
      panel.rssCurveBox = null;
      panel.rssCurveButton = null;

      panel.rosDirectionLabel = null;
      panel.rosDirectionBox = null;
      panel.rosSecondLabel = null;
      panel.rosSecondField = null;
      panel.rosThirdLabel = null;

      panel.rosThirdField = null;
      panel.rosFourthLabel = null;
      panel.rosFourthField = null;
      panel.rosFifthLabel = null;
      panel.rosFifthField = null;

      panel.rosSixthLabel = null;
      panel.rosSixthField = null;
      panel.rosSeventhLabel = null;
      panel.rosSeventhField = null;
      panel.rosEighthLabel = null;

      panel.rosEighthField = null;
      panel.rosNinthLabel = null;
      panel.rosNinthField = null;
      panel.rosTenthLabel = null;
      panel.rosTenthField = null;
    }
    else if (panel.rosData != null) {
      panel.add(panel.rosDirectionLabel);
      panel.add(panel.rosDirectionBox);

      JButton button1 = new JButton();
      button1.setVisible(false);
      panel.add(button1);

      panel.add(panel.rosSecondLabel);
      panel.add(panel.rosSecondField);

      JButton button2 = new JButton();
      button2.setVisible(false);
      panel.add(button2);

      panel.add(panel.rosThirdLabel);
      panel.add(panel.rosThirdField);

      JButton button3 = new JButton();
      button3.setVisible(false);
      panel.add(button3);

      panel.add(panel.rosFourthLabel);
      panel.add(panel.rosFourthField);

      JButton button4 = new JButton();
      button4.setVisible(false);
      panel.add(button4);

      panel.add(panel.rosFifthLabel);
      panel.add(panel.rosFifthField);

      JButton button5 = new JButton();
      button5.setVisible(false);
      panel.add(button5);

      panel.add(panel.rosSixthLabel);
      panel.add(panel.rosSixthField);

      JButton button6 = new JButton();
      button6.setVisible(false);
      panel.add(button6);

      panel.add(panel.rosSeventhLabel);
      panel.add(panel.rosSeventhField);

      JButton button7 = new JButton();
      button7.setVisible(false);
      panel.add(button7);

      panel.add(panel.rosEighthLabel);
      panel.add(panel.rosEighthField);

      JButton button8 = new JButton();
      button8.setVisible(false);
      panel.add(button8);

      panel.add(panel.rosNinthLabel);
      panel.add(panel.rosNinthField);

      JButton button9 = new JButton();
      button9.setVisible(false);
      panel.add(button9);

      panel.add(panel.rosTenthLabel);
      panel.add(panel.rosTenthField);

      JButton button10 = new JButton();
      button10.setVisible(false);
      panel.add(button10);

      // Eleven rows of three add 33 components, so the ros layout ends with 42.
      panel.add(panel.numberLabel);
      panel.add(panel.numberSpinner);

      JButton button11 = new JButton();
      button11.setVisible(false);
      panel.add(button11);

      // Only the rss and rbs fields are nulled here; the ros fields stay in use.
      panel.rssDirectionLabel = null;
      panel.rssDirectionBox = null;
      panel.rssCurveLabel = null;
      panel.rssCurveBox = null;
      panel.rssCurveButton = null;

      panel.rbsDirectionLabel = null;
      panel.rbsDirectionBox = null;
      panel.rbsSecondLabel = null;
      panel.rbsSecondField = null;
      panel.rbsThirdLabel = null;

      panel.rbsThirdField = null;
      panel.rbsFourthLabel = null;
      panel.rbsFourthField = null;
    }
    else if (panel.rssData != null) {
      panel.add(panel.rssDirectionLabel);
      panel.add(panel.rssDirectionBox);

      JButton button1 = new JButton();
      button1.setVisible(false);
      panel.add(button1);

      // The curve row's third component is the curve button itself, so no hidden filler is needed.
      // The rss layout ends with 15 components.
      panel.add(panel.rssCurveLabel);
      panel.add(panel.rssCurveBox);
      panel.add(panel.rssCurveButton);

      panel.rbsDirectionLabel = null;
      panel.rbsDirectionBox = null;
      panel.rbsSecondLabel = null;
      panel.rbsSecondField = null;
      panel.rbsThirdLabel = null;

      panel.rbsThirdField = null;
      panel.rbsFourthLabel = null;
      panel.rbsFourthField = null;

      panel.rosDirectionLabel = null;
      panel.rosDirectionBox = null;
      panel.rosSecondLabel = null;
      panel.rosSecondField = null;
      panel.rosThirdLabel = null;

      panel.rosThirdField = null;
      panel.rosFourthLabel = null;
      panel.rosFourthField = null;
      panel.rosFifthLabel = null;
      panel.rosFifthField = null;
      panel.rosSixthLabel = null;

      panel.rosSixthField = null;
      panel.rosSeventhLabel = null;
      panel.rosSeventhField = null;
      panel.rosEighthLabel = null;
      panel.rosEighthField = null;

      panel.rosNinthLabel = null;
      panel.rosNinthField = null;
      panel.rosTenthLabel = null;
      panel.rosTenthField = null;
    }

    // Revalidate runs before repaint so the changed component list is laid out before it is drawn.
    panel.revalidate();
    panel.repaint();
  }

}
