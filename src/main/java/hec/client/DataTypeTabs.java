package hec.client;

import java.awt.Component;

import javax.swing.JTabbedPane;

import rma.lang.Modifiable;

/**
 * The Line, Label and Defaults tabs of the data type editor; modified when one of its panels is.
 */
final class DataTypeTabs extends JTabbedPane
{
	final DataTypeEditor editor;

	DataTypeTabs(DataTypeEditor editor)
	{
		super();
		this.editor = editor;
	}

	boolean isModified()
	{
		for (int i = 0; i < getTabCount(); i++)
		{
			Component c = getComponentAt(i);
			if (c instanceof Modifiable && ((Modifiable) c).isModified())
				return true;
		}
		return false;
	}
}
