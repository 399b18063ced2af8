package hms.gui;

import hms.Messages;
import hms.model.ModelManager;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/** The line below the desktop that names what a compute runs: a run, a trial or an analysis. */
class StatusBar extends JLabel
{
	StatusBar()
	{
		setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		setStatus(ModelManager.MODE_NONE, "");
	}

	void setStatus(int mode, String name)
	{
		String key = "StatusBar_None";
		if (mode == ModelManager.MODE_BASIN) key = "StatusBar_Run";
		else if (mode == ModelManager.MODE_ELEMENT) key = "StatusBar_Trial";
		else if (mode == ModelManager.MODE_REACH || mode == ModelManager.MODE_SINK) key = "StatusBar_Analysis";
		setText(Messages.getMessage(key) + (name == null || name.length() == 0 ? "" : " " + name));
	}
}
