package hec.gfx2d;

import hec.geometry.LocalPt;
import hec.gfx2d.border.EdgeBorder;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.awt.DefaultJPanel;
import rma.awt.RMAJMenuLabel;

/**
 * Legend strip of a G2dPanel. Orientation 1 lays the children out in a row: left text, then title
 * above items, then right text. Orientation 0 stacks title, items and right text in one column.
 */
public class LegendPanel extends G2dComponent
{
	G2dPanel panel=null;     
	G2dLabel leftLabel=null;
	G2dLabel rightLabel=null;
	LegendItemContainer itemContainer=null;
	G2dLabel titleLabel=null;
	Vector viewports=new Vector();
	Vector glyphs=new Vector();
    String headerText="HEC\nDSSGUI";
    int defaultFontSize=12;
    int smallFontSize=10;

	LegendPanelProp properties = new LegendPanelProp();
    /**
     * Only 0 or 1 is kept, since setLayout(int) ignores other values. buildLayout reads this
     * value, so it must be set before the layout is built.
     */
    int orientation=1;
	
	
	private boolean painting=false;
	
	public LegendPanel(G2dPanel p)
	{
		super();
		panel=p;
		buildLayout(properties); 
		setBackground( null ); 
	}
	
	
	public LegendPanel(G2dPanel p, int orient)
	{
		super();
		panel=p;
		// Orientation must be stored before buildLayout, which places the children by it.
		// itemContainer is still null at this point, so only the field changes.
		setLayout(orient);
		buildLayout(properties); 
		setBackground( null ); 
	}	

	public LegendPanel(G2dPanel p, LegendPanelProp prop, int orient)
	{
		super();
		panel=p;
		// Replaced before buildLayout so that the given label flags and texts decide which labels
		// get created.
		properties=prop;
		setLayout(orient);
		buildLayout(properties); 
		setBackground( null ); 
	}	

	/** You can only set the layout to 0 or 1; other values are ignored */
	public void setLayout(int o)
	{
		if (o != 0 && o != 1)
			return;
		orientation = o;
		// Only the item container is told. The labels keep their grid places until buildLayout
		// runs again.
		if (itemContainer != null)
			itemContainer.setLayout(o);
	}
	
	/**
	 *	addViewport when we need to add another viewport 
	 */
	public void addViewport(Viewport vp)
	{
		// add the glyphs of this viewport that have a legend
		viewports.addElement(vp);
		Vector gvec = vp.getGlyphVector();
		
		for (int index=0; index < gvec.size(); ++index)
		{
			G2dGlyph g = (G2dGlyph) gvec.elementAt(index);
			if (g instanceof NoLegend)
				continue;
			glyphs.addElement(g);
			
			//unless the glyph shows all its curves, only its first drawn curve gets a legend item
			int numCurves = g.getCurveCount();
			for (int curve=0; curve<numCurves; ++curve)
			{
				if (g.isCurveDrawn(curve))
				{
					LegendItem li= new LegendItem(panel, g,curve);
					// Item properties are picked by the item's position in the container, so
					// entry n goes to the n-th item. Unlike fillGlyphVector, there is no
					// duplicate or visibility check here.
					int itemIndex = itemContainer.numLegendItems();
					if (itemIndex < properties.legendItemPropVec.size())
					{
						li.setProperties((G2dLabelDrawProp) properties.legendItemPropVec.elementAt(itemIndex) );
					}
					itemContainer.addItem( li );
					if (!g.showAllCurvesOnLegend())
						break;
				}
			}	
		}		
	}


	public void refreshLegendItems()
	{
		fillGlyphVector();
	}


