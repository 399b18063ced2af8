/*
 * Adds a tools-menu entry and a toolbar button that invoke this plugin's displayApplication method
 * by name, through the same steps as GeoHmsPlugin.
 */
package hec2.wat.plugin;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserAction;

import hec2.wat.client.WatFrame;
import hec2.wat.util.WatI18n;

import javax.swing.Action;
import javax.swing.ImageIcon;

import rma.awt.RmaImage;

public class GeoRasPlugin extends ArcInfoPlugin implements BasicWatPlugin {
	public GeoRasPlugin() {
		super(WatI18n.getI18n("Plugin.GeoRAS").getText());
		addToToolsToolbar();
	}

	/**
	 * The action is inserted at menu position 2 and also added to the toolbar group. This requires
	 * a browser frame that is a WatFrame, reached from the constructor.
	 */
	protected void addToToolsToolbar() {
		ImageIcon geoRasIcon = RmaImage.getImageIcon("Images/georas18.gif");
		BrowserAction geoRasAction = new BrowserAction("HEC-GeoRAS", geoRasIcon, this, "displayApplication");
		geoRasAction.putValue(Action.SHORT_DESCRIPTION, getName());
		Browser.getBrowserFrame().getToolsMenu().insert(geoRasAction, 2);
		((WatFrame) Browser.getBrowserFrame()).getToolsToolbarGroup().add(geoRasAction);
	}

	/**
	 * Exits early when checkForWatApp fails. Otherwise, constructing the plugin installs its
	 * action.
	 */
	public static void main(String[] args) {
		if (!checkForWatApp()) return;
		new GeoRasPlugin();
	}
}
