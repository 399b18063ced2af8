package hec.data.tx.awt;

import hec.data.tx.VerifyTSDataSetBase;
import hec.geometry.WorldRect;
import hec.gfx2d.G2dData;
import hec.gfx2d.G2dObject;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * A G2dData object tied to a JTable.
 *
 */
public class ScrollViewData extends G2dData implements G2dObject,
  AdjustmentListener, ListSelectionListener, TableModelListener
{
   // time values of this data set
  public int times[];
  public double ymin, ymax;
  public int numberValues;

  int scrollRowStart = 0;
  int scrollRowEnd = 0;
  int lastVisibleRow = -1;
  int firstVisibleRow = -1;
  int selectedRow = -1;        // row selected in the table
  int tableColumn = -1;
  /**
   * Static, so every instance writes its visible time range into this one shared array.
   */
  static double scrollSettings[] = new double[2];

  boolean dirty = false;
  boolean enabled = false;

  JScrollBar verticalScrollBar = null;
  JTable table = null;
  ListSelectionModel selectionModel = null;

  // data source
  // Data for this object implements the G2dObject interface
  G2dObject sourceData = null;

  /**
   * Units are placeholders until setData is called.
   */
  public ScrollViewData()
  {
    super();
    name = "ScrollView Data";
    yunits = "yunits";
    xunits = "min";
  }

    /**
   * Sets the table to track for a time series data set, times on x, values on y
   * @param yParamId the parameter id for the y values
   */
  public void setData(JTable table,JScrollPane tableScrollPane,int tableColumn,
    String xUnits,String yUnits,int yParamId)
  {
    // Set up the JTable to track the displayed rows so the
    // scroll bar can be adjusted.
    this.tableColumn = tableColumn;

    this.table = table;

    this.xunits = xUnits;
    this.yunits = yUnits;
    setYParameterId(yParamId);
    // This must come after this.table is set, because loadTimes reads the table model. That model
    // must be a VerifyTSDataSetBase.
    loadTimes();

    verticalScrollBar = tableScrollPane.getVerticalScrollBar();
    // remove the listener so we dont post too many events
    verticalScrollBar.removeAdjustmentListener(this);
    verticalScrollBar.addAdjustmentListener(this);

    selectionModel = table.getSelectionModel();
    // Removing before adding keeps a single registration when setData is called again on the same
    // table.
    selectionModel.removeListSelectionListener(this);
    selectionModel.addListSelectionListener(this);
    TableModel model = table.getModel();
    model.removeTableModelListener(this);
    model.addTableModelListener(this);

    ymin = ymin;
    ymax = ymax;
    bounds = null;   // force a recalc of the bounds
    setChanged();
    notifyObservers("reset data");
  }

  /**
   * @param sourceData the data set to track
   */
  public void setData(JTable table,JScrollPane tableScrollPane,int tableColumn,
    G2dObject sourceData)
  {
    // With a null sourceData the placeholder units and parameter -1 are used, and getBounds cannot
    // be called.
    this.sourceData = sourceData;

    String xUnits = "xunits";
    String yUnits = "yunits";
    int parameter = -1;

    if ( this.sourceData != null )
    {
      xUnits = sourceData.getXAxisName();
      yUnits = sourceData.getYAxisName();
      parameter = sourceData.getYParameterId();
      setGmtOffset(sourceData.getGmtOffset());
    }

    setData(table,tableScrollPane,tableColumn,xUnits,yUnits,parameter);
  }



  /**
   * Get the first and last rows on the screen
   *
   * @param scrollBarSettings
   */
  public boolean getScrollSettings(double scrollBarSettings[])
  {
    // Writes the times of the first and last visible rows into [0] and [1]. Returns true only when
    // either row or the value count changed since the last call.
    if ( table == null )
      return false;

    Rectangle visibleRect = table.getVisibleRect();
    Point loc = visibleRect.getLocation();
    int firstVisibleRowC = table.rowAtPoint(loc);
    Point pt = new Point(visibleRect.x,visibleRect.y+visibleRect.height);
    int lastVisibleRowC = table.rowAtPoint(pt);

    boolean changed = false;
    int rows = table.getRowCount();
    int saved = numberValues;
    numberValues = times.length;

    // The last row is clamped to both the table row count and the times length. Example: 50 rows,
    // 40 times, row 45 visible gives 39.
    if ( lastVisibleRowC < 0 )
      lastVisibleRowC = rows - 1;
    if ( lastVisibleRowC >= rows )
      lastVisibleRowC = rows - 1;
    if ( lastVisibleRowC >= numberValues )
      lastVisibleRowC = numberValues - 1;

    // rowAtPoint gives -1 when the bottom edge falls below the last row, so the last row is taken
    // as the final row; it is never left before the first.
    if ( lastVisibleRowC < firstVisibleRowC )
      lastVisibleRowC = firstVisibleRowC;

    if ( firstVisibleRowC < 0 || firstVisibleRowC >= numberValues )
      return false;

    scrollBarSettings[0] = times[firstVisibleRowC];
    scrollBarSettings[1] = times[lastVisibleRowC];

    if ( firstVisibleRowC != firstVisibleRow )
    {
      changed = true;
      firstVisibleRow = firstVisibleRowC;
    }
    if (lastVisibleRowC != lastVisibleRow)
    {
      changed = true;
      lastVisibleRow = lastVisibleRowC;
    }
    if ( saved != numberValues )
      changed = true;

    return changed;
  }

  private void loadTimes()
  {
    VerifyTSDataSetBase dataSet =
            (VerifyTSDataSetBase)table.getModel();

    int times[] = dataSet.getTimes();
    if (times != null) {
      // The array is cloned so later changes to the model's array do not alter these times. A null
      // result keeps the previous times, so the first load needs non-null times.
      this.times = (int[]) times.clone();
    }
    numberValues = this.times.length;
  }

  public String getXAxisName()
  {
    return "Minutes";
  }

  public String getYAxisName()
  {
    return yunits;
  }

  public int getXAxisType()
  {
    return 1;
  }

  public int getYAxisType()
  {
    return 0;
  }

  public int getYParameterId()
  {
    if ( sourceData != null )
      return sourceData.getYParameterId();
    else
      return super.getYParameterId();
  }

  public int getUnitSystem()
  {
    if ( sourceData != null )
      return sourceData.getUnitSystem();
    else
      return super.getUnitSystem();
  }

  /**
   * Bounds for the scrolling window are the same as the
   * total data
   *
   * @return rectangle bounding one data curve
   */
  public WorldRect getBounds()
  {
    // Requires a non-null sourceData.
    return sourceData.getBounds();
  }


  public void adjustmentValueChanged(AdjustmentEvent event)
  {
    // Observers are notified only when the visible rows or the value count actually changed.
    if (getScrollSettings(scrollSettings) == false)
      return;
    setChanged();
    notifyObservers("Table Scroll");
    clearChanged();
  }

  public void valueChanged(ListSelectionEvent e)
  {
    // Events are ignored while the selection is still adjusting.
    if (e.getValueIsAdjusting() || e.getFirstIndex() == -1)
      return;

    if ( e.getFirstIndex() < 0 )
        return;

    int row = selectionModel.getMinSelectionIndex();
    // Only the lowest selected row is tracked; selecting the same row again sends no notification.
    if ( selectedRow == row )
      return;
    selectedRow = row;
    setChanged();
    notifyObservers("Row Selection Changed");
    clearChanged();
  }

  /**
   * called when data in the table changes
   *
   * @param e
   */
  public void tableChanged(TableModelEvent e)
  {
    // Times are reloaded on edits to the tracked column and on any row insert or delete.
    if ( e.getColumn() == tableColumn ||
         e.getType() == TableModelEvent.INSERT ||
         e.getType() == TableModelEvent.DELETE )
         loadTimes();
  }
}
