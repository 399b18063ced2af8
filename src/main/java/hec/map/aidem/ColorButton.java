/*
 * Button that stores a color for the dialog to read; the dialog draws the matching swatch icon on
 * it.
 */
package hec.map.aidem;

import java.awt.Color;

import javax.swing.JButton;

class ColorButton extends JButton
{
	protected Color color = Color.gray;
	final AiDemGlyphOptionJDlg owner;
	
	public ColorButton(AiDemGlyphOptionJDlg adaptee)
	{
		super();
		owner = adaptee;
	}
	public Color getColor()
	{
		return color;
	}
	public void setColor(Color color)
	{
		this.color = color;
	}
}