	/**
	 * Rebuilds glyphs and legend items from all viewports, in viewport order. A G2dObject shown in
	 * several viewports is listed once, under its first glyph. Glyphs whose legend items are
	 * hidden are still kept in glyphs.
	 */
	public void fillGlyphVector()
	{
		Hashtable h = new Hashtable();
		glyphs.removeAllElements();
		itemContainer.removeAllItems();
		
		int index=0;
		
		Enumeration vpe = viewports.elements();
		while (vpe.hasMoreElements())
		{
			Viewport vp = (Viewport) vpe.nextElement();
			Vector gvec = vp.getGlyphVector();
			for (int i=0; i < gvec.size(); ++i)
			{
				G2dGlyph g = (G2dGlyph)gvec.elementAt(i);
				
				//dont double add.  if we have more than 1 viewport, dont
				//let the same objects be listed twice
				G2dObject go = g.getG2dObject();
				// Hashtable rejects null keys, so getG2dObject must not return null here.
				if (h.get(go) != null)
					continue;
				h.put(go,go);
				
				glyphs.addElement(g);
				if (g.isLegendItemsVisible())
				{
					int numCurves = g.getCurveCount();
					for (int curve=0; curve<numCurves; ++curve)
					{
						if (g.isCurveDrawn(curve))
						{
							LegendItem li= new LegendItem(panel, g,curve);
							// index counts items across all viewports, so entry n of
							// legendItemPropVec goes to the n-th item. Items past the end of the
							// vector keep their defaults.
							if (index < properties.legendItemPropVec.size())
							{
								li.setProperties((G2dLabelDrawProp) properties.legendItemPropVec.elementAt(index) );
							}
							itemContainer.addItem( li );
							++index;
							
							if (!g.showAllCurvesOnLegend())
								break;
						}
					}	
				}
			}
		}
	}
	
	/**
	 * The new item container starts empty. Call fillGlyphVector afterwards to repopulate it.
	 */
	public void rebuildall()
	{
		removeAll();
		buildLayout(properties);
	}

	
    void buildLayout(LegendPanelProp prop)
    {
        // Create a new LayoutManager
        GridBagLayout gb = new GridBagLayout();
        setLayout(gb);


		//add left legend item.
		if (prop.hasLeftText)
		{
			G2dLabelDrawProp lprop = prop.leftTextProp;
			leftLabel=new LegendPanelLeftLabel(this, panel, lprop.align); 
			leftLabel.setText(lprop.text);
			leftLabel.setIcon(lprop.iconPath);
			leftLabel.setFontSizes(lprop.fontSize, lprop.tinyFontSize, lprop.minFontSize, lprop.maxFontSize);
			leftLabel.setFontStyle(lprop.fontStyle);

			// Create some GridBagConstraints
			GridBagConstraints c1 = new GridBagConstraints();
			
			// corner is always in 0,0
			c1.gridx = 0;
			c1.gridy = 0;
			c1.weightx = 0;
			c1.weighty = 1;
			c1.gridheight = 2;
			
			// Fill out the rest of the GridBagConstraints
			c1.anchor = GridBagConstraints.WEST;
			c1.fill = GridBagConstraints.BOTH;
					
			// Add the component into the created GridBagLayout
			gb.setConstraints(leftLabel, c1);
			leftLabel.setBorder(new EdgeBorder(61440));	
			// In orientation 0 the left label is configured but not added. It stays in leftLabel,
			// so getProperties still reports it.
			if (orientation == 1)
				add(leftLabel);
		}
		else
		{
			leftLabel=null;
		}

		//add the header title
		if (prop.hasTitleText)
		{
			titleLabel = new G2dLabel(panel, 1);
			titleLabel.setText( prop.titleTextProp.text );

			// Create some GridBagConstraints
			GridBagConstraints c1 = new GridBagConstraints();

			if (orientation == 1)
			{
				c1.gridx = 1;
				c1.gridy = 0;
				c1.fill = GridBagConstraints.HORIZONTAL;
				c1.weightx = 1;
				c1.weighty = 0;
			}
			else
			{
				c1.gridy = 0;
				c1.gridx = 0;
				c1.fill = GridBagConstraints.HORIZONTAL;
				c1.weightx = 1;
				c1.weighty = 0;
			}
			
			// Add the component into the created GridBagLayout
			gb.setConstraints(titleLabel, c1);
				
			// set the constraints and add to this container
			titleLabel.setBorder(new EdgeBorder(3840));	
			add(titleLabel);
		}
		else
		{
			titleLabel = null;
		}
		
		//add the LegendItems
		itemContainer=new LegendItemContainer(panel,  orientation);
		GridBagConstraints c1 = new GridBagConstraints();
		if (orientation == 1)
		{
			c1.gridx = 1;
			c1.gridy = 1;
			c1.fill = GridBagConstraints.BOTH;
			c1.weightx = 1;
			c1.weighty = 1;
		}
		else
		{
			c1.gridy = 1;
			c1.gridx = 0;
			c1.fill = GridBagConstraints.VERTICAL;
			c1.weightx = 0;
			c1.weighty = 1;
		}
		gb.setConstraints(itemContainer, c1);
		add(itemContainer);
		
		//add right legend item.
		G2dLabelDrawProp rprop = prop.rightTextProp;
		
		if (prop.hasRightText)
		{
			// hasLeftText is passed so the label can leave room for the left text when it sizes
			// itself.
			rightLabel = new LegendPanelRightLabel(this, panel, 0, rprop.align, prop.hasLeftText); 
			rightLabel.setText(rprop.text);
			rightLabel.setIcon(rprop.iconPath);
			rightLabel.setFontSizes(rprop.fontSize, rprop.tinyFontSize, rprop.minFontSize, rprop.maxFontSize);
			rightLabel.setFontStyle(rprop.fontStyle);
			GridBagConstraints c = new GridBagConstraints();
			
			if (orientation == 1)
			{
				rightLabel.setBorder(new EdgeBorder(240));	
				c.anchor=GridBagConstraints.EAST;
				c.gridx=2;
				c.gridy=0;
				c.weightx=0;
				c.weighty=1.0;
				c.gridwidth=1;

				c.gridheight=2;
			}
			else
			{
				rightLabel.setBorder(new EdgeBorder(15));	
				c.anchor=GridBagConstraints.SOUTH; 
				c.gridy=2;
				c.gridx=0;
			}
			c.fill=GridBagConstraints.BOTH;
			gb.setConstraints(rightLabel,c);
			add(rightLabel);
		}
		else
		{
			rightLabel = null;
		}		
    }



