/*
 * A button-1 press stores its world point. A button-1 release with that point stored opens a modal
 * reach dialog running from the pressed point to the released one. Any other release goes to the
 * source tool's own handling.
 */
package hms.map;

import hec.map.ButtonGifStrings;
import hec.map.MapCanvas;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hms.Messages;
import hms.model.data.DataCache;
import hms.model.optimization.ElementType;

import java.awt.event.MouseEvent;

/**
 * Map tool that creates a reach from where button 1 is pressed (its upstream end) to where it is
 * released (its downstream end).
 */
public class ReachMouseAdapter extends SourceMouseAdapter {
	/**
	 * Null when the last press used another button, and cleared again once a reach dialog opens.
	 */
	protected WorldPt fromPt;

	public ReachMouseAdapter(MapPanel map_panel, MapCanvas map_canvas) {
		super(map_panel, map_canvas);
	}

	public static ButtonGifStrings buildDefaultButtonGifStrings() {
		ButtonGifStrings bgs = SourceMouseAdapter.buildDefaultButtonGifStrings();
		bgs.adapter = ReachMouseAdapter.class.getName();
		bgs.toolTipText = Messages.getMessage("BasinMap_Tool_Reach");
		return bgs;
	}

	@Override
	protected ElementType getElementType() {
		return ElementType.REACH;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		fromPt = pressedButton1(e) ? getWorldPt(e.getPoint()) : null;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// With no stored press, or when another button is released, the inherited handling
		// applies.
		if (fromPt == null || !pressedButton1(e)) {
			super.mouseReleased(e);
			return;
		}
		SubbasinEditDialog sed = new SubbasinEditDialog(null, DataCache.getModel().getBasinModel(),
			ElementType.REACH, getWorldPt(e.getPoint()), fromPt);
		// Cleared before the modal dialog blocks, so a later release cannot reuse this start
		// point.
		fromPt = null;
		sed.setLocationRelativeTo(_mapPanel);
		sed.showDialog();
		_mapPanel.repaint();
		_mapPanel.grabFocus();
	}
}
