package hec.map;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import rma.awt.RMAInsets;
import rma.awt.RmaImage;

/**
   The MapToolPanel holds the mapping tool buttons of a map
 */
public class MapToolPanel extends JPanel
{
	/**
	   used to create icon with no border
	 */
	static Insets emptyMargin = new Insets(0, 0, 0, 0);

	/**
	   the map
	 */
	MapPanel mapPanel = null;

	/**
	   The object which listens to button presses
	 */
	SymAction symAction;
	/**
	   Lays out the tool buttons in a single column
	 */
	GridBagLayout layout =  new GridBagLayout();
	/**
	   Groups buttons so only one can be selected at a time
	 */
	ButtonGroup buttonGroup = new ButtonGroup();

	/**
	   Vector of mapping tool buttons
	 */
	Vector toolButtons = new Vector();

	/**
	   Vector of strings that describe tool buttons
	 */
	Vector toolButtonStrings = new Vector();

	/**
	   During interaction the map is aware of the selected button
	   which is identified by it's index
	 */
	int selectedButton = -1;


	public MapToolPanel(MapPanel mapP)
	{
		mapPanel = mapP;
		setLayout(null);
		// The initial size is 430 by 270 plus insets, set before the GridBagLayout is installed;
		// layout may resize the panel later.
		setSize(getInsets().left + getInsets().right + 430,getInsets().top + getInsets().bottom + 270);
		setLayout(layout);
		symAction = new SymAction(this);


	}//end of constructor


	public void removeMapTools(MapToolSet tools)
	{
		int count = getComponentCount();
		if(count > 0)
		{
			for(int i = 0; i < count; ++i)
			{
				Component c = getComponent(i);
				if(c instanceof MapToolSetPanel)
				{
					MapToolSetPanel np = (MapToolSetPanel)c;
					MapToolSet mts = np.getMapToolSet();
					// The set is matched by identity; only the first panel holding it is removed.
					if(mts == tools)
					{
						remove(np);
						np.removeButtons();
						int rcount = getComponentCount();
						// After removal the new last component takes over weighty 1, so the column
						// stays packed at the top.
						if(rcount > 0)
						{
							Component rc = getComponent(rcount-1);
							GridBagConstraints con = layout.getConstraints(rc);
							if (con != null)
							{
								con.weighty = 1;
								layout.setConstraints(rc, con);
							}
						}
						mapPanel.revalidate();
						return;
					}
				}
			}
		}
	}

	public void addMapTools(MapToolSet tools)
	{
		if(tools == null)
			return;

		MapToolSetPanel panel = new MapToolSetPanel(this, tools);

		int count = getComponentCount();
		if(count > 0)
		{
			// Only the last component carries weighty 1, so spare height falls below it and the
			// NORTH-anchored column stays at the top; the old last one gives that up here.
			Component c = getComponent(count - 1);
			GridBagConstraints con = layout.getConstraints(c);
			if (con != null)
			{
				con.weighty = 0;
				layout.setConstraints(c, con);
			}
		}
		GridBagConstraints con = new GridBagConstraints();
		con.gridx = 0;
		con.gridy = GridBagConstraints.RELATIVE;
		con.weightx = 0;
		con.weighty = 1;
		con.anchor = GridBagConstraints.NORTH;
		con.fill = GridBagConstraints.NONE;
		con.insets = RMAInsets.insets(10,0,0,0);

		add(panel, con);

		mapPanel.revalidate();
	}

	/*
	  Adds a tool button described by a ButtonGifStrings, which holds
	  the up, down and over images, the tool tip text and the mouse
	  adapter that is installed on the map when the button is selected.
	*/
	public void addToolButton(JToggleButton button, ButtonGifStrings info)
	{
		int count = getComponentCount();
		if(count > 0)
		{
			final Component c = getComponent(count - 1);
			GridBagConstraints con = layout.getConstraints(c);
			if (con != null)
			{
				con.weighty = 0;
				layout.setConstraints(c, con);
			}
		}
		GridBagConstraints con = new GridBagConstraints();
		con.gridx = 0;
		con.gridy = GridBagConstraints.RELATIVE;
		con.weightx = 0;
		con.weighty = 1;
		con.anchor = GridBagConstraints.NORTH;
		con.fill = GridBagConstraints.NONE;
		
		addToolButton(button, info, con);
	}


