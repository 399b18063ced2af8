/*
 * Client for the SSP plugin: it sets its localized name, registers with WatPluginManager and
 * starts its server. It then adds a Tools menu item and a toolbar button that call
 * displayApplication.
 */
package hec2.wat.plugin;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserAction;

import hec2.wat.client.WatFrame;
import hec2.wat.util.WatI18n;

import javax.swing.Action;
import javax.swing.ImageIcon;

import rma.awt.RmaImage;

public class SspPluginClient 
	extends BasicJavaPluginClient
{
	public SspPluginClient(int port)
	{
		super(port);
		setName(WatI18n.getI18n("Plugin.SSP").getText());
		WatPluginManager.register(this);
		startServer();
		// Runs after setName, since the action's label and tooltip come from getName.
		addToToolsToolbar();
	}

	@Override
	public String getExeFile() {
		return "sspServer.exe";
	}

	protected void addToToolsToolbar() {
		ImageIcon icon = RmaImage.getImageIcon("Images/ssp.gif");		
		BrowserAction action = new BrowserAction(getName(), icon, this, "displayApplication");
		action.putValue(Action.SHORT_DESCRIPTION, getName());
		// Inserts the action at index 1 of the Tools menu; the toolbar step casts the browser
		// frame to WatFrame.
		Browser.getBrowserFrame().getToolsMenu().insert(action, 1);
		((WatFrame)Browser.getBrowserFrame()).getToolsToolbarGroup().add(action);
	}

	public static void main(String[] args) {
		if(!checkForWatApp())
		{
			return;
		}
		new SspPluginClient(1904);
	}
}
