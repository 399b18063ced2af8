package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

final class ClearSelectionListener2
	implements ActionListener
{

	ClearSelectionListener2(MainFrame anchor1)
	{
		super();
		this$0 = anchor1;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Passes a null list, as the other listeners do when no basin is open.
		this$0.setSelectedItems((ArrayList)null, 0);
	}

	final MainFrame this$0;
}
