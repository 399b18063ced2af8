/*
 * Swing action that calls a plugin's importData. It is labelled with the plugin's name and shows
 * the program order item's icon, or a placeholder image when the plugin has no item.
 */
package hec2.wat.plugin;

import hec2.model.ProgramOrderItem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

import rma.awt.RmaImage;

public class PluginImportAction extends AbstractAction implements Action {
	WatPlugin plugin;

	/**
	 * The icon is read once here, so a later change to the plugin's program order item does not
	 * update it.
	 */
	public PluginImportAction(WatPlugin plugin) {
		super(plugin.getName());
		ProgramOrderItem poi = plugin.getProgramOrderItem();
		Icon icon = null;
		if (poi != null)
			icon = poi.getIcon();
		else
			icon = RmaImage.getImageIcon("Images/empty18.gif");
		putValue(Action.SMALL_ICON, icon);
		this.plugin = plugin;
	}

	public void actionPerformed(ActionEvent e) {
		plugin.importData();
	}
}
