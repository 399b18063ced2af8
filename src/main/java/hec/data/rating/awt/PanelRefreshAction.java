/*
 * Listener that calls refresh on the stream rating panel for each action event, leaving the event
 * itself unread.
 */
package hec.data.rating.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PanelRefreshAction implements ActionListener {

    final StreamRatingPanel panel;

    PanelRefreshAction(StreamRatingPanel streamratingpanel) {
        panel = streamratingpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        panel.refresh();
    }
}
