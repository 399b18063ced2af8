package hec.rss.client;

import hec.client.ClientMode;
import hec.client.HecClientFrame;
import hec.client.ToolBarPanel;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Stand-in for the reservoir simulation program's mode in which its reservoir network is edited.
 */
public class RSimNetworkMode extends ClientMode
{
	public RSimNetworkMode(HecClientFrame frame)
	{
		_frame = frame;
		_menuName = "Reservoir Network";
		_controlPanel = new JPanel();
		_controlPanel.add(new JLabel(_menuName));
		_toolBar = new ToolBarPanel();
	}
}
