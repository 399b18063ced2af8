/*
 * Offers the given map schematics in a multiple-selection list, with a check box asking for a new
 * one. It is modal and preselects the first schematic when there is one. The OK/Cancel panel goes
 * to a listener object, which can use isValidForm() and _canceled; callers then read the chosen
 * schematics.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.util.I18n;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import rma.awt.ButtonCmdPanel;
import rma.awt.RMAJDialog;

/**
 * Asks which map schematics to show something in, or for a new one. Modal.
 */
public class SelectMapDialog extends RMAJDialog
{
	private final JList mapList;
	private final JCheckBox newMapBox;
	boolean _canceled = true;

	public SelectMapDialog(Frame parent, List schematics)
	{
		super(parent, true);
		setTitle(I18n.getI18n("SelectMapDialog.Title").getText());
		mapList = new JList(schematics.toArray());
		mapList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// The new-map box starts checked only when there are no schematics to choose from.
		newMapBox = new JCheckBox(I18n.getI18n("SelectMapDialog.NewMapCheck").getText(), schematics.isEmpty());
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		buttons.addCmdPanelListener(new SelectMapButtonListener(this));
		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(new JScrollPane(mapList), BorderLayout.CENTER);
		getContentPane().add(newMapBox, BorderLayout.NORTH);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		if (schematics.size() > 0)
			mapList.setSelectedIndex(0);
		pack();
		setLocationRelativeTo(parent);
	}

	boolean isValidForm()
	{
		// Passes when a new map is asked for or at least one schematic is selected; otherwise it
		// warns and returns false.
		if (newMapBox.isSelected() || mapList.getSelectedIndices().length > 0)
			return true;
		JOptionPane.showMessageDialog(this, I18n.getI18n("SelectMapDialog.NoMapMessage").getText(), getTitle(),
			JOptionPane.WARNING_MESSAGE);
		return false;
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	/** The schematics chosen, a new one last when asked for. */
	public MapSchematic[] getSelectedMapSchematics()
	{
		// Selected schematics come in list order, with the new one last.
		List selected = new java.util.ArrayList(mapList.getSelectedValuesList());
		if (newMapBox.isSelected())
			selected.add(Browser.getBrowserFrame().createMapSchematic(null));
		return (MapSchematic[])selected.toArray(new MapSchematic[selected.size()]);
	}
}
