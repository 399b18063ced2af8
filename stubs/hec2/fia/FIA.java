package hec2.fia;

import com.ixnebex.client.Browser;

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

	public String getProjectFileExtension() { return "prj"; }

	public static void main(String[] args)
	{
		new FIA(args).start();
	}
}
