package hec2.wat;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserFrame;
import com.ixnebex.util.TcuInfo;

import hec2.wat.client.WatFrame;
import hec2.wat.plugin.JavaPluginClient;
import hec2.wat.plugin.WatPluginManager;

/**
 * Stand-in for the WAT host program: a Browser application whose projects (studies) are
 * WatProjects and which loads the model plug-ins (hec2.wat.plugin) through their main methods once
 * its frame is made. The setting WAT.plugins lists the plug-in classes (comma separated). The
 * plug-in servers start as Java processes of this class path: the settings named as the servers'
 * exe files name their classes (see BasicJavaPluginClient.getServerStartLine).
 */
public class WAT extends Browser
{
	static final String PLUGINS = "hec2.wat.plugin.HmsPluginClient,hec2.wat.plugin.ResSimPluginClient,"
		+ "hec2.wat.WAT$ImpactPluginClient,hec2.wat.plugin.SspPluginClient,hec2.wat.plugin.RASPlugin,"
		+ "hec2.wat.plugin.GeoHmsPlugin,hec2.wat.plugin.GeoRasPlugin";
	static final String[][] SERVERS = {
		{ "hmsserver.exe", "hec2.wat.plugin.HmsPluginServer" },
		{ "ressimserver.exe", "hec2.wat.plugin.ResSimPluginServer" },
		{ "fiaserver.exe", "hec2.wat.plugin.FiaPluginServer" },
		{ "sspServer.exe", "hec2.wat.plugin.SspPluginServer" } };

	public WAT(String[] args)
	{
		super(args);
		for (int i = 0; i < SERVERS.length; i++) {
			if (System.getProperty(SERVERS[i][0]) == null) System.setProperty(SERVERS[i][0], SERVERS[i][1]);
		}
	}

	public String getApplicationName() { return "WAT"; }

	public TcuInfo getTcuInfo(int version) { return new TcuInfo("text/plain", ("Terms of use of " + getApplicationName() + ".\n").repeat(60)); }

	public String getProjectLabel() { return "Study"; }

	public String getProjectFileExtension() { return "wat"; }

	public String getProjectFileExtensionDescription() { return "Study files (*.wat)"; }

	protected BrowserFrame createBrowserFrame()
	{
		WatFrame frame = new WatFrame(this);
		String[] plugins = System.getProperty("WAT.plugins", PLUGINS).split(",");
		for (int i = 0; i < plugins.length; i++) {
			try {
				Class.forName(plugins[i].trim()).getMethod("main", String[].class).invoke(null, (Object)new String[0]);
			} catch (Exception e) {
				System.out.println("createBrowserFrame:failed to load plug-in " + plugins[i] + " " + e);
				e.printStackTrace();
			}
		}
		frame.rebuildPluginEditMenu();
		return frame;
	}

	/** The impact program's plug-in (its server is hec2.wat.plugin.FiaPluginServer). */
	public static class ImpactPluginClient extends JavaPluginClient
	{
		public ImpactPluginClient(int port)
		{
			super(port);
			setName("FIA");
			WatPluginManager.register(this);
			startServer();
		}

		public String getExeFile() { return "fiaserver.exe"; }

		public boolean canImport() { return true; }

		public static void main(String[] args)
		{
			new ImpactPluginClient(1901);
		}
	}

	public static void main(String[] args)
	{
		new WAT(args).start();
	}
}
