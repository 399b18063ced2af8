/*
 * Paints a fixed 16-pixel square holding a day's letter in the text field colours. When selected
 * it is filled with the foreground colour and the letter is in the background colour; otherwise
 * the colours are reversed.
 */
package hec.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * A day check box of the repeat dialog drawn as a small box with the day's letter, dark when
 * selected.
 */
final class DayIcon implements Icon
{
	static final int SIZE = 16;
	final RepeatDialog dialog;
	final String text;
	final boolean selected;

	DayIcon(RepeatDialog dialog, String text, boolean selected)
	{
		this.dialog = dialog;
		this.text = text;
		this.selected = selected;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		Color fg = UIManager.getColor("TextField.foreground");
		Color bg = UIManager.getColor("TextField.background");
		// Look and feels without these keys fall back to black on white.
		if (fg == null) fg = Color.black;
		if (bg == null) bg = Color.white;
		g.setColor(selected ? fg : bg);
		g.fillRect(x, y, SIZE, SIZE);
		g.setColor(selected ? bg : fg);
		FontMetrics fm = g.getFontMetrics();
		// The letter is centred by its width; the baseline sits at (SIZE + ascent - descent) / 2,
		// e.g. ascent 12 and descent 3 give y + 12.
		g.drawString(text, x + (SIZE - fm.stringWidth(text)) / 2, y + (SIZE + fm.getAscent() - fm.getDescent()) / 2);
	}

	@Override
	public int getIconWidth()
	{
		return SIZE;
	}

	@Override
	public int getIconHeight()
	{
		return SIZE;
	}
}
