/*
 * Builds the result graph for one sink element and places it in this panel. buildGraph finds the
 * element in one of three data caches chosen by mode. It adds curves to one shared viewport: two
 * series picked by descriptor type on Y1, one curve per inflow connection, then the paired-table
 * and observed-stage series on Y2. If a viewport exists it creates a G2dPanel whose legend title
 * carries the execution time or the expired text and whose title depends on the mode. It then adds
 * a reference-flow marker when one is defined and sizes the graph to the parent.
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
import hms.model.basin.RoutingReach;
import hms.model.basin.Sink;
import hms.model.data.DataCache;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.SeriesData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.border.TitledBorder;

public class ElementSinkGraphPanel extends BaseGraphPanel
{
    public ElementSinkGraphPanel(ResultData dataSource, int index, String groupName, String runInfo)
    {
        super(dataSource, index, groupName, runInfo);
    }
    
    public ElementSinkGraphPanel(ResultData dataSource, int index, String groupName, String elementName, String runInfo)
   	{
   		super(dataSource, index, groupName, elementName, runInfo);
   	}

    @Override
    public void buildGraph()
	{
		// All curves go into one viewport; vport stays null until the first series with data
		// arrives, and each later step creates it only if it is still null.
		PlotLayout viewports = new PlotLayout();
  	    ViewportLayout vport = null;
		TimeSeriesContainer tsc = null;
		HmsTimeSeries hmsSeries = null;
		SeriesData sData = null;
		BasinElement2 element = null;

		viewports.setHasToolbar(false);
		viewports.setHasLegend(true);
		
		// Retrieve the BasinElement2 for this panel
		if (mode == ModelManager.MODE_BASIN)
            element = DataCache.getUnitsCache().findSeriesPart(getRunName(), getElementName(), false);
		else if (mode == ModelManager.MODE_ELEMENT)
		    element = DataCache.getCalendarCache().findSeriesPart(getRunName(), getElementName(), false);
		else if (mode == ModelManager.MODE_REACH)
             element = DataCache.getSummaryCache().findComponent(getRunName(), getAnalysisName(), getElementName(), false);

		// An element that is not found, or a mode matching none of the three branches, leaves
		// element null, so the method returns with no graph added.
		if (element == null)
			return;
		
		List seriesList = element.getSeriesList();		
		hmsSeries = null;
		tsc = new TimeSeriesContainer();

		// Searches for the first series whose type equals the descriptor for code 16. Because
		// hmsSeries is reset to null at the end of each pass, it is non-null after the loop only
		// when a break found a match.
		for (int n = 0; n < seriesList.size(); n++)
		{
            hmsSeries = (HmsTimeSeries)seriesList.get(n);

            if (hmsSeries.getType().equals(DataDescriptor.fromCode(16)))
                break;

            hmsSeries = null;
		}

        if (hmsSeries != null)
            hmsSeries.read(tsc, false);
        
        // The container was created just before the read, so numberValues reflects only this
        // series; a missing or empty series adds no curve.
        if (tsc.numberValues > 0)
        {
            // Values are converted to the panel's unit system before wrapping, so the axis label
            // shows the converted units.
            HecDataConversion.convertUnits(tsc, getUnitSystem());
            sData = new SeriesData(tsc);

            if (sData != null)
            {
            	sData.setExpired(resultsExpired);
                G2dLineProperties lp = getPrimaryLineProperties();            
                // vport is still null here, so this first series with data creates the viewport
                // with weight 1.0.
                vport = viewports.addViewport(1.0);
                vport.addCurve("Y1", sData, lp);
                // Each Y1 series that sets a label replaces the previous one; when both typed
                // series hold data, the axis shows the code-18 series' name and units.
                vport.setAxisLabel("Y1", sData.getYAxisName() + " (" + sData.yunits + ")");
            }
        }
		// A new container for the second typed search, so the check below sees only the code-18
		// series' values.
		tsc = new TimeSeriesContainer();

		for (int n = 0; n < seriesList.size(); n++)
		{
            hmsSeries = (HmsTimeSeries)seriesList.get(n);

            if (hmsSeries.getType().equals(DataDescriptor.fromCode(18)))
                break;

            hmsSeries = null;
		}

        if (hmsSeries != null)
            hmsSeries.read(tsc, false);
        
      	if (tsc.numberValues > 0)
	    {
	        HecDataConversion.convertUnits(tsc, getUnitSystem());
      	    sData = new SeriesData(tsc);

		    if (sData != null)
		    {
		    	sData.setExpired(resultsExpired);
                // Index 1 keeps this curve's style apart from the primary line; inflow curves
                // start at index 2.
                G2dLineProperties lp = getLineProperties(1);
                
                if (vport == null)
                	vport = viewports.addViewport(1.0);
                
                vport.addCurve("Y1", sData, lp);
                vport.setAxisLabel("Y1", sData.getYAxisName() + " (" + sData.yunits + ")");
		    }
        }
        
        // Retrieve inflow hydrographs for each of the inflows.
        List inflows = element.getInflows();

        if (inflows.size() > 0)
        {
          // The inflow at position n gets line properties n + 2, so three inflows are drawn with
          // indexes 2, 3 and 4 after the two typed series. Inflow curves set no Y1 label.
          for (int n = 0; n < inflows.size(); n++)
          {              
              sData = null;
              
              Connection conn =(Connection)inflows.get(n);

              // For a merged connection, the curve comes from the start element's diversion
              // series, or from a reservoir's merged series. Otherwise the start element's own
              // series is used, and a null series is skipped.
              if (conn.isMerged())
              {
                  tsc = new TimeSeriesContainer();

                  // A RoutingReach start element supplies its merged series; any other start
                  // element is cast to DiversionElement2, so a merged connection must start at one
                  // of these two kinds.
                  if (conn.getStartElement() instanceof RoutingReach)
                      ((RoutingReach)conn.getStartElement()).getMergedSeries().read(tsc, false);
                  else
                      ((DiversionElement2)conn.getStartElement()).getDivertedSeries().read(tsc, false);

                  if (vport == null)
                      vport = viewports.addViewport(1.0);
                  HecDataConversion.convertUnits(tsc, getUnitSystem());
                  sData = new SeriesData(tsc);
  
                  if (sData != null)
                  {
                  	sData.setExpired(resultsExpired);
                    G2dLineProperties lp = getLineProperties(n + 2); 
                    vport.addCurve("Y1", sData, lp);
                  }                  
              }
              else
              {
                  hmsSeries = conn.getStartElement().getSeries();
  
                  if (hmsSeries != null)
                  {          
                      tsc = new TimeSeriesContainer();
                         
                      hmsSeries.read(tsc, false);

                      if (vport == null)
                          vport = viewports.addViewport(1.0);
                      HecDataConversion.convertUnits(tsc, getUnitSystem());
                      sData = new SeriesData(tsc);
  
                      if (sData != null)
                      {
                      	sData.setExpired(resultsExpired);
                        G2dLineProperties lp = getLineProperties(n + 2); 
                        vport.addCurve("Y1", sData, lp);
                      }
                  }
              }
          }
        }

		tsc = new TimeSeriesContainer();

		// element is cast to Sink here and in the later checks, so the cache lookup must return a
		// Sink for these steps to run.
		if (((Sink)element).isPairedTableSet())
		{
            element.getPairedSeries().read(tsc, false);

			// Paired data is drawn on the Y2 axis of the viewport and only when it holds
			// values.
			if (tsc.numberValues > 0)
			{
				HecDataConversion.convertUnits(tsc, getUnitSystem());
				sData = new SeriesData(tsc);
				
				if (sData != null)
				{
					sData.setExpired(resultsExpired);
					G2dLineProperties lp = getY2LineProperties(2);

					if (vport == null)
						vport = viewports.addViewport(1.0);
					vport.addCurve("Y2", sData, lp);
	                vport.setAxisLabel("Y2", sData.getYAxisName() + " (" + sData.yunits + ")");
				}
			}
		}

		// Observed stage follows the paired series on Y2; when both hold data, its name and units
		// replace the paired series' Y2 label.
		tsc = new TimeSeriesContainer();

		if (((Sink)element).hasObservedStage())
		{
            element.getObservedStage().read(tsc, false);
            
			if (tsc.numberValues > 0)
			{
				HecDataConversion.convertUnits(tsc, getUnitSystem());
				sData = new SeriesData(tsc);

				if (sData != null)
				{
					sData.setExpired(resultsExpired);
					G2dLineProperties lp = getY2DefaultLineProperties();

					if (vport == null)
						vport = viewports.addViewport(1.0);
				 	vport.addCurve("Y2", sData, lp);
	                vport.setAxisLabel("Y2", sData.getYAxisName() + " (" + sData.yunits + ")");
				}
			}
		}

 		// The G2dPanel, its legend and its title are built only when at least one curve created a
 		// viewport.
 		if (viewports.getViewportCount() > 0)
		{
			graphPanel = new G2dPanel();
			graphPanel.setIgnorePopupPlotEvents(true);
			graphPanel.buildComponents(viewports);
			String legendTitle = Messages.getMessage("ElemGraph_Legend");

			// When results are resultsExpired, the legend shows the resultsExpired text in place of a time.
			// Otherwise the last execution time is appended only when it is non-null and defined.
			if (resultsExpired)
				legendTitle = legendTitle.concat(" (" + Messages.getMessage("ElemGraph_ExecutionTime") + ": ").concat(Messages.getMessage("ElemGraph_ExecutionExpired") + ")");
			else
			{
				HecTime lastRunExecutionTime = null;
                
                // Each mode reads the time from its own inherited object: the simulation run's
                // settings, the optimization trial or the depth-area analysis.
                if (mode == ModelManager.MODE_BASIN)
                  lastRunExecutionTime = simulationRun.getSettings().getExecutionTime();
                else if (mode == ModelManager.MODE_ELEMENT)
                  lastRunExecutionTime = optimizationTrial.getExecutionTime();
                else if (mode == ModelManager.MODE_REACH)
                  lastRunExecutionTime = depthAreaAnalysis.getExecutionTime();
				
				if (lastRunExecutionTime != null && lastRunExecutionTime.isDefined())
				{
					String formattedTimeString;
					formattedTimeString = ModelSettings.formatTime(lastRunExecutionTime, true);			
					// With a defined time, the title becomes the legend text followed by " (", the
					// execution-time label, ": ", the formatted time and ")".
					legendTitle = legendTitle.concat(" (" + Messages.getMessage("ElemGraph_ExecutionTime") + ": ").concat(formattedTimeString + ")");
				}
			}

			graphPanel.getLegendPanel().setBorder(new TitledBorder(legendTitle));
            
            // The title pattern is chosen by mode. Basin and element modes fill in the element and
            // run names, while reach mode also fills in the analysis name between them.
            if (mode == ModelManager.MODE_BASIN)
			{
				graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
				graphPanel.setTitle(MessageFormat.format(Messages.getMessage("SnkGraph_PanelTitle_Run"), new Object[] {getElementName(), getRunName()}));
			}
			else if (mode == ModelManager.MODE_ELEMENT)
			{
				graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
				graphPanel.setTitle(MessageFormat.format(Messages.getMessage("SnkGraph_PanelTitle_Opt"), new Object[] {getElementName(), getRunName()}));
			}
            else if (mode == ModelManager.MODE_REACH)
			{
				graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
				graphPanel.setTitle(MessageFormat.format(Messages.getMessage("SnkGraph_PanelTitle_Daa"), new Object[] {getElementName(), getAnalysisName(), getRunName()}));
			}
		}        
		
		// Label and tick font sizes are applied to whatever graphPanel currently holds, after the
		// viewport check.
		graphPanel.setLabelFontSizes(12, 8, 12, 16);
		graphPanel.setTicFontSizes(12, 8, 12, 16);

		// A defined reference flow becomes a dashed black marker line on axis 1 of the last
		// viewport; its label is drawn only when it is non-null and non-empty.
		if (((Sink)element).getReferenceFlow().isDefined())
		{
			G2dMarkerProperties mp = new G2dMarkerProperties();
			mp.setMarkerValue(((Sink)element).getReferenceFlow().doubleValue());
			
			if (((Sink)element).getReferenceFlowLabel() != null && ((Sink)element).getReferenceFlowLabel().length() > 0)
			{
				mp.setMarkerLabel(((Sink)element).getReferenceFlowLabel());
				mp.setDrawLabel(true);
			}
			
			mp.setDrawOnAxis(1);
			mp.setLineColor(Color.BLACK);
			mp.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
			mp.setDrawLine(true);
			((Viewport)graphPanel.getViewportVector().lastElement()).addAxisMarker(mp);
		}

		this.setLayout(new BorderLayout());
		this.add(graphPanel, BorderLayout.CENTER);		
		// The graph is sized to the parent's current width and height, so this panel must already
		// have a parent when buildGraph runs.
		graphPanel.setBounds(0, 0, this.getParent().getWidth(), this.getParent().getHeight());
		graphPanel.paintGfx();

		return;
	}
}
