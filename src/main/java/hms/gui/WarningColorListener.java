package hms.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Program settings: draws the note colour choice in the colour it names. */
final class WarningColorListener implements ItemListener
{
	private final ToolsSettingsDialog owner;

	WarningColorListener(ToolsSettingsDialog owner)
	{
		this.owner = owner;
	}

	public void itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED) owner.updateColor(owner.noteColorCombo, e.getItem());
	}
}
