package hec.script;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A button that runs a script: it shows the script's label (and icon), its description as tool
 * tip, and carries its identifier.
 */
public class ScriptJButton extends JButton
{
	protected final ScriptIdentifier _scriptIdentifier;

	public ScriptJButton(ScriptIdentifier scriptIdentifier)
	{
		super(String.valueOf(scriptIdentifier));
		_scriptIdentifier = scriptIdentifier;
		setToolTipText(scriptIdentifier.getHtmlDescription());
		ImageIcon icon = icon(scriptIdentifier.getIconName());
		if (icon != null) setIcon(icon);
	}

	/** The image Images/Icons/name on the class path, or null. */
	static ImageIcon icon(String iconName)
	{
		if (iconName == null || iconName.length() == 0) return null;
		URL url = ScriptJButton.class.getResource("/Images/Icons/" + iconName);
		return url == null ? null : new ImageIcon(url);
	}

	public ScriptIdentifier getScriptIdentifier()
	{
		return _scriptIdentifier;
	}
}
