package hms.gui.results;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.HecTimeComparator;

import hms.Messages;
import hms.gui.table.DataTable;
import hms.gui.table.EditableTableModel2;
import hms.model.ModelManager;
import hms.model.data.DataCache;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.series.DataSource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

/**
 * 
 *         <p>
 *         Panel holding a data table of time series results. Data display infos dropped on the panel
 *         are added as columns, and the table can be printed.
 *         </p>
 * 
 */
public class TimeSeriesTablePanel extends JPanel implements DropTargetListener, Printable
{
  protected JPanel contentPanel;

  protected ResultData controller;

  protected DataTable table;

  /**
   * series, timeArrays, headers and precisions are parallel lists, and entry i of each describes
   * table column i + 2. rebuildTable appends to all four in the same step.
   */
  protected Vector series;

  protected Vector timeArrays;

  /**
   * The ascending, distinct union of all time arrays, with one table row per entry.
   */
  protected ArrayList mergedTimes;

  /**
   * The read position and length of each time array, used only while merging.
   */
  protected int[] cursors;

  protected int[] sizes;

  protected Vector headers;

  protected Vector precisions;

  protected ModelManager model;

  protected DataDisplayInfo selectedInfo;

  /**
   * Keys are the data display infos shown in the table; values are always Boolean true.
   */
  protected Hashtable infos;

  /**
   * records and recordPanels are parallel: each record is stored with the relay created for it,
   * and both are cleared together.
   */
  protected Vector records;

  protected Vector recordPanels;

  protected PageFormat pageFormat;

  /**
   * Vertical position on the page where drawing of the rows starts.
   */
  protected double pageOffset;

  /**
   * First table row not yet printed, carried over from one page to the next.
   */
  protected int rowIndex;
  protected int pageRowIndex;

  /**
   * The page most recently passed to print, or -1 before any printing.
   */
  protected int lastPage = -1;

  /**
   * The table font shrunk to fit the page width, set by computePages.
   */
  protected Font pageFont;

  /**
   * Right edge of each column on the printed page, filled in by printColumnHeaders.
   */
  protected int[] columnX;

  protected int pageCount;

  public TimeSeriesTablePanel(ResultData controller,
    ModelManager model)
  {
    super();
    this.controller = controller;
    this.model = model;

    this.timeArrays = new Vector();
    this.series = new Vector();
    this.headers = new Vector();
    this.precisions = new Vector();

    this.records = new Vector();
    this.recordPanels = new Vector();
    this.infos = new Hashtable();
    this.selectedInfo = null;

    this.setLayout(new BorderLayout());
    this.contentPanel = new JPanel();
    this.contentPanel.setLayout(new BorderLayout());
    this.contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
    this.add(this.contentPanel);

    // registers this panel as a drop target
    new DropTarget(this, this);
  }

  /******************************************************************************
   * hides the panel, releases its records and drops the reference to the owner
   ******************************************************************************/
  public void close()
  {
    setVisible(false);
    clearRecordPanels();
    controller = null;
  }

  /******************************************************************************
   * closes the panel and notifies the owner
   ******************************************************************************/
  public void closeAndNotify()
  {
    // The owner is captured first because close clears controller.
    ResultData temp = controller;
    close();
    try
    {
      temp.discard();
      temp = null;
    }
    catch (NullPointerException e)
    {
      // null exception will be thrown when control has already been set to null
    }
  }

  /******************************************************************************
   * method addInfo
   * 
   * @param info
   *          the info to add; it also becomes the selected info
   ******************************************************************************/
  public void addInfo(DataDisplayInfo info)
  {
    selectedInfo = info;
    // Adding an info that is already present just replaces its entry and makes it the selected
    // one.
    infos.put(info, new Boolean(true));
  }

  /******************************************************************************
   * method containsInfo
   * 
   * @param info
   ******************************************************************************/
  public boolean containsInfo(DataDisplayInfo info)
  {
    return (infos.containsKey(info));
  }

