package hec2.ssp.client;

import com.ixnebex.client.Browser;
import com.ixnebex.util.TcuInfo;

/**
 * Stand-in for the statistics (SSP) program: a Browser application whose projects are *.sty
 * files, run by hec2.wat.plugin.SspPluginServer.
 */
public class SSP extends Browser
{
	public SSP(String[] args)
	{
		super(args);
	}

	public String getApplicationName() { return "SSP"; }

	public TcuInfo getTcuInfo(int version) { return new TcuInfo("text/plain", ("Terms of use of " + getApplicationName() + ".\n").repeat(60)); }

	public String getProjectFileExtension() { return "sty"; }

	public static void main(String[] args)
	{
		new SSP(args).start();
	}
}
