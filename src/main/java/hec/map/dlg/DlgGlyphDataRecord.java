/*
 * Stores and loads the record's settings as name=value lines. write0 emits six keys, and each call
 * of read0 matches one key name to its field and ignores names it does not know.
 */
package hec.map.dlg;

import hec.map.GlyphDataRecord;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

/**
 * Drawing settings of a DLG layer: which parts are drawn (areas, lines, nodes), the default
 * color, and the saturation and brightness applied to the attribute colors (1 leaves them as they
 * are).
 */
public class DlgGlyphDataRecord extends GlyphDataRecord
{
	boolean drawAreas = true;
	boolean drawLines = true;
	boolean drawNodes = false;
	Color defaultColor = Color.gray;
	double saturation = 1.0;
	double brightness = 1.0;

	public boolean getDrawAreas()
	{
		return drawAreas;
	}

	public boolean getDrawLines()
	{
		return drawLines;
	}

	public boolean getDrawNodes()
	{
		return drawNodes;
	}

	public Color getDefaultColor()
	{
		return defaultColor;
	}

	public double getSaturation()
	{
		return saturation;
	}

	public double getBrightness()
	{
		return brightness;
	}

	protected void read0(String type, String param, BufferedReader in)
	{
		// Boolean.valueOf gives true only for "true" in any letter case, so any other value turns
		// that part's drawing off.
		if (type.equals("DrawAreas")) drawAreas = Boolean.valueOf(param).booleanValue();
		else if (type.equals("DrawLines")) drawLines = Boolean.valueOf(param).booleanValue();
		else if (type.equals("DrawNodes")) drawNodes = Boolean.valueOf(param).booleanValue();
		else if (type.equals("DefaultColor")) defaultColor = new Color(RMAIO.parseInt(param));
		else if (type.equals("Saturation")) saturation = RMAIO.parseDouble(param, 1.0);
		else if (type.equals("Brightness")) brightness = RMAIO.parseDouble(param, 1.0);
	}

	protected void write0(BufferedWriter out) throws IOException
	{
		// Each key is written on its own line, under the same name that read0 matches.
		out.write("DrawAreas=" + drawAreas);
		out.newLine();
		out.write("DrawLines=" + drawLines);
		out.newLine();
		out.write("DrawNodes=" + drawNodes);
		out.newLine();
		// The color is saved as its packed ARGB int. It is read back with new Color(int), which
		// ignores the alpha byte, so a loaded default color is always opaque.
		out.write("DefaultColor=" + defaultColor.getRGB());
		out.newLine();
		out.write("Saturation=" + saturation);
		out.newLine();
		out.write("Brightness=" + brightness);
		out.newLine();
	}
}