  /******************************************************************************
   * method hasInfo
   * 
   * @param type
   * @param what
   * @return boolean
   ******************************************************************************/
  public boolean hasInfo(int type,
    String what)
  {
    boolean hasObject = false;
    Set keys = infos.keySet();
    for (DataDisplayInfo info : (Set<DataDisplayInfo>) keys)
    {
      if (info.type == type)
      {
        // Names are compared with the settings collator, so equality follows its rules rather than
        // an exact string match.
        if (ModelSettings.getCollator().equals(info.name, what))
        {
          hasObject = true;
          break;
        }
      }
    }
    return hasObject;
  }

  /******************************************************************************
   * method rebuildTable
   * 
   * Rebuilds the table from all data display infos: for each info the matching record is fetched, and
   * its time series of the info's type are added together with their times, precisions and column
   * headers. The times are then merged and the table panel is rebuilt.
   ******************************************************************************/
  public void rebuildTable()
  {
    String runName;
    String eName;
    String elementType;

    HashMap nameSet = new HashMap();
    HashMap unitsSet = new HashMap();
    HashMap typeSet = new HashMap();
    HashMap elemSet = new HashMap();

    Enumeration enu = infos.keys();

    // All per-column state is cleared and the old records are released first, so a rebuild
    // reflects only the current infos.
    clearRecordPanels();
    timeArrays.clear();
    series.clear();
    headers.clear();
    precisions.clear();

    while (enu.hasMoreElements())
    {
      DataDisplayInfo info = (DataDisplayInfo) enu.nextElement();
      nameSet.put(info.name, new Boolean(true));
      unitsSet.put(info.units, new Boolean(true));
      typeSet.put(info.label, new Boolean(true));
      elemSet.put(info.source, new Boolean(true));
    }

    // Get the unique number of time series names, element types, element names
    int numberNames = nameSet.size();
    int numberTypes = typeSet.size();
    int numberElems = elemSet.size();
    // The counts are positive only when at least one info exists. With none, no columns are
    // gathered.
    if (numberNames > 0 && numberTypes > 0 && numberElems > 0)
    {
      Enumeration elems = infos.keys();
      // Column order follows the hashtable's enumeration, not the order in which infos were added.
      while (elems.hasMoreElements())
      {
        DataDisplayInfo info = (DataDisplayInfo) elems.nextElement();
        runName = info.name;
        // For type 3, info.units is passed as the point argument of getPointRecord and shown under
        // the point header.
        eName = info.units;
        elementType = info.label;
        DataSource record = null;
        if (info.type == 1)
          record = DataCache.getUnitsCache().loadSeries(runName, elementType);
        else if (info.type == 2)
          record = DataCache.getCalendarCache().loadSeries(runName, elementType);
        else if (info.type == 3)
          record = DataCache.getSummaryCache().openSeries(runName, eName, elementType);
        // Types other than 1, 2 and 3 leave record null and are skipped here, so name below is
        // always set.
        if (record == null)
          continue;
        addRecordPanel(record);

        // Get the time series and copy the data into a vector.
        List tsList = record.getAllSeries();
        for (HmsTimeSeries series : (List<HmsTimeSeries>) tsList)
        {
          // Only series whose type text matches info.source, ignoring case, become columns.
          if (!series.getType().toString().equalsIgnoreCase(info.source))
            continue;

          HecDoubleArray values = new HecDoubleArray();
          series.read(values);
          // Series without defined data are dropped before anything is appended, which keeps the
          // four lists the same length.
          if (!values.isDefined())
            continue;

          this.series.add(series);
          HecTimeArray times = new HecTimeArray();
          series.read(times, new HecDoubleArray());
          timeArrays.add(times);
          this.precisions.add(new Integer(precisionFor(series.getType())));
          // build header info: Header string will be displayed at the top of the data
          // table column.
          String name = null;
          if (info.type == 1)
          {
            name = Messages.getMessage("Table_RunHeader").concat(
              " \"" + info.name + "\"\n");
          }
          else if (info.type == 2)
          {
            name = Messages.getMessage("Table_OptHeader").concat(
              " \"" + info.name + "\"\n");
          }
          else if (info.type == 3)
          {
            name = Messages.getMessage("Table_DaaHeader").concat(" \"" + info.name + "\"\n");
            name += (Messages.getMessage("Table_DaaPointHeader"));
            name += (" \"" + info.units + "\"\n");
          }
          // Header lines are separated by \n. printColumnHeaders splits on them and draws one line
          // per row height.
          String header = "";
          header = name.concat(Messages.getMessage("Table_ElementHeader"));
          header += (" \"" + info.label + "\"\n");
          header += (info.source + "\n");
          header += "(" + series.units() + ")";
          headers.add(header);
        }// end adding a data element
      }// end for each DataDisplayInfo
    }// end at least one item selected
    mergeTimes();
    buildTablePanel();
  }

