/*
 * Builds a time-series graph of one element's results in a single viewport, taking the element
 * from one of three result caches according to the display mode. buildGraph plots up to two Y1
 * series picked by descriptor code, curves for the element's inflow connections and up to two Y2
 * series, converting each to the display unit system first. It then wraps the layout in a G2dPanel
 * with a legend title carrying the execution time or an expiry note, a mode-specific title and an
 * optional dashed reference-flow marker, and fills this panel with it.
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

import hms.Messages;
import hms.model.ModelManager;
import hms.model.basin.BasinElement2;
import hms.model.basin.Connection;
import hms.model.basin.DiversionElement2;
import hms.model.basin.Junction2;
import hms.model.basin.RoutingElement;
import hms.model.basin.RoutingReach;
import hms.model.data.DataCache;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.SeriesData;
import hms.model.optimization.ElementType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.border.TitledBorder;

/**
 * Only buildGraph is defined here; mode, resultsExpired, graphPanel and the run, element and
 * analysis names come from the superclass.
 */
public class ElementGraphPanel2 extends BaseGraphPanel {
   
   public ElementGraphPanel2(ResultData source, int type, String run, String name) {
      super(source, type, run, name);
   }
   
   public ElementGraphPanel2(ResultData source, int type, String run, String name, String reach) {
      super(source, type, run, name, reach);
   }
   
