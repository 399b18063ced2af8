/*
 * Edits the outline of one glyph record: its color, its dash style and its line width. The
 * constructor builds the three combo boxes, setData copies a record's values into them and keeps
 * the record, and saveData writes the selections back into that same record, so saveData does
 * nothing until setData has been given a record. The two renderers are shared between the color
 * box listener and the style and weight boxes, which is how a new color reaches their previews. A
 * solid line is stored in the record as a null style and shown here as the SOLID_LINE entry.
 */
package hec.map.aishape.ui;

import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeMap;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;

import rma.awt.LinePatternRenderer;
import rma.awt.LineWidthRenderer;
import rma.awt.RMAColorComboBox;
import rma.awt.RMAInsets;
import rma.awt.RmaJComboBox;
import rma.util.RmaDrawConst;

/**
 Properties panel for a single line symbol
 */
public class SingleLineSymbolPanel extends AbstractAiShapeProperitesPanel
{
    /**
     * Sentinel entry for a solid line; setData and saveData depend on this exact instance, so the
     * style model must hold this array itself and not a copy with the same contents.
     */
    public static final float[] SOLID_LINE = new float[] {50f};
    
	RMAColorComboBox colorBox;
	RmaJComboBox styleBox;
	RmaJComboBox weightBox;
	
    /**
     * Both renderers start blue to match the initial color set on the color box below; the color
     * listener recolors them afterwards.
     */
    LineWidthRenderer lineWidthRenderer = new LineWidthRenderer(Color.blue);
    LinePatternRenderer linePatternRenderer = new LinePatternRenderer(Color.blue);
    
    /** glyph data record edited by this panel */
	AiShapeGlyphDataRecord glyphRecord = null;
	
	
	/** constructor */
       public SingleLineSymbolPanel()
       {
       	   buildLayout();
       }

	/** builds the interface */
   private void buildLayout()
   {
		this.setLayout(new GridBagLayout());
		GridBagConstraints cnst = new GridBagConstraints();
		final JLabel colorLbl = new JLabel("Color");
		
		// Row 0 holds the color label and box, row 1 the style and row 2 the weight; column 1
		// takes all extra width through weightx 1, and the same cnst object is reused for every
		// cell.
		cnst.gridx     = 0;
		cnst.gridy     = 0;
		cnst.gridwidth = 1;
		cnst.gridheight = 1;
		cnst.weightx = 0;
		cnst.weighty = 0;
		cnst.anchor = GridBagConstraints.WEST;
		cnst.fill = GridBagConstraints.NONE;
		cnst.insets = RMAInsets.INSETS5500;
		add(colorLbl, cnst);
		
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
		// ipady 5 makes only the color box taller; it is reset to 0 for the later rows because
		// cnst is reused.
		cnst.ipady = 5;
		this.add(colorBox, cnst);
        colorBox.setSelectedColor(Color.blue);
			 
		 colorBox.setModifiable(true);
		 colorBox.addActionListener(new java.awt.event.ActionListener()
		 {
		public void actionPerformed(java.awt.event.ActionEvent e){
				Color c = colorBox.getSelectedColor();
					// A null selection is ignored and the previews keep their old color; otherwise
					// both renderers take the new color, and the boxes are repainted because these
					// renderers draw their list cells.
					if (c != null) {
                        linePatternRenderer.setColor(c);		
                        lineWidthRenderer.setColor(c);
						styleBox.repaint();	
						weightBox.repaint();
					}
				}
		 });
			 
			 final JLabel lblSpacing = new JLabel("Style");
			 cnst.gridx = 0;
			 cnst.gridy = 1;
			 cnst.gridwidth = 1;
			 cnst.gridheight = 1;
			 cnst.weightx = 0;
			 cnst.weighty = 0;
			 cnst.anchor = GridBagConstraints.WEST;
			 cnst.fill = GridBagConstraints.NONE;
		 	 cnst.insets = RMAInsets.INSETS5500;
			add(lblSpacing, cnst);
			 
			 styleBox = new RmaJComboBox();			 
			 styleBox.setModifiable(true);
			 
             // SOLID_LINE stands for "no dash pattern"
			 final DefaultComboBoxModel modStyle = new DefaultComboBoxModel(new Object[] 
      {SOLID_LINE, 
       RmaDrawConst.DASH_STYLE_PATTERN,
       RmaDrawConst.DOT_STYLE_PATTERN,
       RmaDrawConst.DASHDOT_STYLE_PATTERN,
       RmaDrawConst.DASHDOTDOT_STYLE_PATTERN
      });
			 
			 styleBox.setModel(modStyle);
			 styleBox.setRenderer(this.linePatternRenderer);
			 
			 cnst.gridx = 1;
			 cnst.gridy = 1;
			 cnst.gridwidth = 1;
			 cnst.gridheight = 1;
			 cnst.weightx = 1;
			 cnst.weighty = 0;
			 cnst.anchor = GridBagConstraints.NORTHWEST;
			 cnst.fill = GridBagConstraints.HORIZONTAL;
			 cnst.insets = RMAInsets.INSETS5505;
			 cnst.ipady = 0;
			 this.add(styleBox, cnst);
			 
			 final JLabel lblWeight = new JLabel("Weight");
			 cnst.gridx = 0;
			 cnst.gridy = 2;
			 cnst.gridwidth = 1;
			 cnst.gridheight = 1;
			 cnst.weightx = 0;
			 // weighty 1 on the last row absorbs the spare height, so all three rows stay packed
			 // at the top.
			 cnst.weighty = 1;
			 cnst.anchor = GridBagConstraints.NORTHWEST;
			 cnst.fill = GridBagConstraints.NONE;
			 cnst.insets = RMAInsets.INSETS5550;
			 this.add(lblWeight, cnst);
			 
			 weightBox = new RmaJComboBox();
			 
			 weightBox.setModifiable(true);
			 // Widths 1 to 10 are held as Float; Float.equals compares values, so setData can
			 // select an entry with a freshly built Float.
			 final DefaultComboBoxModel modWeight = new DefaultComboBoxModel(new Object[] {
				new Float(1.0), new Float(2.0), new Float(3.0), new Float(4.0),
				 new Float(5.0), new Float(6.0), new Float(7.0), new Float(8.0), new Float(9.0),
				 new Float(10.0)
			 });
			 
			 weightBox.setModel(modWeight);
			 weightBox.setRenderer(this.lineWidthRenderer);  
			 
			 cnst.gridx = 1;
			 cnst.gridy = 2;
			 cnst.gridwidth = 1;
			 cnst.gridheight = 1;
			 cnst.weightx = 1;
			 cnst.weighty = 1;
			 cnst.anchor = GridBagConstraints.NORTHWEST;
			 cnst.fill = GridBagConstraints.HORIZONTAL;
			 cnst.insets = RMAInsets.INSETS5505;
			 cnst.ipady = 0;
			 this.add(weightBox, cnst);		 
   }
	 
   

