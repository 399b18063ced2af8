package hec.data.tx.awt;

import hec.data.tx.TimeSeriesEditorDataSet;
import hec.data.tx.VerifyTSDataSetBase;
import hec.data.Units;
import hec.geometry.LocalPt;
import hec.geometry.Scale;
import hec.gfx2d.G2dEditGlyph;
import hec.gfx2d.G2dLine;
import hec.gfx2d.G2dTimeSeriesLine;
import hec.gfx2d.Viewport;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Observable;

import rma.util.RMAConst;
import rma.util.WeakObserver;

/**
 * Draws a time series under verification: curve 0 the values (marked by their quality), curve 1
 * the revised values with their points. A point of the revised curve can be picked with a click
 * and dragged up or down, which sets the estimate of its row.
 */
public class VerifyTimeSeriesGlyph extends G2dEditGlyph
{
	VerifyTSDataSetBase dataSet;
	/** The row under the pointer at the last hit test, and the row being dragged. */
	int pointerRow = -1;
	int dragRow = -1;
	boolean reload = true;

	public VerifyTimeSeriesGlyph(Viewport viewport, TimeSeriesEditorDataSet dataSet, Scale scale)
	{
		super();
		_viewport = viewport;
		_g2dObject = dataSet;
		_scale = scale;
		this.dataSet = dataSet;
		dataSet.addObserver(new WeakObserver(this));
		_scale.setGmtOffset(dataSet.getGmtOffset());
		if (dataSet.getYParameterId() != -1)
			_scale.setParameterId(dataSet.getYParameterId(), 1);
		if (Units.isValidUnitsSystem(dataSet.getUnitSystem()))
			_scale.setDataUnitSystem(dataSet.getUnitSystem());

		_lineArray = new G2dLine[] { new G2dTimeSeriesLine(), new G2dTimeSeriesLine() };
		_line = _lineArray[0];
		for (int i = 0; i < 2; i++) {
			_lineArray[i].setGlyph(this);
			_lineArray[i].setScale(scale);
			if (!dataSet.isInstantaneous())
				_lineArray[i].setLineStepStyle("step");
		}
		_lineArray[0].setName(dataSet.getName());
		_lineArray[1].setName(dataSet.getName() + " revised");
		_lineArray[1].getProperties().setLineColor(Color.red);
		_lineArray[1].getProperties().setDrawPoints(true);
		_lineArray[1].getProperties().setSymbolLineColor(Color.red);
	}

	public void draw(Graphics g)
	{
		if (reload) {
			((G2dTimeSeriesLine)_lineArray[0]).setRawTimeSeriesData(dataSet.getTimes(), dataSet.getValueData(), dataSet.getValueQuality());
			((G2dTimeSeriesLine)_lineArray[1]).setRawTimeSeriesData(dataSet.getTimes(), dataSet.getRevisedData(), null);
			reload = false;
		}
		Rectangle r = getVisibleRect();
		_lineArray[0].drawLine(g, r);
		_lineArray[1].drawLine(g, r);
	}

	public void update(Observable o, Object arg)
	{
		if ("update data".equals(arg) || "reset data".equals(arg))
			reload = true;
		super.update(o, arg);
	}

	/** The row whose revised point lies within 5 pixels of the point, -1 if none. */
	int rowAt(LocalPt p)
	{
		int[] times = dataSet.getTimes();
		int best = -1;
		int bestDistance = 26;
		for (int row = 0; row < times.length; row++) {
			int vi = dataSet.getValueIndex(row);
			if (vi == -1 || !RMAConst.isValidValue(dataSet.getRevisedValue(vi)))
				continue;
			int dx = _scale.e2x(times[row]) - p.x;
			int dy = _scale.n2y(dataSet.getRevisedValue(vi)) - p.y;
			if (dx * dx + dy * dy < bestDistance) {
				bestDistance = dx * dx + dy * dy;
				best = row;
			}
		}
		return best;
	}

	public boolean pointerOver(LocalPt p)
	{
		pointerRow = rowAt(p);
		return pointerRow != -1;
	}

	/** Picks the row of the point, which the dialog selects in its table. */
	public boolean selectPt(LocalPt p, int modifierKey)
	{
		if (pointerRow == -1)
			return false;
		dataSet.selectRow(pointerRow);
		return true;
	}

	public boolean mousePressed(LocalPt p, int modifierKey)
	{
		dragRow = rowAt(p);
		return dragRow != -1;
	}

	public boolean movePt(LocalPt p)
	{
		if (dragRow == -1)
			return false;
		dataSet.setEstimate(dragRow, _scale.y2n(p.y));
		return true;
	}
}