  /***************************************************************************
   * method precisionFor
   * 
   * @param type
   * @return int
   ***************************************************************************/
  private int precisionFor(DataDescriptor type)
  {
    int result = 3; // default number of digits
    // Maps data type codes onto the precision settings. Codes not listed keep three digits.
    if (type.equals(DataDescriptor.fromCode(2))
      || type.equals(DataDescriptor.fromCode(3))
      || type.equals(DataDescriptor.fromCode(5))
      || type.equals(DataDescriptor.fromCode(7))
      || type.equals(DataDescriptor.fromCode(8))
      || type.equals(DataDescriptor.fromCode(11))
      || type.equals(DataDescriptor.fromCode(16))
      || type.equals(DataDescriptor.fromCode(18))
      || type.equals(DataDescriptor.fromCode(26))
      || type.equals(DataDescriptor.fromCode(28))
      || type.equals(DataDescriptor.fromCode(29)))
      result = DataCache.getProject().getDepthDigits();
    else if (type.equals(DataDescriptor.fromCode(17))
      || type.equals(DataDescriptor.fromCode(23))
      || type.equals(DataDescriptor.fromCode(27))
      || type.equals(DataDescriptor.fromCode(30))
      || type.equals(DataDescriptor.fromCode(31))
      || type.equals(DataDescriptor.fromCode(33)))
      result = DataCache.getProject().getTempDigits();
    else if (type.equals(DataDescriptor.fromCode(14)))
      result = DataCache.getProject().getRatioPrecision();
    else if (type.equals(DataDescriptor.fromCode(15)))
      result = DataCache.getProject().getStagePrecision();
    else if (type.equals(DataDescriptor.fromCode(22)))
      result = DataCache.getProject().getDepthDigits();
    else if (type.equals(DataDescriptor.fromCode(32)))
      result = DataCache.getProject().getDepthDigits();
    else if (type.equals(DataDescriptor.fromCode(37)))
      result = DataCache.getProject().getVolumeDigits();
    else if (type.equals(DataDescriptor.fromCode(44))
      || type.equals(DataDescriptor.fromCode(43))
      || type.equals(DataDescriptor.fromCode(38))
      || type.equals(DataDescriptor.fromCode(4))
      || type.equals(DataDescriptor.fromCode(6))
      || type.equals(DataDescriptor.fromCode(53))
      || type.equals(DataDescriptor.fromCode(49))
      || type.equals(DataDescriptor.fromCode(51))
      || type.equals(DataDescriptor.fromCode(41))
      || type.equals(DataDescriptor.fromCode(50))
      || type.equals(DataDescriptor.fromCode(52))
      || type.equals(DataDescriptor.fromCode(42))
      || type.equals(DataDescriptor.fromCode(9))
      || type.equals(DataDescriptor.fromCode(47))
      || type.equals(DataDescriptor.fromCode(10))
      || type.equals(DataDescriptor.fromCode(12))
      || type.equals(DataDescriptor.fromCode(54))
      || type.equals(DataDescriptor.fromCode(19))
      || type.equals(DataDescriptor.fromCode(20))
      || type.equals(DataDescriptor.fromCode(21))
      || type.equals(DataDescriptor.fromCode(46))
      || type.equals(DataDescriptor.fromCode(48))
      || type.equals(DataDescriptor.fromCode(40))
      || type.equals(DataDescriptor.fromCode(45))
      || type.equals(DataDescriptor.fromCode(39))
      || type.equals(DataDescriptor.fromCode(36)))
      result = DataCache.getProject().getFlowPrecision();
    return result;
  }

