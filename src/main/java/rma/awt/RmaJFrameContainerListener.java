/*
 * When a ButtonCmdPanel is added, the frame keeps it as its command panel and disables its apply
 * button; other children are ignored.
 */
package rma.awt;

import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

final class RmaJFrameContainerListener extends ContainerAdapter {
	final RmaJFrame frame;
    RmaJFrameContainerListener(RmaJFrame rmaJFrame) {
	    super();
	    frame=rmaJFrame;
    }

    @Override
	public void componentAdded(ContainerEvent ce) {
		if (ce.getChild() instanceof ButtonCmdPanel) {
			frame.buttonCmdPanel = ((ButtonCmdPanel) ce.getChild());
			frame.buttonCmdPanel.setApplyEnabled(false);
		}

	}
}
