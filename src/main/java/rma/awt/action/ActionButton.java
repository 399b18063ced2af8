package rma.awt.action;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * Toolbar button for an action, showing its icon and, unless turned off, its name.
 */
public class ActionButton extends JButton
{
	private boolean showText = true;

	public ActionButton(Action action)
	{
		super(action);
		setFocusable(false);
	}

	/** Whether the action's name shows beside the icon; the name stays the tool tip. */
	public void setShowText(boolean show)
	{
		showText = show;
		setHideActionText(!show);
		if(!show && getToolTipText() == null && getAction() != null)
			setToolTipText((String)getAction().getValue(Action.NAME));
	}

	public boolean isShowText()
	{
		return showText;
	}
}
