package hms.gui.basin;

import hms.model.basin.BasinModel;
import hms.model.basin.Sink;

/**
 * The element tab of a sink: basin and element names and the description. A sink is the end of
 * its network and has no downstream element, so that row is not shown.
 */
public class SinkPanel extends ElementPanel {

	public SinkPanel(Sink sink, BasinModel model) {
		super(sink, model);
		downstreamLabel.setVisible(false);
		downstreamCombo.setVisible(false);
		downstreamSpacer.setVisible(false);
	}
}
