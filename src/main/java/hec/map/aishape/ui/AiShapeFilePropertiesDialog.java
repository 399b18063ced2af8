/*
 * A tabbed properties dialog with one tab per panel from createPropertiesPanels, which subclasses
 * override. The base version returns an empty list. The constructor builds the panels, so an
 * override runs before the subclass's own field initializers. setData passes the data record and
 * map to every panel. Apply makes each panel save, then marks the record modified and notifies its
 * observers. OK applies and hides the dialog, and Cancel only hides it.
 */
package hec.map.aishape.ui;

import hec.map.JLayerSelection;
import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeMap;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAJDialog;

public class AiShapeFilePropertiesDialog extends RMAJDialog
{
	JTabbedPane tabbedPane;
	List propertiesPanels = null;
	AiShapeGlyphDataRecord dataRecord = null;
	JLayerSelection layerSelection = null;
	
	
	public AiShapeFilePropertiesDialog(Frame parent, boolean modal, String title)
	{
		super(parent, modal);
		setTitle(title);
		buildDialog();
	}
	
	
	private void buildDialog()
	{
		getContentPane().setLayout(new BorderLayout());
		
		tabbedPane = new JTabbedPane();
		propertiesPanels = createPropertiesPanels();
		
		for (int i = 0 ; i < propertiesPanels.size() ; i++)
		{
			AiShapePropertiesPanel panel = (AiShapePropertiesPanel)propertiesPanels.get(i);
			tabbedPane.add((Component)panel,panel.getTitle());
		}
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
		
		ButtonCmdPanel buttons = new ButtonCmdPanel(14);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		buttons.addCmdPanelListener(new ButtonCmdPanelListener()
		{
			public void buttonCmdActionPerformed(ActionEvent e)
			{
				switch (e.getID())
				{
					case 2:
						applyChanges();
						break;
					case 4:
						// The dialog closes without saving any panel.
						hideDialog();
						break;
					case 8:
						okAndClose();
						break;
				}
			}
		});
	}
	
	
	final void applyChanges()
	{
		for (int tabIndex = 0 ; propertiesPanels!= null && tabIndex < propertiesPanels.size() ; tabIndex++)
		{
			AiShapePropertiesPanel panel = (AiShapePropertiesPanel)propertiesPanels.get(tabIndex);
			panel.saveData();
		}
		if (dataRecord != null)
		{
			// The layer selection gets the record before observers are notified, so the observers
			// receive a selection that already points to it.
			if (layerSelection != null)
				layerSelection.setDataRecord(dataRecord);
			dataRecord.setModified(true);
			dataRecord.notifyObservers(layerSelection);
		}
		// The dialog's modified flag is cleared only after every panel has saved.
		setModified(false);
	}
	
	
	final void okAndClose()
	{
		applyChanges();
		setModified(false);
		this.setVisible(false);
	}
	
	
	final void hideDialog()
	{
		this.setVisible(false);
	}
	
	
	public List createPropertiesPanels()
	{
		// Returns a new mutable list so subclass overrides can append their panels to it.
		List panels = new ArrayList();
		return panels;
	}
	
	
	public void setData(AiShapeGlyphDataRecord dr, AiShapeMap map)
	{
		dataRecord = dr;
		// propertiesPanels is non-null here because the constructor always builds it.
		for (int i = 0 ; i < propertiesPanels.size() ; i++)
		{
			((AiShapePropertiesPanel)propertiesPanels.get(i)).setData(dr, map);
		}
		setModified(false);
	}


	public void setLayerSelection(JLayerSelection layerSelection)
	{
		this.layerSelection = layerSelection;
	}
}
