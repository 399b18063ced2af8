/*
 * Shows a Yes/No dialog, titled by the Prompt_Title message, for each kind of confirmation and
 * writes the answer into the caller's booleanContainer; the caller reads its value afterward.
 */
package hms.util;

import hec.heclib.util.booleanContainer;

import hms.Messages;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Asks the user to confirm opening a component whose editors replace the ones open now, or copying
 * a component as it is open.
 */
public final class Prompts
{
	private Prompts()
	{
	}

	public static void confirmOpenControl(Component parent, booleanContainer confirmed)
	{
		confirmed.value = confirm(parent, Messages.getMessage("Prompt_OpenControl"));
	}

	public static void confirmOpenRun(Component parent, booleanContainer confirmed)
	{
		confirmed.value = confirm(parent, Messages.getMessage("Prompt_OpenRun"));
	}

	public static void confirmBasinCopy(Component parent, booleanContainer confirmed)
	{
		confirmed.value = confirm(parent, Messages.getMessage("Prompt_CopyBasin"));
	}

	public static void confirmMetCopy(Component parent, booleanContainer confirmed)
	{
		confirmed.value = confirm(parent, Messages.getMessage("Prompt_CopyMet"));
	}

	public static void confirmControlCopy(Component parent, booleanContainer confirmed)
	{
		confirmed.value = confirm(parent, Messages.getMessage("Prompt_CopyControl"));
	}

	/**
	 * Only the Yes button gives true; No or closing the dialog gives false. It is package-visible,
	 * so SavePrompt reuses it.
	 */
	static boolean confirm(Component parent, String message)
	{
		return JOptionPane.showConfirmDialog(parent, message, Messages.getMessage("Prompt_Title"),
			JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}
}
