/*
 * Layer-selection panel for a DEM glyph that adds a colour-contour panel and an options dialog.
 * Both edit the copied data record held by the base class.
 */
package hec.map.dem;

import hec.map.ColorContourJPanel;
import hec.map.ElevationGlyphDataRecord;
import hec.map.ElevationGlyphOptionJDlg;
import hec.map.JLayerSelection;
import hec.map.JLayerSelectionParent;
import hec.map.MapGlyph;
import hec.map.MapPanel;

import javax.swing.JFrame;

public class DemLayerSelection extends JLayerSelection
{
	ElevationGlyphOptionJDlg	optionDialog = null;
	ColorContourJPanel			colorPanel = null;


	public DemLayerSelection( JLayerSelectionParent parent, JFrame parentFrame, MapPanel mapPanel, MapGlyph mapGlyph )
	{
		super( parent, parentFrame, mapPanel, mapGlyph );

		colorPanel = new ColorContourJPanel();

		// The colour panel is bound to the copy only when one exists, and refresh later rebinds it
		// to the glyph's live record.
		if( _copyOfData != null )
		{
			colorPanel.setDataRecord( ( ElevationGlyphDataRecord ) _copyOfData );
		}
		
		_extraPanel.add( colorPanel, "West" );
		addOptionsPopupMenu();
		refresh();
	}
	
	
	protected boolean allowScaleAdjustment()
	{
		return true;
	}
	
	
	public boolean hasOptionDialog()
	{
		return true;
	}
	
	
	public void refresh()
	{
		super.refresh();
		
		if( colorPanel != null )
		{
			colorPanel.setDataRecord( ( ElevationGlyphDataRecord ) _glyph.getDataRecord() );
			colorPanel.paintScale();
		}
	}
	
	
	public void showOptionDialog()
	{
		// The dialog opens only when the record is set and the glyph is a DemGlyph. The dialog
		// object is reused and re-pointed at the current copy.
		if( _glyph.getDataRecord() != null && ( ( DemGlyphDataRecord ) _glyph.getDataRecord() ).getSet() )
		{
			if( ! ( _glyph instanceof DemGlyph ) )
				return;

			if( optionDialog == null )
			{
				optionDialog = new ElevationGlyphOptionJDlg( _parentFrame, false, _mapPanel, ( DemGlyph ) _glyph, ( ElevationGlyphDataRecord ) _copyOfData, this );
			}
			else
			{
				optionDialog.setGlyphDataRecord( ( ElevationGlyphDataRecord ) _copyOfData );
			}
			
			optionDialog.setVisible( true );
		}
		
		// Runs even when no dialog is shown, so the colour scale still repaints.
		refresh();
	}


	public void closeOptionDialog()
	{
		if( optionDialog != null )
		{
			optionDialog.setVisible( false );
		}
	}

}
