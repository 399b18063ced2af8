package rma.awt.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A heading spanning several columns of a GroupableTableHeader; it holds columns and other
 * groups.
 */
public class ColumnGroup
{
	protected TableCellRenderer renderer;
	protected Vector members = new Vector();
	protected String text;
	protected int margin = 0;
	/** Colours of the heading; null takes the header's. */
	Color _foreground;
	Color _background;

	public ColumnGroup(String text)
	{
		this(null, text);
	}

	public ColumnGroup(TableCellRenderer renderer, String text)
	{
		this.renderer = renderer != null ? renderer : new ColumnGroupHeaderRenderer(this);
		this.text = text;
	}

	/** Adds a TableColumn or a ColumnGroup. */
	public void add(Object obj)
	{
		if(obj instanceof TableColumn || obj instanceof ColumnGroup)
			members.addElement(obj);
	}

	public void setForeground(Color c)
	{
		_foreground = c;
	}

	public void setBackground(Color c)
	{
		_background = c;
	}

	/**
	 * Adds to g the groups, from this one down, that hold the column.
	 * @return g, or null when the column is not in this group
	 */
	public Vector getColumnGroups(TableColumn c, Vector g)
	{
		g.addElement(this);
		if(members.contains(c))
			return g;
		for(Enumeration e = members.elements(); e.hasMoreElements();)
		{
			Object obj = e.nextElement();
			if(obj instanceof ColumnGroup)
			{
				Vector groups = ((ColumnGroup)obj).getColumnGroups(c, (Vector)g.clone());
				if(groups != null)
					return groups;
			}
		}
		return null;
	}

	public TableCellRenderer getHeaderRenderer()
	{
		return renderer;
	}

	public Object getHeaderValue()
	{
		return text;
	}

	/** Width of the columns held and height of the heading. */
	public Dimension getSize(JTable table, int column)
	{
		Component comp = renderer.getTableCellRendererComponent(table, getHeaderValue(), false, false, -1, column);
		int height = comp.getPreferredSize().height;
		int width = 0;
		for(Enumeration e = members.elements(); e.hasMoreElements();)
		{
			Object obj = e.nextElement();
			if(obj instanceof TableColumn)
				width += ((TableColumn)obj).getWidth() + margin;
			else
				width += ((ColumnGroup)obj).getSize(table, column).width;
		}
		return new Dimension(width, height);
	}

	public void setColumnMargin(int margin)
	{
		this.margin = margin;
		for(Enumeration e = members.elements(); e.hasMoreElements();)
		{
			Object obj = e.nextElement();
			if(obj instanceof ColumnGroup)
				((ColumnGroup)obj).setColumnMargin(margin);
		}
	}
}
