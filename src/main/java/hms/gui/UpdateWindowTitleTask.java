/*
 * Sets the main frame's title to a fixed product name, followed by the version from
 * formatVersion(3) and then the build tag, which is added only when it is non-empty.
 */
package hms.gui;

import hms.Hms;
import hms.VersionInfo;

final class UpdateWindowTitleTask
	implements Runnable
{
	final MainFrame mainFrame;

	UpdateWindowTitleTask(MainFrame mainframe)
	{
		mainFrame = mainframe;
	}

	public void run()
	{
		String s = "HEC-HMS";
		s = s.concat(" " + VersionInfo.formatVersion(3));
		if(VersionInfo.getBuildTag().length() > 0)
			s = s.concat(" " + VersionInfo.getBuildTag());
		Hms.hmsFrame().setTitle(s);
	}
}