   /**
    * Returns early with nothing added when the lookup finds no element, which includes a mode that
    * matches none of the three branches.
    */
   @Override
   public void buildGraph() {
      PlotLayout layout = new PlotLayout();
      layout.setHasToolbar(false);
      layout.setHasLegend(true);
      ViewportLayout port = null;
      SeriesData data;
      
      BasinElement2 element = null;
      // Each mode reads the element from a different cache; the reach mode also keys the lookup by
      // the analysis name.
      if (mode==ModelManager.MODE_BASIN) {
         element = DataCache.getUnitsCache().findSeriesPart(getRunName(), getElementName(), false);
      } else if(mode==ModelManager.MODE_ELEMENT){
         element = DataCache.getCalendarCache().findSeriesPart(getRunName(), getElementName(), false);
      } else if(mode==ModelManager.MODE_REACH){
         element = DataCache.getSummaryCache().findComponent(getRunName(), getAnalysisName(), getElementName(), false);
      }
      if (element==null) {
         return;
      }
      List list = element.getSeriesList();
      
      HmsTimeSeries series = null;
      TimeSeriesContainer ts = new TimeSeriesContainer();
      int i = 0;
      // Primary Y1 series
      for (i = 0; i < list.size(); i++) {
         series = (HmsTimeSeries) list.get(i);
         DataDescriptor d = DataDescriptor.fromCode(16);
         if (series.getType().equals(d)) {
            break;
         }
         series = null;
      }
      if (series!=null) {
         series.read(ts, false);
      }
      // Skips the curve when no series matched or the read produced no values.
      if (ts.numberValues > 0) {
         // Convert to the display unit
         HecDataConversion.convertUnits(ts, getUnitSystem());
         data = new SeriesData(ts);
         if (data != null) {
            data.setExpired(resultsExpired);
            G2dLineProperties props = getPrimaryLineProperties();
            // The first curve added creates the single viewport; every later section reuses it and
            // creates it only while it is still null, so at most one viewport is added.
            port = layout.addViewport(1.0);
            port.addCurve("Y1", data, props);
            // The axis label has the form axis name followed by the converted units in
            // parentheses.
            port.setAxisLabel("Y1", data.getYAxisName() + " (" +  data.yunits + ")");
         }
      }
      
      // Secondary Y1 series
      ts = new TimeSeriesContainer();
      // ts was replaced with a fresh container just before this search, so values read for the
      // primary series cannot pass the numberValues check below.
      for (i = 0; i < list.size(); i++) {
         series = (HmsTimeSeries) list.get(i);
         DataDescriptor d = DataDescriptor.fromCode(18);
         if (series.getType().equals(d)) {
            break;
         }
         series = null;
      }
      if (series!=null) {
         series.read(ts, false);
      }
      if (ts.numberValues > 0) {
         // Convert to the display unit
         HecDataConversion.convertUnits(ts, getUnitSystem());
         data = new SeriesData(ts);
         if (data != null) {
            data.setExpired(resultsExpired);
            // Line style 1 here, so inflow curves, which start at style 2, use other indices.
            G2dLineProperties props = getLineProperties(1);
            if (port==null) {
               port = layout.addViewport(1.0);
            }
            port.addCurve("Y1", data, props);
            // Sets the Y1 label again, now from this series' name and units.
            port.setAxisLabel("Y1", data.getYAxisName() + " (" +  data.yunits + ")");
         }
      }

      // Inflow
      List list2 = element.getInflows();
      if (list2.size() > 0) {
         // Each connection contributes at most one Y1 curve, read from the element at its start.
         for (i = 0; i<list2.size(); i++) {
            ts = null;            
            Connection con = (Connection) list2.get(i);
            // A merged connection plots only when its start element is a reach (its own series) or
            // a diversion (its diverted series); any other type adds no curve.
            if (con.isMerged()) {
               BasinElement2 catchment = con.getStartElement();
               if (catchment.getElementType().equals(ElementType.REACH)) {
                  ts = new TimeSeriesContainer();               
                  catchment.getSeries().read(ts, false);
                  HecDataConversion.convertUnits(ts, getUnitSystem());
                  data = new SeriesData(ts);
                  if (data != null) {
                     data.setExpired(resultsExpired);
                     // Inflow curves go on the Y1 viewport, which is created here if none exists.
                     if (port==null) {
                        port = layout.addViewport(1.0);
                     }
                     // Style index is the connection's position plus 2, counting every connection;
                     // for example the third connection (i = 2) uses getLineProperties(4) even if
                     // earlier connections drew nothing.
                     port.addCurve("Y1", data, getLineProperties(i+2));
                  } 
               } else if (catchment.getElementType().equals(ElementType.DIVERSION)) {
                  // The cast relies on the diversion type check just above.
                  ts = new TimeSeriesContainer();
                  ((DiversionElement2)catchment).getDivertedSeries().read(ts, false);
                  HecDataConversion.convertUnits(ts, getUnitSystem());
                  data = new SeriesData(ts);
                  if (data != null) {
                     data.setExpired(resultsExpired);
                     if (port==null) {
                        port = layout.addViewport(1.0);
                     }
                     port.addCurve("Y1", data, getLineProperties(i+2));
                  } 
               }
            } else {
               // An unmerged connection uses its start element's series whatever its type, and is
               // skipped when that series is null.
               HmsTimeSeries inflowSeries = con.getStartElement().getSeries();
               if (inflowSeries!=null) {
                  ts = new TimeSeriesContainer();               
                  inflowSeries.read(ts, false);
                  HecDataConversion.convertUnits(ts, getUnitSystem());
                  data = new SeriesData(ts);
                  if (data != null) {
                     data.setExpired(resultsExpired);
                     if (port==null) {
                        port = layout.addViewport(1.0);
                     }
                     port.addCurve("Y1", data, getLineProperties(i+2));
                  } 
               }
            }
         }
      }

      // Primary Y2 series
      ts = new TimeSeriesContainer();
      // A fresh container is made before this search, so ts is non-null and empty even if the
      // inflow loop left it null or filled.
      for (i = 0; i < list.size(); i++) {
         series = (HmsTimeSeries) list.get(i);
         DataDescriptor d = DataDescriptor.fromCode(30);
         if (series.getType().equals(d)) {
            break;
         }
         series = null;
      }
      if (series!=null) {
         series.read(ts, false);
      }
      if (ts.numberValues > 0) {
         // Convert to the display unit
         HecDataConversion.convertUnits(ts, getUnitSystem());
         data = new SeriesData(ts);
         if (data != null) {
            data.setExpired(resultsExpired);
            // Y2 curves share the Y1 viewport, on its second axis; it is created here if none exists.
            if (port==null) {
               port = layout.addViewport(1.0);
            }
            // Y2 curves use their own style set; the primary one takes index 2.
            port.addCurve("Y2", data, getY2LineProperties(2));
            port.setAxisLabel("Y2", data.getYAxisName() + " (" +  data.yunits + ")");
         }
      }
      
      // Secondary Y2 series
      ts = new TimeSeriesContainer();
      for (i = 0; i < list.size(); i++) {
         series = (HmsTimeSeries) list.get(i);
         DataDescriptor d = DataDescriptor.fromCode(17);
         if (series.getType().equals(d)) {
            break;
         }
         series = null;
      }
      if (series!=null) {
         series.read(ts, false);
      }
      if (ts.numberValues > 0) {
         // Convert to the display unit
         HecDataConversion.convertUnits(ts, getUnitSystem());
         data = new SeriesData(ts);
         if (data != null) {
            data.setExpired(resultsExpired);
            if (port==null) {
               port = layout.addViewport(1.0);
            }
            // The secondary Y2 curve uses the default Y2 style, and the Y2 label is set again from
            // this series' name and units.
            port.addCurve("Y2", data, getY2DefaultLineProperties());
            port.setAxisLabel("Y2", data.getYAxisName() + " (" + data.yunits+")");
         }
      }
      
      // Build the graph panel if there is anything to show
      if (layout.getViewportCount() > 0) {
         // Reached only when some curve was added, because each curve makes sure the viewport
         // exists.
         graphPanel = new G2dPanel();
         graphPanel.setIgnorePopupPlotEvents(true);
         graphPanel.buildComponents(layout);

         // The legend border title gains a suffix of the form (execution time label: formatted
         // time) only when the mode's run object reports a defined time.
         String titleLegend = Messages.getMessage("ElemGraph_Legend");
         // Expired results show an resultsExpired note in place of an execution time.
         if (resultsExpired) {
            titleLegend += " (" + Messages.getMessage("ElemGraph_ExecutionTime") +": ";
            titleLegend += Messages.getMessage("ElemGraph_ExecutionExpired") + ")";
         } else {
            HecTime executionTime = null;
            if (mode ==ModelManager.MODE_BASIN) {
               executionTime = simulationRun.getSettings().getExecutionTime();
            }
            else if (mode ==ModelManager.MODE_ELEMENT) {
               executionTime = optimizationTrial.getExecutionTime();
            }
            else if (mode ==ModelManager.MODE_REACH) {
               executionTime = depthAreaAnalysis.getExecutionTime();
            }
            // No suffix is added when the mode matches no branch or the time is null or undefined.
            if (executionTime!=null && executionTime.isDefined()) {
               String timeString = ModelSettings.formatTime(executionTime, true);
               titleLegend += " (" + Messages.getMessage("ElemGraph_ExecutionTime") + ": ";
               titleLegend += timeString + ")";
            }
         }
         graphPanel.getLegendPanel().setBorder(new TitledBorder(titleLegend));

         if (mode ==ModelManager.MODE_BASIN) {
            String title = Messages.getMessage("JctGraph_PanelTitle_Run");
            // Run and optimization modes format the title with element and run names; the reach
            // mode inserts the analysis name between them, as {0} element, {1} analysis, {2} run.
            Object args[] = {getElementName(), getRunName()};
            graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
            graphPanel.setTitle(MessageFormat.format(title, args));
         } else if(mode ==ModelManager.MODE_ELEMENT){
            String title = Messages.getMessage("JctGraph_PanelTitle_Opt");
            Object args[] = {getElementName(), getRunName()};
            graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
            graphPanel.setTitle(MessageFormat.format(title, args));
         } else if(mode ==ModelManager.MODE_REACH){
            String title = Messages.getMessage("JctGraph_PanelTitle_Daa");
            Object args[] = {getElementName(), getAnalysisName(), getRunName()};
            graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
            graphPanel.setTitle(MessageFormat.format(title, args));
         }
      }
      graphPanel.setLabelFontSizes(12, 8, 12, 16);
      graphPanel.setTicFontSizes(12, 8, 12, 16);
      
      // Add marker line if one is defined
      Junction2 jun = (Junction2)element;
      // The element is cast to Junction2 just above, so this step expects the looked-up element to
      // be a junction.
      if (jun.getReferenceFlow().isDefined()) {
         G2dMarkerProperties markerProperties = new G2dMarkerProperties();
         markerProperties.setMarkerValue(jun.getReferenceFlow().doubleValue());
         // The label is drawn only when it is non-null and non-empty; otherwise only the dashed
         // black line appears.
         if (jun.getReferenceFlowLabel()!=null && jun.getReferenceFlowLabel().length()>0) {
            markerProperties.setMarkerLabel(jun.getReferenceFlowLabel());
            markerProperties.setDrawLabel(true);
         }
         markerProperties.setDrawOnAxis(1);
         markerProperties.setLineColor(Color.BLACK);
         markerProperties.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
         markerProperties.setDrawLine(true);
         // The marker goes on the panel's last viewport; this method adds at most one to the
         // layout.
         Viewport viewport = (Viewport) graphPanel.getViewportVector().lastElement();
         viewport.addAxisMarker(markerProperties);
      }
      
      setLayout(new BorderLayout());
      add(graphPanel, BorderLayout.CENTER);
      // getParent() must be non-null here, so buildGraph runs only once this panel sits in a
      // container; the graph is sized to the parent's full width and height.
      graphPanel.setBounds(0,0, getParent().getWidth(), getParent().getHeight());
      graphPanel.paintGfx();
   }
}
