package rma.awt;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * List whose model defaults to an unsorted RMAListModel.
 */
public class RMAJList extends JList
{
	public RMAJList()
	{
		super(new RMAListModel(false));
	}

	public RMAJList(ListModel model)
	{
		super(model);
	}

	/** The item at the index. */
	public Object getValueAt(int index)
	{
		return getModel().getElementAt(index);
	}
}
