package rma.awt.table;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table header with headings (ColumnGroups) spanning several columns above the column headings.
 * Its columns can't be reordered.
 */
public class GroupableTableHeader extends JTableHeader
{
	protected Vector columnGroups = null;

	public GroupableTableHeader(TableColumnModel model)
	{
		super(model);
		setUI(new GroupableTableHeaderUI());
		setReorderingAllowed(false);
	}

	@Override
	public void updateUI()
	{
		setUI(new GroupableTableHeaderUI());
	}

	@Override
	public void setReorderingAllowed(boolean b)
	{
		reorderingAllowed = false;
	}

	public void addColumnGroup(ColumnGroup g)
	{
		if(columnGroups == null)
			columnGroups = new Vector();
		columnGroups.addElement(g);
	}

	/** The groups over the column, outermost first; null when it is in none. */
	public Enumeration getColumnGroups(TableColumn col)
	{
		if(columnGroups == null)
			return null;
		for(Enumeration e = columnGroups.elements(); e.hasMoreElements();)
		{
			Vector groups = ((ColumnGroup)e.nextElement()).getColumnGroups(col, new Vector());
			if(groups != null)
				return groups.elements();
		}
		return null;
	}

	/** Passes the column model's margin on to the groups. */
	public void setColumnMargin()
	{
		if(columnGroups == null)
			return;
		int margin = getColumnModel().getColumnMargin();
		for(Enumeration e = columnGroups.elements(); e.hasMoreElements();)
			((ColumnGroup)e.nextElement()).setColumnMargin(margin);
	}
}
