/*
 * Paints each JTable cell with one reused opaque label, choosing its font, colors, border and text
 * on every call. The font depends on the column class. Colors and borders come from four branches:
 * selected or not, crossed with whether the table is a DataTable, whose model is cast to
 * EditableTableModel2 so that edited cells get their own text color. In a DataTable with a row
 * header, column 0 is styled like a column header and returns early. Text goes through the
 * RendererValueHolder, with ParamValue cells formatted and row-numbered column 0 replaced by a row
 * number.
 */
package hms.gui.table;

import hms.ParamValue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

public class CellRenderer
implements CellStyleable, Serializable, TableCellRenderer
{
  protected JComponent component;
  protected RendererValueHolder valueHolder;
  protected static final Color navyColor = new Color(0, 0, 128);
  /**
   * These two colors are used only for unselected cells of a table that is not a DataTable.
   */
  protected Color background;
  protected Color foreground;
  /**
   * When non-null, these replace the table's selection background and foreground for selected
   * cells; null keeps the table's own selection colors.
   */
  protected Color cellBackground;
  protected Color cellForeground;
  protected static Border emptyBorder = new EmptyBorder(1, 2, 1, 2);
  /**
   * A two-pixel black line that marks the focused editable cell in a selected row; unselected
   * focused cells use the look-and-feel highlight border instead.
   */
  protected Border focusBorder =
      BorderFactory.createLineBorder(Color.black, 2);
  /**
   * These fonts are static, so all renderers share them, and each new instance overwrites them
   * from the current text field font.
   */
  protected static Font defaultFont;
  protected static Font monoFont;
  /**
   * Passed to ParamValue.format for every ParamValue cell.
   */
  protected int labelMode = 1;
  protected boolean enabledFlag = false;

  public CellRenderer()
  {
    this(new JLabel());
  }

  public CellRenderer(JLabel c)
  {
    component = c;
    // A JLabel is transparent by default; making it opaque lets the background colors set during
    // rendering actually be painted.
    c.setOpaque(true);
    valueHolder = new LabelCellRenderer(this);

    // The monospaced font keeps the style and size of the text field font, so numeric columns line
    // up digit for digit.
    defaultFont = UIManager.getFont("TextField.font");
    monoFont = new Font("monospaced",
                        defaultFont.getStyle(),
                        defaultFont.getSize());
    c.setFont(defaultFont);
  }

  /**
   * Reports the alignment the label currently has, which is whatever the most recent rendering
   * left. A check box counts as centered and any other component as right-aligned.
   */
  public int getAlignment()
  {
    if(component instanceof JLabel)
      return((JLabel) component).getHorizontalAlignment();
    else if(component instanceof JCheckBox)
      return JLabel.CENTER;
    else
      return JLabel.RIGHT;
  }

  public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean selected,
                                                 boolean hasFocus, int row,
                                                 int column)
  {
    // Any Number subclass column, such as Integer or Double, gets the monospaced font. The header
    // branches below then switch to the table's font.
    if(Number.class.isAssignableFrom(table.getColumnClass(column)))
      component.setFont(monoFont);
    else
      component.setFont(defaultFont);
    if(selected)
    {
      if(table instanceof DataTable)
      {
        DataTable dataTable = (DataTable) table;

        // Column 0 of a DataTable with a row header is drawn like a column header even when
        // selected. It returns before the ParamValue formatting at the end, so it shows either the
        // raw value or the row number.
        if(dataTable.hasRowHeader() &&
           column == 0) // Table Header
        {
          component.setOpaque(true);
          component.setFont(table.getFont());
          component.setForeground
              ( UIManager.getColor( "TableHeader.foreground" ));
          component.setBackground(
              UIManager.getColor( "TableHeader.background" ));
          component.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
          if(dataTable.isRowNumbering())
          {
            // Example: row 0 with offset 1 shows "1", and row 4 with offset 1 shows "5".
            valueHolder.setValue(Integer.toString(row + dataTable.getRowNumberOffset()));
            if(component instanceof JLabel)
              ((JLabel) component).setHorizontalAlignment(JLabel.CENTER);
          }
          else
          {
            valueHolder.setValue(value);
            if(component instanceof JLabel)
              ((JLabel) component).setHorizontalAlignment(JLabel.LEFT);
          }
          return component;
        }

        component.setBorder(null);

        if(cellBackground == null)
          component.setBackground(table.getSelectionBackground());
        else
          component.setBackground(cellBackground);

        // Throws ClassCastException unless the DataTable's model is an EditableTableModel2.
        EditableTableModel2 etm = (EditableTableModel2) table.getModel();
        boolean edTest = false;

        // A cell counts as edited only when it is both editable and modified. Its text color then
        // comes from the Table.editedForeground system property, and is blue when that property is
        // unset.
        if(etm.isCellEditable(row, column) && etm.isCellModified(row, column))
          edTest = true;

        Color fg = dataTable.getRowForeground(row);

        if(edTest)
          fg = Color.getColor("Table.editedForeground", Color.blue);
        if(cellForeground == null)
        {
          // A plain black row foreground is treated as the default and swapped for the selection
          // foreground. Colored or edited rows keep their own color while selected.
          if(fg.equals(Color.black))
            component.setForeground(table.getSelectionForeground());
          else
            component.setForeground(fg);
        }
        else
          component.setForeground(cellForeground);
        // Only a focused editable cell gets the thick border and focus colors; a focused read-only
        // cell gets the empty padding border.
        if(hasFocus)
        {
          if(table.isCellEditable(row, column))
          {
            component.setBorder(focusBorder);

            if(fg.equals(Color.black))
              component.setForeground
                  (UIManager.getColor("Table.focusCellForeground"));
            else
              component.setForeground(fg);
            component.setBackground(
                UIManager.getColor
                    ("Table.focusCellBackground"));
          }
          else
            component.setBorder(emptyBorder);
        }
        else
          component.setBorder(emptyBorder);
      }
      else
      {
        // Same selection styling as the DataTable branch, but without row colors or edited-cell
        // tracking.
        component.setBorder(null);

        if(cellBackground == null)
          component.setBackground(table.getSelectionBackground());
        else
          component.setBackground(cellBackground);
        if(cellForeground == null)
          component.setForeground(table.getSelectionForeground());
        else
          component.setForeground(cellForeground);
        if(hasFocus)
        {
          if(table.isCellEditable(row, column))
          {
            component.setBorder(focusBorder);
            component.setForeground
                (UIManager.getColor("Table.focusCellForeground"));
            component.setBackground(
                UIManager.getColor
                    ("Table.focusCellBackground"));
          }
        }
        else
          component.setBorder(emptyBorder);
      }
    }
    else if(table instanceof DataTable)
    {
      DataTable dataTable = (DataTable) table;
      EditableTableModel2 etm = (EditableTableModel2) dataTable.getModel();
      boolean edTest = false;

      if(etm.isCellEditable(row, column) && etm.isCellModified(row, column))
        edTest = true;
      // Unselected cells take per-cell colors from the DataTable, then the edited color when it
      // applies; the header branch below overrides both.
      component.setBackground(dataTable.getCellBackground(row, column));
      if(!edTest)
        component.setForeground(dataTable.getCellForeground(row, column));
      else
        component.setForeground
            (Color.getColor("Table.editedForeground", Color.blue));
      if(dataTable.hasRowHeader() && column == 0) // Table Header
      {
        component.setOpaque(true);
        component.setFont(table.getFont());
        component.setForeground
            (UIManager.getColor("TableHeader.foreground"));
        component.setBackground(
            UIManager.getColor("TableHeader.background"));
        // The header border is drawn only when the table is enabled and this header cell is
        // editable.
        if(table.isEnabled() &&
           table.isCellEditable(row, column))
          component.setBorder
              (UIManager.getBorder("TableHeader.cellBorder"));
        if(dataTable.isRowNumbering())
        {
          valueHolder.setValue(Integer.toString(row + dataTable.getRowNumberOffset()));
          if(component instanceof JLabel)
            ((JLabel) component).setHorizontalAlignment(JLabel.CENTER);
        }
        else
        {
          valueHolder.setValue(value);
          if(component instanceof JLabel)
            ((JLabel) component).setHorizontalAlignment(JLabel.LEFT);
        }
        return component;
      }
      else if(hasFocus)
      {
        if(table.isCellEditable(row, column))
        {
          component.setBorder
              (UIManager.getBorder("Table.focusCellHighlightBorder"));
          component.setBackground
              (UIManager.getColor("Table.focusCellBackground"));
        }
        else
          component.setBorder(emptyBorder);
      }
      else
        component.setBorder(emptyBorder);
      // This is applied last, so when isReadOnlyShaded is true the disabled background wins over
      // any color set above for a non-editable cell.
      if(dataTable.isReadOnlyShaded() && !table.isCellEditable(row, column))
        component.setBackground(UIManager.getColor(
            "TextField.disabledBackground"));
    }
    else
    {
      component.setBackground(background);
      component.setForeground(foreground);
      if(hasFocus)
      {
        if(table.isCellEditable(row, column))
        {
          component.setBorder
              (UIManager.getBorder("Table.focusCellHighlightBorder"));
          component.setForeground
              (UIManager.getColor("Table.focusCellForeground"));
          component.setBackground
              (UIManager.getColor("Table.focusCellBackground"));
        }
        else
          component.setBorder(emptyBorder);
      }
      else
        component.setBorder(emptyBorder);
    }
    // The formatted text is stored here; the else-if below skips ParamValue values, so the raw
    // object never replaces it.
    if(value instanceof ParamValue)
    {
      ParamValue pv = (ParamValue) value;

      valueHolder.setValue(pv.format(labelMode));
      
    }
    // Column 0 of a row-numbered DataTable shows row plus offset instead of the cell value. Every
    // other cell shows the value it was given, formatted when it is a ParamValue.
    if(table instanceof DataTable &&
       ((DataTable) table).isRowNumbering() &&
       column == 0)
    {
      valueHolder.setValue(Integer.toString(row +
                                            ((DataTable) table).getRowNumberOffset()));
      // This alignment stays on the shared label until a later call changes it, and getAlignment
      // reports it in the meantime.
      if(component instanceof JLabel)
        ((JLabel) component).setHorizontalAlignment(JLabel.CENTER);
    }
    else if(!(value instanceof ParamValue))
      valueHolder.setValue(value);
    return component;
  }
}
