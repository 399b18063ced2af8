/*
 * Builds the layer panel for a gridded elevation glyph, adding a color contour legend beside the
 * inherited controls and an options dialog that edits a copy of the glyph's data record. refresh
 * keeps the legend bound to the glyph's current record and repaints its scale.
 */
package hec.map.aidem;

import hec.map.ColorContourJPanel;
import hec.map.ElevationGlyphDataRecord;
import hec.map.ElevationGlyphOptionJDlg;
import hec.map.JLayerSelection;
import hec.map.JLayerSelectionParent;
import hec.map.MapGlyph;
import hec.map.MapPanel;

import java.awt.BorderLayout;

import javax.swing.JFrame;

/**
* Creates the GUI for AiDem glyphs
*/
public class AiDemLayerSelection extends JLayerSelection
{
	
	ElevationGlyphOptionJDlg optionDialog = null;
	ColorContourJPanel colorContourPanel = null;

    public AiDemLayerSelection(JLayerSelectionParent parentPane,  JFrame parentFrame, MapPanel mapPanel, MapGlyph glyph)
	{
            super(parentPane, parentFrame, mapPanel, glyph);
            colorContourPanel = new ColorContourJPanel();
            
            // The record may still be null here; refresh binds it again without this check.
            if (glyph.getDataRecord()!=null)
                colorContourPanel.setDataRecord((ElevationGlyphDataRecord)glyph.getDataRecord());

            _extraPanel.add(colorContourPanel,BorderLayout.WEST);
            
            addOptionsPopupMenu();
		
            this.refresh();
	}

        protected boolean allowScaleAdjustment()
        {
            return true;
        }
        
	public   boolean hasOptionDialog()
	{
		return true;
	}

	public   void refresh()
	{
		super.refresh();
                // The panel is null until the constructor assigns it, so a refresh before then
                // skips the legend.
                if (colorContourPanel!=null)
                {
                    colorContourPanel.setDataRecord((ElevationGlyphDataRecord)_glyph.getDataRecord());
                    colorContourPanel.paintScale();
                }
	}

	public   void showOptionDialog()
	{
		// The dialog opens only when the record is set; otherwise the call just refreshes.
		if( this._glyph.getDataRecord() != null && ((AiDemGlyphDataRecord)this._glyph.getDataRecord()).getSet())
		{
			if(!(_glyph instanceof AiDemGlyph)) return;
		
        	// The dialog is created once and reused, receiving the current copy of the data record
        	// each time it opens.
        	if(optionDialog == null)
			{
                    optionDialog = new ElevationGlyphOptionJDlg(_parentFrame, false, _mapPanel, (AiDemGlyph)_glyph, (ElevationGlyphDataRecord)_copyOfData, this);
                }
			else
			{
                    optionDialog.setGlyphDataRecord((ElevationGlyphDataRecord)_copyOfData);
			}
   	    	optionDialog.setVisible(true);
		}
		refresh();
	}

	public   void closeOptionDialog()
	{
		if(optionDialog != null)
		{
                    optionDialog.setVisible(false);
		}
	}

}
