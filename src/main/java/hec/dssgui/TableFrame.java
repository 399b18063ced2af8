package hec.dssgui;

import hec.dataTable.HecDataTableFrame;

import javax.swing.JFrame;

/**
 * A window tabulating data containers (see HecDataTableFrame.setData).
 */
public class TableFrame extends HecDataTableFrame
{
	public TableFrame(JFrame parent)
	{
		super(parent);
	}
}