	/** getter method to return the title for the border. */  
	 public String getTitle(){
		 // The title is an empty string.
		 return "";
	 }

	/** sets the glyph data record */
	public void setData(AiShapeGlyphDataRecord glyphRec, AiShapeMap aiShapeMap) 
	{
		glyphRecord = glyphRec;
		// The record is stored before this check, so a null record also makes a later saveData
		// return at once.
		if (glyphRecord ==null) return;

      float[] style = this.glyphRecord.getBorderLineStyle();
      if (style == null) style = SOLID_LINE;
      // The entry with equal contents replaces style; when no entry matches, style stays the
      // record's own array.
      for (int i = 0; i < styleBox.getItemCount(); i++)
      {
          float[] entry = (float[]) styleBox.getItemAt(i);
          if (Arrays.equals(entry, style)) { style = entry; break; }
      }
			// Arrays only equal themselves, so the entry with equal contents is selected in place
			// of the record's own array instance.
			styleBox.setSelectedItem(style);
			
			// Example: a border width of 3 becomes Float 3.0, which equals the third entry of the
			// weight list.
			final Float weight = new Float(glyphRecord.getBorderWidth());
			weightBox.setSelectedItem(weight);
			
			Color color = glyphRecord.getDefaultColor();
			if (color == null)
			{
				// Without a stored color, the first entry of the color box is selected.
				colorBox.setSelectedIndex(0);
			}
			else
			{
				colorBox.setSelectedColor(color);
			}
	}
	
	/** writes the state of the panel back to the map. */
	public void saveData()
	{
		if (glyphRecord == null) return;
		Color c = colorBox.getSelectedColor();
		this.glyphRecord.setDefaultColor(c);
		// Saving always sets the record to draw with the chosen default color.
		this.glyphRecord.setDrawUsingDefaultColor(true);
		
		Float w = (Float) weightBox.getSelectedItem();
		// intValue drops any fraction; every listed width is whole, so 4.0 is saved as 4.
		this.glyphRecord.setBorderWidth(w.intValue());
		
		float[] pattern = (float[]) this.styleBox.getSelectedItem();
      // The identity test works because setData selects the model's own SOLID_LINE instance; solid
      // is saved as null, so a record loaded with a null style saves null again.
      if (pattern == SOLID_LINE) pattern = null;
      glyphRecord.setBorderLineStyle(pattern);
	}
}
