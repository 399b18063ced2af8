package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for adding a set of paths to the list of selected paths.
 */
final class AddToSelectionListener implements ActionListener
{
	/**
	 * The panel that provides the list of paths.
	 */
	final SelectionAndFilterPanel panel;

	/**
	 * Constructor.
	 * @param panel the panel that provides the list of paths.
	 */
	AddToSelectionListener(SelectionAndFilterPanel panel)
	{
		this.panel = panel;
	}

	/**
	 * Invoked when the add action is performed.
	 * @param evt ignored.
	 */
	@Override
	public void actionPerformed(final ActionEvent evt)
	{
		// The event carries nothing used here; the panel adds paths from its own current state.
		panel.addToSelection();
	}
} // final class AddToSelectionListener
