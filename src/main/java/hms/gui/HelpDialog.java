/*
 * Builds the about text from a message pattern filled with the formatted version, the build number
 * and the release date. It shows the text in an information box with the program icon.
 */
package hms.gui;

import hms.Icons;
import hms.Messages;
import hms.VersionInfo;

import java.awt.Frame;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

/** Tells the program's version, build and release date. */
class HelpDialog
{
	private final Frame owner;

	HelpDialog(Frame owner)
	{
		this.owner = owner;
	}

	void showDialog()
	{
		String text = MessageFormat.format(Messages.getMessage("About_Text"), VersionInfo.formatVersion(3),
			VersionInfo.getBuildNumber(), VersionInfo.getReleaseDate());
		JOptionPane.showMessageDialog(owner, text, Messages.getMessage("About_Title"), JOptionPane.INFORMATION_MESSAGE,
			Icons.getIcon("PROG_48"));
	}
}
