/*
 * Edits the fill of one glyph record: its color, a fill style code and its transparency. The
 * constructor builds a color box, a fill style box and a titled transparency panel holding a
 * slider and a read-only text field; setData loads a record into them and keeps it, and saveData
 * writes the selections back into that record. Transparency is shown as 100 minus the record's
 * alpha, and the slider listener mirrors the slider into the text field. The color listener
 * recolors the fill renderer so the style previews follow the chosen color.
 */
package hec.map.aishape.ui;

import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeMap;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import rma.awt.FillPatternRenderer;
import rma.awt.LinePatternRenderer;
import rma.awt.RMAColorComboBox;
import rma.awt.RMAInsets;
import rma.awt.RmaJComboBox;
import rma.util.RMAUtil;

/**
 Properties panel for a single polygon symbol
 */
public class SinglePolygonSymbolPanel extends AbstractAiShapeProperitesPanel {
	public static final float[] SOLID_LINE = new float[] {50.0f};
	RmaJComboBox fillStyleBox = null;
	RMAColorComboBox colorBox = null;
	LinePatternRenderer linePatternRenderer = new LinePatternRenderer(Color.blue);
	FillPatternRenderer fillPatternRenderer = new FillPatternRenderer();
    JTextField transparencyField = null;
    JSlider transparencySlider;
	/** glyph data record edited by this panel */
	AiShapeGlyphDataRecord glyphRecord = null;
	
	/** constructor */
       public SinglePolygonSymbolPanel()
       {
       	buildLayout();
       }

	/** builds the interface */
	private void buildLayout()
	{
		this.setLayout(new GridBagLayout());
		GridBagConstraints cnst = new GridBagConstraints();
		JLabel lblColor = new JLabel("Color");
		
		// Row 0 holds the color label and box, row 1 the fill style, and row 2 the transparency
		// panel spanning both columns; the same cnst object is reused for every cell.
		cnst.gridx     = 0;
		cnst.gridy     = 0;
		cnst.gridwidth = 1;
		cnst.gridheight = 1;
		cnst.weightx = 0;
		cnst.weighty = 0;
		cnst.anchor = GridBagConstraints.NORTHWEST;
		cnst.fill = GridBagConstraints.NONE;
		cnst.insets = RMAInsets.INSETS5500;
		this.add(lblColor, cnst);
		
		colorBox = new RMAColorComboBox();

		cnst.gridx = 1;
		cnst.gridy = 0;
		cnst.gridwidth = 1;
		cnst.gridheight = 1;
		cnst.weightx = 1;
		cnst.weighty = 0;
		cnst.anchor = GridBagConstraints.NORTHWEST;
		cnst.fill = GridBagConstraints.HORIZONTAL;
		cnst.insets = RMAInsets.INSETS5505;
    		cnst.ipady = 5;
		this.add(colorBox, cnst);
        colorBox.setSelectedColor(Color.blue);
			 
		 colorBox.setModifiable(true);
		 colorBox.addActionListener(new java.awt.event.ActionListener()
		 {
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				Color c = colorBox.getSelectedColor();
				// A null selection is ignored; only the fill renderer is recolored, and the style
				// box is repainted so its cells show the new color.
				if (c != null) 
				{
                    fillPatternRenderer.setColor(c);
					fillStyleBox.repaint();	
					
				}
			}
		 });
			 
			 JLabel lblSpacing = new JLabel("Style");
			 cnst.gridx = 0;
			 cnst.gridy = 1;
			 cnst.gridwidth = 1;
			 cnst.gridheight = 1;
			 cnst.weightx = 0;
			 cnst.weighty = 0;
			 cnst.anchor = GridBagConstraints.NORTHWEST;
			 cnst.fill = GridBagConstraints.NONE;
				cnst.insets = RMAInsets.INSETS5500;
				cnst.ipady = 0;
			this.add(lblSpacing, cnst);
			 
			 fillStyleBox = new RmaJComboBox();			 
			 fillStyleBox.setModifiable(true);
			 // fill style codes in display order
			 DefaultComboBoxModel fillStyleBoxMod = new DefaultComboBoxModel(new Object[] 
						{new Integer(0),
						new Integer(1),
						new Integer(2),
						new Integer(4),
						new Integer(3),
						new Integer(5),
						new Integer(6)
						});
			 fillStyleBox.setModel(fillStyleBoxMod);
			 fillStyleBox.setModifiable(true);
			 
