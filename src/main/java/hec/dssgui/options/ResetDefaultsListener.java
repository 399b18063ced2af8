package hec.dssgui.options;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** "Reset To Program Defaults": the observers of the general panel are told "resetToDefaults". */
final class ResetDefaultsListener implements ActionListener
{
	final GeneralPanel panel;

	ResetDefaultsListener(GeneralPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		panel._observer.notifyObservers(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, "resetToDefaults"));
	}
}