  /******************************************************************************
   * method mergeTimes
   * 
   * @returns ArrayList Merges all time arrays into one sorted list of distinct times, or null if there are
   *          no time arrays.
   ******************************************************************************/
  protected ArrayList mergeTimes()
  {
    // Each array must already be ascending. cursors[i] is the next unread index of array i and
    // sizes[i] is its length. Example: [1,2,4] and [2,3] give [1,2,3,4]. A time repeated inside
    // one array is emitted once per repeat.
    if (timeArrays == null || timeArrays.size() < 1)
    {
      mergedTimes = new ArrayList();
      return null;
    }

    int numberOfArrays = timeArrays.size();
    cursors = new int[numberOfArrays];
    sizes = new int[numberOfArrays];

    for (int i = 0; i < numberOfArrays; i++)
    {
      HecTimeArray timeArray = (HecTimeArray) timeArrays.get(i);
      sizes[i] = timeArray.numberElements();
    }

    mergedTimes = new ArrayList();
    HecTime nextTime = null;
    HecTime currentTime = null;

    ArrayList times = new ArrayList();
    while (hasMoreTimes())
    {
      // Only arrays whose cursor is below their size add a candidate, so times is never empty
      // while hasMoreTimes holds.
      times.clear();
      // gather all the times for matching
      for (int i = 0; i < numberOfArrays; i++)
        if (cursors[i] < sizes[i])
          times.add(((HecTimeArray) timeArrays.get(i)).element(cursors[i]));
      // sort the list
      Collections.sort(times, new HecTimeComparator());
      nextTime = (HecTime) times.get(0);

      // add the earliest time
      mergedTimes.add(nextTime);

      // advance the cursors of arrays that contained the same time
      for (int i = 0; i < numberOfArrays; i++)
      {
        // Every array whose head equals the earliest time advances, so a time shared by several
        // series gives one merged row. The array that supplied that time always advances, so the
        // loop ends.
        if (cursors[i] >= sizes[i])
          continue;
        HecTime nextArrayTime = ((HecTimeArray) timeArrays.get(i)).element(cursors[i]);
        if (nextArrayTime.equalTo(nextTime))
          cursors[i]++;
      }
    }
    return mergedTimes;
  }

  /******************************************************************************
   * method hasMoreTimes
   ******************************************************************************/
  private boolean hasMoreTimes()
  {
    boolean hasMoreTimes = false;
    for (int i = 0; i < cursors.length; i++)
    {
      if (cursors[i] < sizes[i])
      {
        hasMoreTimes = true;
        break;
      }
    }
    return hasMoreTimes;
  }

