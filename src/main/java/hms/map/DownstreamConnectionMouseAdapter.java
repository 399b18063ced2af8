/*
 * The connect tool. The source element must be set first; then a button-1 release over another
 * element submits a BasinLinkTask for the pair and waits for it. Every button-1 release, hit or
 * miss, clears the source and restores the selection tool. The auxiliary and diversion tools reuse
 * this flow and override only link and their setter.
 */
package hms.map;

import hec.map.ButtonGifStrings;
import hec.map.MapCanvas;
import hec.map.MapPanel;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Messages;
import hms.model.basin.BasinElement2;
import hms.tasks.BasinLinkTask;
import hms.util.AppShutdown;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.concurrent.ExecutionException;

/**
 * Map tool of the connect command: a click on an element connects the element the command was
 * given for to it, then the selection tool returns. A click where no element is cancels.
 */
public class DownstreamConnectionMouseAdapter extends SourceMouseAdapter {
	protected BasinElement2 source;

	public DownstreamConnectionMouseAdapter(MapPanel map_panel, MapCanvas map_canvas) {
		super(map_panel, map_canvas);
	}

	public static ButtonGifStrings buildDefaultButtonGifStrings() {
		ButtonGifStrings bgs = SourceMouseAdapter.buildDefaultButtonGifStrings();
		bgs.adapter = DownstreamConnectionMouseAdapter.class.getName();
		bgs.toolTipText = Messages.getMessage("BasinMap_Tool_Connect");
		return bgs;
	}

	public void setUpstreamElement(BasinElement2 element) {
		source = element;
	}

	/** Makes the task connect the source to the target. */
	protected void link(BasinLinkTask task, BasinElement2 target) {
		task.setSourceName(target.getName());
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (!pressedButton1(e))
			return;
		BasinMapGlyph glyph = ((MapGlyphSet) _mapPanel).getBasinGlyph();
		// The target is the element under the release point in world coordinates. A missing basin
		// glyph counts as a miss.
		BasinElement2 target = glyph == null ? null : glyph.elementAt(getWorldPt(e.getPoint()));
		// Having no source, or releasing over the source itself, counts as a miss and only beeps.
		if (source != null && target != null && target != source) {
			BasinLinkTask task = new BasinLinkTask(source.getName());
			task.setBasin(glyph.getBasin());
			link(task, target);
			try {
				// get() blocks until the task ends, so the repaint below comes after the link is
				// made or has failed.
				AppShutdown.submit(task).get();
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
				Toolkit.getDefaultToolkit().beep();
			} catch (ExecutionException ex) {
				Toolkit.getDefaultToolkit().beep();
				ErrorProcessor.notifyError(10000, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			}
		} else {
			Toolkit.getDefaultToolkit().beep();
		}
		// Cleared on every path so that the next use of the tool cannot link a stale source.
		source = null;
		_mapPanel.setMouseAdapter(SelectionMouseAdapter.class.getName());
		_mapPanel.paintMap();
	}

	@Override
	public Cursor getCursor() {
		return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
	}
}
