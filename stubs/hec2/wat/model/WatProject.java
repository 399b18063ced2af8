package hec2.wat.model;

import com.ixnebex.client.BrowserProject;
import com.ixnebex.client.ToolBarGroup;
import com.ixnebex.io.RmaFile;

import hec2.model.ProgramOrderItem;
import hec2.wat.plugin.BasicJavaPluginClient;
import hec2.wat.plugin.WatPluginManager;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Stand-in for the WAT host program's study: a Browser project with a toolbar of its programs, one
 * action a ProgramOrderItem, tagged ("Default") with the program's name and enabled by the
 * plug-ins once the program has the study's project; an action shows its program.
 */
public class WatProject extends BrowserProject
{
	private ToolBarGroup programToolbar;

	public WatProject(RmaFile projectFile)
	{
		super(projectFile);
	}

	public ToolBarGroup getProgramToolbar()
	{
		if (programToolbar == null) {
			programToolbar = new ToolBarGroup("Programs");
			List items = ProgramOrderItem.getProgramOrderItems();
			for (int i = 0; i < items.size(); i++) {
				final ProgramOrderItem item = (ProgramOrderItem)items.get(i);
				if (!item.isEnabled()) continue;
				Action action = new AbstractAction(item.getShortName(), item.getIcon()) {
					public void actionPerformed(ActionEvent e) {
						List plugins = WatPluginManager.getPlugins();
						for (int j = 0; j < plugins.size(); j++) {
							if (plugins.get(j) instanceof BasicJavaPluginClient
								&& item.getName().equals(((BasicJavaPluginClient)plugins.get(j)).getName()))
								((BasicJavaPluginClient)plugins.get(j)).displayApplication();
						}
					}
				};
				action.putValue("Default", item.getName());
				action.putValue(Action.SHORT_DESCRIPTION, item.getDescription());
				action.setEnabled(false);
				programToolbar.add(action);
			}
		}
		return programToolbar;
	}
}