  /******************************************************************************
   * method buildTablePanel
   * 
   * @returns JPanel Builds the actual table panel itself
   ******************************************************************************/
  protected JPanel buildTablePanel()
  {
    int numRows = mergedTimes.size();
    int numCols = timeArrays.size();

    // Column 0 is the date and column 1 the time. Column i + 2 shows entry i of series, headers
    // and precisions.
    String[] columnNames = new String[2 + numCols];
    columnNames[0] = Messages.getMessage("Table_DateHeader");
    columnNames[1] = Messages.getMessage("Table_TimeHeader");

    for (int i = 0; i < numCols; i++)
    {
      columnNames[i + 2] = (String) headers.get(i);
    }

    Object[][] data = new Object[numRows][2 + numCols];

    // create all the rows of the table with just the date and time
    for (int i = 0; i < numRows; i++)
    {
      data[i][0] = ModelSettings.formatDate((HecTime) mergedTimes.get(i));
      data[i][1] = ((HecTime) mergedTimes.get(i)).time();
    }

    // fill the data into the table
    for (int i = 0; i < numCols; i++)
    {
      HmsTimeSeries series = (HmsTimeSeries) this.series.get(i);

      // get the data from the time series
      HecTimeArray times = new HecTimeArray();
      HecDoubleArray values = new HecDoubleArray();
      // The series is read again here. Its times must match those taken by getTimes in
      // rebuildTable, because mergedTimes was built from those.
      series.read(times, values);
      // The precision is stored at the same index as the series, so values are formatted with the
      // digits chosen for that data type.
      values.setPrecision((Integer) precisions.get(i));

      // insert the value into the correct row
      int cursor = 0;
      // The times of each series are a subsequence of mergedTimes in the same order, so one
      // forward cursor per series finds every value. Rows whose time the series lacks stay blank.
      for (int j = 0; j < numRows; j++)
      {
        if (cursor < times.numberElements()
          && ((HecTime) mergedTimes.get(j)).equalTo(times.element(cursor)))
        {
          data[j][i + 2] = values.element(cursor).string(false);
          cursor++;
        }
        else
        {
          data[j][i + 2] = "";
        }
      }
    }
    // A new table replaces the old one on each rebuild, and printing reads this instance.
    table = new DataTable(this, data, columnNames);
    table.configureColumns();

    table.setColumnAlignment(10, 0);
    table.setColumnMinWidth(0, 65);
    table.setColumnPreferredWidth(0, 75);
    table.setColumnMaxWidth(0, 100);

    table.setColumnAlignment(10, 1);
    table.setColumnMinWidth(1, 35);
    table.setColumnPreferredWidth(1, 45);
    table.setColumnMaxWidth(1, 70);

    for (int i = 0; i < numCols; i++)
    {
      table.setColumnAlignment(0, i + 2);
      table.setColumnMinWidth(i + 2, 40);
      table.setColumnPreferredWidth(i + 2, 70);
      table.setColumnMaxWidth(i + 2, 220);
    }

    JScrollPane scrollPane = new JScrollPane(table);
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    // With auto resize off, the column widths stay within the limits set above and the scroll pane
    // scrolls sideways.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    table.getTableHeader().setReorderingAllowed(true);

    table.setEditable(false);
    table.setInsertAllowed(false);
    table.setDeleteAllowed(false);
    table.setPasteAllowed(false);

    contentPanel.removeAll(); // all that was in it before is out of date
    contentPanel.add(scrollPane, BorderLayout.CENTER);
    contentPanel.revalidate();
    contentPanel.repaint();
    return contentPanel;
  }

  /******************************************************************************
   * Adds a record and a relay that ties it to this panel. @param record -- the record added.
   ********************/

  private void addRecordPanel(DataSource record)
  {
    // The relay is kept so it can be detached when the record is released.
    SessionEventRelay sessionEventRelay = new SessionEventRelay(this, this, record);
    recordPanels.add(sessionEventRelay);
    records.add(record);
  }

  /**
   * Clears all records from the table.
   */
  private void clearRecordPanels()
  {
    // The count is taken before anything is removed. Both lists are emptied from the end, and the
    // relays are detached before their records are released. This relies on both lists having the
    // same length, which addRecordPanel maintains.
    int numRecords = recordPanels.size();
    if (numRecords > 0)
    {
      for (int i = 0; i < numRecords; i++)
      {
        SessionEventRelay listener = (SessionEventRelay) recordPanels.lastElement();
        listener.detach();
        recordPanels.remove(listener);
        listener = null;
      }

      for (int i = 0; i < numRecords; i++)
      {
        DataSource record = (DataSource) records.lastElement();
        record.release();
        records.remove(record);
        record = null;
      }
    }
  }

