/*
 * Draws a paired data table as one curve of y against x inside a scroll pane, and draws it again
 * each time refreshFromModel is called. The constructor builds the G2dPanel, attaches a
 * PairedRecordListener for the table and then calls refreshFromModel, which hands plot to later.
 * plot reads the current values and rebuilds the graph from scratch. dispose detaches the listener
 * before the base class tears the panel down.
 */
package hms.gui.basin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PairedDataSet;
import hec.heclib.util.HecDoubleArray;
import hec.io.PairedDataContainer;

import hms.model.data.DataCatalog;
import hms.model.data.DssRecord;
import hms.model.data.PairedDataTable;

/**
 * The graph tab of a paired data function: y against x, drawn again when the values change.
 */
public class GraphPanel extends BaseDataPanel {
	protected PairedDataTable pairedData;
	protected DataCatalog catalog;
	protected G2dPanel graphPanel;
	private PairedRecordListener recordListener;

	public GraphPanel(DssRecord data, DataCatalog dm) {
		pairedData = (PairedDataTable) data;
		catalog = dm;
		graphPanel = new G2dPanel();
		graphPanel.setBorder(new EmptyBorder(1, 1, 1, 1));
		graphPanel.setIgnorePopupPlotEvents(true);
		JScrollPane scrollPane = new JScrollPane(graphPanel);
		scrollPane.setPreferredSize(new Dimension(240, 200));
		scrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
		// Attached before the first plot is asked for; dispose detaches it again and clears the
		// field, so a second dispose skips it.
		recordListener = new PairedRecordListener(this, pairedData);
		refreshFromModel();
	}

	final void plot() {
		HecDoubleArray x = new HecDoubleArray();
		HecDoubleArray y = new HecDoubleArray();
		Vector data = new Vector();
		Vector properties = new Vector();
		// getValues fills x and y and returns a count. When the count is zero or less, both
		// vectors stay empty, so buildComponents below clears the graph instead of keeping the old
		// curve.
		if (pairedData.getValues(x, y) > 0) {
			PairedDataContainer pdc = new PairedDataContainer();
			pdc.numberOrdinates = x.numberElements();
			pdc.numberCurves = 1;
			pdc.xOrdinates = x.getDoubleArray();
			// Only one curve is drawn, so the y ordinates form a one-row array, matching
			// numberCurves of 1.
			pdc.yOrdinates = new double[][] { y.getDoubleArray() };
			pdc.xunits = pairedData.getXUnits();
			pdc.yunits = pairedData.getUnits();
			pdc.fullName = pairedData.pathname();
			data.add(new PairedDataSet(pdc));
			G2dLineProperties line = new G2dLineProperties();
			line.setDrawLine(true);
			line.setDrawPoints(true);
			line.setLineWidth(1.0f);
			properties.add(line);
		}
		// data and properties always hold the same number of entries, zero or one, so each data
		// set gets its line properties.
		graphPanel.buildComponents(data, properties, false, false);
		graphPanel.revalidate();
		graphPanel.repaint();
	}

	@Override
	public void refreshFromModel() {
		later(this::plot);
	}

	public void release() {
		dispose();
	}

	@Override
	public void dispose() {
		if (recordListener != null) {
			recordListener.detach();
			recordListener = null;
		}
		super.dispose();
	}
}