			 // The fill renderer starts blue to match the initial color of the color box.
			 fillPatternRenderer.setColor(Color.blue);
			 fillStyleBox.setRenderer(this.fillPatternRenderer);
			 cnst.gridx = 1;
			 cnst.gridy = 1;
			 cnst.gridwidth = 1;
			 cnst.gridheight = 1;
			 cnst.weightx = 1;
			 cnst.weighty = 0;
			 cnst.anchor = GridBagConstraints.NORTHWEST;
			 cnst.fill = GridBagConstraints.HORIZONTAL;
				cnst.insets = RMAInsets.INSETS5505;
				cnst.ipady = 5;
			 this.add(fillStyleBox, cnst);
			 
			JPanel transPanel = new JPanel();
			transPanel.setBorder(new TitledBorder("Transparency"));
			transPanel.setLayout(new GridBagLayout());
			cnst.gridx = 0;
			cnst.gridy = 2;
			// gridwidth 2 lets the transparency panel span the label and control columns.
			cnst.gridwidth = 2;
			cnst.gridheight = 1;
			cnst.weightx = 1;
			cnst.weighty = 1;
			cnst.anchor = GridBagConstraints.NORTHWEST;
			cnst.fill = GridBagConstraints.HORIZONTAL;
			cnst.insets = RMAInsets.INSETS5555;
			this.add(transPanel, cnst);
			//--add transparency field
	        transparencyField = new JTextField();
	        // The field cannot be typed into; only the slider listener and setData write its text.
	        transparencyField.setEditable(false);
	        final JTextField field = transparencyField;
	        GridBagConstraints c1 = new GridBagConstraints();
	          //specific constraints.
		      c1.gridx = 1; c1.gridy = 0; c1.ipadx = 20; c1.weightx = 0; c1.weighty = 0;
		      c1.gridwidth = 1; c1.gridheight = 1; c1.insets = new Insets(0,0,0,0);
		      c1.anchor = GridBagConstraints.NORTHWEST; c1.fill = GridBagConstraints.HORIZONTAL;
	        transPanel.add(transparencyField, c1);
	
	                  //add transparency slider
            transparencySlider = new JSlider(JSlider.HORIZONTAL, 5, 40, 10);
	        GridBagConstraints c2 = new GridBagConstraints();
	          //specific constraints.
		      c2.gridx = 0; c2.gridy = 0; c2.weightx = 1; c2.weighty = 0;
		      c2.gridwidth = 1; c2.gridheight = 1; c2.insets = new Insets(0,0,0,5);
		      c2.anchor = GridBagConstraints.NORTHWEST; c2.fill = GridBagConstraints.HORIZONTAL;
	        transPanel.add(transparencySlider, c2);
	        final JSlider slider = transparencySlider;
	        // The slider is built with range 5 to 40 and value 10, then widened here to 0 to 100;
	        // 10 stays in range, so it starts at 10.
	        transparencySlider.setMinimum(0);
	        transparencySlider.setMaximum(100);
	        transparencySlider.addChangeListener( new javax.swing.event.ChangeListener()
	        {
	        	public void stateChanged(javax.swing.event.ChangeEvent e)
	        	{
                    // Every slider move marks the enclosing panel as modified through RMAUtil and
                    // writes the integer value into the field.
                    RMAUtil.setParentModified(slider);
	        		field.setText(""+slider.getValue());
	        	}
	        });
	}
	   

	/** getter method to return the title for the border. */  
	 public String getTitle(){
		 return "";
	 }

	/** sets the glyph data record */
	public void setData(AiShapeGlyphDataRecord glyphRec, AiShapeMap map) 
	{
		this.glyphRecord = glyphRec;
		if (glyphRecord ==null) return;
		
		int fillStyle = this.glyphRecord.getFillStyle();
		// Integer.equals compares values, so a stored code of 4 selects the entry 4, shown fourth
		// in the list.
		fillStyleBox.setSelectedItem(new Integer(fillStyle));
		
		Color c = glyphRecord.getDefaultColor();
		// A missing color falls back to blue and is applied to the renderer directly, so the
		// previews match the loaded color.
		if (c == null) c = Color.BLUE;
		fillPatternRenderer.setColor(c);
		colorBox.setSelectedColor(c);
		//--get the transparency and write to the transparency field
	    double pct = glyphRecord.getAlpha();
	    transparencyField.setText(""+(100 - pct));
	    transparencySlider.setValue((int)(100 - pct));
	}
	
	/** writes the state of the panel back to the map. */
	public void saveData()
	{
		if (glyphRecord == null) return;
		Color c = colorBox.getSelectedColor();
		this.glyphRecord.setDefaultColor(c);
		this.glyphRecord.setDrawUsingDefaultColor(true);
		
		// The style box only holds Integer codes, so the cast matches the model built above.
		int val= ((Integer)fillStyleBox.getSelectedItem()).intValue();
		this.glyphRecord.setFillStyle(val);

	      /* set the transparency */
	    double pct2 = transparencySlider.getValue();
	    glyphRecord.setAlpha(100 - pct2);
	}

}
