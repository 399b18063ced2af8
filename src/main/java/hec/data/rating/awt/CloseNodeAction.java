/*
 * Listener that closes one stream rating node, passing it the node action callbacks given at
 * construction.
 */
package hec.data.rating.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseNodeAction implements ActionListener {

    final StreamRatingNode node;
    private final IRatingEditorNodeActions actions;

    CloseNodeAction(StreamRatingNode node, IRatingEditorNodeActions actions) {
        this.node = node;
        this.actions = actions;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        node.close(actions);
    }
}
