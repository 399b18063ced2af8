package hms.util;

import hec.heclib.util.booleanContainer;

import hms.Messages;

import java.awt.Component;

/**
 * Asks the user to confirm that the open basin or meteorologic model is closed for another;
 * doLoad is left false when the user declines.
 */
public final class SavePrompt
{
	private SavePrompt()
	{
	}

	public static void confirmBasinModelChange(Component parent, booleanContainer doLoad)
	{
		doLoad.value = Prompts.confirm(parent, Messages.getMessage("Prompt_ChangeBasinModel"));
	}

	public static void confirmMetModelChange(Component parent, booleanContainer doLoad)
	{
		doLoad.value = Prompts.confirm(parent, Messages.getMessage("Prompt_ChangeMetModel"));
	}
}
