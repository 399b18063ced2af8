/*
 * A label whose tooltip is its own text unless that text is shorter than two characters. Its tip
 * text falls back to the label text until setTipText supplies a value.
 */
package hec.dssgui;

import javax.swing.JLabel;

class TooltipLabel extends JLabel
{
	private String tipText;
	final MathFrame2 frame;

TooltipLabel(MathFrame2 frame, String myTip)
{
	super(myTip);
	this.frame = frame;
}
public String getTipText()
{
	if (tipText == null)
		return getText();
	return tipText;
}
/** The whole text, of which the label may show only the start. */
public String getFullText()
{
	return getTipText();
}
public void setTipText(String myTipText)
{
	tipText = myTipText;
}
public String getToolTipText()
{
	String theTipText;
	theTipText = getText();
	// Returning null for empty or single-character text means no tooltip appears.
	if (theTipText.length() == 0 || theTipText.length() == 1)
		theTipText = null;
	return theTipText;
}

}
