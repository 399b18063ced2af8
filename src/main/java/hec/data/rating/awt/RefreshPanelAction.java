/*
 * Listener that calls update on the stream rating panel for each action event, the same call
 * UpdatePanelAction makes.
 */
package hec.data.rating.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshPanelAction implements ActionListener {

    final StreamRatingPanel panel;

    RefreshPanelAction(StreamRatingPanel streamratingpanel) {
        panel = streamratingpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        panel.update();
    }
}
