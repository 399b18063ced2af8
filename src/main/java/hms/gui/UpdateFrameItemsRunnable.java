package hms.gui;

/** Enables the map items of the View menu while a basin map is open. */
final class UpdateFrameItemsRunnable implements Runnable
{
	private final MainFrame owner;

	UpdateFrameItemsRunnable(MainFrame owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		boolean map = owner.hasMapFrame();
		owner.extentsItem.setEnabled(map);
		owner.backgroundsItem.setEnabled(map);
		owner.helpTopicsItem.setEnabled(map);
		owner.backupItem.setEnabled(map);
		owner.reachItem.setEnabled(map);
		owner.gridCheckItem.setEnabled(map);
		owner.namesItem.setEnabled(map);
		owner.flowItem.setEnabled(map);
		owner.fixElementsItem.setEnabled(map);
		owner.autoSaveMenuItem.setEnabled(map);
	}
}
