package hms.gui;

/** Enables the zoom tool while a map, results or plot frame is selected. */
final class UpdateFrameStateRunnable implements Runnable
{
	private final MainFrame owner;
	private final boolean active;

	UpdateFrameStateRunnable(MainFrame owner, boolean active)
	{
		this.owner = owner;
		this.active = active;
	}

	public void run()
	{
		owner.flowToggle.setEnabled(active);
	}
}
