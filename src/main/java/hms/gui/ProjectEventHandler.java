package hms.gui;

import hms.ErrorDestination;
import hms.ErrorObserver;

/**
 * The main window's observer of the messages meant for a dialog. The ErrorProcessor shows those
 * dialogs itself, so they are not shown a second time here.
 */
class ProjectEventHandler extends ErrorObserver
{
	private final MainFrame frame;

	ProjectEventHandler(MainFrame frame)
	{
		super(ErrorDestination.POPUP);
		this.frame = frame;
	}
}