	public void addToolButton(JToggleButton button, ButtonGifStrings info, GridBagConstraints con)
	{
		addToolButton(button, info, con, this);
	}
	public void addToolButton(JToggleButton button, ButtonGifStrings info, GridBagConstraints con, JPanel panel)
	{

		button.setRolloverEnabled(true);
		// Each icon loads on its own, so one bad image only loses that icon and the button is
		// still added.
		try
		{
			button.setRolloverIcon( RmaImage.getImageIcon(info.over) );
		}
		catch(Exception ne)
		{
			System.out.println("MapToolPanel.addToolButton: bad URL " + info.over + " " + ne  );
		}
		try
		{
			button.setSelectedIcon( RmaImage.getImageIcon(info.down) );
		}
		catch(Exception ne)
		{
			System.out.println("MapToolPanel.addToolButton: bad URL " + info.down + " " + ne  );
		}
		try
		{
			button.setIcon( RmaImage.getImageIcon(info.up) );
		}
		catch(Exception ne)
		{
			System.out.println("MapToolPanel.addToolButton: bad URL " + info.up + " " + ne  );
		}
		button.setMargin(emptyMargin);
		button.setBorderPainted(info.borderPainted);
		if(info.toolTipText != null)
		{
			button.setToolTipText(info.toolTipText);
		}
		// A button added while the panel reports disabled starts disabled, even if its tool allows
		// enabling.
		boolean enabled = (isEnabled() && info.enabled);
		button.setEnabled(enabled);

		panel.add(button,con);
		buttonGroup.add(button);
		// toolButtons and toolButtonStrings stay parallel: entry i of one describes entry i of the
		// other, and selectedButton indexes both.
		toolButtons.addElement(button);
		button.addActionListener(symAction);
		toolButtonStrings.addElement(info);

	}

	/**
	   This tells you which button is selected
	 */
	public int getSelectedButton()
	{
		return selectedButton;
	}
	/**
	   Selects the button even if it is already selected
	*/
	public void forceSelectButton(int i)
	{
		selectedButton = -1;
		selectButton(i);
	}
	/**
	   Selects the button at the given index and installs
	   its mouse adapter on the map
	 */
	public void selectButton(int i)
	{
		// Selecting the current index again does nothing; forceSelectButton clears selectedButton
		// to get past this check.
		if(selectedButton == i)
			return;

		try
		{
			if (selectedButton >= 0)
			{
				JToggleButton b1 = (JToggleButton)toolButtons.elementAt(selectedButton);
				ButtonGifStrings r1 = (ButtonGifStrings)toolButtonStrings.elementAt(selectedButton);
			}
		}
		catch(Exception e)
		{
		}
		// Set before the click, because doClick fires symAction, which calls back into
		// selectButton with the same index and then stops at the early return above.
		selectedButton = i;

		// An index outside the vectors lands in the catch below after selectedButton has already
		// been changed.
		try
		{
			JToggleButton b1 = (JToggleButton)toolButtons.elementAt(selectedButton);
			ButtonGifStrings r1 = (ButtonGifStrings)toolButtonStrings.elementAt(selectedButton);
			// A disabled button ignores doClick, so it is only marked selected; the map adapter is
			// installed either way.
			if(b1.isEnabled())
				b1.doClick();
			else
				b1.setSelected(true);
			mapPanel.setMouseAdapter(r1.adapter);
		}
		catch(Exception e)
		{
			System.out.println("selectButton:exception " + e);
		}

	}

