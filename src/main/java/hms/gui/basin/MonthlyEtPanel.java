package hms.gui.basin;

import hms.Messages;
import hms.gui.table.CellRenderer;
import hms.gui.table.DataTable;
import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableTextField;
import hms.model.precip.BasinModel;
import hms.model.precip.EtSeriesModel;
import hms.model.precip.MonthlyEvapotranspiration;
import hms.model.precip.Subbasin;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

/**
 * A view into the 12 month ET data.
 * <P>
 * A MonthlyEtPanel is a form that displays the monthly ET data of a
 * subbasin. Each month has a rate and a coefficient value associated with
 * it, and both can be edited through this form.
 */
public class MonthlyEtPanel
  extends BaseDataPanel
{
  /**
   * The model that provides the name and the unit system.
   */
  protected BasinModel element;

  /**
   * The subbasin whose ET data is being shown here.
   */
  protected Subbasin basin;

  /**
   * The ET information.
   */
  protected MonthlyEvapotranspiration etModel;

  /**
   * A table.
   */
  protected DataTable table;

  /**
   * Listens to the ET data.
   */
  private MonthlyEtListener listener;

  /**
   * Create the screen for the monthly ET data table.
   * @param _element BasinModel
   * @param elem Subbasin
   */
  public MonthlyEtPanel(BasinModel _element, Subbasin elem)
  {
    super();

    element =
      _element;

    basin =
      elem;

    // The model's ET method must be a EtSeriesModel and the subbasin's ET element a
    // MonthlyEvapotranspiration, or these casts throw ClassCastException.
    listener =
      new MonthlyEtListener(this, this, (EtSeriesModel)element.getEtMethod());

    etModel =
      (MonthlyEvapotranspiration) basin.getEtElement();

    // etModel must be set before the table is built, because buildTableData reads from it.
    buildPanel();
  }

  /**
   * Stop listener.
   */
  @Override
  public void dispose()
  {
    // Detaching the listener stops model events from reaching a disposed panel.
    if (listener != null)
    {
      listener.detach();
      listener =
        null;
    }
    element =
      null;

    basin =
      null;

    etModel =
      null;

    // Queued MonthlyEtRefresher runners can check this flag after disposal.
    disposed =
      true;
  }

  /**
   * Get the element name.
   * @return String
   */
  public String getElementName()
  {
    return element.getName();
  }

  /**
   * Create a panel with a table.
   */
  public void buildPanel()
  {
    table =
      new DataTable(this, buildTableData(), buildColumnNames());

    // The defaults are applied before the per-column editors and renderers below, so those
    // settings are kept.
    table.configureColumns();
    TableColumn column;
    ModifiableTextField enet =
      new ModifiableTextField();
    column =
      table.getColumnModel().getColumn(0);
    column.setCellEditor(new DelegatingCellEditor(enet));
    column.setCellRenderer(new CellRenderer());

    enet =
      new ModifiableTextField();
    column =
      table.getColumnModel().getColumn(1);
    column.setCellEditor(new DelegatingCellEditor(enet));
    column.setCellRenderer(new CellRenderer());

    enet =
      new ModifiableTextField();
    column =
      table.getColumnModel().getColumn(2);
    column.setCellEditor(new DelegatingCellEditor(enet));
    column.setCellRenderer(new CellRenderer());

    table.setColumnAlignment(10, 0);
    table.setColumnAlignment(11, 1);
    table.setColumnAlignment(11, 2);
    // configureTable must run after the table exists. It makes the month column read-only and
    // keeps the row count fixed at 12. The rows stay in calendar order, the order applyChanges
    // stores them in.
    configureTable();
    table.setRowHeight(20);

    // The month and rate columns have a minimum width of 40, a maximum of 400 and a preferred
    // width of 100. The coefficient column keeps the table's own widths.
    table.setColumnMinWidth(0, (int)(40));
    table.setColumnMaxWidth(0, (int)(400));
    table.setColumnPreferredWidth(0, (int)(100));
    table.setColumnMinWidth(1, (int)(40));
    table.setColumnMaxWidth(1, (int)(400));
    table.setColumnPreferredWidth(1, (int)(100));

    // Build the scroll pane.
    JScrollPane pane =
      new JScrollPane(table);
    int w;
    int h;

    //		set sizes on the scroll pane
    w =
      80;
    h =
      80;
    pane.setMinimumSize(new Dimension(w, h));

    w =
      80;
    h =
      120;
    pane.setPreferredSize(new Dimension(w, h));

    // With no horizontal scroll bar, the three columns must fit within the pane width.
    pane.setHorizontalScrollBarPolicy(
      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    pane.setVerticalScrollBarPolicy(
      ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    pane.setBorder(new EmptyBorder(2, 2, 2, 2));
    setLayout(new BorderLayout());
    add(pane, BorderLayout.CENTER);
  }

  /**
   * Construct the table data: the month name, the rate and the coefficient
   * for each month.
   * @return Object[][] - the data
   */
  Object[][] buildTableData()
  {
    // There are 12 rows, one per month, each holding the month name, the rate and the coefficient.
    Object[][] tableData =
      new Object[12][3];

    tableData[ 0][0] =
      Messages.getMessage("MonthlyET_Jan_L");

    tableData[ 1][0] =
      Messages.getMessage("MonthlyET_Feb_L");

    tableData[ 2][0] =
      Messages.getMessage("MonthlyET_Mar_L");

    tableData[ 3][0] =
      Messages.getMessage("MonthlyET_Apr_L");

    tableData[ 4][0] =
      Messages.getMessage("MonthlyET_May_L");

    tableData[ 5][0] =
      Messages.getMessage("MonthlyET_Jun_L");

    tableData[ 6][0] =
      Messages.getMessage("MonthlyET_Jul_L");

    tableData[ 7][0] =
      Messages.getMessage("MonthlyET_Aug_L");

    tableData[ 8][0] =
      Messages.getMessage("MonthlyET_Sep_L");

    tableData[ 9][0] =
      Messages.getMessage("MonthlyET_Oct_L");

    tableData[10][0] =
      Messages.getMessage("MonthlyET_Nov_L");

    tableData[11][0] =
      Messages.getMessage("MonthlyET_Dec_L");

    for (int i = 0; i < 12; i++)
    {
      // The model counts months from 1, so table row i holds month i + 1. Row 0 is January and row
      // 11 is December.
      tableData[i][1] =
        (etModel.getRate(i + 1)).toString();

      tableData[i][2] =
        (etModel.getCoefficient(i + 1)).toString();
    }

    return tableData;
  }

  /**
   * Build the column names for the table.
   * @return String[]
   */
  private String[] buildColumnNames()
  {
    String[] names =
      new String[3];

    names[0] =
      Messages.getMessage("MonthlyEt_Month");

    // Unit system 1 gets the US rate unit in the header. Every other value gets the SI unit.
    if (element.getUnitSystem() == 1)
    {
      names[1] =
        Messages.getMessage("MonthlyEt_Rate") + " (" +
        Messages.getMessage("MonthlyEt_Rate_US") + ")";

    }
    else
    {
      names[1] =
        Messages.getMessage("MonthlyEt_Rate") + " (" +
        Messages.getMessage("MonthlyEt_Rate_SI") + ")";

    }

    names[2] =
      Messages.getMessage("MonthlyEt_Coefficient");

    return names;
  }

  /**
   * Setup behavior attributes for the table.
   */
  protected void configureTable()
  {
    table.setCellSelectionEnabled(true);
    table.setColumnEditable(false, 0);
    table.setColumnEditable(true, 1);
    table.setColumnEditable(true, 2);
    // The table always holds exactly 12 rows, so rows cannot be inserted, deleted or appended.
    table.setInsertAllowed(false);
    table.setDeleteAllowed(false);
    table.setAppendAllowed(false);
  }

  /**
   * Refresh the table on the event thread.
   */
  @Override
  public void refresh()
  {
    // The rebuild is posted, so model events from any thread can call this.
    SwingUtilities.invokeLater(new MonthlyEtRefresher(this));
  }

  /**
   * Get the data from the form, test and store down in the model.
   * @return boolean
   */
  @Override
  public boolean applyChanges()
  {
    // Commits the cell being edited first, so its value is included in what is read below.
    table.stopEditing(true);

    if (listener != null)
    {
      // The listener is detached while the model is written, so the stores below do not refresh
      // the table in the middle of the update.
      listener.detach();
      listener =
        null;
    }

    // Collect data from the table
    hms.gui.table.EditableTableModel2 model =
      (hms.gui.table.EditableTableModel2) table.getModel();

    String rate[] =
      new String[12];

    String coef[] =
      new String[12];

    for (int i = 0; i < 12; i++)
    {
      // Cells hold strings, as built in buildTableData. Column 1 is the rate and column 2 is the
      // coefficient.
      rate[i] =
        (String) model.getValueAt(i, 1);

      coef[i] =
        (String) model.getValueAt(i, 2);
    }

    boolean status =
      true;

    // Store the rates in the model.
    int errCount =
      etModel.setRates(rate, 12);

    // Store the coefficients in the model.
    int errCount1 =
      etModel.setCoefficients(coef, 12);

    // Report failure if an error occurred.
    if ( (errCount != 0) || (errCount1 != 0))
    {
      // Both setters always run, even if the first reports errors. Errors from either one make the
      // result false.
      status =
        false;
    }

    // Restore listening to the ET data
    listener =
      new MonthlyEtListener(this, this, (EtSeriesModel) element.getEtMethod());

    return status;
  }
}
