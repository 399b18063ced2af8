/*
 * Builds and shows an optimization results graph for one model element inside a Swing panel, and
 * prints it through the Java printing API. The constructor resolves the element by id and attaches
 * two refresh adapters. initGraph then creates a fresh G2dPanel, and buildGraph fills it: it looks
 * up the element's optimize location, loads its data source, picks one of four layouts by
 * graphType, styles the datasets and paints, releasing the source in a finally block. refresh
 * repeats initGraph on the same panel, dispose detaches the adapters, and the two adapter setters
 * swap the mouse handler on the graph's drawing components.
 */
package hms.gui.results;

import hec.geometry.Axis;
import hec.gfx2d.G2dComponent;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dMarkerProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PairedDataSet;
import hec.gfx2d.TimeSeriesDataSet;
import hec.gfx2d.Viewport;
import hec.heclib.dss.HecPairedData;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTimeArray;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import hms.Hms;
import hms.Messages;
import hms.model.ModelManager;
import hms.model.data.DataCache;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.optimization.ModelContext;
import hms.model.optimization.ObjectiveFunction;
import hms.model.optimization.ObjectiveFunctionType;
import hms.model.optimization.OptimizeLocation;
import hms.series.DataSource;
import hms.series.SeriesBuffer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Panel showing an optimization results graph for one element.
 * The graph can be zoomed and printed.
 **/
public class ResultsGraphPanel extends JPanel implements Printable
{
  //----------------------------------------------------ResultsGraphPanel

  protected ResultData      owner;
  protected ModelManager    model;
  /**
   * Context found by id in the calendar cache; buildGraph calls getId and isEnabled on it, so a
   * failed lookup that leaves it null makes building throw.
   */
  protected ModelContext    element;
  /**
   * Selects the buildGraph branch, 0 to 3; any other value adds no datasets, so an empty graph is
   * painted.
   */
  protected int             graphType;
  /**
   * Replaced by a new instance on every initGraph call, so code must not keep a reference across
   * refresh.
   */
  protected G2dPanel        graphPanel;
  /**
   * Both adapters are created once in the constructor and detached only by dispose; refresh keeps
   * them.
   */
  private OwnerRefreshAdapter viewListener;
  private ModelRefreshAdapter eventHandler;

  /* Creates a graph panel for the element with the given id, showing
   * the graph of type "forType".
   */
  //
  public ResultsGraphPanel( ResultData own, String id, int forType )
  {
    // All fields are set before initGraph runs, because buildGraph reads element and graphType.
    owner = own;
    model = DataCache.getModel();
    element = DataCache.getCalendarCache().findModel(id);
    graphType = forType;

    // Add the graph panel listener
    viewListener = new OwnerRefreshAdapter(this,this,element);

    // The adapters are attached before the first build, so refresh events are already wired when
    // the graph appears.
    eventHandler = new ModelRefreshAdapter(this, this, 
      Hms.hmsEngine());

    initGraph();
  }

  //----------------------------------------------------------------------
  //
  // Initialize the graph panel
  //
  //----------------------------------------------------------------------
  public void initGraph()
  {
    // Every call makes a new graph panel, so no datasets, markers or axis ranges carry over from
    // an earlier build.
    graphPanel = new G2dPanel();
    graphPanel.setIgnorePopupPlotEvents(true);
    this.setLayout(new BorderLayout());
    this.add(graphPanel, BorderLayout.CENTER);
    buildGraph();
  }

  /** Rebuilds the graph from the trial's current results. */
  public void refresh()
  {
    // Removing the old graph panel first keeps a second G2dPanel from being stacked into the
    // BorderLayout centre.
    removeAll();
    initGraph();
    // revalidate lays out the replacement component and repaint redraws it; without them the old
    // image can stay on screen.
    revalidate();
    repaint();
  }

  /** Close and perform a dereference cleanup on this panel **/
  public void dispose()
  {
    // The null checks let a second call skip detaching, and owner is cleared last so closeGraph
    // can capture it beforehand.
    setVisible(false);
    if(viewListener != null)
    {
      viewListener.detach();
      viewListener = null;
    }
    if(eventHandler != null)
    {
      eventHandler.detach();
      eventHandler = null;
    }
    owner = null;
  }

