/*
 * Paints a grouped table header for printing. Columns are walked left to right with a running cell
 * rectangle. For each column, its column groups are stacked from the top: each group gets a size
 * from ColumnGroup.getSize, is cached per group and is painted once. The column's own header cell
 * then fills the height left below the groups. Print settings reach the cells through
 * setProperties, which has an effect only after installUI has created the print renderer pane.
 */
package rma.awt.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import rma.util.RMAIO;

public class GroupableHeaderPrintUI extends GroupableTableHeaderUI
                                    implements PrintUI {
    
    public GroupableHeaderPrintUI() {
        super();
    }
    
    
    public void installUI(JComponent c) {
        header = (GroupableTableHeader) c;
        
        // A print-specific renderer pane replaces the usual one; setProperties forwards properties
        // only when this pane type is installed.
        rendererPane = new HeaderPrintCellRendererPane();
    }
    
    public void setProperties(TablePrintProperties props) {
        if (rendererPane instanceof HeaderPrintCellRendererPane)
            ((HeaderPrintCellRendererPane)rendererPane).
                setPrintProperties(props);
    }
    
    public void paint(Graphics g, JComponent c) {
        Rectangle clipBounds = g.getClipBounds();
        
        if (header.getColumnModel() == null) {
            return;
        }
        
        ((GroupableTableHeader)header).setColumnMargin();
        
        int column = 0;
        Dimension size = header.getSize();
        Rectangle cellRect = this.cellRect;
        Rectangle aCellRect;
        cellRect.x = cellRect.y = 0;
        cellRect.setSize(size.width, size.height);
        
        // Group rectangles are cached for one paint call only, so the cache is emptied before each
        // pass.
        hash.clear();
        
        int columnMargin = header.getColumnModel().getColumnMargin();
        
        Enumeration enumeration = header.getColumnModel().getColumns();
        
        //  We may not be drawing from the left-edge of the table header...
        int clipMinColumn = header.getColumnModel().getColumnIndexAtX (clipBounds.x);
        // When getColumnIndexAtX finds no column under the clip's left edge it returns -1, and
        // column 0 is then treated as the first one.
        if (clipMinColumn == -1)
            clipMinColumn = 0;
        
        // A group that spans several columns is reached once per column; this list keeps it from
        // being painted again.
        Vector paintedColGroups = new Vector();
        
        while (enumeration.hasMoreElements()) {
            cellRect.height = size.height;
            cellRect.y = 0;
            
            TableColumn aColumn = (TableColumn)enumeration.nextElement();
            
            Enumeration cGroups = ((GroupableTableHeader)header).
                getColumnGroups(aColumn);
            
            if (cGroups != null) {
                
                int groupHeight = 0;
                while (cGroups.hasMoreElements()) {
                    ColumnGroup cGroup = (ColumnGroup)cGroups.nextElement();
                    Rectangle groupRect = (Rectangle)hash.get(cGroup);
                    
                    if (groupRect == null) {
                        // A group's rectangle takes the x and y of the first column that reaches
                        // it, so a spanning group is drawn from its leftmost column.
                        groupRect = new Rectangle(cellRect);
                        
                        Dimension d = cGroup.getSize(header.getTable(),column);
                        
                        groupRect.width  = d.width;
                        groupRect.height = d.height;
                        hash.put(cGroup,groupRect);
                    }
                    
                    Rectangle gRect = new Rectangle(groupRect);
                    if (column != clipMinColumn) {
                        /*  Increase cell width if not the first column   */
                        gRect.x--;
                        gRect.width++;
                    }
                    gRect.height++;                                  //  Always bump up the height by 1
                    
                    if (!paintedColGroups.contains (cGroup)) {
                        paintCell(g, gRect, cGroup, column);
                    }
                    
                    // Each group pushes the column cell down. For example, in a 40 pixel header,
                    // one 20 pixel group leaves the cell at y 20 with height 20.
                    groupHeight += groupRect.height;
                    cellRect.height = size.height - groupHeight;
                    cellRect.y = groupHeight;
                    
                    paintedColGroups.addElement (cGroup);
                }
            }
            
            if (RMAIO.getJavaVersion() >= 2) {
                /*  Java 2 and later: the column width is used as is. */
                cellRect.width = aColumn.getWidth();
            }
            else {
                // On older runtimes the column margin is added to every column except the first.
                cellRect.width = aColumn.getWidth() + (column == 0 ? 0 : columnMargin);
            }
            
            /*  Only paint the header cell if it intersects the clip bounds.
             *  A copy of cellRect is painted so that this.cellRect is not
             *  changed by the adjustments below.
             */
            if (cellRect.intersects(clipBounds)) {
                
                aCellRect = new Rectangle(cellRect);     //  Use this cellRect for paintCell() call...
                if (Boolean.getBoolean ("PRINT_DEBUG")) {
                    System.out.println ("Groupable Table Header Clip Bounds = " + clipBounds);
                    System.out.println ("Groupable Table Header CellRect    = " + cellRect);
                    System.out.println ("Column Index = " + column);
                }
                // For example, with clipMinColumn 0, a second column at x 50 with width 60 is
                // painted at x 49 with width 61, so its border overlaps the shared edge.
                if (column != clipMinColumn) {
                    aCellRect.x--;
                    aCellRect.width++;
                }
                aCellRect.height++;
                
                paintCell(g, aCellRect, column);
            }
            
            // The unwidened width advances x, which keeps the columns contiguous.
            cellRect.x += cellRect.width;
            column++;
        }
        
    }
    
    protected void paintCell(Graphics g, Rectangle cellRect, int columnIndex) {
        TableColumn aColumn = header.getColumnModel().getColumn(columnIndex);
        TableCellRenderer renderer = aColumn.getHeaderRenderer();
        
        Component component = null;
        
        // Columns without their own header renderer fall back to the table header's default
        // renderer. On older runtimes no fallback is tried, so the cell is skipped.
        if (renderer == null) {
            /*  If the renderer is null, use the header */
            /*  renderer for the table.                 */
            if (RMAIO.getJavaVersion() >= 2)
                renderer = header.getTable().getTableHeader().getDefaultRenderer();
            if (renderer == null) {
                System.out.println("paintCell: null renderer for column " + columnIndex);
                return;
            }
        }
        
        // Row -1 marks a header cell, and the component is rendered neither selected nor focused.
        component = renderer.getTableCellRendererComponent( header.getTable(),
            aColumn.getHeaderValue(), false, false,
            -1, columnIndex);
        

        // The component is painted through the renderer pane at the cell rectangle, and the final
        // true argument asks for it to be validated first.
        rendererPane.add(component);
        rendererPane.paintComponent(g, component, header, cellRect.x,cellRect.y,
            cellRect.width, cellRect.height, true);
    }
}
