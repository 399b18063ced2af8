/*
 * A horizontal separator with a label set into it. GridBagLayout places the label, and
 * paintComponent draws a two-tone line (a shadow line with a highlight one pixel below) on each
 * side of the label's bounds, stopping 5 pixels short of it. The label shares the panel's
 * background so it covers the line area cleanly.
 */
package rma.awt;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * This creates a separator with  a text label embeded in it.
 * 
 */

public class RMATitledSeparator extends JPanel
{
    protected JLabel _title;
 
    public RMATitledSeparator(String title)
    {
	this(title, SwingConstants.CENTER);
    }
    
    public RMATitledSeparator(String title, int justification)
    {
	super();
	setLayout(new GridBagLayout());
	setBackground(UIManager.getColor("MenuItem.background"));

	// The text is always centred inside the label; justification only moves the label through
	// anchor and insets.
	_title = new JLabel(title, SwingConstants.CENTER);
	_title.setOpaque(true);
	_title.setBackground(UIManager.getColor("MenuItem.background"));
	Insets insets=new Insets(0, 0, 0, 0);

	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	// Weight 1 makes the single cell span the full width, so the anchor and insets decide where
	// the label sits.
	gbc.weightx = 1.0;

	if (justification==SwingConstants.LEFT) {
	    insets=new Insets(0, 15, 0, 0);
	    gbc.anchor=GridBagConstraints.WEST;
	}
	else if (justification==SwingConstants.RIGHT)
	    insets=new Insets(0, 0, 0, 15);

	gbc.fill=GridBagConstraints.NONE;
	gbc.insets = insets;
	add(_title, gbc);
    }

    /**
     * Overrides the superclass method to draw the line.
     */	
    public void paintComponent(Graphics g)
    {
	super.paintComponent(g);
	Rectangle bounds = _title.getBounds();
	int height = this.getHeight();
	Color c = UIManager.getColor("Separator.shadow");
	Color h = UIManager.getColor("Separator.highlight");
	getSize();
	
	g.setColor(c);
	// With a height of 20, the shadow line is drawn at y=10 and the highlight at y=11, from x=0 to
	// 5 pixels before the label.
	g.drawLine(0, height/2, bounds.x-5, height/2);
	g.setColor(h);
	g.drawLine(0, (height/2)+1, bounds.x-5, (height/2)+1);
	
	// Adding the panel's x offset can reach past the right edge; the graphics clip limits drawing
	// to the panel.
	int w = this.getWidth()+this.getBounds().x;
	g.setColor(c);
	g.drawLine(bounds.x+5+bounds.width, height/2, w, height/2);
	g.setColor(h);
	g.drawLine(bounds.x+5+bounds.width, (height/2)+1, w, (height/2)+1);
    }
 
    public void setBackground(Color color)
    {
	super.setBackground(color);
	// The constructor calls setBackground before the label exists, so the null check is needed.
	if (_title!=null)
	    _title.setBackground(color);
    }
   
    public void paint(Graphics g)
    {
	super.paint(g);
    }
   
    
}
