package hec2.fia;

import com.ixnebex.client.Browser;
import com.ixnebex.util.TcuInfo;

/**
 * Stand-in for the impact (FIA) program: a Browser application whose projects are *.prj files,
 * run by hec2.wat.plugin.FiaPluginServer.
 */
public class FIA extends Browser
{
	public FIA(String[] args)
	{
		super(args);
	}

	public String getApplicationName() { return "FIA"; }

	public TcuInfo getTcuInfo(int version) { return new TcuInfo("text/plain", ("Terms of use of " + getApplicationName() + ".\n").repeat(60)); }

	public String getProjectFileExtension() { return "prj"; }

	public static void main(String[] args)
	{
		new FIA(args).start();
	}
}