  /******************************************************************************
   * method print prints out the table associated with this panel
   ******************************************************************************/
  @Override
  public int print(Graphics graphics,
    PageFormat pageFormat,
    int page)
  {
    // Pagination and the reduced print font are worked out on page 0 only, and every later page
    // uses that layout.
    if (page == 0)
    {
      // first regenerate pages and setup format issues.
      this.pageFormat = pageFormat;
      computePages();
    }
    if (page > pageCount - 1)
      return NO_SUCH_PAGE;

    Graphics2D g2 = (Graphics2D) graphics;
    Color saveColor = g2.getColor();
    Font textFont = g2.getFont();
    Font tableFont = table.getFont();

    double x = this.pageFormat.getImageableX();
    double y = this.pageFormat.getImageableY();
    // Drawing coordinates start at the top-left corner of the printable area.
    g2.translate(x, y);
    g2.setColor(Color.BLACK);
    // The print font is applied only while drawing and is restored below, so the table on screen
    // keeps its font.
    table.setFont(pageFont);
    pageOffset = 0;

    // Drawing happens only on a repeated request for the same page; the first request just
    // records the page and its first row, which every repeat starts from again.
    if (lastPage != page)
      pageRowIndex = rowIndex;
    if (lastPage == page)
    {
      rowIndex = pageRowIndex;
      // Page 0 restarts the row cursor. Later pages continue from the row where the previous page
      // stopped.
      if (page == 0)
        rowIndex = 0;
      int offset = printColumnHeaders(graphics);
      pageOffset += offset;
      printRows(graphics);
    }
    lastPage = page;

    g2.translate(-x, -y);
    g2.setColor(saveColor);
    g2.setFont(textFont);
    table.setFont(tableFont);

    return Printable.PAGE_EXISTS;
  }

  /******************************************************************************
   * method printRows
   ******************************************************************************/
  private void printRows(Graphics graphics)
  {
    // draw the data rows
    Graphics2D g2 = (Graphics2D) graphics;
    int rowHeight = table.getRowHeight() + 2;
    int pageWidth = (int) pageFormat.getImageableWidth();

    Font defaultFont = graphics.getFont();
    int fontSize = defaultFont.getSize();
    // Data rows are drawn one point smaller than the current font.
    graphics.setFont(new Font(defaultFont.getName(), defaultFont.getStyle(), fontSize - 1));

    EditableTableModel2 model = (EditableTableModel2) table.getModel();

    int tableRowCount = table.getRowCount();
    int tableColumnCount = table.getColumnCount();
    int y = (int) pageOffset;
    // i and rowIndex advance together, so the row read below is row i. rowIndex persists after the
    // loop so the next page picks up where this one broke off.
    for (int i = rowIndex; i < tableRowCount; i++)
    {
      int x = 0;
      for (int j = 0; j < tableColumnCount; j++)
      {
        g2.drawLine(x, y, x, y + rowHeight);
        g2.drawString(model.getValueAt(rowIndex, j).toString(), x + 4, y + rowHeight - 4);
        x = columnX[j];
      }
      g2.drawLine(pageWidth, y, pageWidth, y + rowHeight);
      y += rowHeight;

      // draw a line between each row
      g2.drawLine(0, y, pageWidth, y);

      rowIndex++;
      // A page ends when fewer than three row heights remain, which leaves room for the page
      // number.
      if (y + rowHeight * 3 > pageFormat.getImageableHeight())
      {
        break;
      }
    }
    if (pageCount > 1)
    {
      // draw the page number
      graphics.setFont(defaultFont);
      String pageString = "Page " + this.lastPage;
      Rectangle2D bounds = defaultFont.getStringBounds(pageString, g2.getFontRenderContext());
      int pageX = (int) (pageFormat.getImageableWidth() - bounds.getWidth()) / 2;
      int pageY = y + (int) (1.5 * rowHeight);
      // Printing units are 1/72 inch. Unless the rows run past one inch from the bottom, the page
      // number sits half an inch above the bottom of the printable area.
      if (pageY < pageFormat.getImageableHeight() - 72)
        pageY = (int) pageFormat.getImageableHeight() - 36;
      g2.drawString("Page " + (lastPage + 1), pageX, pageY);
    }
  }

