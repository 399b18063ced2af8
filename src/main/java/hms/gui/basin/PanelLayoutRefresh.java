/*
 * Rebuilds the spillway panel's lower rows for whichever spillway object is set, checked in the
 * order broad-crest, overflow, radial. It keeps the first nine components and removes the rest. It
 * then appends rows of three components and nulls the component fields of the other spillway
 * kinds. Finally it revalidates and repaints. When no spillway is set, only the nine kept
 * components remain.
 */
package hms.gui.basin;

import javax.swing.JButton;

// Rebuilds the rows after the first nine components for whichever data is set.
final class PanelLayoutRefresh implements Runnable {
  final SpillwayPanel panel;

  PanelLayoutRefresh(SpillwayPanel panel) {
    this.panel = panel;
  }

  // Layout stuff!
  @Override
  public void run() {
    if (panel.disposed) {
      return;
    }
    // The first nine components stay across rebuilds. Removal always takes index 9, because each
    // removal shifts later components down. For example, 14 components give five passes (i = 14
    // down to 10), leaving exactly nine.
    int start = 9;
    int size = panel.getComponentCount();

    if (size > start) {
      for (int i = size; i > start; i--) {
        panel.remove(start);
      }
    }

    // The check order decides the winner when more than one spillway field is set: broad-crest
    // before overflow before radial.
    if (panel.broadCrestSpillway != null) {
      panel.add(panel.rbsDirectionLabel);
      panel.add(panel.rbsDirectionBox);

      // Each row has three slots. An invisible button fills the third slot, which the radial curve
      // row uses for its rating chooser button.
      JButton button1 = new JButton();
      button1.setVisible(false);
      panel.add(button1);

      panel.add(panel.rbsCrestLabel);
      panel.add(panel.rbsCrestField);

      JButton button2 = new JButton();
      button2.setVisible(false);
      panel.add(button2);

      panel.add(panel.rbsLengthLabel);
      panel.add(panel.rbsLengthField);

      JButton button3 = new JButton();
      button3.setVisible(false);
      panel.add(button3);

      panel.add(panel.rbsCoefLabel);
      panel.add(panel.rbsCoefField);

      JButton button4 = new JButton();
      button4.setVisible(false);
      panel.add(button4);

      // The gates label and spinner are shared by the broad-crest and overflow layouts, so neither
      // branch nulls them.
      panel.add(panel.gatesLabel);
      panel.add(panel.gatesSpinner);

      JButton button5 = new JButton();
      button5.setVisible(false);
      panel.add(button5);

      // Once nulled, these components must be recreated before a rebuild for another kind, because
      // Container.add throws on a null component. CurveListRefresh also checks rssCurveBox for
      // null after this.
      panel.rssDirectionLabel = null;
      panel.rssDirectionBox = null;
      panel.rssCurveLabel = null;
      panel.rssCurveBox = null;
      panel.ratingChooserButton = null;

      panel.rosDirectionLabel = null;
      panel.rosDirectionBox = null;
      panel.rosAbutCountLabel = null;
      panel.rosAbutCountBox = null;
      panel.rosAbutLabel = null;

      panel.rosAbutBox = null;
      panel.rosDepthLabel = null;
      panel.rosDepthField = null;
      panel.rosLossLabel = null;
      panel.rosLossField = null;

      panel.rosElevLabel = null;
      panel.rosElevField = null;
      panel.rosLengthLabel = null;
      panel.rosLengthField = null;
      panel.rosAElevLabel = null;

      panel.rosAElevField = null;
      panel.rosAWidthLabel = null;
      panel.rosAWidthField = null;
      panel.rosDesignLabel = null;
      panel.rosDesignField = null;
    }
    else if (panel.overflowSpillway != null) {
      // The overflow layout adds ten ROS rows plus the gates row, each padded with a hidden
      // button.
      panel.add(panel.rosDirectionLabel);
      panel.add(panel.rosDirectionBox);

      JButton button1 = new JButton();
      button1.setVisible(false);
      panel.add(button1);

      panel.add(panel.rosAbutCountLabel);
      panel.add(panel.rosAbutCountBox);

      JButton button2 = new JButton();
      button2.setVisible(false);
      panel.add(button2);

      panel.add(panel.rosAbutLabel);
      panel.add(panel.rosAbutBox);

      JButton button3 = new JButton();
      button3.setVisible(false);
      panel.add(button3);

      panel.add(panel.rosDepthLabel);
      panel.add(panel.rosDepthField);

      JButton button4 = new JButton();
      button4.setVisible(false);
      panel.add(button4);

      panel.add(panel.rosLossLabel);
      panel.add(panel.rosLossField);

      JButton button5 = new JButton();
      button5.setVisible(false);
      panel.add(button5);

      panel.add(panel.rosElevLabel);
      panel.add(panel.rosElevField);

      JButton button6 = new JButton();
      button6.setVisible(false);
      panel.add(button6);

      panel.add(panel.rosLengthLabel);
      panel.add(panel.rosLengthField);

      JButton button7 = new JButton();
      button7.setVisible(false);
      panel.add(button7);

      panel.add(panel.rosAElevLabel);
      panel.add(panel.rosAElevField);

      JButton button8 = new JButton();
      button8.setVisible(false);
      panel.add(button8);

      panel.add(panel.rosAWidthLabel);
      panel.add(panel.rosAWidthField);

      JButton button9 = new JButton();
      button9.setVisible(false);
      panel.add(button9);

      panel.add(panel.rosDesignLabel);
      panel.add(panel.rosDesignField);

      JButton button10 = new JButton();
      button10.setVisible(false);
      panel.add(button10);

      panel.add(panel.gatesLabel);
      panel.add(panel.gatesSpinner);

      JButton button11 = new JButton();
      button11.setVisible(false);
      panel.add(button11);

      panel.rssDirectionLabel = null;
      panel.rssDirectionBox = null;
      panel.rssCurveLabel = null;
      panel.rssCurveBox = null;
      panel.ratingChooserButton = null;

      panel.rbsDirectionLabel = null;
      panel.rbsDirectionBox = null;
      panel.rbsCrestLabel = null;
      panel.rbsCrestField = null;
      panel.rbsLengthLabel = null;

      panel.rbsLengthField = null;
      panel.rbsCoefLabel = null;
      panel.rbsCoefField = null;
    }
    else if (panel.radialSpillway != null) {
      // The radial layout has only two rows. The curve row's third slot holds the real rating
      // chooser button, and no gates row is added.
      panel.add(panel.rssDirectionLabel);
      panel.add(panel.rssDirectionBox);

      JButton button1 = new JButton();
      button1.setVisible(false);
      panel.add(button1);

      panel.add(panel.rssCurveLabel);
      panel.add(panel.rssCurveBox);
      panel.add(panel.ratingChooserButton);

      panel.rbsDirectionLabel = null;
      panel.rbsDirectionBox = null;
      panel.rbsCrestLabel = null;
      panel.rbsCrestField = null;
      panel.rbsLengthLabel = null;

      panel.rbsLengthField = null;
      panel.rbsCoefLabel = null;
      panel.rbsCoefField = null;

      panel.rosDirectionLabel = null;
      panel.rosDirectionBox = null;
      panel.rosAbutCountLabel = null;
      panel.rosAbutCountBox = null;
      panel.rosAbutLabel = null;

      panel.rosAbutBox = null;
      panel.rosDepthLabel = null;
      panel.rosDepthField = null;
      panel.rosLossLabel = null;
      panel.rosLossField = null;
      panel.rosElevLabel = null;

      panel.rosElevField = null;
      panel.rosLengthLabel = null;
      panel.rosLengthField = null;
      panel.rosAElevLabel = null;
      panel.rosAElevField = null;

      panel.rosAWidthLabel = null;
      panel.rosAWidthField = null;
      panel.rosDesignLabel = null;
      panel.rosDesignField = null;
    }

    // revalidate makes the layout recompute the positions of the changed children before repaint
    // draws them.
    panel.revalidate();
    panel.repaint();
  }

}
