package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowFlowListener
	implements ActionListener
{

	ShowFlowListener(MainFrame frame)
	{
		super();
		this$0 = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Copies the menu item's checked state to the schematic, but only when a map frame exists.
		if (this$0.hasMapFrame())
			this$0.getProject().getBasinModel().getSchematic().setDrawFlowDirection(this$0.flowItem.isSelected());
	}

	final MainFrame this$0;
}
