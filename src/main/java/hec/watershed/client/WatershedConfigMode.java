package hec.watershed.client;

import hec.client.ClientMode;
import hec.client.HecClientFrame;
import hec.client.ToolBarPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The mode in which the watershed itself is set up (its maps and layers); while it is current,
 * the layer configuration of the map may be edited.
 */
public class WatershedConfigMode extends ClientMode
{
	public WatershedConfigMode(HecClientFrame frame)
	{
		_frame = frame;
		_menuName = "Watershed Setup";
		_controlPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weighty = 1.0;
		_controlPanel.add(new JLabel(_menuName), gbc);
		_toolBar = new ToolBarPanel();
	}
}
