package hec.dssgui.options;

import hec.gui.CallActionListener;

import java.awt.event.ActionEvent;

/** "Reset To Program Defaults": the observers of the general panel are told "resetToDefaults". */
final class ResetDefaultsListener extends CallActionListener
{
	ResetDefaultsListener(GeneralPanel panel)
	{
		super(() -> panel._observer.notifyObservers(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, "resetToDefaults")));
	}
}
