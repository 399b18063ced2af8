package hec.dssgui;

import hec.heclib.dss.HecTimeSeriesBase;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.JPanel;

import rma.awt.RmaJComboBox;

/**
 *	Allows the user to define a time interval
 */
public class TimeIntervalPanel extends JPanel  implements FocusListener
{

	protected RmaJComboBox _intervalCombo;
	
	/**
	 * Constructor - using default of regular interval only
	 */
	public TimeIntervalPanel()
	{
		super(new GridBagLayout());
		buildControls(1,false);
	}

	public TimeIntervalPanel(int value)
	{
		super(new GridBagLayout());
		buildControls(value,false);
	}
	
	public TimeIntervalPanel(int value, boolean addCustom)
	{
		super(new GridBagLayout());
		buildControls(value,addCustom);
	}

	/**
		Builds the time interval GUI controls
	*/
	protected void buildControls(int value, boolean addCustom)
	{

		Vector e_parts = HecTimeSeriesBase.getListOfEParts();
		// Walks backwards so removing an entry does not shift ones still to be visited. Any value
		// other than 1 or 2 keeps the whole list.
		for (int i = e_parts.size()-1; i >= 0; i--)
		{
			String ep = (String)e_parts.get(i);
			// 1 keeps only regular intervals, 2 keeps only irregular ones
			if (value == 1 && ep.startsWith("IR"))
			{
				e_parts.remove(i);
			}
			else if (value == 2 && !ep.startsWith("IR"))
			{
				e_parts.remove(i);
			}
		}
		// Added after filtering, so these two entries are never removed.
		if( addCustom)
		{
			e_parts.add("Water Year");
			e_parts.add("Custom...");
		}
  
        _intervalCombo = new RmaJComboBox(e_parts);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1; 
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE; 
		gbc.insets = new Insets(0, 5, 0, 0);
		add(_intervalCombo, gbc);
	}

	public String getIntervalString()
	{
		// Null when nothing is selected.
		if (!hasValidData()) return null;
		return (String)_intervalCombo.getSelectedItem();
	}

	/**
	 * Determines if there is a sufficient combination of inputs to allow 
	 * for interval data retrieval
	 */
	public boolean hasValidData()
	{
		if (_intervalCombo.getSelectedIndex() < 0) return false;
		return true;
	}

	/**
	 * Key listeners are ignored by this panel.
	 */
	public void addKeyListener(KeyListener kl)
	{
	}

	public void addActionListener(ActionListener al)
	{
		_intervalCombo.addActionListener(al);
	}
  
	/**
	 * For a FocusListener, sends the focus gained event to any listener in 
	 * add to this TimeIntervalPanel. 
	 */
	public void focusGained(FocusEvent e)
	{
		// Forwards the event to the focus listeners added to this panel.
		EventListener[] listeners = getListeners(FocusListener.class);
		for(int i = 0; i < listeners.length; i++)
		{
			FocusListener gainer = (FocusListener)listeners[i];
			gainer.focusGained(e);
		}    
	}

	/**
	 * For a FocusListener, sends the focus lost event to any listener in 
	 * add to this TimeIntervalPanel. 
	 */
	public void focusLost(FocusEvent e)
	{
		EventListener[] listeners = getListeners(FocusListener.class);
		for(int i = 0; i < listeners.length; i++)
		{
			FocusListener gainer = (FocusListener)listeners[i];
			gainer.focusLost(e);
		}       
	} 

	public void setEnabled(boolean enabled)
	{
		// JPanel does not pass its enabled state to children, so each child is set too.
		super.setEnabled(enabled);
		for (int i=0, n=getComponentCount(); i<n; ++i)
			getComponent(i).setEnabled(enabled);
	}

	public void requestFocus()
	{
		_intervalCombo.requestFocus();
	}
}
