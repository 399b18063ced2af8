package hec.gfx2d;

import java.util.EventListener;

/**
 * Told when a glyph is selected in a viewport.
 */
public interface ObjectSelectionListener extends EventListener {
	void objectSelectionChanged(ObjectSelectionEvent e);
}
