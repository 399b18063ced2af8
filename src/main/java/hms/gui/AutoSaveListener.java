package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AutoSaveListener
	implements ActionListener
{

	AutoSaveListener(MainFrame frame)
	{
		super();
		this$0 = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Without a map frame the toggle is ignored; otherwise its state goes to the schematic.
		if (this$0.hasMapFrame())
			this$0.getProject().getBasinModel().getSchematic().setDrawGridLines(this$0.autoSaveMenuItem.isSelected());
	}

	final MainFrame this$0;
}
