package hms.util;

import hec.heclib.util.booleanContainer;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.data.DataCache;

import java.awt.Component;

/**
 * Asks the user to confirm that the open basin or meteorologic model is closed for another;
 * doLoad is left false when the user declines. Nothing is asked when no such model is open.
 */
public final class SavePrompt
{
	private SavePrompt()
	{
	}

	public static void confirmBasinModelChange(Component parent, booleanContainer doLoad)
	{
		ModelManager project = DataCache.getModel();
		doLoad.value = project == null || project.getBasinModel() == null
			|| Prompts.confirm(parent, Messages.getMessage("Prompt_ChangeBasinModel"));
	}

	public static void confirmMetModelChange(Component parent, booleanContainer doLoad)
	{
		ModelManager project = DataCache.getModel();
		doLoad.value = project == null || project.getDataSet() == null
			|| Prompts.confirm(parent, Messages.getMessage("Prompt_ChangeMetModel"));
	}
}
