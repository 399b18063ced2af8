/*
 * Builds the result graph for one gaged-flow source element and places it in this panel.
 * buildGraph finds the element in one of three caches chosen by mode. It adds four series picked
 * by descriptor type to one shared viewport: codes 16 and 18 on Y1, then codes 30 and 17 on Y2. If
 * a viewport exists it creates a G2dPanel with a legend title and a mode-specific title. It adds a
 * reference-flow marker when one is defined and sizes the graph to the parent.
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
import hms.model.basin.GagedFlowElement;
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

public class SourceGraphPanel extends BaseGraphPanel
{
    public SourceGraphPanel(ResultData dataSource, int index, String simulationName, String runInfo)
    {
        super(dataSource, index, simulationName, runInfo);
    }

    public SourceGraphPanel(ResultData dataSource, int index, String simulationName, String elementName, String runInfo)
	{
		super(dataSource, index, simulationName, elementName, runInfo);
	}

    @Override
    public void buildGraph()
	{
		PlotLayout viewports = new PlotLayout();
  	    // vport stays null until the first series with data arrives; each later step creates it
  	    // only if it is still null, so all curves share one viewport.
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

		// A missing element, or a mode matching none of the branches, returns with no graph added.
		if (element == null)
			return;
		
		List seriesList = element.getSeriesList();		
		hmsSeries = null;
		tsc = new TimeSeriesContainer();

		// Finds the first series whose type matches descriptor code 16; hmsSeries is non-null
		// after the loop only when a break found a match.
		for (int n = 0; n < seriesList.size(); n++)
		{
            hmsSeries = (HmsTimeSeries)seriesList.get(n);

            if (hmsSeries.getType().equals(DataDescriptor.fromCode(16)))
                break;

            hmsSeries = null;
		}

        if (hmsSeries != null)
            hmsSeries.read(tsc, false);
        
		// The container is new, so numberValues counts only this read; an absent or empty series
		// adds no curve.
		if (tsc.numberValues > 0)
        {
            HecDataConversion.convertUnits(tsc, getUnitSystem());
            sData = new SeriesData(tsc);

            if (sData != null)
            {
            	sData.setExpired(resultsExpired);
            	G2dLineProperties lp = getPrimaryLineProperties();
                // vport is still null here, so the first series with data creates the viewport.
                vport = viewports.addViewport(1.0);
                vport.addCurve("Y1", sData, lp);
                // A later Y1 series with data replaces this label; when both hold data, the axis
                // shows the code-18 series' name and units.
                vport.setAxisLabel("Y1", sData.getYAxisName() + " (" + sData.yunits + ")");
            }
        }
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
		    	// Index 1 separates this curve's style from the primary line.
		    	G2dLineProperties lp = getLineProperties(1);
		    	
		    	if (vport == null)
		    		vport = viewports.addViewport(1.0);
		    	
		    	vport.addCurve("Y1", sData, lp);
		    	vport.setAxisLabel("Y1", sData.getYAxisName() + " (" + sData.yunits + ")");
		    }
        }

		tsc = new TimeSeriesContainer();

		// The same first-match search, now for code 30, whose series goes on the Y2 axis with Y2
		// line properties index 2.
		for (int n = 0; n < seriesList.size(); n++)
		{
            hmsSeries = (HmsTimeSeries)seriesList.get(n);

            if (hmsSeries.getType().equals(DataDescriptor.fromCode(30)))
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
          	    if (vport == null)
          	        vport = viewports.addViewport(1.0);
          	    vport.addCurve("Y2", sData, getY2LineProperties(2));
               	vport.setAxisLabel("Y2", sData.getYAxisName() + " (" + sData.yunits + ")");
            }
        }
		tsc = new TimeSeriesContainer();

		// The code-17 series is searched last and also drawn on Y2; when both Y2 series hold data,
		// its label replaces the code-30 label.
		for (int n = 0; n < seriesList.size(); n++)
		{
            hmsSeries = (HmsTimeSeries)seriesList.get(n);

            if (hmsSeries.getType().equals(DataDescriptor.fromCode(17)))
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
            	G2dLineProperties lp = getY2DefaultLineProperties();
            	if (vport == null)
            		vport = viewports.addViewport(1.0);
         	    vport.addCurve("Y2", sData, lp);
                vport.setAxisLabel("Y2", sData.getYAxisName() + " (" + sData.yunits + ")");
            }
        }

 		// The G2dPanel, legend and title are built only when a curve created a viewport.
 		if (viewports.getViewportCount() > 0)
		{
			graphPanel = new G2dPanel();
			graphPanel.setIgnorePopupPlotEvents(true);
			graphPanel.buildComponents(viewports);
			String legendTitle = Messages.getMessage("ElemGraph_Legend");

			// Expired results show the resultsExpired text. Otherwise the mode-specific execution time is
			// appended only when it is defined.
			if (resultsExpired)
				legendTitle = legendTitle.concat(" (" + Messages.getMessage("ElemGraph_ExecutionTime") + ": ").concat(Messages.getMessage("ElemGraph_ExecutionExpired") + ")");
			else
			{
				HecTime lastRunExecutionTime = null;
                // The execution time comes from the object for the current mode, and is appended
                // only when it is non-null and defined.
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
					legendTitle = legendTitle.concat(" (" + Messages.getMessage("ElemGraph_ExecutionTime") + ": ").concat(formattedTimeString + ")");
				}
			}

			graphPanel.getLegendPanel().setBorder(new TitledBorder(legendTitle));
            
            // Basin and element modes fill the element and run names into their title patterns;
            // reach mode also fills in the analysis name.
            if (mode == ModelManager.MODE_BASIN)
			{
				graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
				graphPanel.setTitle(MessageFormat.format(Messages.getMessage("SrcGraph_PanelTitle_Run"), new Object[] {getElementName(), getRunName()}));
			}
			else if (mode == ModelManager.MODE_ELEMENT)
			{
				graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
				graphPanel.setTitle(MessageFormat.format(Messages.getMessage("SrcGraph_PanelTitle_Opt"), new Object[] {getElementName(), getRunName()}));
			}
            else if (mode == ModelManager.MODE_REACH)
			{
				graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
				graphPanel.setTitle(MessageFormat.format(Messages.getMessage("SrcGraph_PanelTitle_Daa"), new Object[] {getElementName(), getAnalysisName(), getRunName()}));
			}
		}        
		
		graphPanel.setLabelFontSizes(12, 8, 12, 16);
		graphPanel.setTicFontSizes(12, 8, 12, 16);

		
		// element is cast to GagedFlowElement, so the lookup must return one. A defined reference
		// flow becomes a dashed black line on axis 1 of the last viewport, and it is labelled only
		// when the label is non-empty.
		if (((GagedFlowElement)element).getReferenceFlow().isDefined())
		{
			G2dMarkerProperties mp = new G2dMarkerProperties();
			mp.setMarkerValue(((GagedFlowElement)element).getReferenceFlow().doubleValue());
			
			if (((GagedFlowElement)element).getReferenceFlowLabel() != null && ((GagedFlowElement)element).getReferenceFlowLabel().length() > 0)
			{
				mp.setMarkerLabel(((GagedFlowElement)element).getReferenceFlowLabel());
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
		// The graph fills the parent's current size, so this panel must already have a parent when
		// buildGraph runs.
		graphPanel.setBounds(0, 0, this.getParent().getWidth(), this.getParent().getHeight());
		graphPanel.paintGfx();

		return;
	}
}
