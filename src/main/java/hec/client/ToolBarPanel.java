package hec.client;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * The row of tool buttons a mode puts in the frame's tool bar.
 */
public class ToolBarPanel extends JPanel
{
	public ToolBarPanel()
	{
		super(new FlowLayout(FlowLayout.LEFT, 2, 0));
	}
}
