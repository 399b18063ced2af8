/*
 * Shows or hides the channel dimension inputs of a ReachChannelPanel according to the shape chosen
 * in its shape box. Circle, rectangle, triangle and deep shapes show only the Manning and first
 * dimension controls. Trapezoid also shows the second dimension pair. Every listed shape hides the
 * cross-section label, box and button. A shape matching none of the five labels leaves visibility
 * as it was. ChannelVisibilityTask applies the same rules and adds a branch for the
 * TKW_Channel_Eight_L label.
 */
package hms.gui.basin;

import hms.Messages;

final class ChannelShapeVisibilityTask implements Runnable {
    final ReachChannelPanel owner;

    ChannelShapeVisibilityTask(ReachChannelPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A disposed panel is left alone.
        if (owner.disposed) {
            return;
        }
        // The selected item is cast to String and compared with localized labels, so the shape box
        // must hold the strings that Messages returns.
        String shape = (String) owner.shapeBox.getSelectedItem();
        // Each branch sets all nine controls explicitly. For example, switching from trapezoid to
        // circle hides the second dimension pair that the trapezoid branch had shown.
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
        } else if (shape.compareTo(Messages.getMessage("TKW_Channel_Deep_L")) == 0) {
            owner.manningLabel.setVisible(true);
            owner.manningField.setVisible(true);
            owner.dimensionOneLabel.setVisible(true);
            owner.dimensionOneField.setVisible(true);
            owner.dimensionTwoLabel.setVisible(false);
            owner.dimensionTwoField.setVisible(false);
            owner.crossSectionLabel.setVisible(false);
            owner.crossSectionBox.setVisible(false);
            owner.crossSectionButton.setVisible(false);
        }
    }
}
