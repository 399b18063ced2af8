/*
 * Builds a "Labels" tab that holds only a font chooser filling the whole panel. setData and
 * saveData are empty, so the chosen font is never loaded from the data record or written back to
 * it.
 */
package hec.map.aishape.ui;

import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeMap;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import rma.awt.FontChooserPanel;
import rma.awt.RMAInsets;

public class AiShapeLabelsPanel extends AbstractAiShapeProperitesPanel
{
	FontChooserPanel fontChooser;

	/**
	 * Creates a new labels panel
	 */
	public AiShapeLabelsPanel() 
	{
		buildLayout();
	}


	/**
	 * Builds the layout of the labels panel
	 */
	private void buildLayout() 
	{
		this.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();		
		
		fontChooser = new FontChooserPanel(null);
		
		gc.gridx = 1;
		gc.gridy = 1;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		// With both weights at 1 and fill BOTH, the chooser takes all the extra space in the tab.
		gc.weightx = 1.;
		gc.weighty = 1.;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = RMAInsets.INSETS0000;
		this.add(fontChooser,gc);
		
	}

	public String getTitle()
	{
		return "Labels";
	}


	public void setData(AiShapeGlyphDataRecord dr, AiShapeMap map)
	{
	}


	public void saveData()
	{
	}

}
