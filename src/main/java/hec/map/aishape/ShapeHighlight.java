package hec.map.aishape;

import hec.map.MapPanel;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.List;
import java.util.Vector;

/**
 * Shapes drawn over the map in the record's highlight color. Without an on time the highlight
 * stays until cleared; with one, running it flashes the shapes for that many milliseconds.
 */
public class ShapeHighlight implements Runnable
{
	Vector shapes;
	int fieldIndex;
	AiShapeGlyphDataRecord dataRecord;
	MapPanel mapPanel;
	int graphicType;
	long onTimeMS;

	/** Highlights the shapes at once, until clearHighlight. */
	public ShapeHighlight(Vector shapes, int fieldIndex, AiShapeGlyphDataRecord dataRecord, MapPanel mapPanel,
		int graphicType)
	{
		this(shapes, fieldIndex, dataRecord, mapPanel, graphicType, 0);
		highlight();
	}

	/** A flash of onTimeMS milliseconds, shown when run. */
	public ShapeHighlight(Vector shapes, int fieldIndex, AiShapeGlyphDataRecord dataRecord, MapPanel mapPanel,
		int graphicType, long onTimeMS)
	{
		this.shapes = shapes == null ? new Vector() : shapes;
		this.fieldIndex = fieldIndex;
		this.dataRecord = dataRecord;
		this.mapPanel = mapPanel;
		this.graphicType = graphicType;
		this.onTimeMS = onTimeMS;
	}

	public boolean contains(Object shape)
	{
		return shapes.contains(shape);
	}

	public void run()
	{
		highlight();
		try
		{
			Thread.sleep(onTimeMS);
		}
		catch (InterruptedException e)
		{
		}
		clearHighlight();
	}

	void highlight()
	{
		if (mapPanel == null || dataRecord == null || shapes.isEmpty()) return;
		Graphics g = mapPanel.viewport().getGraphics();
		if (g == null) return;
		List s = new Vector(shapes);
		for (int i = 0; i < s.size(); i++)
			AiShapeGlyph.drawShape((Graphics2D) g, mapPanel.scale(), (AiShapeObject) s.get(i),
				dataRecord.getHighlightColor(), dataRecord, true, graphicType);
		g.dispose();
	}

	/** Repaints the map from its drawn image, which holds no highlight. */
	public void clearHighlight()
	{
		if (mapPanel != null) mapPanel.paintImage();
	}
}