	public void paint(Graphics g)
	{
		// set painting to true so infinite recursion does not occur
		painting=true;
		super.paint(g);
		painting=false;
	}

	/** Paint G2dGfx
	 *  paints the children directly; skipped while a normal paint is running
	 */
	public void paintGfx(Graphics g)
	{
		// The flag is only true inside paint(), so calls made from within super.paint do nothing.
		if (painting)
			return;
			
		if (g==null) 
			return;

		if (leftLabel != null)
		{
			paintChild(leftLabel,g);
		}

		if (rightLabel != null)
		{
			paintChild(rightLabel,g);
		}

		if (titleLabel != null)
			paintChild(titleLabel,g);

		if (itemContainer != null)
			paintChild(itemContainer,g);
	}

	/** Paint a child component, translating the graphics to the child's location
	 */	
	private void paintChild(G2dComponent comp, Graphics g)
	{
		Rectangle r = comp.getBounds();
		// Translate back afterwards so the next child is drawn from this panel's origin, not from
		// the previous child's.
		g.translate(r.x, r.y);
		comp.paintGfx(g);
		g.translate(-r.x, -r.y);
	}
	

	/** select, forwards to the LegendPict under the point
	 *  returns false if nothing was selected
	 */
	public boolean objectSelect(LocalPt pv, int mods)
	{
		// pv is checked against this panel's bounds, then shifted by the item container's offset.
		// For example, pv (120,40) with the container at (30,10) gives lv (90,30).
		if (!getBounds().contains( new Point(pv.x,pv.y) ) ) 
			return false;
			
		//get the local Point
		Rectangle r = itemContainer.getBounds();
		LocalPt lv = new LocalPt(pv.x - r.x, pv.y - r.y);
		Component c = itemContainer.getComponentAt(lv.x, lv.y);
		// getComponentAt returns the container itself when no child is under the point, so that
		// case is excluded. A null result fails instanceof.
		if (c instanceof LegendPict && c != itemContainer)
		{
			return ((LegendPict)c).objectSelect(lv,mods);
			}
		return false;
	}
		
		
		
	/** Do popup menu	
	 *  items under the point handle their own menu,
	 *  otherwise the legend panel menu is shown
	 */	
	public boolean objectPopupMenu(LocalPt pv, int props)
	{

		if (!getBounds().contains( new Point(pv.x,pv.y) ) ) 
		return false;
		
		//get the local Point
		Rectangle r = itemContainer.getBounds();
		LocalPt lv = new LocalPt(pv.x - r.x, pv.y - r.y);
			
		Component c = itemContainer.getComponentAt(lv.x, lv.y);
		// Any G2dComponent child, not only a LegendPict, may supply its own menu. The panel menu
		// is only built when none does.
		if (c instanceof G2dComponent && c != itemContainer)
		{
			return ((G2dComponent)c).objectPopupMenu(lv,props);
		}
		
		JPopupMenu popup = new JPopupMenu();
		
		//add a header
		RMAJMenuLabel lab = new RMAJMenuLabel("Legend Panel");
		popup.add(lab);
		popup.addSeparator();
		
		// The label reads Bottom when orientation is 0, matching the position MoveLegendListener
		// picks.
		JMenuItem mitem = new JMenuItem("Move To " + ((this.orientation == 0) ? "Bottom" : "Right"));
		popup.add(mitem);
		mitem.addActionListener(new MoveLegendListener(this));

		mitem=new JMenuItem("Edit Properties");
		mitem.addActionListener(new EditPropertiesListener(this));
		popup.add(mitem); 

		popup.show(this, pv.x, pv.y);
		return true;
	}


