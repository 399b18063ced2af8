/*
 * Hosts one or more DefaultJPanel editors in a dialog above a shared button bar, either directly
 * or as tabs. Construction lays out the panels and calls each one's fillPanel, and the button
 * bar's events are routed to the apply, OK or cancel handlers. Apply and OK call savePanel on
 * every panel and, only if all succeed, notify the listeners added with addOKListener; OK then
 * hides and disposes the dialog. Hiding the dialog drops every registered listener, so listeners
 * must be added again for each showing.
 */
package hec.gfx2d;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.DefaultJPanel;
import rma.awt.RMAJDialog;
import rma.util.RMAIO;

public class G2dPropertiesDlg extends RMAJDialog implements ButtonCmdPanelListener, HECDialog
{
	/**
	 * Set only when at least one panel is passed in; it stays null otherwise, which makes
	 * applyPanels and okPanels return without doing anything.
	 */
	private DefaultJPanel[] panels = null;
	private boolean cancelled = false;
	/**
	 * Holds listeners as class/listener pairs, the layout that both fireActionPerformed and
	 * setVisible walk two entries at a time.
	 */
	EventListenerList listeners = new EventListenerList();
	
	public G2dPropertiesDlg( Frame frame, boolean modal, DefaultJPanel[] panels) 
	{
		super(frame, modal);
		layoutPanels(panels);
	}

	public G2dPropertiesDlg( Frame frame, boolean modal, String title, DefaultJPanel[] panels) 
	{
		this(frame, modal, panels);
		this.setTitle(title);	
	}

	public G2dPropertiesDlg( Dialog dialog, boolean modal, DefaultJPanel[] panels) 
	{
		super(dialog, modal);
		layoutPanels(panels);
	}

	public G2dPropertiesDlg( Dialog dialog, boolean modal, String title, DefaultJPanel[] panels) 
{
		this(dialog, modal, panels);
		this.setTitle(title);	
	}
	
	private void layoutPanels( DefaultJPanel[] panels) 
	{		
		getContentPane().setLayout(new GridBagLayout());		
		
		setSize(410,395);
				
		// A null or empty array gets a warning and no editor area, but the button bar below is
		// still added.
		if((panels != null) && (panels.length > 0)) 
		{				
			// Several panels go into tabs titled by each panel's getName, such as "Scale" from
			// G2dScalePropertiesPanel; a single panel fills the area directly with no margins.
			if(panels.length != 1) 
			{
				JTabbedPane pane = new JTabbedPane();					
				getContentPane().add(pane, new GridBagConstraints(0,0,1,1,1.0,1.0, 
				  GridBagConstraints.NORTHWEST,
				  GridBagConstraints.BOTH,
				  new Insets(5,5,5,5),0,0));
								
				for(int j=0; j< panels.length; j++) 
				{
					pane.addTab(panels[j].getName(), panels[j]);
				}										
			}
			else 
			{
				getContentPane().add(panels[0],new GridBagConstraints(0,0,1,1,1.0,1.0, 
					GridBagConstraints.NORTHWEST,
					GridBagConstraints.BOTH,
					new Insets(0,0,0,0),0,0));
			}	
			
			this.panels = panels;
			// Panels load their values here, during construction, so any data a panel edits must
			// be given to it before the dialog is created.
			for(int j=0; j< panels.length; j++) 
			{
				panels[j].fillPanel();
			}		
		}
		else 
		{
			RMAIO.postWarning(this, "There are no panels to display");
			System.out.println("There are no panels to display");
		}
			
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(14);		
		getContentPane().add(cmdPanel,new GridBagConstraints(0,1,1,1,1.0,0,																 
			GridBagConstraints.SOUTHWEST,
			GridBagConstraints.HORIZONTAL,
			new Insets(0,0,5,5),0,0));
		
		cmdPanel.setApplyEnabled(true);
		cmdPanel.addCmdPanelListener(this);			
		this.addWindowListener(new G2dPropertiesDlg$SymWindow(this));
				
		//Size to preferred size
		Dimension size = this.getPreferredSize();		
		setSize(size.width,size.height);
		setDefaultSize(size.width, size.height);
	}
	
