package hec.map.aishape;

import java.awt.Color;
import java.io.Serializable;

/** How shapes with one attribute value are drawn: their color and brush size. */
public class ShapeDrawingAttribute implements Serializable
{
	Color color;
	float brushSize = 1f;

	public ShapeDrawingAttribute()
	{
	}

	public ShapeDrawingAttribute(Color color)
	{
		this.color = color;
	}

	public Color getColor()
	{
		return color;
	}

	public void setColor(Color color)
	{
		this.color = color;
	}

	public float getBrushSize()
	{
		return brushSize;
	}
}
