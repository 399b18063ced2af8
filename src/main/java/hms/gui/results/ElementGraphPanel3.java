/*
 * Builds a results graph for one element. The mode picks one of three caches, which supplies the
 * element's computed series. Up to nine series, each found by type code, are converted to the
 * current unit system and placed on one of two viewports of a plot layout. The first viewport
 * takes the series found at codes 32, 23 and 24, and the second takes those at codes 16, 18, 5,
 * 30, 33 and 17. The layout is then built into a G2dPanel with a legend title carrying the
 * execution time, a heading that depends on the mode and an optional reference-flow marker, and
 * the panel is sized to fill its parent container.
 */
package hms.gui.results;

import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dMarkerProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.Viewport;
import hec.gfx2d.ViewportLayout;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.model.basin.BasinElement2;
import hms.model.basin.RoutingReach;
import hms.model.data.DataCache;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.SeriesData;
import hms.model.ModelManager;
import hms.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.border.TitledBorder;

/**
 * Relies on inherited state: mode, resultsExpired, graphPanel and the run objects read for the
 * execution time.
 */
public class ElementGraphPanel3 extends BaseGraphPanel
{
  /*************************************************************
   * Standard constructor.
   *************************************************************/
  public ElementGraphPanel3(ResultData visItem, int mode, String name,
      String time)
  {
    super(visItem, mode, name, time);
  }

  /*************************************************************
   * Secondary constructor.
   *************************************************************/
  public ElementGraphPanel3(ResultData visItem, int mode, String name,
      String time, String time2)
  {
    super(visItem, mode, name, time, time2);
  }

