/*
 * Builds a single-viewport line graph of one element's computed time series. buildGraph finds the
 * element in a cache chosen by the mode and looks for up to five series by descriptor code. Each
 * non-empty series is converted to the panel's unit system and added as a curve. It then labels
 * the legend with the execution state, titles the plot by mode, adds a reference-flow marker when
 * one is set and fills this panel. Mode, names, the expiry flag and the run objects come from
 * BaseGraphPanel.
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
import hms.model.basin.SedimentReach;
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
 * Graph panel for element results.
 */
public class ResultsGraph extends BaseGraphPanel {

	public ResultsGraph(ResultData model, int mode, String runID, String elementID) {
		super(model, mode, runID, elementID);
	}

	public ResultsGraph(ResultData model, int mode, String runID, String parentID, String elementID) {
		super(model, mode, runID, parentID, elementID);
	}

	/**
	 * @see hms.gui.results.BaseGraphPanel#buildGraph()
	 */
	@Override
	public void buildGraph() {
		PlotLayout layout = new PlotLayout();
		layout.setHasToolbar(false);
		layout.setHasLegend(true);
		ViewportLayout viewportLayout = null;
		// Get the element for our model and element ids
		BasinElement2 element = null;
		// Basin and element modes look the element up by run and element name in different caches,
		// and reach mode also needs the analysis name. Any other mode leaves element null.
		if (this.mode == ModelManager.MODE_BASIN)
			element = DataCache.getUnitsCache().findSeriesPart(getRunName(), getElementName(), false);
		else if (this.mode == ModelManager.MODE_ELEMENT)
			element = DataCache.getCalendarCache().findSeriesPart(getRunName(), getElementName(), false);
		else if (this.mode == ModelManager.MODE_REACH)
			element = DataCache.getSummaryCache().findComponent(getRunName(), getAnalysisName(), getElementName(), false);
		// Without an element, nothing is added to this panel and no graph appears.
		if (element == null) return;

		List<HmsTimeSeries> hmsTsList = element.getSeriesList();
		HmsTimeSeries tempHmsTs = null;

		TimeSeriesContainer flowOut = new TimeSeriesContainer();
		// Each search leaves tempHmsTs on the first series whose type matches the code, or null
		// when none does. An empty list keeps the null from before.
		for (int i = 0; i < hmsTsList.size(); i++) {
			tempHmsTs = hmsTsList.get(i);
			if (tempHmsTs.getType().equals(DataDescriptor.fromCode(16))) break;
			tempHmsTs = null;
		}
		if (tempHmsTs != null) tempHmsTs.read(flowOut, false);
		// A missing or empty series leaves numberValues at 0, so its curve is skipped.
		if (flowOut.numberValues > 0) {
			HecDataConversion.convertUnits(flowOut, getUnitSystem());
			SeriesData seriesData = new SeriesData(flowOut);
			if (seriesData != null) {
				seriesData.setExpired(resultsExpired);
				G2dLineProperties lineProps = getPrimaryLineProperties();
				// All curves share one full-weight viewport: the first non-empty series creates it
				// and later ones reuse it.
				viewportLayout = layout.addViewport(1.0);
				viewportLayout.addCurve("Y1", seriesData, lineProps);
				viewportLayout.setAxisLabel("Y1", seriesData.getYAxisName() + " (" + seriesData.yunits
						+ ")");
			}
		}

		TimeSeriesContainer flowOut2 = new TimeSeriesContainer();
		for (int i = 0; i < hmsTsList.size(); i++) {
			tempHmsTs = hmsTsList.get(i);
			if (tempHmsTs.getType().equals(DataDescriptor.fromCode(18))) break;
			tempHmsTs = null;
		}
		if (tempHmsTs != null) tempHmsTs.read(flowOut2, false);
		if (flowOut2.numberValues > 0) {
			HecDataConversion.convertUnits(flowOut2, getUnitSystem());
			SeriesData seriesData = new SeriesData(flowOut2);
			if (seriesData != null) {
				seriesData.setExpired(resultsExpired);
				G2dLineProperties lineProps = getLineProperties(1);
				if (viewportLayout == null) viewportLayout = layout.addViewport(1.0);
				// The code-16 and code-18 curves both set the Y1 label, so when both exist the
				// label comes from this series.
				viewportLayout.addCurve("Y1", seriesData, lineProps);
				viewportLayout.setAxisLabel("Y1", seriesData.getYAxisName() + " (" + seriesData.yunits
						+ ")");
			}
		}

		TimeSeriesContainer thirdCurve = new TimeSeriesContainer();
		for (int i = 0; i < hmsTsList.size(); i++) {
			tempHmsTs = hmsTsList.get(i);
			if (tempHmsTs.getType().equals(DataDescriptor.fromCode(5))) break;
			tempHmsTs = null;
		}
		if (tempHmsTs != null) tempHmsTs.read(thirdCurve, false);
		if (thirdCurve.numberValues > 0) {
			HecDataConversion.convertUnits(thirdCurve, getUnitSystem());
			SeriesData seriesData = new SeriesData(thirdCurve);
			if (seriesData != null) {
				seriesData.setExpired(resultsExpired);
				if (viewportLayout == null) viewportLayout = layout.addViewport(1.0);
				// This curve joins Y1 without changing the axis label.
				viewportLayout.addCurve("Y1", seriesData, getLineProperties(2));
			}
		}

		TimeSeriesContainer stageHydro = new TimeSeriesContainer();
		for (int i = 0; i < hmsTsList.size(); i++) {
			tempHmsTs = hmsTsList.get(i);
			if (tempHmsTs.getType().equals(DataDescriptor.fromCode(30))) break;
			tempHmsTs = null;
		}
		if (tempHmsTs != null) tempHmsTs.read(stageHydro, false);
		if (stageHydro.numberValues > 0) {
			HecDataConversion.convertUnits(stageHydro, getUnitSystem());
			SeriesData seriesData = new SeriesData(stageHydro);
			if (seriesData != null) {
				seriesData.setExpired(resultsExpired);
				G2dLineProperties lineProps = getY2LineProperties(2);
				if (viewportLayout == null) viewportLayout = layout.addViewport(1.0);
				// Code-30 and code-17 series go on the second y axis. When both exist, the later
				// code-17 series sets the final Y2 label.
				viewportLayout.addCurve("Y2", seriesData, lineProps);
				viewportLayout.setAxisLabel("Y2", seriesData.getYAxisName() + " (" + seriesData.yunits
						+ ")");
			}
		}

		TimeSeriesContainer avePrecip = new TimeSeriesContainer();
		for (int i = 0; i < hmsTsList.size(); i++) {
			tempHmsTs = hmsTsList.get(i);
			if (tempHmsTs.getType().equals(DataDescriptor.fromCode(17))) break;
			tempHmsTs = null;
		}
		if (tempHmsTs != null) tempHmsTs.read(avePrecip, false);
		if (avePrecip.numberValues > 0) {
			HecDataConversion.convertUnits(avePrecip, getUnitSystem());
			SeriesData seriesData = new SeriesData(avePrecip);
			if (seriesData != null) {
				seriesData.setExpired(resultsExpired);
				G2dLineProperties lineProps = getY2DefaultLineProperties();
				if (viewportLayout == null) viewportLayout = layout.addViewport(1.0);
				viewportLayout.addCurve("Y2", seriesData, lineProps);
				viewportLayout.setAxisLabel("Y2", seriesData.getYAxisName() + " (" + seriesData.yunits
						+ ")");
			}
		}

		// With no curves there is no viewport, so no new G2dPanel, legend or title is built here.
		if (layout.getViewportCount() > 0) {
			graphPanel = new G2dPanel();
			graphPanel.setIgnorePopupPlotEvents(true);
			graphPanel.buildComponents(layout);

			String labelText = Messages.getMessage("ElemGraph_Legend"); //$NON-NLS-1$
			// Expired results give "<legend> (<time label>: <expired>)". Otherwise a time is
			// appended only if the mode's run object reports a defined one.
			if (resultsExpired) {
				labelText = labelText.concat(" ("
								+ Messages.getMessage("ElemGraph_ExecutionTime") + ": ").concat( //$NON-NLS-1$
						Messages.getMessage("ElemGraph_ExecutionExpired") + ")");
			} else {
				// show the last execution time when it is defined
				HecTime execTime = null;

				if (mode == ModelManager.MODE_BASIN) {
					execTime = simulationRun.getSettings().getExecutionTime();
				} else if (mode == ModelManager.MODE_ELEMENT) {
					execTime = optimizationTrial.getExecutionTime();
				} else if (mode == ModelManager.MODE_REACH) {
					execTime = depthAreaAnalysis.getExecutionTime();
				}
				// A null or undefined time leaves the legend text as the bare legend message.
				if (execTime != null && execTime.isDefined()) {
					String ts = ModelSettings.formatTime(execTime, true);
					labelText = labelText.concat(" ("
									+ Messages.getMessage("ElemGraph_ExecutionTime") + ": ").concat( //$NON-NLS-1$
							ts + ")");
				}
			}
			graphPanel.getLegendPanel().setBorder(new TitledBorder(labelText));
			// Each mode formats its own title message with the element and run names, and reach
			// mode puts the analysis name between them.
			if (mode == ModelManager.MODE_BASIN) {
				String title = Messages.getMessage("RchGraph_PanelTitle_Run");
				title = MessageFormat.format(title, getElementName(),
						getRunName());
				graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
				graphPanel.setTitle(title);
			} else if (mode == ModelManager.MODE_ELEMENT) {
				String title = Messages.getMessage("RchGraph_PanelTitle_Opt"); //$NON-NLS-1$
				title = MessageFormat.format(title, getElementName(),
						getRunName());
				graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
				graphPanel.setTitle(title);
			} else if (mode == ModelManager.MODE_REACH) {
				String title = Messages.getMessage("RchGraph_PanelTitle_Daa"); //$NON-NLS-1$
				title = MessageFormat.format(title, getElementName(),
						getAnalysisName(), getRunName());
				graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
				graphPanel.setTitle(title);
			}
		}
		graphPanel.setLabelFontSizes(12, 8, 12, 16);
		graphPanel.setTicFontSizes(12, 8, 12, 16);
		// reference flow marker on the first y axis
		SedimentReach myReach = (SedimentReach) element;
		// The marker draws a dashed black line at the reference flow value on the first y axis and
		// is added to the last viewport. It is labelled only when the label is non-empty.
		if (myReach.getReferenceFlow().isSet()) {
			G2dMarkerProperties markerProps = new G2dMarkerProperties();
			markerProps.setMarkerValue(((SedimentReach) element).getReferenceFlow().doubleValue());
			if (((SedimentReach) element).getReferenceFlowLabel() != null
					&& ((SedimentReach) element).getReferenceFlowLabel().length() > 0) {
				markerProps.setMarkerLabel(((SedimentReach) element).getReferenceFlowLabel());
				markerProps.setDrawLabel(true);
			}
			markerProps.setDrawOnAxis(1);
			markerProps.setLineColor(Color.BLACK);
			markerProps.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
			markerProps.setDrawLine(true);
			Viewport viewport = (Viewport) graphPanel.getViewportVector().lastElement();
			viewport.addAxisMarker(markerProps);
		}
		setLayout(new BorderLayout());
		add(graphPanel, BorderLayout.CENTER);

		// The graph is sized to the parent's current bounds before painting, so this panel must
		// already have a parent.
		graphPanel.setBounds(0, 0, getParent().getWidth(), getParent().getHeight());
		graphPanel.paintGfx();
	}

}
