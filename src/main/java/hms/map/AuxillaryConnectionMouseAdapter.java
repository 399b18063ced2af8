/*
 * Map tool for an element's auxiliary outflow. It reuses the connect tool's click handling and
 * sets the clicked element as the link's sink.
 */
package hms.map;

import hec.map.ButtonGifStrings;
import hec.map.MapCanvas;
import hec.map.MapPanel;
import hms.model.basin.BasinElement2;
import hms.model.basin.RoutingReach;
import hms.tasks.BasinLinkTask;

/**
 * Map tool that sends the reservoir's auxiliary outflow to the element clicked.
 */
public class AuxillaryConnectionMouseAdapter extends DownstreamConnectionMouseAdapter {

	public AuxillaryConnectionMouseAdapter(MapPanel map_panel, MapCanvas map_canvas) {
		super(map_panel, map_canvas);
	}

	public static ButtonGifStrings buildDefaultButtonGifStrings() {
		ButtonGifStrings bgs = DownstreamConnectionMouseAdapter.buildDefaultButtonGifStrings();
		bgs.adapter = AuxillaryConnectionMouseAdapter.class.getName();
		return bgs;
	}

	public void setAuxiliarySource(RoutingReach element) {
		source = element;
	}

	@Override
	protected void link(BasinLinkTask task, BasinElement2 target) {
		// Fills the sink rather than the source. setAuxiliarySource must run first, or the release
		// only beeps.
		task.setSinkName(target.getName());
	}
}
