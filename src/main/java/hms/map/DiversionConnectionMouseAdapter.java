/*
 * Map tool for a diversion element's diverted flow. It reuses the connect tool's click handling
 * and sets the clicked element as the link's sink.
 */
package hms.map;

import hec.map.ButtonGifStrings;
import hec.map.MapCanvas;
import hec.map.MapPanel;
import hms.model.basin.BasinElement2;
import hms.model.basin.DiversionElement2;
import hms.tasks.BasinLinkTask;

/**
 * Map tool that diverts the diversion element's flow to the element clicked.
 */
public class DiversionConnectionMouseAdapter extends DownstreamConnectionMouseAdapter {

	public DiversionConnectionMouseAdapter(MapPanel map_panel, MapCanvas map_canvas) {
		super(map_panel, map_canvas);
	}

	public static ButtonGifStrings buildDefaultButtonGifStrings() {
		ButtonGifStrings bgs = DownstreamConnectionMouseAdapter.buildDefaultButtonGifStrings();
		bgs.adapter = DiversionConnectionMouseAdapter.class.getName();
		return bgs;
	}

	public void setDiversionElement(DiversionElement2 element) {
		source = element;
	}

	@Override
	protected void link(BasinLinkTask task, BasinElement2 target) {
		// Fills the sink rather than the source. setDiversionElement must run first, or the
		// release only beeps.
		task.setSinkName(target.getName());
	}
}
