package hec.watershed.client;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.HecClientFrame;
import hec.client.HecLayerSelectorTreePanel;
import hec.client.ToolBarPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * The mode in which the watershed itself is set up (its maps and layers); while it is current,
 * the layer configuration of the map may be edited. Its Maps menu adds map files to the watershed
 * and shows the layers of the frame's map.
 */
public class WatershedConfigMode extends ClientMode
{
	/** The layer tree last shown, kept up with the maps of the workspace while it shows. */
	protected HecLayerSelectorTreePanel _layers;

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
		_menu = new JMenu("Maps");
		for (String text : new String[] {"Add Map...", "Map Layers..."})
		{
			JMenuItem item = new JMenuItem(text);
			item.addActionListener(this);
			_menu.add(item);
		}
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		if (ClientApp.Workspace() == null)
			return;
		if ("Add Map...".equals(event.getActionCommand()))
			_frame.addMap(_frame);
		else if ("Map Layers...".equals(event.getActionCommand()))
			showLayers();
	}

	@Override
	public void updateWorkspace()
	{
		if (_layers != null && _layers.isShowing())
			_layers.loadLayers();
	}

	/** The layer tree of the frame's map, with its image import, in a window of its own. */
	protected void showLayers()
	{
		JDialog dialog = new JDialog(_frame, "Map Layers", false);
		_layers = new HecLayerSelectorTreePanel(_frame, ClientApp.Workspace(), dialog, false, _frame.getMapPanel());
		final HecLayerSelectorTreePanel layers = _layers;
		if (!layers.canOpen())
			return;
		dialog.setContentPane(layers);
		dialog.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				layers.closing();
			}
		});
		dialog.setSize(320, 480);
		dialog.setLocationRelativeTo(_frame);
		dialog.setVisible(true);
	}
}