  //----------------------------------------------
  // Dispose of this panel and tell the owner it was closed
  public void closeGraph()
  {
    // Keep the owner before dispose() sets the field to null, or discard() could never be
    // reached.
    ResultData own = owner;

    // If owner was already null, the NullPointerException from discard is swallowed below, so
    // closeGraph on a closed panel still returns normally.
    dispose();
    try
    {
      own.discard();
      own = null;
    }
    catch(NullPointerException npe){}
  }

  //------------------------------------------------------------------------
  //
  // Build graph/show graph
  //
  //------------------------------------------------------------------------
  protected void buildGraph()
  {
    // Collects the datasets in plot order; the line-property vector built later is matched to them
    // by position.
    Vector vector = new Vector();


    String plotTitle = "";
    // lg asks buildComponents for a legend and adds a titled legend border, pts switches to point
    // symbols, and mark adds the start and end axis markers.
    boolean lg = false;
    boolean pts = false;
    boolean mark = false;

    OptimizeLocation loc = DataCache.getCalendarCache().findBasinList(element.getId());
    // Both lookups sit outside the try, so if either throws, the finally block is never reached
    // and nothing is released.
    DataSource src = DataCache.getCalendarCache().loadSeries(element.getId(), loc.getSourceKey());
    try
    {

    // A disabled element adds no datasets, but the graph is still painted and the source released.
    if(element.isEnabled())
    {
      // Plots the time series for descriptor codes 18 and 16 as two lines, first red and then
      // blue, with a legend and the start and end markers.
      if(graphType == 2)
      {
        HmsTimeSeries ts =
          src.getSeries(DataDescriptor.fromCode(18));
        TimeSeriesContainer cont = new TimeSeriesContainer();
        ts.read(cont, false);

        TimeSeriesDataSet tsSource = new TimeSeriesDataSet(cont);
        if(tsSource != null)
          vector.add(tsSource);

        ts =
          src.getSeries(
            DataDescriptor.fromCode(16));
        cont = new TimeSeriesContainer();
        ts.read(cont, false);

        tsSource = new TimeSeriesDataSet(cont);
        if(tsSource != null)
          vector.add(tsSource);

        plotTitle = Messages.getMessage("OptResultGraph_HydrographTitle");

        lg = true;
        mark = true;

      }
      else if(graphType == 0)
      {
        // Reads both series into parallel time and value arrays and splits their points at index n
        // into two paired-data curves, drawn as red and blue symbols.
        HmsTimeSeries ts =
          src.getSeries(
            DataDescriptor.fromCode(18));
        HecDoubleArray ordinates = new HecDoubleArray();
        HecTimeArray times = new HecTimeArray();
        ts.read(times, ordinates);

        HmsTimeSeries compTs =
          src.getSeries(
            DataDescriptor.fromCode(16));

        HecDoubleArray compOrd = new HecDoubleArray();
        HecTimeArray compTimes = new HecTimeArray();
        compTs.read(compTimes, compOrd);

        SeriesBuffer sBuf = new SeriesBuffer();
        // The buffer is filled only to get its startTime; n is the index of that time in the
        // second series' times, so it also counts the points before it.
        src.fillBuffer(compTs, sBuf);

        int n = compTimes.index(sBuf.startTime);

        // Example: with 10 ordinates and startTime at index 4, n is 4, so the first curve takes
        // points 0 to 3 and the second takes the 6 points 4 to 9.
        HecDoubleArray obs = new HecDoubleArray(n);
        HecDoubleArray comp = new HecDoubleArray(n);

        // Before section
        for(int i=0; i<n; i++)
        {
          // The indexes assume both series have the same length and alignment, since one index i
          // reads both arrays.
          obs.element(i).set(ordinates.element(i));
          comp.element(i).set(compOrd.element(i));
        }

        PairedDataContainer pdc = new PairedDataContainer();

        pdc.labelsUsed = true;
        pdc.labels = new String[1];
        pdc.labels[0] = Messages.getMessage("OptResultGraph_Before");
        pdc.numberCurves = 1;

        pdc.xtype = "Observed Flow";
        pdc.xprecision = comp.precision();
        pdc.xunits = Messages.getMessage("OptResultGraph_FlowCompX")
          +" ("+compTs.units()+")";

        pdc.ytype = "Computed Flow";
        pdc.yprecision = obs.precision();
        pdc.yunits = Messages.getMessage("OptResultGraph_FlowCompY")
          +" ("+ts.units()+")";

        pdc.numberOrdinates = n;

        pdc.xOrdinates = comp.getDoubleArray();
        // Paired data holds one row per curve, so a single curve is a 1 by n array.
        double[][] vals = new double[1][n];
        for(int i=0; i<n; i++)
        {
          vals[0][i] = obs.element(i).value();
        }

        pdc.yOrdinates = vals;

        PairedDataSet pdsource = null;
        if(pdc != null)
        {
          pdsource = new PairedDataSet(pdc);
          vector.add(pdsource);
        }

        // After section
        int cnt = ordinates.numberElements()-n;
        obs = new HecDoubleArray(cnt);
        comp = new HecDoubleArray(cnt);

        for(int i=n; i<ordinates.numberElements(); i++)
        {
          // Shifts by n so the second curve's arrays start at index 0.
          obs.element(i-n).set(ordinates.element(i));
          comp.element(i-n).set(compOrd.element(i));
        }

        pdc = new PairedDataContainer();

        pdc.labelsUsed = true;
        pdc.labels = new String[1];
        pdc.labels[0] = Messages.getMessage("OptResultGraph_After");
        pdc.numberCurves = 1;

        pdc.xtype = "Observed Flow";
        pdc.xprecision = comp.precision();
        pdc.xunits = Messages.getMessage("OptResultGraph_FlowCompX")
          +" ("+compTs.units()+")";

        pdc.ytype = "Computed Flow";
        pdc.yprecision = obs.precision();
        pdc.yunits = Messages.getMessage("OptResultGraph_FlowCompY")
          +" ("+ts.units()+")";

        pdc.numberOrdinates = ordinates.numberElements()-n;

        pdc.xOrdinates = comp.getDoubleArray();

        // Copies from obs, which already holds the shifted values, so the index is i-n in both the
        // target and the source.
        vals = new double[1][ordinates.numberElements()-n];
        for(int i=n; i<ordinates.numberElements(); i++)
        {
         vals[0][i-n] = obs.element(i-n).value();
        }
        pdc.yOrdinates = vals;

        if(pdc != null)
        {
          pdsource = new PairedDataSet(pdc);
          vector.add(pdsource);
        }

        plotTitle = Messages.getMessage("OptResultGraph_ComparisonTitle");

        lg = true;
        pts = true;

      }
      else if(graphType == 1)
      {
        // Plots the single time series for descriptor code 26 as one red line with the start and
        // end markers and no legend.
        HmsTimeSeries ts =
          src.getSeries(DataDescriptor.fromCode(26));
        TimeSeriesContainer tempCon = new TimeSeriesContainer();
        ts.read(tempCon, false);
        TimeSeriesDataSet source = new TimeSeriesDataSet(tempCon);

        if(source != null)
         vector.add(source);
        plotTitle = Messages.getMessage("OptResultGraph_ResidualTitle");

        mark = true;
      }
      else if(graphType == 3)
      {
        // Plots the objective function data read from the optimize location as one curve against
        // the iteration number.
        HecPairedData ts = loc.getObjectiveFunctionData();
        HecDoubleArray x = new HecDoubleArray();
        HecDoubleArray y = new HecDoubleArray();
        ts.read(x, y);

        PairedDataContainer pdc = new PairedDataContainer();

        pdc.labelsUsed = false;

        pdc.numberCurves = 1;

        pdc.xtype = "Iteration";
        pdc.xprecision = x.precision();
        pdc.xunits = Messages.getMessage("OptResultGraph_ObjFuncX");

        pdc.ytype = "Function Value";
        pdc.yprecision = y.precision();
        pdc.yunits = Messages.getMessage("OptResultGraph_ObjFuncY");

        pdc.numberOrdinates = x.numberElements();

        pdc.xOrdinates = x.getDoubleArray();
        double[][] vals = new double[1][x.numberElements()];
        // The loop runs over x's length, so y must hold at least as many values as x.
        for(int i=0; i<x.numberElements(); i++)
        {
          vals[0][i] = y.element(i).value();
        }

        pdc.yOrdinates = vals;
        PairedDataSet source = null;
        if(pdc != null)
        {
          source = new PairedDataSet(pdc);
          vector.add(source);
        }

        // The title is chosen by the objective function type; a type not listed here leaves the
        // title empty.
        ObjectiveFunction objFun = loc.getObjectiveFunction();

        if(objFun.getType().equals(ObjectiveFunctionType.PEAK_WEIGHTED_RMS))
        {
          plotTitle = Messages.getMessage("OptResultGraph_ObjFuncTitle_PeakWtRms");
        }
        else if(objFun.getType().equals(ObjectiveFunctionType.PEAK_FLOW_PERCENT_ERROR))
        {
          plotTitle = Messages.getMessage("OptResultGraph_ObjFuncTitle_FlowError");
        }
        else if(objFun.getType().equals(ObjectiveFunctionType.VOLUME_PERCENT_ERROR))
        {
          plotTitle = Messages.getMessage("OptResultGraph_ObjFuncTitle_VolError");
        }
        else if(objFun.getType().equals(ObjectiveFunctionType.SUM_ABS_RESIDUALS))
        {
          plotTitle = Messages.getMessage("OptResultGraph_ObjFuncTitle_SumAbs");
        }
        else if(objFun.getType().equals(ObjectiveFunctionType.SUM_SQUARED_RESIDUALS))
        {
          plotTitle = Messages.getMessage("OptResultGraph_ObjFuncTitle_SumSqr");
        }
        else if(objFun.getType().equals(ObjectiveFunctionType.TIME_WEIGHTED_RMS))
        {
          plotTitle = Messages.getMessage("OptResultGraph_ObjFuncTitle_TimeWt");
        }
        else if(objFun.getType().equals(ObjectiveFunctionType.SUM_SQUARED_LOGS))
        {
          plotTitle = Messages.getMessage("OptResultGraph_ObjFuncTitle_RMSLog");
        }
      }




      // Styling runs only when at least one dataset was built; otherwise the panel is painted with
      // no components, title or markers.
      if( !vector.isEmpty() )
      {
        if(pts)
        {
          // Two symbol styles are built, one per curve, red for the first and blue for the second.
          Vector v = new Vector();
          G2dLineProperties lp = new G2dLineProperties();
          lp.setDrawPoints( true );
          lp.setDrawLine( false );
          lp.setSymbolType(7);
          lp.setSymbolSize(4);
          lp.setSymbolLineColor(Color.red);
          lp.setSymbolFillColor(Color.red);
          v.add(lp);
          lp = new G2dLineProperties();
          lp.setDrawPoints( true );
          lp.setDrawLine( false );
          lp.setSymbolType(8);
          lp.setSymbolSize(4);
          lp.setSymbolLineColor(Color.blue);
          lp.setSymbolFillColor(Color.blue);

          v.add(lp);
          graphPanel.buildComponents( vector, v, false, lg );
        }
        else
        {
          // Only one style is added for a single dataset, so the number of styles matches the
          // number of datasets, either one or two.
          Vector v = new Vector();
          G2dLineProperties lp = new G2dLineProperties();
          lp.setDrawPoints( false );
          lp.setDrawLine( true );
          lp.setLineWidth(1);
          lp.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
          lp.setLineColor(Color.red);
          v.add(lp);
          if( vector.size() == 2 )
          {
            lp = new G2dLineProperties();
            lp.setDrawPoints( false );
            lp.setDrawLine( true );
            lp.setLineWidth(1);
            lp.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
            lp.setLineColor(Color.blue);
            v.add(lp);
          }
          graphPanel.buildComponents( vector, v, false, lg );
        }

        if( lg )
        {
          graphPanel.getLegendPanel().setBorder( new TitledBorder(Messages.getMessage("OptResultGraph_LegenLabel")) );
        }

        if(mark)
        {
          // Markers go on the first viewport at the location's start and end values, as dashed
          // black lines with labels.
          Viewport vp = graphPanel.getViewports()[0];
          G2dMarkerProperties markProp = new G2dMarkerProperties();
          markProp.drawLine=true;
          markProp.drawLabel=true;
          markProp.drawOnAxis=0;
          markProp.lineColor=Color.black;
          markProp.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
          markProp.setLineWidth(1);
          markProp.markerLabel=Messages.getMessage("OptResultGraph_ObjFunStart");
          markProp.markerValue=loc.getStart().value();
          vp.addAxisMarker(markProp);

          markProp = new G2dMarkerProperties();
          markProp.drawLine=true;
          markProp.drawLabel=true;
          markProp.drawOnAxis=0;
          markProp.lineColor=Color.black;
          markProp.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
          markProp.setLineWidth(1);
          markProp.markerLabel=Messages.getMessage("OptResultGraph_ObjFunEnd");
          markProp.markerValue=loc.getEnd().value();
          vp.addAxisMarker(markProp);
        }
        // This runs after buildComponents so it reads the axis ranges the graph computed from the
        // data; example: x from 0 to 500 and y from 20 to 650 both become 0 to 650.
        if((graphType == 0))
        {
          // Give both axes the same range
          Viewport vp = (Viewport)graphPanel.getViewportVector().firstElement();

          Axis x_ax = vp.getAxis("x1");
          Axis y_ax = vp.getAxis("y1");

          double axMin = Math.min(x_ax.getMin(), y_ax.getMin());
          double axMax = Math.max(x_ax.getMax(), y_ax.getMax());
          x_ax.setMinMax(axMin, axMax);
          y_ax.setMinMax(axMin, axMax);
        }

        graphPanel.setLabelFontSizes(12,8,12,16);
        graphPanel.setTicFontSizes(12,8,12,16);
        graphPanel.getTitlePanel().setFontSizes(14,10,14,18);
        graphPanel.setTitle( plotTitle );
      }
    }

    // Painting happens for every branch, including a disabled element, before the finally block
    // releases the source.
    graphPanel.paintGfx();
    }
    finally
    {
    // The data source is released after painting, or when building fails. A null source is tolerated by the empty catch.
    try
    {
      // src is released after each build, so a later refresh loads the series again through
      // loadSeries.
      src.release();
      src = null;
    }
    catch(NullPointerException npe)
    {
    }
    }
  }



