/*
 * Hands the action to the panel's selectAction with false, the counterpart of the select-all
 * listener.
 */
package hec.dssgui.plugins.usgs;

import hec.gui.CallActionListener;

/**
 * Unchecks every row.
 */
final class DeSelectAllListener extends CallActionListener
{
	DeSelectAllListener(UsgsControlPanel panel)
	{
		super(() -> panel.selectAction(false));
	}
}
