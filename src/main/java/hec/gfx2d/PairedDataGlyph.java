package hec.gfx2d;

import hec.geometry.Scale;
import hec.io.PairedDataContainer;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Observable;

import rma.util.RMAConst;

/**
 * Draws the curves of a PairedDataSet, one line per curve, with x and y exchanged when the data
 * asks for it. A point with a missing value, or one that a log axis cannot place, breaks its
 * curve into separate pieces.
 */
public class PairedDataGlyph extends G2dGlyph
{
	PairedDataSet dataSet;

	public PairedDataGlyph(Viewport viewport, PairedDataSet dataSet, Scale scale)
	{
		super(viewport, dataSet, scale);
		this.dataSet = dataSet;
		nameCurves();
	}

	/** Curves take the container's labels as names where it has them. */
	void nameCurves()
	{
		PairedDataContainer pdc = dataSet._pairedData;
		for (int i = 0; i < _lineArray.length; i++) {
			if (pdc.labelsUsed && pdc.labels != null && i < pdc.labels.length
					&& pdc.labels[i] != null && pdc.labels[i].length() > 0)
				_lineArray[i].setName(pdc.labels[i]);
		}
	}

	public boolean isCurveDrawn(int i)
	{
		return dataSet.isCurveDrawn(i);
	}

	boolean isPlaceable(double x, double y)
	{
		if (!RMAConst.isValidValue(x) || !RMAConst.isValidValue(y))
			return false;
		return !(dataSet.getXAxisType() == 3 && x <= 0) && !(dataSet.getYAxisType() == 3 && y <= 0);
	}

	public void draw(Graphics g)
	{
		if (!dataSet.isVisible() || dataSet.xdata == null || dataSet.ydata == null)
			return;
		Rectangle r = getVisibleRect();
		boolean swap = dataSet.swapXYValues();
		double[] x = dataSet.xdata;
		int n = Math.min(dataSet.size, x.length);
		double[] xs = new double[n];
		double[] ys = new double[n];
		for (int c = 0; c < _lineArray.length && c < dataSet.ydata.length; c++) {
			G2dLine line = _lineArray[c];
			line.clearLineData();
			if (!dataSet.isCurveDrawn(c) || dataSet.ydata[c] == null)
				continue;
			double[] y = dataSet.ydata[c];
			int k = 0;
			for (int j = 0; j <= n; j++) {
				if (j < n && j < y.length && isPlaceable(x[j], y[j])) {
					xs[k] = swap ? y[j] : x[j];
					ys[k] = swap ? x[j] : y[j];
					k++;
				}
				else if (k > 0) {
					line.addLineData(xs, ys, k);
					k = 0;
				}
			}
			line.drawLine(g, r);
		}
	}

	public void update(Observable o, Object arg)
	{
		// New data may hold another number of curves.
		if ("reset data".equals(arg) && dataSet != null && _lineArray.length != dataSet.getCurveCount()) {
			buildLineArray();
			nameCurves();
		}
		super.update(o, arg);
	}
}
