/*
 * Saves the stream rating panel when a selectable item loses its selection; selection events are
 * ignored.
 */
package hec.data.rating.awt;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class PanelSaveItemListener implements ItemListener {

  final StreamRatingPanel panel;

  PanelSaveItemListener(StreamRatingPanel streamratingpanel) {
    panel = streamratingpanel;
  }

  @Override
  public void itemStateChanged(ItemEvent itemevent) {
    if (itemevent.getStateChange() == ItemEvent.DESELECTED) {
      // Deselections that happen while the panel is being populated are skipped, so filling the
      // panel does not save it.
      if (panel.populating) {
        return;
      }
      panel.savePanel();
    }
  }
}