	public Dimension getPreferredSize()
	{
		return super.getPreferredSize();
	}

	
	public String getToolTipText(MouseEvent e)
	{
		return "Legend";
	}


	/* Set the LegendPanelProperties
	 */
	public void setProperties(LegendPanelProp prop)
	{
		// A null argument leaves the current properties in place.
		if (prop == null)
			return;
			
		properties = prop;

		// Only labels that already exist are updated. Changing hasLeftText, hasRightText or
		// hasTitleText needs buildLayout, and the title label is not updated here.
		if (leftLabel != null)
			leftLabel.setProperties(prop.leftTextProp);

		if (rightLabel != null)
			rightLabel.setProperties(prop.rightTextProp);

		LegendItem li=null;
		for (int index=0; index < itemContainer.numLegendItems(); ++index)
		{
			li=itemContainer.getLegendItem(index);
			// Items are matched by position. Surplus entries are ignored and surplus items keep
			// their properties.
			if (li != null && index < prop.legendItemPropVec.size())
				li.setProperties((G2dLabelDrawProp) prop.legendItemPropVec.elementAt(index) );
		}
	}



	/**
	 *	getProperties
	 */
	public LegendPanelProp getProperties()
	{
		// The snapshot is taken from the live components, not from the properties field. An absent
		// label gives a false flag and a default G2dLabelDrawProp.
		LegendPanelProp prop = new LegendPanelProp();
		
		if (leftLabel != null)
		{
			prop.hasLeftText=true;
			prop.leftTextProp=leftLabel.getProperties();
		}
		else
		{
			prop.hasLeftText=false;
			prop.leftTextProp = new G2dLabelDrawProp();
		}

		if (rightLabel != null)
		{
			prop.hasRightText=true;
			prop.rightTextProp=rightLabel.getProperties();
		}
		else
		{
			prop.hasRightText=false;
			prop.rightTextProp = new G2dLabelDrawProp();
		}

		if (titleLabel != null)
		{
			prop.hasTitleText=true;
			prop.titleTextProp=titleLabel.getProperties();
		}
		else
		{
			prop.hasTitleText=false;
			prop.titleTextProp = new G2dLabelDrawProp();
		}

		prop.legendItemPropVec=new Vector();
		// One entry per item in container order, the same order setProperties and fillGlyphVector
		// use when applying entries.
		for (int index=0; index < itemContainer.numLegendItems(); ++index)
		{
			prop.legendItemPropVec.addElement( itemContainer.getLegendItem(index).getProperties() );
		}

		return prop;
	}

	
	/** set the bounds of this, we need to do a revalidate for our parent	
	 */
	public void setBounds(Rectangle rect)
	{
		super.setBounds(rect);
		// The owning panel is revalidated after every bounds change, so it must not be null once
		// this panel is laid out.
		panel.revalidate();
	}

	
	
	/** set the bounds of this, we need to do a revalidate for our parent	
	 */
	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x,y,w,h);
		panel.revalidate();
	}


	/**
	 *	editProperties
	 */
    public void editProperties()
    {
        PropertiesOKListener ok = new PropertiesOKListener(this);

        Object selObject=null;

        DefaultJPanel [] mypanels = buildPropertiesPanel();
        // The dialog is owned by the enclosing window, which must be a Frame or a Dialog.
        Window win = SwingUtilities.windowForComponent(this);
        G2dPropertiesDlg dlg;
        if (win instanceof Frame)
            dlg = new G2dPropertiesDlg((Frame)win, false, "Edit Legend Properties", mypanels);
        else
            dlg = new G2dPropertiesDlg((Dialog)win, false, "Edit Legend Properties", mypanels);
        dlg.addOKListener(ok);
        dlg.setVisible(true);
    }



    /**
     *  buildPropertiesPanel
     */
    protected DefaultJPanel [] buildPropertiesPanel()
    {
        DefaultJPanel [] mypanels = new DefaultJPanel[1];
        mypanels[0] = new LegendPropertiesPanel();
        ((LegendPropertiesPanel)mypanels[0]).setData(properties);
        return mypanels;
    }

}