	protected void miButton_Action(ActionEvent event)
	{
		Object source = event.getSource();
		for(int i = 0; i < toolButtons.size(); ++i)
		{
			// The event source is matched to a button by identity.
			if(source == toolButtons.elementAt(i))
				selectButton(i);
		}
	}

	public void setToolEnabled(Class toolType, boolean enabled)
	{

		int size = toolButtonStrings.size();
		for (int i = 0; i < size; i++)
		{
			ButtonGifStrings r = (ButtonGifStrings)toolButtonStrings.get(i);
			// Matches by the runtime class of the ButtonGifStrings, so subclasses of toolType are
			// affected too.
			if(toolType.isInstance(r))
			{
				Component c = (Component)toolButtons.get(i);
				c.setEnabled(enabled);
			}
		}
	}

	@Override
	public void setEnabled(boolean enabled)
	{
			// super.setEnabled is not called, so the panel's own isEnabled() keeps its value and
			// only the buttons change. Disabling always applies; enabling skips an
			// EnabledJToggleButton whose canEnable() is false.
			int size = toolButtons.size();
			for(int i = 0; i < size; ++i)
			{
				JComponent b = (JComponent)toolButtons.elementAt(i);
				if( enabled && (b instanceof EnabledJToggleButton))
				{
					EnabledJToggleButton eb = (EnabledJToggleButton)b;
					if(eb.canEnable())
						b.setEnabled(enabled);
				}
				else
					b.setEnabled(enabled);
			}

	}
	/**
	   removes a mapping tool
	   @param toRemove the ButtonGifStrings that describe the
	   button that is to be removed
	 */
	public void removeToolButton( ButtonGifStrings toRemove )
	{
		if(toRemove == null)
			return;
		removeToolButtonFromPanel(toRemove,this);
		
	}

	final void removeToolButtonFromPanel( ButtonGifStrings toRemove, JPanel panel )
	{
		int size = toolButtonStrings.size();
		for( int i = 0; i < size; ++i )
		{
			ButtonGifStrings r = (ButtonGifStrings)toolButtonStrings.get(i);
			GridBagLayout g = (GridBagLayout)panel.getLayout();
			// A button matches by identity or by an equal adapter; only the first match is
			// removed.
			if(
			(r == toRemove) ||
			(r.adapter.equals(toRemove.adapter))
			)
			{
				// When the last button goes, the component before it gets weighty .1, so some
				// spare height still falls below the column.
				if (i == size -1)
				{
					if((i-1 >= 0) && (i-1 < getComponentCount()))
					{
						Component c = getComponent(i-1);
						GridBagConstraints con = g.getConstraints(c);
						if (con != null)
						{
							con.weighty = .1;
							g.setConstraints(c, con);
						}
					}
				}
				AbstractButton button  = (AbstractButton) toolButtons.get(i);
				panel.remove( button );
				buttonGroup.remove( button );
				button.removeActionListener( symAction );
				// Both vectors lose the entry at the same index, which keeps them parallel.
				toolButtonStrings.remove( r );
				toolButtons.remove( button );
				// If the removed button was the selected one, the first remaining tool is selected
				// and its adapter installed.
				if( getSelectedButton() == i )
				{
					forceSelectButton(0);
				}//end if that was selected button
				else if( getSelectedButton() > i )
				{
					selectedButton--;
				}
				repaint();
				return;
			}//end if strings match
		}
	}


	/**
	   findToolButtonFor
	   This searches for a *specific* ToolButton that handles the given
	   MouseAdapter class name.
	*/
	public JToggleButton findToolButtonFor(String mouseAdapter)
	{
		if( (mouseAdapter == null) || (mouseAdapter.length() == 0) )
			return null;

		int size = toolButtonStrings.size();
		for (int i = 0; i < size; i++)
		{
			ButtonGifStrings r = (ButtonGifStrings)toolButtonStrings.get(i);
			// The first entry whose adapter equals the name wins; a null or empty name gives null.
			if( (r != null ) && ( mouseAdapter.equals(r.adapter) ) )
			{
				return (JToggleButton)toolButtons.get(i);
			}
		}
		return null;
	}


