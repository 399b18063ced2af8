package hec.client;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A change of the repeat count rebuilds the summary text.
 */
final class IntervalChangeListener implements ChangeListener
{
	final RepeatDialog dialog;

	IntervalChangeListener(RepeatDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		dialog.updateMsgText();
	}
}
