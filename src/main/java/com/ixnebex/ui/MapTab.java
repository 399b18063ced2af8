/*
 * Keeps the open map schematics in a list model and shows a layer panel for the one selected.
 * showLayers swaps the panel and moves the glyph listener from the previously shown map to the new
 * one, so at most one map is listened to at a time. A glyph change from that map queues a runnable
 * with invokeLater instead of rebuilding at once. Apply hands the panel's layer settings to the
 * map.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.map.RmaLayerSelectorTreePanel;
import com.ixnebex.model.Project;

import hec.event.MapGlyphListener;
import hec.map.JLayerSelectorTreePanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import rma.awt.RmaImage;

/**
 * The maps tab: the open map schematics above, the layers of the one selected below (their order
 * and display, applied with Apply). The layers are shown again when the schematic's layers change.
 */
public class MapTab extends JPanel implements MapGlyphListener
{
	final DefaultListModel listModel = new DefaultListModel();
	final MapTabList mapList;
	final JSplitPane splitPane;
	private final JPanel layerHolder = new JPanel(new BorderLayout());
	private JLayerSelectorTreePanel layerPanel;
	private MapSchematic layersMap;
	private final JButton applyButton;

	public MapTab()
	{
		super(new BorderLayout());
		mapList = new MapTabList(this, listModel);
		mapList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		mapList.setFixedCellHeight(18);
		mapList.addListSelectionListener(new MapTabSelectionListener(this));
		applyButton = new JButton("Apply", RmaImage.getImageIcon("Images/apply.gif"));
		applyButton.addActionListener(new MapTabApplyListener(this));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(applyButton);
		// A blank label fills the centre until the first layer panel takes its place.
		layerHolder.add(new JLabel(" "), BorderLayout.CENTER);
		layerHolder.add(buttons, BorderLayout.SOUTH);
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(mapList), layerHolder);
		add(splitPane, BorderLayout.CENTER);
		addComponentListener(new MapTabShownListener(this));
	}

	public JLayerSelectorTreePanel getLayerPanel()
	{
		return layerPanel;
	}

	public void mapOpened(MapSchematic map)
	{
		// The list holds each map once.
		if (!listModel.contains(map))
			listModel.addElement(map);
	}

	public void mapClosed(MapSchematic map)
	{
		listModel.removeElement(map);
		// Closing the selected map leaves no selection, so its layer panel is cleared and the
		// listener on the closed map is removed.
		if (layerPanel != null && mapList.getSelectedValue() == null)
			showLayers(null);
	}

	public void mapActivated(MapSchematic map)
	{
		// The map is selected in the list and scrolled into view.
		mapList.setSelectedValue(map, true);
	}

	/** Shows the layers of the map selected in the list. */
	public void mapListSelectedAction()
	{
		showLayers((MapSchematic)mapList.getSelectedValue());
	}

	private void showLayers(MapSchematic map)
	{
		// The old panel and its listener are dropped before switching, so a map no longer shown
		// sends no glyph events here.
		if (layerPanel != null)
			layerHolder.remove(layerPanel);
		layerPanel = null;
		if (layersMap != null)
			layersMap.getMapPanel().removeMapGlyphListener(this);
		layersMap = map;
		if (map != null)
		{
			map.getMapPanel().addMapGlyphListener(this);
			layerPanel = new RmaLayerSelectorTreePanel(Browser.getBrowserFrame(), Project.getCurrentProject(), SwingUtilities
				.getWindowAncestor(this), false, map.getMapPanel(), false);
			layerHolder.add(layerPanel, BorderLayout.CENTER);
		}
		// The holder's children changed after it was shown, so it must be laid out and painted
		// again.
		layerHolder.revalidate();
		layerHolder.repaint();
	}

	public void mapGlyphsChanged()
	{
		// Handling is moved to a later turn of the event-dispatch thread.
		SwingUtilities.invokeLater(new MapTabSelectionRunnable(this));
	}

	/** Gives the layers' order and display to the map. */
	public void applyAction()
	{
		// RmaLayerSelectorTreePanel uses apply2, and any other panel uses apply. With no panel
		// shown, nothing happens.
		if (layerPanel instanceof RmaLayerSelectorTreePanel)
			((RmaLayerSelectorTreePanel)layerPanel).apply2();
		else if (layerPanel != null)
			layerPanel.apply();
	}
}
