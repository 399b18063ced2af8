/*
 * Builds a read-only table of computed results for one element. The mode picks one of three caches
 * to load the series, and its detailed record supplies the times and the value series. Which
 * optional columns appear depends on flags and valid-element counts in that record. Headings and
 * row cells are built in the same order under the same conditions, then the table is configured,
 * wrapped in a scroll pane, and the loaded series is released.
 */
package hms.gui.results;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

import hms.Messages;
import hms.gui.table.DataTable;
import hms.model.ModelManager;
import hms.model.data.DataCache;
import hms.model.data.ModelSettings;
import hms.series.ComputedSeries;
import hms.series.DetailedSeriesRecord;

/*************************************************************
 * Plots the results of the simulation in table form.
 ***********************************************************/
public class ResultsTablePanel extends ResultsPanel
{

  /** Constructor */
  public ResultsTablePanel(ResultData visItem, int mode, String name,
      String time)
  {
    super(visItem, mode, name, time);
  }

  /** Secondary constructor */
  public ResultsTablePanel(ResultData visItem, int mode, String name,
      String time, String time2)
  {
    super(visItem, mode, name, time, time2);
  }

  /** Builds the table panel. */
  @Override
  protected JPanel buildTablePanel()
  {
    // This panel is always returned. It holds an error label when nothing is loaded, the table
    // when rows exist, or nothing when the outflow has no elements.
    JPanel result = new JPanel();

    // Get the object to hold series data.
    ComputedSeries computed = null;
    // Basin and element modes load by run name and element name. Reach mode opens by run, analysis
    // and element. Any other mode leaves computed null.
    if (mode == ModelManager.MODE_BASIN) computed = (ComputedSeries) DataCache.getUnitsCache().loadSeries(
        getRunName(), getElementName());
    else if (mode == ModelManager.MODE_ELEMENT) computed = (ComputedSeries) DataCache.getCalendarCache().loadSeries(
        getRunName(), getElementName());
    else if (mode == ModelManager.MODE_REACH) computed = (ComputedSeries) DataCache.getSummaryCache().openSeries(
        getRunName(), getAnalysisName(), getElementName());

    // Check if there is anything to build.
    if (computed == null)
    {
      // With no results, a centered message is shown and resultsAvailable is set to false.
      JLabel errorLabel = new JLabel(Messages.getMessage("ResTS_NoResults"),
          JLabel.CENTER);
      result.setLayout(new BorderLayout());
      result.add(errorLabel, BorderLayout.CENTER);
      resultsAvailable = false;
      return result;
    }

    // Get metric or US units.
    String flowVolUnits = "";
    String flowUnits = "";
    String elevUnits = "";
    DetailedSeriesRecord results = (DetailedSeriesRecord) computed.releaseChildren();
    // A unitSystem of 1 selects the US unit labels; every other value falls through to the SI
    // labels.
    if (results.unitSystem == 1)
    {
      flowVolUnits = "(" + Messages.getMessage("Summary_Flow_Volume_US") + ")";
      flowUnits = "(" + Messages.getMessage("Summary_Flow_US") + ")";
      elevUnits = "(" + Messages.getMessage("Summary_Elev_US") + ")";
    }
    else
    {
      flowVolUnits = "(" + Messages.getMessage("Summary_Flow_Volume_SI") + ")";
      flowUnits = "(" + Messages.getMessage("Summary_Flow_SI") + ")";
      elevUnits = "(" + Messages.getMessage("Summary_Elev_SI") + ")";
    }

    // Determine which optional columns to include.
    showObservedFlow = results.hasObservedFlow;
    showStage = results.hasStage;

    // Create a two dimensional object array to fill the table.
    int size = 0;
    // The row count comes from the outflow series. A null or empty outflow gives size 0, and the
    // method returns the empty panel at the end.
    if (results.outflow != null) size = results.outflow.numberElements();
    if (size > 0)
    {
      // There are five fixed columns (date, time, inflow, storage, outflow), plus one for each
      // optional series. Example: observed flow and stage present, with no observed stage, no
      // observed elevation and no valid elevation values, gives 5 + 2 = 7 columns.
      int nColumns = 5;
      if (showObservedFlow) nColumns++;
      if (showStage) nColumns++;
      if (results.hasObservedStage) nColumns++;
      if (results.hasObservedElevation) nColumns++;
      // Elevation is included only when at least one element is valid. The same test guards its
      // heading and its cells.
      if (results.elevation.numberValidElements() > 0) nColumns++;

      Object[][] tableValues = new Object[size][nColumns];
      String[] columnNames = new String[nColumns];
      int columnCount = 0;

      // Set the column names.
      columnNames[columnCount++] = Messages.getMessage("ResTS_Date");
      columnNames[columnCount++] = Messages.getMessage("ResTS_Time");
      columnNames[columnCount++] = Messages.getMessage("ResTS_Inflow") + "\n" +
        flowUnits;
      columnNames[columnCount++] = Messages.getMessage("ResTS_Storage") + "\n" +
        flowVolUnits;

      if (results.elevation.numberValidElements() > 0)
      {
        columnNames[columnCount++] = Messages.getMessage("ResTS_Elevation") +
          "\n" + elevUnits;
      }
      if (results.hasObservedElevation)
      {
        columnNames[columnCount++] = Messages.getMessage(
          "ResTS_Elevation_Observed") + "\n" + elevUnits;
      }
      columnNames[columnCount++] = Messages.getMessage("ResTS_Outflow") +
        "\n" + flowUnits;

      if (showObservedFlow)
      {
        columnNames[columnCount++] = Messages.getMessage("ResTS_ObsQ") +
          "\n" + flowUnits;
      }
      if (showStage)
      {
        columnNames[columnCount++] = Messages.getMessage("ResTS_Stage") +
          "\n" + elevUnits;
      }
      if (results.hasObservedStage)
      {
        columnNames[columnCount++] = Messages.getMessage(
          "ResTS_ObservedStage") + "\n" + elevUnits;
      }

      // Fill the table values row by row.
      for (int i = 0; i < size; i++)
      {
        // columnCount restarts at 0 for each row, so cell positions line up with the headings.
        columnCount = 0;

        // The date time elements are stored in a separate array.
        tableValues[i][columnCount++] = ModelSettings.formatDate(results.times.element(i));

        // Get the time as a string.
        tableValues[i][columnCount++] = results.times.element(i).time();

        // Store the remaining elements.
        tableValues[i][columnCount++] = results.inflow.element(i).string(false);
        tableValues[i][columnCount++] = results.storage.element(i).string(false);
        if (results.elevation.numberValidElements() > 0)
        {
          tableValues[i][columnCount++] = results.elevation.element(i).string(false);
        }
        if (results.hasObservedElevation)
        {
          tableValues[i][columnCount++] = results.observedElevation.element(i).string(false);
        }
        tableValues[i][columnCount++] = results.outflow.element(i).string(false);
        if (showObservedFlow)
        {
          tableValues[i][columnCount++] = results.observedFlow.element(i).string(false);
        }
        if (showStage)
        {
          tableValues[i][columnCount++] = results.stage.element(i).string(false);
        }
        if (results.hasObservedStage)
        {
          tableValues[i][columnCount++] = results.observedStage.element(i).string(false);
        }
      }

      // Create the table and set the column alignments and widths.
      table = new DataTable(this, tableValues, columnNames);
      table.configureColumns();
      // Columns 0 and 1 (date and time) get alignment 10 and narrow width ranges. Every later
      // column gets alignment 0 and widths from 35 to 150.
      table.setColumnAlignment(10, 0);
      table.setColumnMinWidth(0, 65);
      table.setColumnPreferredWidth(0, 75);
      table.setColumnMaxWidth(0, 100);

      table.setColumnAlignment(10, 1);
      table.setColumnMinWidth(1, 35);
      table.setColumnPreferredWidth(1, 45);
      table.setColumnMaxWidth(1, 70);

      for (int i = 2; i < nColumns; ++i)
      {
        table.setColumnAlignment(0, i);
        table.setColumnMinWidth(i, 35);
        table.setColumnPreferredWidth(i, 45);
        table.setColumnMaxWidth(i, 150);
      }

      // Build the table component.
      JScrollPane tableScrollPane = new JScrollPane(table);
      tableScrollPane.setVerticalScrollBarPolicy(
          JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      tableScrollPane.setHorizontalScrollBarPolicy(
          JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      // With auto-resize off, the widths above are kept, and the horizontal scroll bar appears
      // when the columns exceed the view.
      table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      table.getTableHeader().setReorderingAllowed(true);
      // Editing, pasting, inserting and deleting are all turned off, so the table only displays
      // values.
      table.setEditable(false);
      table.setPasteEnabled(false);
      table.setInsertAllowed(false);
      table.setDeleteAllowed(false);

      result.setLayout(new BorderLayout());
      result.add(tableScrollPane, BorderLayout.CENTER);
      result.setBorder(new EmptyBorder(0, 12, 11, 11));

      // Clear the stored records, since we won't need them anymore.
      computed.release();
      computed = null;

      return result;
    }

    // This is reached when size is 0. The panel has no content, and resultsAvailable is left
    // unchanged.
    return result;
  }
}
