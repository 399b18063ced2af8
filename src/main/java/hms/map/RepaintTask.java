package hms.map;

/**
 * Redraws the map after an element's glyph was removed.
 */
final class RepaintTask implements Runnable {
	final BasinMapGlyph glyph;

	RepaintTask(BasinMapGlyph glyph) {
		this.glyph = glyph;
	}

	public void run() {
		if (glyph.getMapPanel() != null)
			glyph.getMapPanel().paintMap();
	}
}