    //-------------------------------------------------------------------------
    /** Set the mouse events for this graph to use the HMS zoom adapter. **/
    //-------------------------------------------------------------------------
    public void setZoomAdapter()
    {

      // Only G2dComponent children get the adapter; other components in the graph panel, such as
      // the legend or title, are skipped.
      Component[] compArray = graphPanel.getComponents();


      if (compArray == null)
        return;

      for (int i = 0; i < compArray.length; i++)
      {
        Component comp = compArray[i];
        if (comp instanceof G2dComponent )
        {
          ((G2dComponent) comp).setMouseAdapter( "hms.gui.results.HmsGraphZoomAdapter" );
        }
      }
    }

    //-------------------------------------------------------------------------
    /** Set the mouse events for this graph to have simple pointer adapter.
     * **/
    //-------------------------------------------------------------------------
    public void setPointerAdapter()
    {

      // Same walk as setZoomAdapter; calling either setter replaces the adapter the other one
      // installed.
      Component[] compArray = graphPanel.getComponents();


      if (compArray == null)
        return;

      for (int i = 0; i < compArray.length; i++)
      {
        Component comp = compArray[i];
        if (comp instanceof G2dComponent )
        {
          ((G2dComponent) comp).setMouseAdapter( "hec.gfx2d.G2dPointerAdapter");
        }
      }
    }


  //---------------------------------------------------printGraph
  /**
   * Opens a printer dialog and prints the G2dPanel object.
   **/
  public void printGraph() {

    try {
      PrinterJob pj = PrinterJob.getPrinterJob();
      // The job calls back into print below for each page.
      pj.setPrintable( (Printable) this );
      // A cancelled dialog returns false, so nothing is printed.
      if (pj.printDialog()) {
        pj.print();
      } else {
        return;
      }
    } catch (PrinterException PJ) {
      // Printing failures are reported on standard error and not rethrown, so callers cannot tell
      // that printing failed.
      PJ.printStackTrace();
      System.err.println("Printing error: " + PJ.toString());
    }
  }


  /**
   * This method is called by Java so it can print this panel.
   */
  public int print(Graphics g, PageFormat pf, int pageIndex) {
    // Returns the graph panel's page status unchanged, which tells the printer job whether
    // pageIndex exists.
    return graphPanel.print( g, pf, pageIndex );
  }

}
