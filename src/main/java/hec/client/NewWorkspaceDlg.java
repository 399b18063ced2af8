/*
 * Gathers the settings for a new workspace and hands them back through getters after the dialog
 * closes; callers check isCanceled first. The time-zone combo holds one "GMT±hh:00" entry per
 * whole hour from -12 to +14, made by zoneId. Both the default zone and a zone picked through the
 * Time Zones button are reduced to such an entry. getGmtOffset reads the hours back out of the
 * selected entry's text. OK only closes with a name and a location, and every showing starts out
 * canceled.
 */
package hec.client;

import hec.gui.NameDescriptionPanel;
import hec.model.WatershedLocation;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;

/**
 * Asks for what a new workspace (watershed) needs: its name and description, the location it is
 * made in, its unit system and its time zone (a whole-hour offset from GMT).
 */
public class NewWorkspaceDlg extends RMAJDialog implements ButtonCmdPanelListener, ActionListener
{
	protected NameDescriptionPanel _namePanel = new NameDescriptionPanel(1L);
	protected JComboBox _locations = new JComboBox();
	protected JRadioButton _english = new JRadioButton("English", true);
	protected JRadioButton _si = new JRadioButton("SI");
	protected JComboBox _zones = new JComboBox();
	protected TimeZoneButton _zoneButton = new TimeZoneButton(this);
	/**
	 * Reset to true by setVisible(true), so a dialog shown again reports a cancel unless OK
	 * succeeds that time.
	 */
	private boolean _canceled = true;

	public NewWorkspaceDlg(HecClientFrame parent, boolean modal)
	{
		super(parent, modal);
		for (int h = -12; h <= 14; h++)
			_zones.addItem(zoneId(h));
		// The raw offset ignores daylight saving and the integer division truncates toward zero,
		// so a +5:30 default becomes "GMT+05:00".
		_zones.setSelectedItem(zoneId(TimeZone.getDefault().getRawOffset() / 3600000));
		JPanel p = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		p.add(_namePanel, gbc);
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		gbc.gridy = 1;
		p.add(new JLabel("Location:"), gbc);
		gbc.gridy = 2;
		p.add(new JLabel("Unit System:"), gbc);
		gbc.gridy = 3;
		p.add(new JLabel("Time Zone:"), gbc);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		p.add(_locations, gbc);
		JPanel units = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		units.add(_english);
		units.add(_si);
		ButtonGroup g = new ButtonGroup();
		g.add(_english);
		g.add(_si);
		gbc.gridy = 2;
		p.add(units, gbc);
		JPanel zone = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		zone.add(_zones);
		zone.add(_zoneButton);
		gbc.gridy = 3;
		p.add(zone, gbc);
		_zoneButton.addActionListener(this);
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		buttons.addCmdPanelListener(this);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(p, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	private static String zoneId(int hours)
	{
		// Example: -8 gives "GMT-08:00" and 5 gives "GMT+05:00"; zero gets the plus sign.
		return String.format("GMT%s%02d:00", hours < 0 ? "-" : "+", Math.abs(hours));
	}

	/** The locations a workspace can be made in (WatershedLocation objects). */
	public void setWatershedLocations(Vector locations)
	{
		_locations.removeAllItems();
		for (int i = 0; locations != null && i < locations.size(); i++)
			_locations.addItem(locations.get(i));
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
			_canceled = true;
		super.setVisible(visible);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	@Override
	public String getName()
	{
		// Field initializers run after the superclass constructor, so a getName call made during
		// it finds _namePanel still null and falls back to the component's own name.
		return _namePanel == null ? super.getName() : _namePanel.getName();
	}

	public String getDescription()
	{
		return _namePanel.getDescription();
	}

	/** 1 English, 2 SI. */
	public int getUnitSystemId()
	{
		return _si.isSelected() ? 2 : 1;
	}

	/** The time zone, e.g. "GMT-08:00". */
	public String getTimeZoneText()
	{
		return (String) _zones.getSelectedItem();
	}

	/** The time zone's offset from GMT in hours. */
	public int getGmtOffset()
	{
		String id = getTimeZoneText();
		// Characters 3 to 5 hold the sign and hours: "GMT-08:00" gives "-08", or -8, and
		// "GMT+05:00" gives "05", or 5.
		return Integer.parseInt(id.substring(3, 6).replace("+", ""));
	}

	/** The folder of the location chosen, or null when there is none. */
	public String getWatershedLocation()
	{
		Object loc = _locations.getSelectedItem();
		return loc instanceof WatershedLocation ? ((WatershedLocation) loc).getDirectory() : null;
	}

	/** Time Zones...: a named zone chosen sets its whole-hour offset. */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object id = JOptionPane.showInputDialog(this, "Time zone:", "Time Zones", JOptionPane.QUESTION_MESSAGE,
				null, TimeZone.getAvailableIDs(), TimeZone.getDefault().getID());
		if (id != null)
			_zones.setSelectedItem(zoneId(TimeZone.getTimeZone((String) id).getRawOffset() / 3600000));
	}

	/** OK needs a name and a location. */
	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		if (e.getID() == ButtonCmdPanel.OK)
		{
			// A missing name or location keeps the dialog open with _canceled still true.
			if (getName().length() == 0 || getWatershedLocation() == null)
			{
				JOptionPane.showMessageDialog(this, "Please enter a name and choose a location.", "New Watershed",
						JOptionPane.WARNING_MESSAGE);
				return;
			}
			_canceled = false;
		}
		// Cancel also hides the dialog here, leaving _canceled true.
		setVisible(false);
	}
}
