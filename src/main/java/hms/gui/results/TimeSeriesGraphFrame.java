/*
 * Builds a graph of an element's stored result series, in two viewport groups, and places it in
 * this panel. buildGraph picks the element from one of three data caches according to mode. For
 * each of seven descriptor codes it searches the element's series list, reads the first match into
 * a TimeSeriesContainer, converts its units and wraps it as SeriesData. Codes 9 and 21 go into a
 * first viewport and the rest into a second, where codes 30 and 17 use the Y2 axis. The legend
 * shows the execution time or an expired notice, and a defined reference flow becomes a dashed
 * marker.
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
import hms.model.basin.Subbasin2;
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

/**
 * A panel used to display the time-series results of an element.   These
 * results are read from the hms model hierarchy.
 */
public class TimeSeriesGraphFrame extends BaseGraphPanel {

	/**
	 * Constructor
	 */
	public TimeSeriesGraphFrame(ResultData owner, int mode, String name, String key) {
		super(owner, mode, name, key);
	}
	
	/**
	 * Constructor with an extra key
	 */
	public TimeSeriesGraphFrame(ResultData owner, int mode, String name, String key, String extraKey) {
		super(owner, mode, name, key, extraKey);
	}
	
	/**
	 * Create the graph components
	 */
	@Override
	public void buildGraph() {

		BasinElement2 element2 = null;
		PlotLayout layout = new PlotLayout();
		layout.setHasToolbar(false);
		layout.setHasLegend(true);

		ViewportLayout left = null;
		ViewportLayout right = null;

		// reference the actual element 
		if (mode == ModelManager.MODE_BASIN) {
			// Basin mode looks up run and element names in the units cache, and element mode uses
			// the calendar cache with the same keys. Reach mode also needs the analysis name and
			// searches the summary cache.
			element2 = DataCache.getUnitsCache().findSeriesPart(getRunName(), getElementName(), false);
		}
		else if (mode == ModelManager.MODE_ELEMENT) {
			element2 = DataCache.getCalendarCache().findSeriesPart(getRunName(), getElementName(), false);
		}
		else if (mode == ModelManager.MODE_REACH) {
			element2 = DataCache.getSummaryCache().findComponent(getRunName(), getAnalysisName(), getElementName(), false);
		}
		
		// Also reached for any other mode, since no lookup ran; the panel is then left without a
		// graph.
		if (element2 == null)
			return;

		List tsList = element2.getSeriesList();
		HmsTimeSeries hts = null;

		// translating the HmsTimeSeries into a TimeSeriesContainer
		TimeSeriesContainer cContainer1 = new TimeSeriesContainer();
		// Linear search for the first series whose type equals descriptor code 9; the break leaves
		// hts pointing at that match.
		for (int k = 0; k < tsList.size(); k++) {
			hts = (HmsTimeSeries)tsList.get(k);
			if (hts.getType().equals(DataDescriptor.fromCode(9))) {
				break;
			}
			// Cleared on each miss, so when nothing matches hts is null after the loop rather than
			// holding the last entry examined; the later searches rely on this too.
			hts = null;
		}
		// Without a match nothing is read into the container, and the numberValues check decides
		// whether the series is plotted.
		if (hts != null)
			hts.read(cContainer1, false);

		if (cContainer1.numberValues > 0) {
			
			// convert units
			HecDataConversion.convertUnits(cContainer1, getUnitSystem());

			// wrap the TimeSeriesContainer for plotting
			SeriesData extS1 = new SeriesData(cContainer1);
			
			if (extS1 != null) {
				extS1.setExpired(resultsExpired);

				G2dLineProperties lProps = getLineProperties(0);
				// The first viewport is created with 0.5 here, and later with 1.0 for the second
				// group.
				left = layout.addViewport(0.5);
				left.addCurve("Y1", extS1, lProps);
				// The label is the axis name followed by the units in parentheses: a name A with
				// units B gives "A (B)".
				String label1 = extS1.getYAxisName() + " (" + extS1.yunits + ")";
				left.setAxisLabel("Y1", label1);
			}
		}

		// Each following block repeats the search, read, convert and wrap steps for another code;
		// only the viewport, the axis and the line properties differ.
		TimeSeriesContainer cContainer2 = new TimeSeriesContainer();
		for (int k = 0; k < tsList.size(); k++) {
			hts = (HmsTimeSeries)tsList.get(k);
			if (hts.getType().equals(DataDescriptor.fromCode(21))) {
				break;
			}
			hts = null;
		}
		if (hts != null)
			hts.read(cContainer2, false);

	
		if (cContainer2.numberValues > 0) {
						
			HecDataConversion.convertUnits(cContainer2, getUnitSystem());
			SeriesData extS2 = new SeriesData(cContainer2);
			
			if (extS2 != null) {
				extS2.setExpired(resultsExpired);
				// Created here only when code 9 had no values; code 21 shares the Y1 axis and sets
				// no label of its own.
				if (left == null)
					left = layout.addViewport(0.5);
				left.addCurve("Y1", extS2, getLineProperties(1));
			}
		}

		TimeSeriesContainer cContainer3 = new TimeSeriesContainer();
		for (int k = 0; k < tsList.size(); k++) {
			hts = (HmsTimeSeries)tsList.get(k);
			if (hts.getType().equals(DataDescriptor.fromCode(16))) {
				break;
			}
			hts = null;
		}
		if (hts != null)
			hts.read(cContainer3, false);

		if (cContainer3.numberValues > 0) {
			
			// convert units
			HecDataConversion.convertUnits(cContainer3, getUnitSystem());				
			SeriesData extS3 = new SeriesData(cContainer3);
			
			if (extS3 != null) {
				extS3.setExpired(resultsExpired);
				G2dLineProperties lProps = getPrimaryLineProperties();
				// The second viewport is created by whichever of codes 16, 18, 2, 30 or 17 first
				// has values.
				right = layout.addViewport(1.0);
				right.addCurve("Y1", extS3, lProps);
				String label3 = extS3.getYAxisName() + " (" + extS3.yunits + ")";
				right.setAxisLabel("Y1", label3);
			}
		}

		TimeSeriesContainer cContainer4 = new TimeSeriesContainer();
		for (int k = 0; k < tsList.size(); k++) {
			hts = (HmsTimeSeries)tsList.get(k);
			if (hts.getType().equals(DataDescriptor.fromCode(18))) {
				break;
			}
			hts = null;
		}
		if (hts != null)
			hts.read(cContainer4, false);

		if (cContainer4.numberValues > 0) {
			
			// convert units
			HecDataConversion.convertUnits(cContainer4, getUnitSystem());				
			SeriesData extS4 = new SeriesData(cContainer4);
			
			if (extS4 != null) {
				extS4.setExpired(resultsExpired);
				G2dLineProperties lProps = getLineProperties(1);
				if (right == null)
					right = layout.addViewport(1.0);
				right.addCurve("Y1", extS4, lProps);
				String label4 = extS4.getYAxisName() + " (" + extS4.yunits + ")";
				// When both 16 and 18 have values, this later call replaces the Y1 label that was
				// set for code 16.
				right.setAxisLabel("Y1", label4);
			}
		}
		
		TimeSeriesContainer cContainer5 = new TimeSeriesContainer();
		for (int k = 0; k < tsList.size(); k++) {
			hts = (HmsTimeSeries)tsList.get(k);
			if (hts.getType().equals(DataDescriptor.fromCode(2))) {
				break;
			}
			hts = null;
		}
		if (hts != null)
			hts.read(cContainer5, false);

		if (cContainer5.numberValues > 0) {
			
			// convert units
			HecDataConversion.convertUnits(cContainer5, getUnitSystem());
			SeriesData extS5 = new SeriesData(cContainer5);
			
			if (extS5 != null) {
				extS5.setExpired(resultsExpired);
				if (right == null)
					right = layout.addViewport(1.0);
				// Code 2 adds another Y1 curve to the second viewport and leaves the label as it
				// is.
				right.addCurve("Y1", extS5, getLineProperties(2));			
			}
		}

		TimeSeriesContainer cContainer6 = new TimeSeriesContainer();
		for (int k = 0; k < tsList.size(); k++) {
			hts = (HmsTimeSeries)tsList.get(k);
			if (hts.getType().equals(DataDescriptor.fromCode(30))) {
				break;
			}
			hts = null;
		}
		if (hts != null)
			hts.read(cContainer6, false);

		if (cContainer6.numberValues > 0) {
			
			// convert units 
			HecDataConversion.convertUnits(cContainer6, getUnitSystem());
			SeriesData sContainer6 = new SeriesData(cContainer6);
			if (sContainer6 != null) {
				sContainer6.setExpired(resultsExpired);
				if (right == null)
					right = layout.addViewport(1.0);
				// Codes 30 and 17 plot against the second viewport's Y2 axis; when both have
				// values, code 17's label replaces code 30's.
				right.addCurve("Y2", sContainer6, getY2LineProperties(2));
				String label2 = sContainer6.getYAxisName() + " (" + sContainer6.yunits + ")";
				right.setAxisLabel("Y2", label2);
			}
		}		


		TimeSeriesContainer cContainer7 = new TimeSeriesContainer();
		for (int k = 0; k < tsList.size(); k++) {
			hts = (HmsTimeSeries)tsList.get(k);
			if (hts.getType().equals(DataDescriptor.fromCode(17))) {
				break;
			}
			hts = null;
		}
		if (hts != null)
			hts.read(cContainer7, false);

		if (cContainer7.numberValues > 0) {
			
			HecDataConversion.convertUnits(cContainer7, getUnitSystem());
			SeriesData seriesData2 = new SeriesData(cContainer7);
			
			if (seriesData2 != null) {
				seriesData2.setExpired(resultsExpired);
				if (right == null)
					right = layout.addViewport(1.0);
				right.addCurve("Y2", seriesData2, getY2DefaultLineProperties());
				String label2 = seriesData2.getYAxisName() + " (" + seriesData2.yunits + ")";
				right.setAxisLabel("Y2", label2);
			}
		}		
						

		// if there is at least one vp -- go ahead and do the rest of the graph components
		if (layout.getViewportCount() > 0) {
			// The panel is built from the finished layout, so all curves and labels must already
			// be added; after this, changes go through graphPanel's viewports.
			graphPanel = new G2dPanel();
			graphPanel.setIgnorePopupPlotEvents(true);
			graphPanel.buildComponents(layout);

			String legend = Messages.getMessage("ElemGraph_Legend");
			// Example: with base text L and expired results the legend becomes "L (T: E)", where T
			// and E are the execution-time and expired messages. The closing parenthesis is added
			// to the message before the opening one joins it.
			if (resultsExpired) {
				String eMsg = Messages.getMessage("ElemGraph_ExecutionTime") + ": ";
				eMsg += Messages.getMessage("ElemGraph_ExecutionExpired") + ")";
				legend = legend.concat(" (" + eMsg);
			}
			else {
				// The execution time comes from the run, trial or analysis object that matches
				// mode; a missing or undefined time leaves the legend unchanged.
				HecTime t = null;
				if (mode == ModelManager.MODE_BASIN) {
					t = simulationRun.getSettings().getExecutionTime();
				}
				else if (mode == ModelManager.MODE_ELEMENT) {
					t = optimizationTrial.getExecutionTime();
				}
				else if (mode == ModelManager.MODE_REACH) {
					t = depthAreaAnalysis.getExecutionTime();
				}

				if (t != null && t.isDefined()) {
					String bTime = ModelSettings.formatTime(t, true);
					String bMsg = Messages.getMessage("ElemGraph_ExecutionTime") + ": ";
					bMsg += bTime + ")";
					legend = legend.concat(" (" + bMsg);
				}
			}

			graphPanel.getLegendPanel().setBorder(new TitledBorder(legend));

			// Basin and element modes put element and run names into their title patterns; reach
			// mode puts the analysis name between them as a second argument.
			if (mode == ModelManager.MODE_BASIN) {
				String top = Messages.getMessage("SubGraph_PanelTitle_Run");
				Object[] args = {getElementName(), getRunName()};
				graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);	
				graphPanel.setTitle(MessageFormat.format(top, args));
			}
			else if (mode == ModelManager.MODE_ELEMENT) {
				String top = Messages.getMessage("SubGraph_PanelTitle_Opt");
				Object[] args = {getElementName(), getRunName()};
				graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);	
				graphPanel.setTitle(MessageFormat.format(top, args));
			}
			else if (mode == ModelManager.MODE_REACH) {
				String top = Messages.getMessage("SubGraph_PanelTitle_Daa");
				Object[] args = {getElementName(), getAnalysisName(), getRunName()};
				graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);	
				graphPanel.setTitle(MessageFormat.format(top, args));
			}

			Viewport[] views = graphPanel.getViewports();
			for (int j=0; j<views.length; j++) {
				Viewport vp = views[j];
				// Matching is by label prefix, so it depends on the Y1 labels built above from
				// each series' axis name.
				if (vp.getAxis("Y1").getLabel().startsWith(Messages.getMessage("Graph_Axis_Precip"))) {
					graphPanel.getViewportAxis(vp, 2).setReversed(false);
				}
			}
			
		}

		graphPanel.setLabelFontSizes(12, 8, 12, 16);
		graphPanel.setTicFontSizes(12, 8, 12, 16);

		// the final viewport holds the reference flow marker
		Subbasin2 sb = (Subbasin2)element2;
		// The element is cast to Subbasin2 whatever mode found it. A defined reference flow
		// becomes a black dashed line at that value on axis 1, and it is labelled only when the
		// label text is non-empty.
		if (sb.getReferenceFlow().isDefined()) {
			G2dMarkerProperties marker = new G2dMarkerProperties();
			marker.setMarkerValue(sb.getReferenceFlow().doubleValue());	
			if (sb.getReferenceFlowLabel() != null &&
				sb.getReferenceFlowLabel().length() > 0) {
				marker.setMarkerLabel(sb.getReferenceFlowLabel());
				marker.setDrawLabel(true);				
			}
			marker.setDrawOnAxis(1);
			marker.setLineColor(Color.BLACK);
			marker.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
			marker.setDrawLine(true);
			// The last viewport is the second one when any of codes 16, 18, 2, 30 or 17 had
			// values, and otherwise the first, because the first is added to the layout earlier.
			Viewport last = (Viewport)graphPanel.getViewportVector().lastElement();
			last.addAxisMarker(marker);
		}
		
		setLayout(new BorderLayout());
		add(graphPanel, BorderLayout.CENTER);

		// The bounds are set to the parent's full width and height, so this panel must already
		// have a parent when buildGraph runs; paintGfx is called once those bounds are set.
		graphPanel.setBounds(0, 0, getParent().getWidth(), getParent().getHeight());
		graphPanel.paintGfx();

	}

}
