/*
 * Paints a GroupableTableHeader column by column from left to right. For each column it gets the
 * chain of groups over it, paints any group not yet painted in this pass at the column's x with
 * the group's own width and height, and puts the column heading in the height left below them. The
 * hash table keeps each group's rectangle, so a group spanning several columns is painted once
 * while its height is still counted for each later column. The preferred size sums the preferred
 * column widths and takes the tallest stack of group and column headings.
 */
package rma.awt.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Paints a GroupableTableHeader: each group heading once across its columns, the column headings
 * below.
 */
public class GroupableTableHeaderUI extends BasicTableHeaderUI
{
	/** The cell being painted. */
	protected Rectangle cellRect = new Rectangle();
	/** Rectangle of each group painted in the current paint. */
	protected Hashtable hash = new Hashtable();

	@Override
	public void paint(Graphics g, JComponent c)
	{
		Rectangle clip = g.getClipBounds();
		if(header.getColumnModel() == null)
			return;
		((GroupableTableHeader)header).setColumnMargin();
		int column = 0;
		Dimension size = header.getSize();
		// cell.x advances by each column's width; y and height are reset per column before the
		// groups shrink them.
		Rectangle cell = new Rectangle(0, 0, size.width, size.height);
		// Emptied each paint so every group is drawn again in this pass.
		hash.clear();
		for(Enumeration e = header.getColumnModel().getColumns(); e.hasMoreElements();)
		{
			cell.height = size.height;
			cell.y = 0;
			TableColumn col = (TableColumn)e.nextElement();
			Enumeration groups = ((GroupableTableHeader)header).getColumnGroups(col);
			if(groups != null)
			{
				int groupHeight = 0;
				while(groups.hasMoreElements())
				{
					ColumnGroup group = (ColumnGroup)groups.nextElement();
					Rectangle groupRect = (Rectangle)hash.get(group);
					// First column reached under this group: its rectangle starts at this column's
					// x and the current y, just below the enclosing group.
					if(groupRect == null)
					{
						groupRect = new Rectangle(cell);
						Dimension d = group.getSize(header.getTable(), column);
						groupRect.width = d.width;
						groupRect.height = d.height;
						hash.put(group, groupRect);
						paintCell(g, groupRect, group, column);
					}
					groupHeight += groupRect.height;
					// E.g. a header 60 high with two groups 20 high each gives the column heading
					// y 40 and height 20.
					cell.height = size.height - groupHeight;
					cell.y = groupHeight;
				}
			}
			cell.width = col.getWidth();
			// Only column headings are tested against the clip; a group heading is painted
			// whenever it is first reached.
			if(cell.intersects(clip))
				paintCell(g, new Rectangle(cell), column);
			cell.x += cell.width;
			column++;
		}
	}

	/** Paints a column heading. */
	protected void paintCell(Graphics g, Rectangle rect, int columnIndex)
	{
		TableColumn col = header.getColumnModel().getColumn(columnIndex);
		TableCellRenderer renderer = col.getHeaderRenderer();
		if(renderer == null)
			renderer = header.getDefaultRenderer();
		Component comp = renderer.getTableCellRendererComponent(header.getTable(), col.getHeaderValue(),
			false, false, -1, columnIndex);
		// The renderer component must be in rendererPane before paintComponent can draw it.
		rendererPane.add(comp);
		rendererPane.paintComponent(g, comp, header, rect.x, rect.y, rect.width, rect.height, true);
	}

	/** Paints a group heading. */
	protected void paintCell(Graphics g, Rectangle rect, ColumnGroup group, int columnIndex)
	{
		Component comp = group.getHeaderRenderer().getTableCellRendererComponent(header.getTable(),
			group.getHeaderValue(), false, false, -1, columnIndex);
		rendererPane.add(comp);
		rendererPane.paintComponent(g, comp, header, rect.x, rect.y, rect.width, rect.height, true);
	}

	private int getHeaderHeight()
	{
		int height = 0;
		TableColumnModel model = header.getColumnModel();
		for(int i = 0; i < model.getColumnCount(); i++)
		{
			TableColumn col = model.getColumn(i);
			TableCellRenderer renderer = col.getHeaderRenderer();
			if(renderer == null)
				renderer = header.getDefaultRenderer();
			int h = renderer.getTableCellRendererComponent(header.getTable(), col.getHeaderValue(), false, false,
				-1, i).getPreferredSize().height;
			Enumeration groups = ((GroupableTableHeader)header).getColumnGroups(col);
			if(groups != null)
				while(groups.hasMoreElements())
					h += ((ColumnGroup)groups.nextElement()).getSize(header.getTable(), i).height;
			// Takes the tallest column stack, e.g. a plain heading of 20 and one of 20 under a
			// group of 18 give 38.
			height = Math.max(height, h);
		}
		return height;
	}

	@Override
	public Dimension getPreferredSize(JComponent c)
	{
		// Summed as a long so many large widths can't overflow before being clamped to
		// Integer.MAX_VALUE.
		long width = 0;
		for(Enumeration e = header.getColumnModel().getColumns(); e.hasMoreElements();)
			width += ((TableColumn)e.nextElement()).getPreferredWidth();
		return new Dimension((int)Math.min(width, Integer.MAX_VALUE), getHeaderHeight());
	}
}
