/*
 * Listener that calls update on the stream rating panel for each action event, the same call
 * RefreshPanelAction makes.
 */
package hec.data.rating.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UpdatePanelAction implements ActionListener {

    final StreamRatingPanel panel;

    UpdatePanelAction(StreamRatingPanel streamratingpanel) {
        panel = streamratingpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        panel.update();
    }
}
