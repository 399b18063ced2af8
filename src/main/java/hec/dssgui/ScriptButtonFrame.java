package hec.dssgui;

import hec.script.AbstractScriptButtonFrame;
import hec.script.ScriptManager;
import hec.script.ScriptManagerImpl;

/**
 * The window of buttons that run the data viewer's scripts; new and edited scripts go to the
 * main window's script editor.
 */
public class ScriptButtonFrame extends AbstractScriptButtonFrame
{
	protected ListSelection _listSelection;

	public ScriptButtonFrame(ListSelection listSelection)
	{
		super(listSelection);
		_listSelection = listSelection;
	}

	@Override
	protected void newScript()
	{
		_listSelection.displayScriptEditor();
		_listSelection._scriptEditor.clearForm();
	}

	@Override
	protected void editScript()
	{
		_listSelection.displayScriptEditor();
	}

	@Override
	protected String getScriptableName()
	{
		return ScriptEditor.FOLDER;
	}

	@Override
	protected ScriptManager getScriptManager()
	{
		return ScriptManagerImpl.getInstance();
	}

	@Override
	protected boolean isNetworked()
	{
		return false;
	}
}
