package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens for the rating information choice.
 * If rating information is chosen:
 * 	   1) Sets rating information visible
 * else:
 *     1) Sets rating information not visible.
 */
final class RatingVisibilityListener implements ActionListener {
    final PairedDataEntry entryPanel;

    RatingVisibilityListener(PairedDataEntry entry) {
        entryPanel = entry;
    }

    /**
     * Sets visibility from the check box on every event, so the panel always matches the box's
     * current state.
     */
    public void actionPerformed(ActionEvent event) {
        if (entryPanel._addRatingInfo.isSelected()) {
            entryPanel.ratingPanel.setVisible(true);
        } else {
            entryPanel.ratingPanel.setVisible(false);
        }
    }
}
