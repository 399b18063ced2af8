/*
 * The constructor lays out a proxy check box, host and port fields and OK/Cancel buttons, then
 * fills them from the stored preferences. OK writes the three values back to that same preferences
 * node. When the box is unchecked, OK also clears the proxy system properties. OK then asks the
 * frame to reload its proxy settings, and either button hides the dialog.
 */
package hec.dssgui.plugins.usgs;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RMAIntegerField;
import rma.awt.RMAJDialog;

/**
 * The plug-in's options: the proxy server the connections go through, kept in the plug-in's
 * settings (proxySet, proxyHost, proxyPort) and applied through the frame's loadProxySettings.
 */
public class OptionsDialog extends RMAJDialog implements ButtonCmdPanelListener
{
	protected UsgsControlFrame _frame;
	protected JCheckBox _proxyCheckBox = new JCheckBox("Connect through a proxy server");
	protected JTextField _hostField = new JTextField(20);
	protected RMAIntegerField _portField = new RMAIntegerField();

	public OptionsDialog(UsgsControlFrame frame)
	{
		super(frame, true);
		_frame = frame;
		setTitle("Options");
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		getContentPane().add(_proxyCheckBox, gbc);
		gbc.gridwidth = 1;
		gbc.gridy = 1;
		getContentPane().add(new JLabel("Proxy Host:"), gbc);
		gbc.gridx = 1;
		getContentPane().add(_hostField, gbc);
		gbc.gridx = 0;
		gbc.gridy = 2;
		getContentPane().add(new JLabel("Proxy Port:"), gbc);
		gbc.gridx = 1;
		_portField.setColumns(6);
		getContentPane().add(_portField, gbc);
		ButtonCmdPanel buttonPanel = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		buttonPanel.addCmdPanelListener(this);
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(buttonPanel, gbc);

		// The node of the plug-in class's package, the same one OK writes to; the defaults are
		// unchecked, an empty host and port 0.
		Preferences prefs = Preferences.userNodeForPackage(UsgsControlPlugin.class);
		_proxyCheckBox.setSelected(prefs.getBoolean("proxySet", false));
		_hostField.setText(prefs.get("proxyHost", ""));
		_portField.setValue(prefs.getInt("proxyPort", 0));
		pack();
		setLocationRelativeTo(frame);
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		if (e.getID() == ButtonCmdPanel.OK)
		{
			Preferences prefs = Preferences.userNodeForPackage(UsgsControlPlugin.class);
			prefs.putBoolean("proxySet", _proxyCheckBox.isSelected());
			// The host is saved trimmed, so surrounding spaces typed in the field are dropped.
			prefs.put("proxyHost", _hostField.getText().trim());
			prefs.putInt("proxyPort", _portField.getValue());
			// Only the unchecked case touches the system properties, so a proxy set earlier stops
			// applying before the frame reloads its settings.
			if (!_proxyCheckBox.isSelected())
			{
				System.clearProperty("proxySet");
				System.clearProperty("proxyHost");
				System.clearProperty("proxyPort");
			}
			_frame.loadProxySettings();
		}
		// Reached for Cancel too, which hides the dialog without saving anything typed.
		setVisible(false);
	}
}
