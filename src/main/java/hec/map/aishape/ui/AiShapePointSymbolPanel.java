/*
 * Builds the "Style" tab for point layers. A combo chooses between "One Style" and "Attribute
 * Values", and a card layout with matching card names shows the chosen symbol sub-panel. setData
 * shows the card for the record's draw type, where 0 means One Style and any other value means
 * Attribute Values, and passes the record and map to both sub-panels. saveData saves the chosen
 * sub-panel and writes 0 or 1 to the record. A null record in setData keeps any earlier record.
 * saveData still runs the sub-panel save when there is no record and skips only the draw-type
 * write.
 */
package hec.map.aishape.ui;

import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeMap;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

import rma.awt.RMAInsets;
import rma.awt.RMAListModel;
import rma.awt.RmaJComboBox;

public class AiShapePointSymbolPanel extends AbstractAiShapeProperitesPanel
{
	RmaJComboBox symbolTypeCombo = null;
	JPanel cardPanel = null;
	//remember a couple panels that we use
	UniqueSymbolPanel uniqueValuesPanel = null;
	SingleSymbolPanel singleStylePanel = null;
	AiShapeGlyphDataRecord dataRecord = null;

	/**
	 * Creates a new point style panel
	 */
	public AiShapePointSymbolPanel() 
	{
		buildLayout();
	}


	/**
	 * Builds the layout of the point style panel
	 */
	private void buildLayout() 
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
		// These constants are static and are read through the instance, so they have the same
		// values as GridBagConstraints.NORTHWEST and the others.
		gc.anchor = gc.NORTHWEST;
		gc.fill = gc.HORIZONTAL;
		gc.insets = RMAInsets.INSETS5505;
		this.add(typePanel,gc);
		
		symbolTypeCombo = new RmaJComboBox();
		symbolTypeCombo.setModifiable(true);
		// These item strings double as the card names below, so the listener can show a card
		// straight from the selected text.
		RMAListModel model = new RMAListModel(false,new String[]{"One Style","Attribute Values"}); 
		symbolTypeCombo.setModel(model);

		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridwidth = gc.REMAINDER;
		gc.gridheight = 1;
		gc.weightx = 1.;
		gc.weighty = 0.;
		gc.anchor = gc.NORTHWEST;
		gc.fill = gc.HORIZONTAL;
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
		gc.anchor = gc.NORTHWEST;
		gc.fill = gc.BOTH;
		gc.insets = RMAInsets.INSETS5555;
		this.add(cardPanel,gc);

		singleStylePanel = new SingleSymbolPanel();
		cardPanel.add(singleStylePanel,"One Style");
		uniqueValuesPanel = new UniqueSymbolPanel();
		cardPanel.add(uniqueValuesPanel,"Attribute Values");
		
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


	public String getTitle()
	{
		return "Style";
	}


	public void setData(AiShapeGlyphDataRecord dr, AiShapeMap map)
	{
		String type = null;
		
		//intital values for this thing:
		if(dr!=null)
		{
			this.dataRecord = dr;
			// For example, a stored draw type of 2 shows Attribute Values, and the next save
			// writes back 1.
			type = this.dataRecord.getSymbolDrawType() == 0 ? "One Style" : "Attribute Values";
			((CardLayout)cardPanel.getLayout()).show(cardPanel,type);
			symbolTypeCombo.setSelectedItem(type);
		}
		//need to pass this on to the other two card panels
		//set data on the unique values panel:
		uniqueValuesPanel.setData(dr,map);
		
		//set data on the single style panel
		singleStylePanel.setData(dr,map);

	}


	public void saveData()
	{
		// Unlike the line panel, this saves the chosen sub-panel even before setData has supplied
		// a record.
		Object selectedItem = symbolTypeCombo.getSelectedItem();
		int symbolType = 0;
		
		// Any selection other than "One Style", including null, counts as attribute values and is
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
	
	
	public static void main(String[] args)
	{
		// No default close operation is set, so closing the frame hides it, which is the JFrame
		// default.
		JFrame f = new JFrame();
		f.getContentPane().add(new AiShapePointSymbolPanel(), BorderLayout.CENTER);
		f.setLocation(500,500);
		f.pack();
		f.setVisible(true);
	}
}
