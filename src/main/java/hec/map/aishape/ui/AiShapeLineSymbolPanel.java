/*
 * Builds the "Style" tab for line layers. A combo chooses between "One Style" and "Attribute
 * Values", and a card layout shows the matching sub-panel. The card names are the same strings as
 * the combo items, so the selected item's text picks the card. setData loads the draw type from
 * the record, where 0 means One Style and any other value means Attribute Values, and passes the
 * record and map to both sub-panels. saveData saves only the chosen sub-panel and writes back 0 or
 * 1.
 */
package hec.map.aishape.ui;

import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeMap;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import rma.awt.RMAInsets;
import rma.awt.RMAListModel;
import rma.awt.RmaJComboBox;

public class AiShapeLineSymbolPanel extends AbstractAiShapeProperitesPanel
{
	RmaJComboBox symbolTypeCombo = null;
	JPanel cardPanel = null;
	AiShapePropertiesPanel singleStylePanel = null;
	AiShapePropertiesPanel uniqueValuesPanel = null;
	AiShapeGlyphDataRecord dataRecord = null;
	
	/**
	 * Creates a new line style panel
	 */
	public AiShapeLineSymbolPanel() 
	{
		buildComponents();
	}


	/**
	 * Builds the layout of the line style panel
	 */
	public void buildComponents() 
	{
		//build layout panel
		this.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();		
		
		JPanel typePanel = new JPanel();
		typePanel.setBorder(BorderFactory.createTitledBorder("Draw Features using:"));
		typePanel.setLayout(new GridBagLayout());
		
		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.weightx = 1.;
		gc.weighty = 0.;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = RMAInsets.INSETS5505;
		this.add(typePanel,gc);
		
		symbolTypeCombo = new RmaJComboBox();
		symbolTypeCombo.setModifiable(true);
		// These item strings must match the card names below and the literals used in saveData and
		// setData.
		RMAListModel model = new RMAListModel(false,new String[]{"One Style","Attribute Values"}); 
		symbolTypeCombo.setModel(model);

		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.gridheight = 1;
		gc.weightx = 1.;
		gc.weighty = 0.;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = RMAInsets.INSETS0000;
		typePanel.add(symbolTypeCombo,gc);
		
		
		//now a card layout for the two different symbol Panels
		cardPanel = new JPanel(new CardLayout());
		gc.gridx = 0;
		gc.gridy = 1;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.weightx = 1.;
		gc.weighty = 1.;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = RMAInsets.INSETS5555;
		this.add(cardPanel,gc);

		singleStylePanel = new SingleLineSymbolPanel();
		cardPanel.add((JPanel)singleStylePanel,"One Style");
		uniqueValuesPanel = new UniqueLineSymbolPanel();
		cardPanel.add((JPanel)uniqueValuesPanel,"Attribute Values");
		
		((CardLayout)cardPanel.getLayout()).show(cardPanel,"Attribute Values");
		symbolTypeCombo.setSelectedItem("Attribute Values");
		

		symbolTypeCombo.addActionListener(new ActionListener()
		{			
			public void actionPerformed(ActionEvent e)
			{
				//new symbol type
				Object selectedItem = symbolTypeCombo.getSelectedItem();
				// With no selection, the shown card stays as it is.
				if (selectedItem == null)
					return;

				((CardLayout)cardPanel.getLayout()).show(cardPanel,selectedItem.toString());

			}
		});
	}

	public void saveData()
	{
		// Without a prior setData there is no record, so nothing is saved, not even the
		// sub-panels.
		if(dataRecord == null)
			return;
		
		Object selectedItem = symbolTypeCombo.getSelectedItem();
		
		int symbolType = 0;
		
		// Any selection other than "One Style", including null, is treated as attribute values and
		// saved as 1.
		if ("One Style".equals(selectedItem))
		{
			symbolType = 0;
			singleStylePanel.saveData();
		}
		else
		{
			symbolType = 1;
			uniqueValuesPanel.saveData();
		}
		
		if(dataRecord!=null)
		{
			dataRecord.setSymbolDrawType(symbolType);
		}

	}

	public String getTitle()
	{
		return "Style";
	}


	public void setData(AiShapeGlyphDataRecord dr, AiShapeMap map)
	{
		this.dataRecord = dr;
		String type = null;
		//intital values for this thing:
		if(dataRecord != null)
		{
			this.dataRecord = dr;
			// For example, a stored draw type of 2 shows Attribute Values, and the next save
			// writes back 1.
			type = this.dataRecord.getSymbolDrawType() == 0 ? "One Style" : "Attribute Values";
			((CardLayout)cardPanel.getLayout()).show(cardPanel,type);
			symbolTypeCombo.setSelectedItem(type);
		}
		// Both sub-panels receive the data even when dr is null.
		uniqueValuesPanel.setData(dr, map);
		singleStylePanel.setData(dr, map);
		
	}
	

}