	//addNotify
	boolean insetsApplied = false;	
	public void addNotify() 
	{
		// The size is read before super.addNotify, because the window insets are only known once
		// the native peer exists.
		Dimension size = getSize();		
		super.addNotify();
			
		// Keeps the insets from being added a second time if addNotify runs again, as when a
		// disposed dialog is shown once more.
		if(insetsApplied)
			return;
			
		Insets insets = getInsets();		
		// Grows the window by its insets so the content keeps its laid-out size; for example
		// 400x300 with a top inset of 30 and 8 on the other sides becomes 416x338.
		setSize(insets.left+insets.right+size.width,  insets.top+insets.bottom+size.height);
			
		// Content components are shifted right and down by the left and top insets to match the
		// enlarged window.
		Component[] components = getContentPane().getComponents();
		for(int i = 0; i<components.length; i++) 
		{
			Point p = components[i].getLocation();
			p.translate(insets.left, insets.top);
			components[i].setLocation(p);
		}
			
		insetsApplied = true;
	}	
	
	public G2dPropertiesDlg() 
	{
		// No owner, non-modal, showing a single line-properties panel.
		this((Frame)null, false, new DefaultJPanel[] {new G2dLinePropertiesPanel()});
	}	
	
	public static void main(String[] args) 
	{
		try 
		{
			// A failure to set this look and feel is ignored and the default one stays in use.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		}
		catch(Exception e) 
	{
		}
		
		G2dPatternPropertiesPanel panel1 = new G2dPatternPropertiesPanel();
		G2dGridPropertiesPanel panel2 = new G2dGridPropertiesPanel();	
		
		G2dPropertiesDlg altDlg = new G2dPropertiesDlg((Frame)null, true, "Test Properties Dialog",new DefaultJPanel[]{panel1, panel2});
		altDlg.setVisible(true);
	}
	
	public void setVisible(boolean b) 
	{
		if(!b) 
		{ //Remove all listeners on close
			// Removes every class/listener pair, last first, so nothing fired after this hide
			// reaches listeners from an earlier showing.
			Object[] elements = listeners.getListenerList();
			for(int i=elements.length-2; i>=0; i-=2) 
			{
				listeners.remove((Class)elements[i], (ActionListener)elements[i+1]);
			}
		}
		else 
	{
			setLocation();
		}
		super.setVisible(b);
	}
	
	public DefaultJPanel[] getPanels()
	{
		return panels;
	}

	public Dialog getDialog()
	{
		return this;
	}

	void closeWindow(WindowEvent we)
	{
		this.dispose();
	}

	//ButtonCmdPanelEvent
	public void buttonCmdActionPerformed(ActionEvent evt) 
	{
		// ID 8 goes to okPanels, 4 to cancelDialog and 2 to applyPanels; any other ID is ignored.
		if(evt.getID() == 8) 
	{
			this.okPanels();
		}
		else if(evt.getID() == 4) 
	{
			cancelDialog();				
		}
		else if(evt.getID() == 2) 
	{
			this.applyPanels();
		}	
	}
	
	private void applyPanels() 
	{
		if(panels == null)
			return;
		
		boolean canSave = true;
		for(int j=0; j< panels.length; j++) 
	{
			// Uses &= rather than && so every panel's savePanel still runs after one fails; any
			// single failure blocks the event.
			canSave &= panels[j].savePanel();
		}
		if(!canSave)
			return;		
			
		this.fireActionPerformed();
	}
	
	private void okPanels() 
	{
		if(panels == null)
			return;
		
		boolean canSave = true;
		for(int i=0; i< panels.length; i++) 
	{
			canSave &= panels[i].savePanel();
		}
		if(!canSave)
			return;		
			
		// Listeners are fired before setVisible(false), which would otherwise have removed them
		// first.
		cancelled=false;
		fireActionPerformed();
		this.setVisible(false);
		dispose();
	}

	
	private void cancelDialog() 
	{
			// No event is fired on cancel; the cancelled flag is the only record of it.
			cancelled=true;
			setVisible(false);
			dispose();
			return;		
	}
	
	/**
	* Add listener for OK/Apply button actions
	* <br>ActionEvent will be fired if Apply or OK buttons are pressed
	* but NOT on Cancel
	*/
	public synchronized void addOKListener(ActionListener lis) 
	{
			listeners.add(ActionListener.class, lis);
	}	

	protected void fireActionPerformed() 
	{
		Object[] elements = listeners.getListenerList();
		Object classType = null;
		
		//Dispatch the events to all listeners per pair
		ActionEvent evt = new ActionEvent(this, 0, "Button OK/Apply Pressed");			
		// One event object is shared by all listeners, which are called in the order they were
		// added.
		for(int i=0; i<elements.length; i+=2) 
	{		
			if(elements[i] == ActionListener.class) 
		{				
			((ActionListener)elements[i+1]).actionPerformed(evt);
			}
	}
	}	
}
