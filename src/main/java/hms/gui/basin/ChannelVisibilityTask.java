/*
 * Sets which channel inputs of a ReachChannelPanel are visible for the selected shape. The first
 * five shapes follow the same rules as ChannelShapeVisibilityTask, and an extra branch handles the
 * TKW_Channel_Eight_L label. That branch shows every control, including the cross-section label
 * and box, and shows the cross-section button only when the box offers more than one entry. A
 * shape matching no label leaves visibility unchanged.
 */
package hms.gui.basin;

import hms.Messages;

final class ChannelVisibilityTask implements Runnable {
    final ReachChannelPanel owner;

    ChannelVisibilityTask(ReachChannelPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A disposed panel is left alone.
        if (owner.disposed) {
            return;
        }
        String shape = (String) owner.shapeBox.getSelectedItem();
        // Each branch assigns all nine controls, so no control keeps the visibility set for a
        // previously selected shape.
        if (shape.compareTo(Messages.getMessage("TKW_Channel_Circle_L")) == 0) {
            owner.manningLabel.setVisible(true);
            owner.manningField.setVisible(true);
            owner.dimensionOneLabel.setVisible(true);
            owner.dimensionOneField.setVisible(true);
            owner.dimensionTwoLabel.setVisible(false);
            owner.dimensionTwoField.setVisible(false);
            owner.crossSectionLabel.setVisible(false);
            owner.crossSectionBox.setVisible(false);
            owner.crossSectionButton.setVisible(false);
        } else if (shape.compareTo(Messages.getMessage("TKW_Channel_Rect_L")) == 0) {
            owner.manningLabel.setVisible(true);
            owner.manningField.setVisible(true);
            owner.dimensionOneLabel.setVisible(true);
            owner.dimensionOneField.setVisible(true);
            owner.dimensionTwoLabel.setVisible(false);
            owner.dimensionTwoField.setVisible(false);
            owner.crossSectionLabel.setVisible(false);
            owner.crossSectionBox.setVisible(false);
            owner.crossSectionButton.setVisible(false);
        } else if (shape.compareTo(Messages.getMessage("TKW_Channel_Trap_L")) == 0) {
            owner.manningLabel.setVisible(true);
            owner.manningField.setVisible(true);
            owner.dimensionOneLabel.setVisible(true);
            owner.dimensionOneField.setVisible(true);
            owner.dimensionTwoLabel.setVisible(true);
            owner.dimensionTwoField.setVisible(true);
            owner.crossSectionLabel.setVisible(false);
            owner.crossSectionBox.setVisible(false);
            owner.crossSectionButton.setVisible(false);
        } else if (shape.compareTo(Messages.getMessage("TKW_Channel_Trian_L")) == 0) {
            owner.manningLabel.setVisible(true);
            owner.manningField.setVisible(true);
            owner.dimensionOneLabel.setVisible(true);
            owner.dimensionOneField.setVisible(true);
            owner.dimensionTwoLabel.setVisible(false);
            owner.dimensionTwoField.setVisible(false);
            owner.crossSectionLabel.setVisible(false);
            owner.crossSectionBox.setVisible(false);
            owner.crossSectionButton.setVisible(false);
        } else if (shape.compareTo(Messages.getMessage("TKW_Channel_Eight_L")) == 0) {
            owner.manningLabel.setVisible(true);
            owner.manningField.setVisible(true);
            owner.dimensionOneLabel.setVisible(true);
            owner.dimensionOneField.setVisible(true);
            owner.dimensionTwoLabel.setVisible(true);
            owner.dimensionTwoField.setVisible(true);
            owner.crossSectionLabel.setVisible(true);
            owner.crossSectionBox.setVisible(true);
            // The count comes from the combo box model. With 1 entry the button stays hidden, and
            // with 3 entries it is shown. An empty model also hides it.
            if (owner.crossSectionBox.getModel().getSize() > 1) {
                owner.crossSectionButton.setVisible(true);
            } else {
                owner.crossSectionButton.setVisible(false);
            }
        }
    }
}
