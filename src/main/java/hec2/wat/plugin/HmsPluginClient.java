/*
 * Client side of the HMS plugin. Constructing it registers a program order item and the plugin,
 * starts the server, and creates a ReachToStreamMapper. The mapper is given the project after each
 * successful create or open, and it is saved on close whatever close returns.
 */
package hec2.wat.plugin;

import com.ixnebex.model.Project;

import hec2.model.ProgramOrderItem;
import hec2.wat.util.WatI18n;

public class HmsPluginClient extends JavaPluginClient {

	private ReachToStreamMapper reachMapper;

	public HmsPluginClient(int port) {
		super(port);
		setProgramOrderItem(new ProgramOrderItem("HMS", 
			WatI18n.getI18n("Plugin.HMS.Description").getText(), 
			true, 1,
			WatI18n.getI18n("Plugin.HMS.ShortName").getText(),
			WatI18n.getI18n("Plugin.HMS.Icon").getText()));
		setName(WatI18n.getI18n("Plugin.HMS").getText());
		WatPluginManager.register(this);
		startServer();
		reachMapper = new ReachToStreamMapper();
	}

	public String getExeFile() {
		return "hmsserver.exe";
	}

	/**
	 * super.close runs first, and the mapper is saved even when that returns false.
	 */
	public boolean close(boolean canCancel) {
		boolean rv = super.close(canCancel);
		reachMapper.save();
		return rv;
	}

	/**
	 * The mapper is updated only when the server side reports success.
	 */
	public boolean createProject(Project project) {
		boolean rv = super.createProject(project);
		if (rv) {
			reachMapper.setProject(project);
		}
		return rv;
	}

	public boolean openProject(Project project) {
		boolean rv = super.openProject(project);
		if (rv) {
			reachMapper.setProject(project);
		}
		return rv;
	}

	/**
	 * 1902 is the same default port that HmsPluginServer.main passes.
	 */
	public static void main(String[] args) {
		if (!checkForWatApp()) return;
		new HmsPluginClient(1902);
	}
}
