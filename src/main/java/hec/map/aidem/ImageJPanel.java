/*
 * Panel that draws the dialog's current scale image at its top-left corner, and draws nothing
 * before one exists.
 */
package hec.map.aidem;

import java.awt.Graphics;

import javax.swing.JPanel;

class ImageJPanel extends JPanel
{
	final AiDemGlyphOptionJDlg owner;
	
	public ImageJPanel(AiDemGlyphOptionJDlg adaptee)
	{
		super();
		owner = adaptee;
	}
	public void paint(Graphics g)
	{
		if(g != null)
			if(owner.image != null)
				g.drawImage(owner.image, 0, 0, owner);
	}
}
