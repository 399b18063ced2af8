/*
 * Builds a new popup each time it is asked for. Each item takes its label from the message table
 * and sends its action command string to the glyph, so the glyph must act on these exact strings.
 */
package hms.map;

import hms.Messages;
import hms.model.data.DataCache;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Popup menu of the basin map where no element is: paste, selection and view commands, handled
 * by the glyph.
 */
public class PointMenu {
	protected BasinMapGlyph glyph;

	public PointMenu(BasinMapGlyph glyph) {
		this.glyph = glyph;
	}

	public JPopupMenu getPopupMenu() {
		JPopupMenu popup = new JPopupMenu();
		JMenuItem paste = addItem(popup, "BasinMap_PopupPoint_Paste", "paste_elements");
		// Paste is enabled only when the model manager reports one or more elements; at zero it
		// shows greyed out.
		paste.setEnabled(DataCache.getModelManager().getElementCount() > 0);
		popup.addSeparator();
		addItem(popup, "BasinMap_PopupPoint_SelectAll", "select_all");
		addItem(popup, "BasinMap_PopupPoint_ClearSelection", "clear_selection");
		popup.addSeparator();
		addItem(popup, "BasinMap_PopupPoint_Extents", "view_extents");
		addItem(popup, "BasinMap_PopupPoint_Layers", "background_layers");
		return popup;
	}

	/**
	 * Labels, wires and appends one item, returning it so a caller can change its state, as paste
	 * does.
	 */
	private JMenuItem addItem(JPopupMenu popup, String key, String command) {
		JMenuItem item = new JMenuItem(Messages.getMessage(key));
		item.setActionCommand(command);
		item.addActionListener(glyph);
		popup.add(item);
		return item;
	}
}
