package hms.gui;

import hms.gui.results.ResultFrame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JInternalFrame;

/** Results menu: shows the properties of the graph in the selected frame. */
final class ResultsItem18Listener implements ActionListener
{
	private final MainFrame owner;

	ResultsItem18Listener(MainFrame owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		JInternalFrame frame = owner.getSelectedFrame2();
		if (frame instanceof ResultFrame) ((ResultFrame) frame).showModel();
	}
}
