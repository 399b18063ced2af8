package hec.script;

import javax.swing.ImageIcon;

import rma.awt.FlatPanelButton;

/**
 * A flat tool bar button that runs a script: its icon, or its label when it has none, with its
 * description as tool tip.
 */
public class ScriptFlatButton extends FlatPanelButton
{
	protected final ScriptIdentifier _scriptIdentifier;

	public ScriptFlatButton(ScriptIdentifier scriptIdentifier)
	{
		_scriptIdentifier = scriptIdentifier;
		ImageIcon icon = ScriptJButton.icon(scriptIdentifier.getIconName());
		if (icon != null) setIcon(icon);
		else setText(String.valueOf(scriptIdentifier));
		setToolTipText(scriptIdentifier.getHtmlDescription());
	}

	public ScriptIdentifier getScriptIdentifier()
	{
		return _scriptIdentifier;
	}
}
