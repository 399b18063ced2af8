/*
 * Adds a tools-menu entry and a toolbar button, both of which invoke this plugin's
 * displayApplication method by name.
 */
package hec2.wat.plugin;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserAction;

import hec2.wat.client.WatFrame;
import hec2.wat.util.WatI18n;

import javax.swing.Action;
import javax.swing.ImageIcon;

import rma.awt.RmaImage;

public class GeoHmsPlugin extends ArcInfoPlugin {

	public GeoHmsPlugin() {
		super(WatI18n.getI18n("Plugin.GeoHMS").getText());
		addToToolsToolbar();
	}

	/**
	 * The action goes at menu position 2 and is also added to the tools toolbar group. This needs
	 * a browser frame that is a WatFrame, and it runs from the constructor.
	 */
	protected void addToToolsToolbar() {
		ImageIcon geoHmsIcon = RmaImage.getImageIcon("Images/hms/geoHms18.gif");
		BrowserAction geoHmsAction = new BrowserAction("HEC-GeoHMS", geoHmsIcon, this, "displayApplication");
		geoHmsAction.putValue(Action.SHORT_DESCRIPTION, getName());
		Browser.getBrowserFrame().getToolsMenu().insert(geoHmsAction, 2);
		((WatFrame) Browser.getBrowserFrame()).getToolsToolbarGroup().add(geoHmsAction);
	}

	/**
	 * Does nothing unless checkForWatApp succeeds. Constructing the plugin is enough to install
	 * its menu and toolbar action.
	 */
	public static void main(String[] args) {
		if (!checkForWatApp()) return;
		new GeoHmsPlugin();
	}
}
