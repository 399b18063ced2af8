package hms.gui;

import hms.Hms;
import hms.model.ModelManager;
import hms.model.optimization.DataAccessGroup;
import hms.model.optimization.DataSetListener;
import hms.model.optimization.ElementType;
import hms.model.optimization.ModelContext;
import hms.model.optimization.Run;
import hms.model.basin.BasinElement2;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * <P>A JFrame class which displays the results of a computation run.
 */
public class ResultsFrame extends JFrame implements hms.gui.results.ResultData
{
  /**
   * Create a new <code>ResultsFrame</code> for a run.
   *
   * @param   timeSeries    The run whose results are shown.
   * @param   basinElement  The basin element whose results are shown.
   * @param   location      Where to place the frame, or null to center it.
   */
  public ResultsFrame(Run timeSeries, BasinElement2 basinElement, Point location)
  {
    super();
    setIconImage(hms.Icons.getIcon("EX_TimeSeriesTable").getImage());
    setResizable(true);

    // Window events are enabled and the default close is disabled so that the close box is routed
    // through closeWindow below.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    this.timeSeries = timeSeries;
    this.model = null;
    this.mapModel = null;
    this.basinModel = null;
    this.basin = basinElement;
    this.location = location;
  }

  /**
   * Create a new <code>ResultsFrame</code> for a model context.
   *
   * @param   model         The model context whose results are shown.
   * @param   basinElement  The basin element whose results are shown.
   * @param   location      Where to place the frame, or null to center it.
   */
  public ResultsFrame(ModelContext model, BasinElement2 basinElement, Point location)
  {
    super();
    setIconImage(hms.Icons.getIcon("EX_TimeSeriesTable").getImage());
    setResizable(true);

    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    this.timeSeries = null;
    this.model = model;
    this.mapModel = null;
    this.basinModel = null;
    this.basin = basinElement;
    this.location = location;
  }

  @Override
  public void processWindowEvent(WindowEvent e)
  {
    // Closing is handled here instead of being passed on, so the frame hides and disposes itself
    // through closeWindow.
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
      closeWindow();
    else
      super.processWindowEvent(e);
  }

  /**
   * Unlike closeWindow, this drops the panel without calling clear on it.
   */
  @Override
  public void discard()
  {
    setVisible(false);
    resultsPanel = null;
    MainFrame hmsParent = Hms.hmsFrame();
    if (hmsParent != null)
      hmsParent.removeFrame(this);

    dispose();
  }

  public void closeWindow()
  {
    setVisible(false);
    // Requires resultsPanel to be set. A second call after it is nulled would throw.
    resultsPanel.cleanup();
    resultsPanel = null;
    MainFrame hmsParent = Hms.hmsFrame();
    if (hmsParent != null)
      hmsParent.removeFrame(this);

    dispose();
  }

  public void showResults(boolean showButtons)
  {
    // Only the first non-null source counts, in the order timeSeries, model, mapModel. Both
    // constructors leave mapModel and basinModel null, so the subbasin name stays empty here.
    int mode = ModelManager.MODE_NONE;
    if (timeSeries != null) mode = ModelManager.MODE_BASIN;
    else if (model != null) mode = ModelManager.MODE_ELEMENT;
    else if (mapModel != null) mode = ModelManager.MODE_REACH;

    String subject = "";
    if (timeSeries != null) subject = timeSeries.getName();
    else if (model != null) subject = model.getName();
    else if (mapModel != null) subject = mapModel.getName();

    String subbasinName = "";
    if (basinModel != null) subbasinName = basinModel.getDisplayName();

    // basin must be non-null. An element type not listed below shows nothing at all.
    String elementName = basin.getName();

    // Decide what type of results frame to show
    if (basin.getElementType().equals(ElementType.JUNCTION))
      SwingUtilities.invokeLater(new JunctionResultTask(this, elementName, subbasinName, this, mode, subject, showButtons));
    else if (basin.getElementType().equals(ElementType.ALT_SUBBASIN))
      SwingUtilities.invokeLater(new AltSubbasinResultTask(this, elementName, subbasinName, this, mode, subject, showButtons));
    else if (basin.getElementType().equals(ElementType.REACH))
      SwingUtilities.invokeLater(new ReachResultTask(this, elementName, subbasinName, this, mode, subject, showButtons));
    else if (basin.getElementType().equals(ElementType.RESERVOIR) )
      SwingUtilities.invokeLater(new ReservoirResultTask(this, elementName, subbasinName, this, mode, subject, showButtons));
    else if (basin.getElementType().equals(ElementType.DIVISION) )
      SwingUtilities.invokeLater(new DivisionResultTask(this, elementName, subbasinName, this, mode, subject, showButtons));
    else if (basin.getElementType().equals(ElementType.SINK) )
      SwingUtilities.invokeLater(new SinkResultSetupTask(this, elementName, subbasinName, this, mode, subject, showButtons));
    else if (basin.getElementType().equals(ElementType.SUBBASIN))
      SwingUtilities.invokeLater(new SubbasinResultTask(this, elementName, subbasinName, this, mode, subject, showButtons));
  }

  /**
   * Only valid for frames built from a Run. For a ModelContext frame, timeSeries is null and this
   * throws.
   */
  public String getRunName()
  {
    return timeSeries.getName();
  }

  public String getSubtitle()
  {
    return basin.getName();
  }

  /**
   * The basin element whose results are shown.
   */
  private BasinElement2 basin;

  /**
   * The run whose results are shown.
   */
  private Run timeSeries;

  /**
   * The model context whose results are shown.
   */
  private ModelContext model;

  /**
   * The display positon of this frame
   */
  Point location;

  private DataSetListener mapModel;
  private DataAccessGroup basinModel;

  /**
   * The results panel to which we delegate responsibility.
   */
  hms.gui.results.ResultsPanel resultsPanel;
}