  /*************************************************************
   * Builds the graph panel.
   *************************************************************/
  @Override
  public void buildGraph()
  {
    // The toolbar is off and the legend is on. A viewport is added only when a series has values,
    // so the viewport count checked near the end tells whether anything was plotted.
    PlotLayout layout = new PlotLayout();
    layout.setHasToolbar(false);
    layout.setHasLegend(true);

    // Both start null so that each series block can tell whether it is the first in its group and
    // must create the viewport.
    ViewportLayout rightViewport = null;
    ViewportLayout leftViewport = null;

    // Get the computed series from the cache.
    BasinElement2 computed = null;
    // The mode picks the cache. Basin and element modes look up by run name and element name, and
    // reach mode also uses the analysis name. Any other mode leaves computed null, and the method
    // returns with nothing built.
    if (mode == ModelManager.MODE_BASIN) computed = DataCache.getUnitsCache().findSeriesPart(getRunName(),
        getElementName(), false);
    else if (mode == ModelManager.MODE_ELEMENT) computed = DataCache.getCalendarCache().findSeriesPart(getRunName(),
        getElementName(), false);
    else if (mode == ModelManager.MODE_REACH) computed = DataCache.getSummaryCache().findComponent(getRunName(),
        getAnalysisName(), getElementName(), false);

    // Ensure that we have results to plot
    if (computed == null) return;

    // Get the individual series
    List vector = computed.getSeriesList();
    // ts is reused by every search below. Each loop leaves it null when no series of the wanted
    // type exists, so the read that follows is skipped.
    HmsTimeSeries ts = null;

    TimeSeriesContainer inflowTSC = new TimeSeriesContainer();
    // A linear scan that stops at the first series whose type equals the descriptor for code 32.
    // Any later series of the same type is ignored.
    for (int i = 0; i < vector.size(); i++)
    {
      ts = (HmsTimeSeries) vector.get(i);
      if (ts.getType().equals(DataDescriptor.fromCode(32))) break;
      ts = null;
    }

    if (ts != null) ts.read(inflowTSC, false);

    // Only a series with at least one value is plotted. An unmatched search leaves the container
    // empty, so it never creates a viewport.
    if (inflowTSC.numberValues > 0)
    {
      // Convert units.
      HecDataConversion.convertUnits(inflowTSC, getUnitSystem());

      // Add data to layout.
      SeriesData inflowSeries = new SeriesData(inflowTSC);
      if (inflowSeries != null)
      {
        // The panel's expired flag is passed to each series before the series is added to a curve.
        inflowSeries.setExpired(resultsExpired);
        G2dLineProperties lineProperties = getLineProperties(3);

        // This series is the first candidate for the first viewport, so when it is present it
        // always owns axis Y1 there.
        leftViewport = layout.addViewport(0.5);
        leftViewport.addCurve("Y1", inflowSeries, lineProperties);
        leftViewport.setAxisLabel("Y1", inflowSeries.getYAxisName() + " (" +
          inflowSeries.yunits + ")");
      }
    }

    TimeSeriesContainer baseflowTSC = new TimeSeriesContainer();
    for (int i = 0; i < vector.size(); i++)
    {
      ts = (HmsTimeSeries) vector.get(i);
      if (ts.getType().equals(DataDescriptor.fromCode(23))) break;
      ts = null;
    }

    if (ts != null) ts.read(baseflowTSC, false);

    if (baseflowTSC.numberValues > 0)
    {
      // Convert units.
      HecDataConversion.convertUnits(baseflowTSC, getUnitSystem());

      // Add data to layout.
      SeriesData baseflowSeries = new SeriesData(baseflowTSC);
      if (baseflowSeries != null)
      {
        baseflowSeries.setExpired(resultsExpired);
        G2dLineProperties lineProperties = getLineProperties(4);

        // Whichever first-group series is present first creates the viewport and takes Y1, and
        // later ones go to Y2. Example: if only the code 23 and 24 series are found, the code 23
        // series takes Y1 and the code 24 series takes Y2.
        if (leftViewport == null)
        {
          leftViewport = layout.addViewport(0.5);
          leftViewport.addCurve("Y1", baseflowSeries, lineProperties);
          leftViewport.setAxisLabel("Y1", baseflowSeries.getYAxisName() + " (" +
            baseflowSeries.yunits + ")");          
        }
        else
        {
          leftViewport.addCurve("Y2", baseflowSeries, lineProperties);
          leftViewport.setAxisLabel("Y2", baseflowSeries.getYAxisName() +
            " (" + baseflowSeries.yunits + ")");
        }
      }
    }

    TimeSeriesContainer outflowTSC = new TimeSeriesContainer();
    for (int i = 0; i < vector.size(); i++)
    {
      ts = (HmsTimeSeries) vector.get(i);
      if (ts.getType().equals(DataDescriptor.fromCode(24))) break;
      ts = null;
    }

    if (ts != null) ts.read(outflowTSC, false);

    if (outflowTSC.numberValues > 0)
    {
      // Convert units.
      HecDataConversion.convertUnits(outflowTSC, getUnitSystem());

      // Add data to layout.
      SeriesData outflowSeries = new SeriesData(outflowTSC);
      if (outflowSeries != null)
      {
        outflowSeries.setExpired(resultsExpired);
        G2dLineProperties lineProperties = getPrimaryLineProperties();

        // The same rule applies here. When all three first-group series exist, this one and the
        // code 23 series both call setAxisLabel on Y2.
        if (leftViewport == null)
        {
          leftViewport = layout.addViewport(0.5);
          leftViewport.addCurve("Y1", outflowSeries, lineProperties);
          leftViewport.setAxisLabel("Y1", outflowSeries.getYAxisName() + " (" +
            outflowSeries.yunits + ")");
        }
        else
        {
          leftViewport.addCurve("Y2", outflowSeries, lineProperties);
          leftViewport.setAxisLabel("Y2", outflowSeries.getYAxisName() +
            " (" + outflowSeries.yunits + ")");
        }
      }
    }

    TimeSeriesContainer precipTSC = new TimeSeriesContainer();
    for (int i = 0; i < vector.size(); i++)
    {
      ts = (HmsTimeSeries) vector.get(i);
      if (ts.getType().equals(DataDescriptor.fromCode(16))) break;
      ts = null;
    }

    if (ts != null) ts.read(precipTSC, false);

    if (precipTSC.numberValues > 0)
    {
      // Convert units.
      HecDataConversion.convertUnits(precipTSC, getUnitSystem());

      // Add data to layout.
      SeriesData precipSeries = new SeriesData(precipTSC);
      if (precipSeries != null)
      {
        precipSeries.setExpired(resultsExpired);
        G2dLineProperties lineProperties = getPrimaryLineProperties();
        // The code 16 series creates the second viewport and labels its Y1 axis.
        rightViewport = layout.addViewport(1.0);
        rightViewport.addCurve("Y1", precipSeries, lineProperties);
        rightViewport.setAxisLabel("Y1", precipSeries.getYAxisName() + " (" +
          precipSeries.yunits + ")");
      }
    }

    TimeSeriesContainer storageTSC = new TimeSeriesContainer();
    for (int i = 0; i < vector.size(); i++)
    {
      ts = (HmsTimeSeries) vector.get(i);
      if (ts.getType().equals(DataDescriptor.fromCode(18))) break;
      ts = null;
    }

    if (ts != null) ts.read(storageTSC, false);

    if (storageTSC.numberValues > 0)
    {
      // Convert units.
      HecDataConversion.convertUnits(storageTSC, getUnitSystem());

      // Add data to layout.
      SeriesData storageSeries = new SeriesData(storageTSC);
      if (storageSeries != null)
      {
        storageSeries.setExpired(resultsExpired);
        G2dLineProperties lineProperties = getLineProperties(1);
        // The viewport is created here only when the code 16 series was absent. Otherwise the code
        // 18 series shares Y1, and its label call comes after the one above.
        if (rightViewport == null) rightViewport = layout.addViewport(1.0);
        rightViewport.addCurve("Y1", storageSeries, lineProperties);
        rightViewport.setAxisLabel("Y1", storageSeries.getYAxisName() + " (" +
          storageSeries.yunits + ")");
      }
    }

    TimeSeriesContainer dischargeCurveTSC = new TimeSeriesContainer();
    for (int i = 0; i < vector.size(); i++)
    {
      ts = (HmsTimeSeries) vector.get(i);
      if (ts.getType().equals(DataDescriptor.fromCode(5))) break;
      ts = null;
    }

    if (ts != null) ts.read(dischargeCurveTSC, false);

    if (dischargeCurveTSC.numberValues > 0)
    {
      // Convert units.
      HecDataConversion.convertUnits(dischargeCurveTSC, getUnitSystem());

      // Add data to layout.
      SeriesData dischargeSeries = new SeriesData(dischargeCurveTSC);
      if (dischargeSeries != null)
      {
        dischargeSeries.setExpired(resultsExpired);
        G2dLineProperties lineProperties = getLineProperties(2);
        // This block reuses the right viewport created for precipitation or storage, or
        // creates it when neither did.
        if (rightViewport == null) rightViewport = layout.addViewport(1.0);
        // Unlike the others, this curve goes on Y1 without an axis label, so Y1 keeps the label
        // set by the code 16 or 18 series.
        rightViewport.addCurve("Y1", dischargeSeries, lineProperties);
      }
    }

    TimeSeriesContainer percentImperviousDCIATSC = new TimeSeriesContainer();
    for (int i = 0; i < vector.size(); i++)
    {
      ts = (HmsTimeSeries) vector.get(i);
      if (ts.getType().equals(DataDescriptor.fromCode(30))) break;
      ts = null;
    }

    if (ts != null) ts.read(percentImperviousDCIATSC, false);

    if (percentImperviousDCIATSC.numberValues > 0)
    {
      // Convert units.
      HecDataConversion.convertUnits(percentImperviousDCIATSC, getUnitSystem());

      // Add data to layout.
      SeriesData percentImperviousDCIASeries = new SeriesData(
        percentImperviousDCIATSC);
      if (percentImperviousDCIASeries != null)
      {
        percentImperviousDCIASeries.setExpired(resultsExpired);
        // The last three series go to Y2 of the second viewport, each with its own Y2 line-style
        // index. The viewport is created if none of the earlier second-group series had values.
        G2dLineProperties lineProperties = getY2LineProperties(2);

        if (rightViewport == null) rightViewport = layout.addViewport(1.0);
        rightViewport.addCurve("Y2", percentImperviousDCIASeries,
          lineProperties);
        rightViewport.setAxisLabel("Y2", percentImperviousDCIASeries.
          getYAxisName() + " (" + percentImperviousDCIASeries.yunits + ")");
      }
    }

    TimeSeriesContainer percentEffectiveImperviousTSC = new TimeSeriesContainer();
    for (int i = 0; i < vector.size(); i++)
    {
      ts = (HmsTimeSeries) vector.get(i);
      if (ts.getType().equals(DataDescriptor.fromCode(33))) break;
      ts = null;
    }

    // Here the read and the plot sit inside the null check. This gives the same result as the
    // earlier form, because an unmatched search leaves ts null and the container empty.
    if (ts != null)
    {
      ts.read(percentEffectiveImperviousTSC, false);

      if (percentEffectiveImperviousTSC.numberValues > 0)
      {
        // Convert units.
        HecDataConversion.convertUnits(percentEffectiveImperviousTSC, getUnitSystem());

        // Add data to layout.
        SeriesData percentEffectiveImperviousSeries = new SeriesData(
          percentEffectiveImperviousTSC);
        if (percentEffectiveImperviousSeries != null)
        {
          percentEffectiveImperviousSeries.setExpired(resultsExpired);
          G2dLineProperties lineProperties = getY2LineProperties(3);
          if (rightViewport == null) rightViewport = layout.addViewport(1.0);
          rightViewport.addCurve("Y2", percentEffectiveImperviousSeries,
            lineProperties);
          rightViewport.setAxisLabel("Y2",
            percentEffectiveImperviousSeries.getYAxisName() + " (" +
            percentEffectiveImperviousSeries.yunits + ")");
        }
      }
    }

    TimeSeriesContainer soilGroupTSC = new TimeSeriesContainer();
    for (int i = 0; i < vector.size(); i++)
    {
      ts = (HmsTimeSeries) vector.get(i);
      if (ts.getType().equals(DataDescriptor.fromCode(17))) break;
      ts = null;
    }

    if (ts != null)
    {
      ts.read(soilGroupTSC, false);

      if (soilGroupTSC.numberValues > 0)
      {
        // Convert units.
        HecDataConversion.convertUnits(soilGroupTSC, getUnitSystem());

        // Add data to layout.
        SeriesData soilGroupSeries = new SeriesData(soilGroupTSC);
        if (soilGroupSeries != null)
        {
          soilGroupSeries.setExpired(resultsExpired);
          G2dLineProperties lineProperties = getY2DefaultLineProperties();
          if (rightViewport == null) rightViewport = layout.addViewport(1.0);
          rightViewport.addCurve("Y2", soilGroupSeries, lineProperties);
          rightViewport.setAxisLabel("Y2", soilGroupSeries.getYAxisName() +
            " (" + soilGroupSeries.yunits + ")");
        }
      }
    }

    // The panel, legend and title are built only when at least one viewport exists. With no
    // viewport, graphPanel is not assigned by this call.
    if (layout.getViewportCount() > 0)
    {
      graphPanel = new G2dPanel();
      graphPanel.setIgnorePopupPlotEvents(true);
      graphPanel.buildComponents(layout);

      // Replace the legend title.
      String legendTitle = Messages.getMessage("ElemGraph_Legend");
      // Example: for expired results the legend reads the legend text, then " (", the
      // execution-time label, ": ", the expired message and ")".
      if (resultsExpired)
      {
        legendTitle = legendTitle.concat(" (" +
          Messages.getMessage("ElemGraph_ExecutionTime") + ": ");
        legendTitle = legendTitle.concat(Messages.getMessage(
          "ElemGraph_ExecutionExpired") + ")");
      }
      else
      {
        // The execution time comes from the run object that matches the mode. It is appended only
        // when it is non-null and defined; otherwise the legend keeps its plain text.
        HecTime eTime = null;
        if (mode == ModelManager.MODE_BASIN) eTime = simulationRun.getSettings().getExecutionTime();
        else if (mode == ModelManager.MODE_ELEMENT) eTime = optimizationTrial.getExecutionTime();
        else if (mode == ModelManager.MODE_REACH) eTime = depthAreaAnalysis.getExecutionTime();

        if ((eTime != null) && eTime.isDefined())
        {
          String eTimeString = ModelSettings.formatDateTime(eTime, true);
          legendTitle = legendTitle.concat(" (" +
            Messages.getMessage("ElemGraph_ExecutionTime") + ": ");
          legendTitle = legendTitle.concat(eTimeString + ")");
        }
      }

      
      graphPanel.getLegendPanel().setBorder(new TitledBorder(legendTitle));

      // Replace the title.
      String title;
      // Basin and element modes fill their heading with the element name and run name. Reach mode
      // puts the analysis name between them. All three set the same title font sizes.
      if (mode == ModelManager.MODE_BASIN)
      {
        title = Messages.getMessage("ResGraph_PanelTitle_Run");
        Object[] list = new Object[] {getElementName(), getRunName()};
        graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
        graphPanel.setTitle(MessageFormat.format(title, list));
      }
      else if (mode == ModelManager.MODE_ELEMENT)
      {
        title = Messages.getMessage("ResGraph_PanelTitle_Opt");
        Object[] list = new Object[] {getElementName(), getRunName()};
        graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
        graphPanel.setTitle(MessageFormat.format(title, list));
      }
      else if (mode == ModelManager.MODE_REACH)
      {
        title = Messages.getMessage("ResGraph_PanelTitle_Daa");
        Object[] list = new Object[] {getElementName(), getAnalysisName(), getRunName()};
        graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
        graphPanel.setTitle(MessageFormat.format(title, list));
      }
    }
    
    // Axis label and tick font sizes are set after the title block for every mode.
    graphPanel.setLabelFontSizes(12, 8, 12, 16);
    graphPanel.setTicFontSizes(12, 8, 12, 16);    

    // Add the axis marker line when the element defines a marker.
    RoutingReach re = (RoutingReach) computed;
    // The marker is drawn only when the reference flow is defined, and its label is shown only
    // when the label string is non-null and non-empty.
    if (re.getReferenceFlow().isDefined())
    {
      G2dMarkerProperties marker = new G2dMarkerProperties();

      marker.setMarkerValue(re.getReferenceFlow().doubleValue());
      if (re.getReferenceFlowLabel() != null && re.getReferenceFlowLabel().length() > 0)
      {
        marker.setMarkerLabel(re.getReferenceFlowLabel());
        marker.setDrawLabel(true);
      }
      // The marker is a black dashed line drawn against axis 1 at the reference-flow value.
      marker.setDrawOnAxis(1);
      marker.setLineColor(Color.BLACK);
      marker.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
      marker.setDrawLine(true);

      // The marker is attached to the last viewport in the panel's viewport list.
      Viewport mainViewport1 = (Viewport) graphPanel.getViewportVector().lastElement();
      mainViewport1.addAxisMarker(marker);
    }

    this.setLayout(new BorderLayout());
    this.add(graphPanel, BorderLayout.CENTER);
    // Sizing reads the parent's width and height, so this panel must already be added to a
    // container before buildGraph runs.
    graphPanel.setBounds(0, 0, this.getParent().getWidth(),
      this.getParent().getHeight());
    // Painting comes after the bounds are set, so the first paint uses the parent's dimensions.
    graphPanel.paintGfx();
  }
}
