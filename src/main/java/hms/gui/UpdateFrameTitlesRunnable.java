/*
 * Turns off six of the owner's menu items unconditionally; the run looks at no project, selection
 * or mode.
 */
package hms.gui;

/** Disables the routing editors of the Parameters menu. */
final class UpdateFrameTitlesRunnable implements Runnable
{
	private final MainFrame owner;

	UpdateFrameTitlesRunnable(MainFrame owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		owner.deleteItem3.setEnabled(false);
		owner.lagRoutingItem.setEnabled(false);
		owner.closeAllItem2.setEnabled(false);
		owner.muskCungeItem.setEnabled(false);
		owner.diversionItem.setEnabled(false);
		owner.aboutMenuItem.setEnabled(false);
	}
}
