package hec.rss.client;

import hec.client.ClientApp;
import hec.client.HecClientFrame;
import hec.rss.server.RssAppServer;
import hec.server.RmiFileManagerImpl;
import hec.watershed.client.WatershedConfigMode;

/**
 * Stand-in for the reservoir simulation program: a workspace application (hec.client.ClientApp)
 * with the watershed setup mode and its reservoir network mode, whose workspaces (a folder with a
 * *.wksp file a watershed) a local workspace server (hec.rss.server.RssAppServer) keeps. With the
 * argument "noframe" its frame is made but not shown.
 */
public class RSS extends ClientApp
{
	private static RSS rss;

	public RSS(boolean noFrame)
	{
		super("ResSim");
		rss = this;
		_noFrame = noFrame;
		_appServer = new RssAppServer();
		// the user and the local file manager, whose locks the map's layer tree takes
		_userName = System.getProperty("user.name");
		_fileManager.setRemote(new RmiFileManagerImpl());
		_clientFrame = new HecClientFrame("ResSim");
		_clientFrame.addMode(new WatershedConfigMode(_clientFrame));
		_clientFrame.addMode(new RSimNetworkMode(_clientFrame));
	}

	public static RSS rssApp()
	{
		return rss;
	}

	public static void main(String[] args)
	{
		boolean noFrame = args.length > 0 && "noframe".equalsIgnoreCase(args[0]);
		new RSS(noFrame);
		if (!noFrame) frame().setVisible(true);
	}
}
