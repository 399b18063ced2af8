/*
 * Provides an icon button, placed at given coordinates in a frame's content pane, that opens a
 * ColorFrame when buttonPressed is called and takes the chosen color as its background. The
 * constructor stores the frame and sets parentType to 2; buttonPressed reads parentType to pick
 * the ColorFrame's owner, then replaces the icon with a copy filtered through Transparent.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

//
//	Class to display a push button and initiate the 
//	system colorFrame.
//

public class ColorButton extends JButton
{
	
	Frame awtFrame;
	JFrame parentFrame;
	JPanel parentPanel;
	/**
	 * Picks the ColorFrame owner in buttonPressed: 1 uses awtFrame, 2 parentFrame, 3 parentPanel;
	 * 0 keeps the no-argument ColorFrame.
	 */
	int parentType = 0;

	public ColorButton(JFrame parentFrame, int xPos, int yPos)
	// Construct the button 
	{
		Image fillTool;
		ImageIcon fillTool_image;
		
		fillTool = Toolkit.getDefaultToolkit().getImage("Images/Filltool.gif");
		fillTool_image = new ImageIcon(fillTool);
		setIcon(fillTool_image);
		
		parentType = 2;
		this.parentFrame = parentFrame;
				 
		// Sizes the button to the icon's pixel size so the whole image shows.
		this.setSize(fillTool_image.getIconWidth(),
					 fillTool_image.getIconHeight());
		this.setLocation(xPos,yPos);
		this.parentFrame.getContentPane().add(this);
	
	}	
	
	
	public Color buttonPressed()
	// Method to handle a button click.
	{
			
		ColorFrame colorFrame;
		
		// Used as is when parentType matches none of 1, 2 or 3.
		colorFrame = new ColorFrame();
		
		if (parentType == 1) colorFrame = new ColorFrame(awtFrame);
		if (parentType == 2) colorFrame = new ColorFrame(parentFrame);
		if (parentType == 3) colorFrame = new ColorFrame(parentPanel);
		
		Image fillTool;
		fillTool = Toolkit.getDefaultToolkit().getImage("Images/Filltool.gif");
		
		Image transTool;
		transTool = createImage(new FilteredImageSource(fillTool.getSource(),
												 		new Transparent()));
		
		ImageIcon trans_icon;
		trans_icon = new ImageIcon(transTool);
		
		// A null color leaves the background unchanged, though null is still returned to the
		// caller.
		if (colorFrame.getColor() != null)
			setBackground(colorFrame.getColor());
		
		setIcon(trans_icon);
		
		return colorFrame.getColor();
	}
	

}
