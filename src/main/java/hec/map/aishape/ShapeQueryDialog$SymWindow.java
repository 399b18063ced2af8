package hec.map.aishape;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Window listener of the query dialog: closing the window closes the dialog. */
class ShapeQueryDialog$SymWindow extends WindowAdapter
{
	ShapeQueryDialog dialog;

	ShapeQueryDialog$SymWindow(ShapeQueryDialog dialog)
	{
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent event)
	{
		if (event.getSource() == dialog)
			dialog.closeDialog();
	}
}
