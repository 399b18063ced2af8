package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FixElementsListener
	implements ActionListener
{

	FixElementsListener(MainFrame frame)
	{
		super();
		this$0 = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Mirrors the fix-elements check state onto the schematic; skipped when there is no map
		// frame.
		if (this$0.hasMapFrame())
			this$0.getProject().getBasinModel().getSchematic().setFixElementLocations(this$0.fixElementsItem.isSelected());
	}

	final MainFrame this$0;
}
