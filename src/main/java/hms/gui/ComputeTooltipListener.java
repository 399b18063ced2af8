package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Program settings: the run tool tip choices follow the compute tool tip box. */
final class ComputeTooltipListener implements ActionListener
{
	private final ToolsSettingsDialog owner;

	ComputeTooltipListener(ToolsSettingsDialog owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.updateRunOptions();
	}
}
