package hms.gui.basin2;

/**
 * Reapplies the dialog's editable cell flags on the Swing event thread.
 */
final class RefreshRunnable implements Runnable
{
	/*---------------------------------------------------------------------------------*/
	final InitialConstantDialog panel;
	
	RefreshRunnable (InitialConstantDialog panel)
	{
		this.panel = panel;
	}

	/*---------------------------------------------------------------------------------*/
	@Override
	public void run ()
	{
		// The task may run after the dialog is closed, so it does nothing once closed is set.
		if (panel.closed)
		{
			return;
		}
		panel.beforeRefresh ();
	}
}