	/**
	   findToolButtonIndex
	   This searches for the index of a *specific* ToolButton that handles
	   the given MouseAdapter class name.
	*/
	public int findToolButtonIndex(String mouseAdapter)
	{
		if( (mouseAdapter == null) || (mouseAdapter.length() == 0) )
			return -1;

		int size = toolButtonStrings.size();
		for (int i = 0; i < size; i++)
		{
			ButtonGifStrings r = (ButtonGifStrings)toolButtonStrings.get(i);
			if( (r != null ) && ( mouseAdapter.equals(r.adapter) ) )
			{
				return i;
			}
		}
		return -1;
	}


	public int getToolButtonCount()
	{
		return toolButtons.size();
	}

	public JToggleButton  getToolButton(int i)
	{
		// An index out of range returns null rather than throwing.
		if ( (i < getToolButtonCount()) && (i >= 0))
		{
			return (JToggleButton) toolButtons.get(i);
		}
		return null;
	}


	//inner classes follow

	class SymAction implements java.awt.event.ActionListener
	{
		MapToolPanel toolPanel;
		SymAction(MapToolPanel tp) {toolPanel = tp;}
		public void actionPerformed(ActionEvent event)
		{
			Object source = event.getSource();
			if(source instanceof JToggleButton)
			{
				toolPanel.miButton_Action(event);
			}
		}
	}

	public class MapToolSetPanel extends JPanel
	{
		private MapToolSet toolSet;
		MapToolPanel toolPanel;
		MapToolSetPanel(MapToolPanel tp, MapToolSet tc)
		{
			super(new GridBagLayout());
			toolPanel = tp;
			toolSet = tc;
			initButtons();
		}
		private void initButtons()
		{
			// Inside a set all weights are 0, so the set's buttons stay tight. GridBagLayout
			// copies the constraints on add, so reusing con for every button is fine.
			final GridBagConstraints con = new GridBagConstraints();
			con.gridx = 0;
			con.gridy = GridBagConstraints.RELATIVE;
			con.weightx = 0;
			con.weighty = 0;
			con.anchor = GridBagConstraints.NORTH;
			con.fill = GridBagConstraints.NONE;
			con.insets = RMAInsets.insets(0,0,0,0);
			List l = toolSet.getMapTools();
			int size = l.size();		
			for(int i = 0; i < size; ++i)
			{
				ButtonGifStrings r = (ButtonGifStrings)l.get(i);
				final EnabledJToggleButton button = new EnabledJToggleButton(toolPanel);
				button.setCanEnable(r.enabled);
				// These buttons join the outer panel's vectors and ButtonGroup, so one selection
				// spans all tool sets.
				toolPanel.addToolButton(button, r, con, this);

			}
		}
		void removeButtons()
		{
			List l = toolSet.getMapTools();
			int size = l.size();
			for(int i = 0; i < size; ++i)
			{
				ButtonGifStrings r = (ButtonGifStrings)l.get(i);
				toolPanel.removeToolButtonFromPanel(r,toolPanel);
			}
		}
		public MapToolSet getMapToolSet()
		{
			return toolSet;
		}
	}

	//Toggle button that setEnabled(true) on the panel only enables
	//when its tool may be enabled.
	public class EnabledJToggleButton extends JToggleButton
	{
		final MapToolPanel toolPanel;
		public EnabledJToggleButton(MapToolPanel tp)
		{
			super();
			toolPanel = tp;
		}
		/**
		 * Starts false; initButtons copies it from the tool's enabled flag.
		 */
		private boolean canEnable;
		public boolean canEnable(){return canEnable;}
		public void setCanEnable(boolean canEnable)
		{
			this.canEnable = canEnable;
		}
	}


}
