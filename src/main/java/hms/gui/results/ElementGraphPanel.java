/*
 * Builds one time-series graph for a single basin element from stored results. It finds the
 * element in one of three caches, chosen by the run mode. It then looks up six series by
 * descriptor code, converts each to the panel's unit system and plots those that have values: four
 * on the Y1 axis and two on Y2, all in one viewport. A legend shows the execution time or an
 * expired note, and the title is formatted from a mode-specific message. A dashed threshold marker
 * is drawn if the element has a reference flow. The finished G2dPanel fills the parent's current
 * size.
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
import hms.model.basin.BasinElement2;
import hms.model.basin.DiversionElement2;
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

public class ElementGraphPanel extends BaseGraphPanel
{
	public ElementGraphPanel(ResultData resultFrame, int runMode, String basin, String simulation)
	{
		super(resultFrame, runMode, basin, simulation);
	}

	/**
	 * Same as the four-argument form but also passes the element name to the base, where
	 * getElementName reads it back.
	 */
	public ElementGraphPanel(ResultData resultFrame, int runMode, String basin, String simulation, String element)
	{
		super(resultFrame, runMode, basin, simulation, element);
	}

	@Override
	public void buildGraph()
	{

		// vp stays null until the first series with values is found. Every later series reuses
		// that single viewport of weight 1.0, so all curves share one plot.
		PlotLayout layout = new PlotLayout();
		layout.setHasToolbar(false);
		layout.setHasLegend(true);
		ViewportLayout vp = null;

		BasinElement2 element = null;

		// Basin mode searches the units cache and element mode the calendar cache, both by run and
		// element name. Reach mode searches the summary cache, which also needs the analysis name.
		// Any other mode leaves element null.
		if (mode == hms.model.ModelManager.MODE_BASIN)
			element = DataCache.getUnitsCache().findSeriesPart(getRunName(), getElementName(), false);
		else
			if (mode == hms.model.ModelManager.MODE_ELEMENT)
				element = DataCache.getCalendarCache().findSeriesPart(getRunName(), getElementName(), false);
			else
				if (mode == hms.model.ModelManager.MODE_REACH)
					element = DataCache.getSummaryCache().findComponent(getRunName(), getAnalysisName(), getElementName(), false);

		// With no element found, the method returns before any panel is built, so nothing is added
		// to this component.
		if (element == null)
			return;

		List dataVector = element.getSeriesList();
		HmsTimeSeries data = null;

		// each series is looked up by its data type code
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		// After this loop, data is either the first series whose type equals the descriptor, left
		// in place by the break, or null, because every iteration that does not match clears it.
		// The same pattern repeats below for codes 18, 5, 8, 30 and 17.
		for (int i = 0; i < dataVector.size(); i++)
		{
			data = (HmsTimeSeries) dataVector.get(i);
			DataDescriptor dd = DataDescriptor.fromCode(16);
			if (data.getType().equals(dd))
				break;
			data = null;
		}

		if (data != null)
			data.read(tsc, false);


		// numberValues stays 0 when no series matched or the series read back empty; either way
		// the curve is skipped without error.
		if (tsc.numberValues > 0)
		{
			// Units are converted inside the container before it is wrapped, so the curve and its
			// axis label use the panel's unit system.
			HecDataConversion.convertUnits(tsc, getUnitSystem());
			SeriesData series = new SeriesData(tsc);
			if (series != null)
			{
				// Marks the curve as expired when the base panel's results are flagged as out of
				// date.
				series.setExpired(super.resultsExpired);
				G2dLineProperties glp = getPrimaryLineProperties();
				vp = layout.addViewport(1.0);
				vp.addCurve("Y1", series, glp);

				// The Y1 label takes the series axis name plus its units, for example "Name
				// (units)".
				vp.setAxisLabel("Y1", series.getYAxisName() + " (" + series.yunits + ")");
			}
		}

		tsc = new TimeSeriesContainer();
		for (int i = 0; i < dataVector.size(); i++)
		{
			data = (HmsTimeSeries) dataVector.get(i);
			DataDescriptor dd = DataDescriptor.fromCode(18);
			if (data.getType().equals(dd))
				break;
			data = null;
		}

		if (data != null)
			data.read(tsc, false);


		if (tsc.numberValues > 0)
		{
			HecDataConversion.convertUnits(tsc, getUnitSystem());
			SeriesData series = new SeriesData(tsc);
			if (series != null)
			{
				series.setExpired(super.resultsExpired);
				G2dLineProperties glp = getLineProperties(1);
				if (vp == null)
					vp = layout.addViewport(1.0);
				// If code 18 is also present, this call replaces the Y1 label set for code 16, so
				// the last labeled Y1 series wins.
				vp.addCurve("Y1", series, glp);

				vp.setAxisLabel("Y1", series.getYAxisName() + " (" + series.yunits + ")");
			}
		}


		tsc = new TimeSeriesContainer();
		for (int i = 0; i < dataVector.size(); i++)
		{
			data = (HmsTimeSeries) dataVector.get(i);
			DataDescriptor dd = DataDescriptor.fromCode(5);
			if (data.getType().equals(dd))
				break;
			data = null;
		}

		if (data != null)
			data.read(tsc, false);

		if (tsc.numberValues > 0)
		{
			HecDataConversion.convertUnits(tsc, getUnitSystem());

			SeriesData elev = new SeriesData(tsc);
			if (elev != null)
			{
				elev.setExpired(super.resultsExpired);
				if (vp == null)
					vp = layout.addViewport(1.0);
				// Codes 5 and 8 join Y1 without changing its label, so they are read against
				// whatever label the earlier series set.
				vp.addCurve("Y1", elev, getLineProperties(2));
			}
		}

		tsc = new TimeSeriesContainer();
		for (int i = 0; i < dataVector.size(); i++)
		{
			data = (HmsTimeSeries) dataVector.get(i);
			DataDescriptor dd = DataDescriptor.fromCode(8);
			if (data.getType().equals(dd))
				break;
			data = null;
		}

		if (data != null)
			data.read(tsc, false);

		if (tsc.numberValues > 0)
		{
			HecDataConversion.convertUnits(tsc, getUnitSystem());

			SeriesData flow = new SeriesData(tsc);
			if (flow != null)
			{
				flow.setExpired(super.resultsExpired);
				if (vp == null)
					vp = layout.addViewport(1.0);
				vp.addCurve("Y1", flow, getLineProperties(3));
			}
		}

		tsc = new TimeSeriesContainer();
		for (int i = 0; i < dataVector.size(); i++)
		{
			data = (HmsTimeSeries) dataVector.get(i);
			DataDescriptor dd = DataDescriptor.fromCode(30);
			if (data.getType().equals(dd))
				break;
			data = null;
		}

		if (data != null)
			data.read(tsc, false);

		if (tsc.numberValues > 0)
		{
			HecDataConversion.convertUnits(tsc, getUnitSystem());
			SeriesData elev = new SeriesData(tsc);
			if (elev != null)
			{
				elev.setExpired(super.resultsExpired);
				if (vp == null)
					vp = layout.addViewport(1.0);
				// Code 30 goes on the secondary Y2 axis and sets its label; code 17 below replaces
				// that label if it is present.
				vp.addCurve("Y2", elev, getY2LineProperties(2));
				vp.setAxisLabel("Y2", elev.getYAxisName() + " (" + elev.yunits + ")");
			}
		}

		tsc = new TimeSeriesContainer();
		for (int i = 0; i < dataVector.size(); i++)
		{
			data = (HmsTimeSeries) dataVector.get(i);
			DataDescriptor dd = DataDescriptor.fromCode(17);
			if (data.getType().equals(dd))
				break;
			data = null;
		}

		if (data != null)
			data.read(tsc, false);

		if (tsc.numberValues > 0)
		{
			HecDataConversion.convertUnits(tsc, getUnitSystem());
			SeriesData elev = new SeriesData(tsc);
			if (elev != null)
			{
				elev.setExpired(super.resultsExpired);
				if (vp == null)
					vp = layout.addViewport(1.0);
				vp.addCurve("Y2", elev, getY2DefaultLineProperties());
				vp.setAxisLabel("Y2", elev.getYAxisName() + " (" + elev.yunits + ")");
			}
		}

		// A G2dPanel is built only when at least one series was plotted, that is, when a viewport
		// exists.
		if (layout.getViewportCount() > 0)
		{
			graphPanel = new G2dPanel();
			graphPanel.setIgnorePopupPlotEvents(true);
			graphPanel.buildComponents(layout);
			String legend = Messages.getMessage("ElemGraph_Legend");
			// An expired result shows the expired message in place of a time. Otherwise the time
			// comes from the run settings, the optimization trial or the depth-area analysis,
			// depending on the mode.
			if (super.resultsExpired)
			{
				legend = legend.concat(" (" + Messages.getMessage("ElemGraph_ExecutionTime") + ": ");
				legend = legend.concat(Messages.getMessage("ElemGraph_ExecutionExpired") + ")");
			}
			else
			{
				HecTime dss_date = null;

				if (mode == hms.model.ModelManager.MODE_BASIN)
					dss_date = simulationRun.getSettings().getExecutionTime();
				else
					if (mode == hms.model.ModelManager.MODE_ELEMENT)
						dss_date = optimizationTrial.getExecutionTime();
					else
						if (mode == hms.model.ModelManager.MODE_REACH)
							dss_date = depthAreaAnalysis.getExecutionTime();

				// If the time is null or undefined, the legend shows only its base text.
				if (dss_date != null && dss_date.isDefined())
				{
					String date = ModelSettings.formatTime(dss_date, true);
					legend = legend.concat(" (" + Messages.getMessage("ElemGraph_ExecutionTime") + ": ");
					legend = legend.concat(date + ")");
				}
			}
			graphPanel.getLegendPanel().setBorder(new TitledBorder(legend));
			// Basin and element titles fill {0} with the element name and {1} with the run name.
			// The reach title fills {0} with the element, {1} with the analysis and {2} with the
			// run.
			if (mode == hms.model.ModelManager.MODE_BASIN)
			{
				String label = Messages.getMessage("DivGraph_PanelTitle_Run");
				Object[] messageArguments = new Object[2];
				messageArguments[0] = getElementName();
				messageArguments[1] = getRunName();
				MessageFormat formatter = new MessageFormat(label);
				graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
				graphPanel.setTitle(formatter.format(messageArguments));
			}
			else
				if (mode == hms.model.ModelManager.MODE_ELEMENT)
				{
					String label = Messages.getMessage("DivGraph_PanelTitle_Opt");
					Object[] messageArguments = new Object[2];
					messageArguments[0] = getElementName();
					messageArguments[1] = getRunName();
					MessageFormat formatter = new MessageFormat(label);
					graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
					graphPanel.setTitle(formatter.format(messageArguments));
				}
				else
					if (mode == hms.model.ModelManager.MODE_REACH)
					{
						String label = Messages.getMessage("DivGraph_PanelTitle_Daa");
						Object[] messageArguments = new Object[3];
						messageArguments[0] = getElementName();
						messageArguments[1] = getAnalysisName();
						messageArguments[2] = getRunName();
						MessageFormat formatter = new MessageFormat(label);
						graphPanel.getTitlePanel().setFontSizes(14, 10, 14, 18);
						graphPanel.setTitle(formatter.format(messageArguments));
					}
		}
		graphPanel.setLabelFontSizes(12, 8, 12, 16);
		graphPanel.setTicFontSizes(12, 8, 12, 16);

		// draw the threshold marker, if one is set
		if (((DiversionElement2) element).getReferenceFlow().isDefined())
		{
			G2dMarkerProperties aThreshold = new G2dMarkerProperties();
			aThreshold.setMarkerValue(((DiversionElement2) element).getReferenceFlow().doubleValue());
			if (((DiversionElement2) element).getReferenceFlowLabel() != null && ((DiversionElement2) element).getReferenceFlowLabel().length() > 0)
			{
				aThreshold.setMarkerLabel(((DiversionElement2) element).getReferenceFlowLabel());
				aThreshold.setDrawLabel(true);
			}
			// The marker is placed on axis 1 of the last viewport in the panel, which is the
			// single viewport built above.
			aThreshold.setDrawOnAxis(1);
			aThreshold.setLineColor(Color.BLACK);
			aThreshold.setLinePattern(G2dLineProperties.DASH_STYLE_PATTERN);
			aThreshold.setDrawLine(true);
			((Viewport) (graphPanel.getViewportVector().lastElement())).addAxisMarker(aThreshold);
		}


		this.setLayout(new BorderLayout());
		this.add(graphPanel, BorderLayout.CENTER);
		// Sizing uses the parent's current width and height, so this panel must already be added
		// to a parent before buildGraph runs.
		graphPanel.setBounds(0, 0, this.getParent().getWidth(), this.getParent().getHeight());
		graphPanel.paintGfx();
	}
}
