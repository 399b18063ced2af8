package hec2.wat.client;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserAction;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.client.ToolBarGroup;
import com.ixnebex.factories.NewProjectFactory;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

import hec2.wat.model.WatProject;
import hec2.wat.plugin.BasicJavaPluginClient;
import hec2.wat.plugin.WatPluginManager;

import java.util.List;

import javax.swing.JMenu;

/**
 * Stand-in for the WAT host program's main window: the Browser's frame with the places the
 * plug-ins fill (File > Import, the Tools toolbar group, the Edit > Programs menu); its projects
 * are WatProjects.
 */
public class WatFrame extends BrowserFrame
{
	private JMenu fileImportMenu;
	private JMenu pluginEditMenu;
	private ToolBarGroup toolsToolbarGroup;

	public WatFrame(Browser browser)
	{
		super(browser);
	}

	protected void buildControls()
	{
		super.buildControls();
		toolsToolbarGroup = new ToolBarGroup("Tools");
		getToolBar().addToolBarGroup(toolsToolbarGroup);
	}

	protected void buildMenus()
	{
		super.buildMenus();
		fileImportMenu = new JMenu("Import");
		getFileMenu().insert(fileImportMenu, 3);
		pluginEditMenu = new JMenu("Programs");
		getJMenuBar().getMenu(1).add(pluginEditMenu);
	}

	protected NewProjectFactory getProjectFactory()
	{
		return new NewProjectFactory() {
			protected Project createProject(String name, String description, RmaFile projectFile) {
				Project project = new WatProject(projectFile);
				if (name != null) project.setName(name);
				if (description != null) project.setDescription(description);
				return project;
			}
		};
	}

	public JMenu getFileImportMenu() { return fileImportMenu; }

	public ToolBarGroup getToolsToolbarGroup() { return toolsToolbarGroup; }

	/** One Edit > Programs entry a plug-in whose program can be shown. */
	public void rebuildPluginEditMenu()
	{
		pluginEditMenu.removeAll();
		List plugins = WatPluginManager.getPlugins();
		for (int i = 0; i < plugins.size(); i++) {
			if (plugins.get(i) instanceof BasicJavaPluginClient) {
				BasicJavaPluginClient plugin = (BasicJavaPluginClient)plugins.get(i);
				pluginEditMenu.add(new BrowserAction(plugin.getName(), null, plugin, "displayApplication"));
			}
		}
	}
}
