/*
 * Redraws a gage table panel's graph from its model's time series and is run as a Runnable. It
 * returns at once if the host is disposed. Otherwise it sets the series unit system and read
 * window from the host's source times, reads times and values, and either builds a single red line
 * dataset or clears the graph when no value is valid. The host's model, source and graphPanel are
 * read directly, and revalidate and paintGfx run in both branches.
 */
package hms.gui.basin;

import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.TimeSeriesDataSet;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.io.TimeSeriesContainer;

import hms.model.data.HmsTimeSeries;
import hms.model.data.SeriesCategory;
import hms.model.precip.PrecipType;

import java.awt.Color;
import java.util.Vector;

/**
 * Rebuilds the time series plot of a {@link GageTablePanel2} from the
 * current series data, or clears it when there are no valid values.
 */
final class TimeSeriesPlotUpdater implements Runnable {
    final GageTablePanel2 host;

    TimeSeriesPlotUpdater(GageTablePanel2 host) { this.host = host; }

    @Override
    public void run() {
        if (host.disposed) return;
        HmsTimeSeries thaHmsTimeSeries = host.model.getTimeSeries();
        thaHmsTimeSeries.setLocalUnitSystem(
            HecDataConversion.getUnitSystem(host.model.getUnits()));
        // The start moves forward one interval for solar radiation, for flow with an interval of
        // at least 1440 minutes, and for incremental precipitation; other categories, and a null
        // precipitation type, keep the source start. Example: a 60-minute incremental
        // precipitation series starting at 00:00 is read from 01:00.
        HecTime thaHecTime = new HecTime(host.source.getStartTime());
        if (host.model.getCategory().equals(SeriesCategory.SOLAR_RADIATION))
            thaHecTime.addMinutes(host.model.getInterval());
        else if (host.model.getCategory().equals(SeriesCategory.FLOW)) {
            if (host.model.getInterval() >= 1440)
                thaHecTime.addMinutes(host.model.getInterval());
        }
        else if (host.model.getCategory().equals(SeriesCategory.PRECIPITATION)) {
            PrecipType precipType = host.model.getPrecipType();
            if ((precipType!=null) && (precipType.equals(PrecipType.INCREMENTAL)))
                thaHecTime.addMinutes(host.model.getInterval());
        }
        thaHmsTimeSeries.setStartTime(thaHecTime);
        thaHmsTimeSeries.setEndTime(host.source.getEndTime());
        thaHmsTimeSeries.reset();
        HecTimeArray thaHecTimeArray=new HecTimeArray();
        HecDoubleArray thaHecDoubleArray=new HecDoubleArray();
        thaHmsTimeSeries.read(thaHecTimeArray,thaHecDoubleArray);
        TimeSeriesContainer thaTimeSeriesContainer=null;
        // A container is built only when at least one value is valid; numberValues counts all
        // elements, so invalid ones still go to the plot.
        if (thaHecDoubleArray.numberValidElements()>0) {
            thaTimeSeriesContainer=new TimeSeriesContainer();
            thaTimeSeriesContainer.type=thaHmsTimeSeries.type();
            thaTimeSeriesContainer.precision=thaHmsTimeSeries.precision();
            thaTimeSeriesContainer.units=host.getTitle();
            thaTimeSeriesContainer.numberValues=thaHecDoubleArray.numberElements();
            thaTimeSeriesContainer.times=thaHecTimeArray.getIntArray();
            thaTimeSeriesContainer.values=thaHecDoubleArray.getDoubleArray();
        }
        if (thaTimeSeriesContainer!=null) {
            TimeSeriesDataSet thaTimeSeriesDataSet=new TimeSeriesDataSet(thaTimeSeriesContainer);
            Vector thaVector1=new Vector();
            thaVector1.add(thaTimeSeriesDataSet);
            Vector thaVector2=new Vector();
            G2dLineProperties thaG2dLineProperties=new G2dLineProperties();
            thaG2dLineProperties.setDrawLine(true);
            thaG2dLineProperties.setDrawPoints(false);
            thaG2dLineProperties.setLineWidth(1.0f);
            thaG2dLineProperties.setLineColor(new Color(229,25,50));
            thaG2dLineProperties.setLinePattern(G2dLineProperties.SOLID_STYLE_PATTERN);
            // Period-average and period-cumulative series are drawn with step style 1; every other
            // type uses style 0.
            if ((host.model.getTimeSeries().type().compareTo("PER-AVER")==0) || (host.model.getTimeSeries().type().compareTo("PER-CUM")==0))
                thaG2dLineProperties.setLineStepStyle(1);
            else
                thaG2dLineProperties.setLineStepStyle(0);
            thaG2dLineProperties.setInterpolateMissing(false);
            thaVector2.add(thaG2dLineProperties);
            // buildComponents receives the dataset and its line properties as parallel one-element
            // vectors.
            host.graphPanel.buildComponents(thaVector1, thaVector2, false, false);
            host.graphPanel.setLabelFontSizes(12,8,12,16);
            host.graphPanel.setTicFontSizes(12,8,12,16);
        } else host.graphPanel.clearPanel();
        host.graphPanel.revalidate();
        host.graphPanel.paintGfx();
    }
}