  /**
   * method printColumnHeaders
   * 
   * @param graphics
   *          draw the column headers at top of the page
   * @return the height used by the headers
   */
  private int printColumnHeaders(Graphics graphics)
  {
    Graphics2D g2 = (Graphics2D) graphics;
    double pageWidth = pageFormat.getImageableWidth();
    int tableColumnCount = table.getColumnCount();
    columnX = new int[tableColumnCount];
    int offset = 0;
    int xMargin = 4;
    offset += 0;
    // Spreads the spare page width evenly over the columns. Example: page 540 wide, 4 columns,
    // margin 4, table 400 wide gives 540 - 16 - 400 = 124, so each column gains 31. A table wider
    // than the page gives a negative share. Any remainder from the division is left at the right.
    int spaceToFill = (int) pageWidth - tableColumnCount * xMargin - table.getWidth();
    int eachColumnMoreWidth = spaceToFill / tableColumnCount;// more width on each column to fill
                                                             // the page
    int x = table.getX();
    int tempX = x;
    for (int i = 0; i < tableColumnCount; i++)
    {
      int colWidth = eachColumnMoreWidth + table.getColumnModel().getColumn(i).getWidth();
      // columnX[i] is the right edge of column i; the next column starts xMargin further right.
      columnX[i] = tempX + colWidth;
      tempX += colWidth + xMargin;
    }

    // draw the column headers with multiple rows of text...each row is separated by the "\n"
    int y = table.getY();
    int headerHeight = table.getTableHeader().getHeight();
    // The number of text lines the header holds, rounded to the nearest row height.
    int headerRowCount = (int) (headerHeight / table.getRowHeight() + 0.5);

    // shift down to the current page offset
    g2.translate(0, pageOffset);

    // outline the header area
    g2.drawRect(x, y, (int) pageWidth, headerHeight + 4);

    // x is the left of a header
    x += xMargin;
    // baseline of the first header text line
    int textY = y + headerHeight / headerRowCount;
    Vector headerRowStrs = new Vector();

    // all the column headers (each column header may be multiple rows
    for (int i = 0; i < table.getColumnNames().length; i++)
    {
      String headerStr = table.getColumnNames()[i];
      BufferedReader br = new BufferedReader(new StringReader(headerStr));
      headerRowStrs.clear();

      try
      {
        String str;
        while ((str = br.readLine()) != null)
        {
          headerRowStrs.addElement(str);
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }

      int rowY = textY; // reset the yPosition for each row of the header
      // the same header per column, with a next line \n
      for (int j = 0; j < headerRowStrs.size(); j++)
      {
        g2.drawString((String) headerRowStrs.get(j), x, rowY);

        rowY += table.getRowHeight(); // this is really walking down baseline
      }
      x = columnX[i] + xMargin;
    }
    // draw the vertical lines between the columns over the header height
    for (int i = 0; i < tableColumnCount - 1; i++)
    {
      g2.drawLine(columnX[i], y, columnX[i], y + headerHeight + 4);
    }
    g2.translate(0, -pageOffset);
    // Four is added to match the outline box drawn above, so the rows start below it.
    return headerHeight + 4;
  }

  /**
   * method computePages
   * 
   * computes how many pages this table will span
   * 
   * @return the number of pages
   */
  protected int computePages()
  {
    int width = table.getWidth();
    // A table wider than the printable area switches the format to landscape. This changes the
    // PageFormat object that print has stored.
    if (width > pageFormat.getImageableWidth())
    {
      if (pageFormat.getOrientation() != PageFormat.LANDSCAPE)
        pageFormat.setOrientation(PageFormat.LANDSCAPE);
    }
    Font oldFont = table.getFont();
    String name = oldFont.getName();
    int style = oldFont.getStyle();
    int newSize = oldFont.getSize();
    Font newFont = new Font(name, style, newSize);
    // Shrinks the font one point at a time until the table fits. The loop stops before 3 points,
    // so the smallest size applied is 4.
    while (width > pageFormat.getImageableWidth())
    {
      newSize--;
      if (newSize == 3)
        break;
      newFont = new Font(name, style, newSize);
      table.setFont(newFont);
      table.doLayout();
      width = table.getWidth();
    }
    int headersize = table.getTableHeader().getHeight();
    int totalRowsHeight = table.getHeight() + headersize;
    int pageHeight = (int) pageFormat.getImageableHeight();
    // Reserves one header height per page. Example: header 40, table 2000, page 700 gives total
    // 2040, added 40 * (2040 / 700 + 1) = 120, and pageCount 1 + 2159 / 700 = 4.
    int addedHeader = headersize * (totalRowsHeight / pageHeight + 1);
    pageCount = 1 + (totalRowsHeight + addedHeader - 1) / pageHeight;
    // The screen font is restored; pageFont is applied only while print draws.
    table.setFont(oldFont);
    pageFont = newFont;
    return pageCount;
  }

  /******************************************************************************
   * method updateDragAction
   ******************************************************************************/
  private void updateDragAction(DropTargetDragEvent e)
  {
    // Only copy drags are accepted; any other action is rejected.
    int sourceActions = e.getDropAction();
    if (sourceActions == DnDConstants.ACTION_COPY)
      e.acceptDrag(sourceActions);
    else
      e.rejectDrag();
  }

  /******************************************************************************
   * method dragEnter
   * 
   * @param e
   ******************************************************************************/
  @Override
  public void dragEnter(DropTargetDragEvent e)
  {
    updateDragAction(e);
  }

  /******************************************************************************
   * method dragExit
   * 
   * @param e
   ******************************************************************************/
  @Override
  public void dragExit(DropTargetEvent e)
  {
  }

  /******************************************************************************
   * method dragOver
   * 
   * @param e
   ******************************************************************************/
  @Override
  public void dragOver(DropTargetDragEvent e)
  {
    updateDragAction(e);
  }

  /******************************************************************************
   * method dropActionChanged
   * 
   * @param e
   ******************************************************************************/
  @Override
  public void dropActionChanged(DropTargetDragEvent e)
  {
    updateDragAction(e);
  }

  /******************************************************************************
   * method drop
   * 
   * @param e
   ******************************************************************************/
  @Override
  public void drop(DropTargetDropEvent e)
  {
    int sourceActions = e.getDropAction();
    Transferable transferable = e.getTransferable();
    if (sourceActions != DnDConstants.ACTION_COPY
      || !transferable.isDataFlavorSupported(DataDisplayInfo.getDataFlavor()))
    {
      e.rejectDrop();
      return;
    }
    e.acceptDrop(sourceActions);
    List objects = null;
    try
    {
      objects = (List) transferable.getTransferData(DataDisplayInfo.getDataFlavor());
      int size = objects.size();
      for (int i = 0; i < size; i++)
      {
        // Elements that are not DataDisplayInfo are skipped, and infos already shown are not added
        // twice.
        try
        {
          DataDisplayInfo info = (DataDisplayInfo) objects.get(i);
          boolean contains = containsInfo(info);
          if (!contains)
            addInfo(info);
        }
        catch (ClassCastException cce)
        {
          continue;
        }
      }
      // The table is rebuilt once, after all infos have been added.
      rebuildTable();
      e.dropComplete(true);
    }
    catch (Exception e1)
    {
      // Any failure while reading the transferred data or rebuilding completes the drop as failed.
      e1.printStackTrace();
      e.dropComplete(false);
    }
  }
}
