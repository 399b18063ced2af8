/*
 * Builds one tab per option panel and keeps the panels in _panels in the same order, so fillForm
 * and ok can walk them. fillForm loads the application's current settings into the General
 * controls and every panel. ok saves the other panels in tab order and writes the General settings
 * to the application only when all of them accept. The locations and compute tabs exist only when
 * the application has a server or properties.
 */
package hec.client;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import rma.awt.ButtonCmdPanel;
import rma.awt.DefaultJPanel;
import rma.awt.RMAJDialog;

/**
 * The application's options: General (confirm on exit, reopen the last watershed, unit system,
 * time zone), Fonts, Cache, the watershed locations (with an application server), Compute (with
 * application properties), then the application's global panels and the modes' option panels.
 * OK stores every tab; a tab that refuses keeps the dialog open.
 */
public class OptionDialog extends RMAJDialog
{
	protected JTabbedPane _tabs = new JTabbedPane();
	protected Vector _panels = new Vector();
	protected PropertyJTabbedPanel _general = new PropertyJTabbedPanel("General");
	protected JCheckBox _confirmExit = new JCheckBox("Confirm before exiting");
	protected JCheckBox _openLast = new JCheckBox("Open the last watershed at startup");
	protected JComboBox _units = new JComboBox(new String[] {"English", "SI"});
	protected JCheckBox _ownZone = new JCheckBox("Use the time zone:");
	protected JComboBox _zones = new JComboBox(TimeZone.getAvailableIDs());
	/**
	 * Null when there is no application server, which is why fillForm checks it.
	 */
	protected OptionsDirectoryPanel _locations;

	public OptionDialog(Frame parent, boolean modal)
	{
		super(parent, "Options", modal);
		ClientApp app = ClientApp.app();
		_general.addRow(null, _confirmExit);
		_general.addRow(null, _openLast);
		_general.addRow(new JLabel("Unit System:"), _units);
		_general.addRow(_ownZone, _zones);
		_general.setEnablingCheckBox(_ownZone, _zones);
		_general.finishRows();
		addPanel(_general);
		addPanel(new OptionsFontPanel());
		OptionsCachePanel cache = new OptionsCachePanel();
		cache.setName("Cache");
		addPanel(cache);
		if (app.getAppServer() != null)
		{
			_locations = new OptionsDirectoryPanel();
			_locations.setName(_locations.getTabName());
			addPanel(_locations);
		}
		if (app.getProperties() != null)
		{
			ComputeOptionsPanel compute = new ComputeOptionsPanel();
			compute.setName("Compute");
			addPanel(compute);
		}
		addPanels(app.getGlobalPanels());
		// Without a frame there are no modes and so no mode panels.
		ClientMode[] modes = app.frame() == null ? new ClientMode[0] : app.frame().getModes();
		for (int i = 0; i < modes.length; i++)
			addPanels(modes[i].getModuleOptionsPanels());
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		buttons.addCmdPanelListener(new OptionDialogButtonListener(this));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_tabs, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(560, 460);
		setLocationRelativeTo(parent);
	}

	protected void addPanel(DefaultJPanel panel)
	{
		_panels.add(panel);
		_tabs.addTab(panel.getName(), panel);
	}

	private void addPanels(DefaultJPanel[] panels)
	{
		for (int i = 0; panels != null && i < panels.length; i++)
			addPanel(panels[i]);
	}

	/** Shows the current settings in every tab. */
	public void fillForm()
	{
		ClientApp app = ClientApp.app();
		_confirmExit.setSelected(app.getShowConfirmOnExit());
		_openLast.setSelected(app.getOpenLastWatershed());
		// Unit system 2 (SI) selects index 1; ok stores the index plus one, so English round-trips
		// as 1 and SI as 2.
		_units.setSelectedIndex(app.getClientUnitSystem() == 2 ? 1 : 0);
		TimeZone tz = app.getClientTimeZone();
		// The box is checked only when the client zone's ID differs from the JVM default's;
		// unchecked, ok stores the default zone.
		_ownZone.setSelected(!tz.getID().equals(TimeZone.getDefault().getID()));
		_zones.setSelectedItem(tz.getID());
		if (_locations != null)
			_locations.fillForm(app.getAppServer());
		for (int i = 0; i < _panels.size(); i++)
			((DefaultJPanel) _panels.get(i)).fillPanel();
	}

	/** Stores every tab; the dialog closes when all of them accept. */
	void ok()
	{
		for (int i = 0; i < _panels.size(); i++)
		{
			DefaultJPanel p = (DefaultJPanel) _panels.get(i);
			// General is skipped because its controls are written straight to the application
			// below. Panels before a refusing one have already saved; the refusing tab is brought
			// forward and the General settings are left unstored.
			if (p != _general && !p.savePanel())
			{
				_tabs.setSelectedComponent(p);
				return;
			}
		}
		ClientApp app = ClientApp.app();
		app.setShowConfirmOnExit(_confirmExit.isSelected());
		app.setOpenLastWatershed(_openLast.isSelected());
		app.setClientUnitSystem(_units.getSelectedIndex() + 1);
		app.setClientTimeZone(_ownZone.isSelected() ? TimeZone.getTimeZone((String) _zones.getSelectedItem())
				: TimeZone.getDefault());
		setVisible(false);
	}

	void cancel()
	{
		// Nothing is stored.
		setVisible(false);
	}
}
