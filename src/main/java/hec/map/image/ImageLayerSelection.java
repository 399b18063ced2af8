package hec.map.image;

import hec.map.JLayerSelection;
import hec.map.JLayerSelectionParent;
import hec.map.MapGlyph;
import hec.map.MapPanel;

import javax.swing.JFrame;

/** Layer tree row of an image layer, with its options dialog and scale range. */
public class ImageLayerSelection extends JLayerSelection
{
	ImageGlyphOptionsDlg optionDialog;

	public ImageLayerSelection(JLayerSelectionParent parent, JFrame parentFrame, MapPanel mapPanel, MapGlyph mapGlyph)
	{
		super(parent, parentFrame, mapPanel, mapGlyph);
		addOptionsPopupMenu();
		refresh();
	}

	protected boolean allowScaleAdjustment()
	{
		return true;
	}

	public boolean hasOptionDialog()
	{
		return _glyph instanceof IImageGlyph;
	}

	/** Opens the options dialog on a copy of the glyph's record; applying hands it back here. */
	public void showOptionDialog()
	{
		if (!(_glyph instanceof IImageGlyph)) return;
		ImageGlyphDataRecord rec = (ImageGlyphDataRecord) _glyph.getDataRecord();
		if (rec != null) rec = (ImageGlyphDataRecord) rec.clone();
		closeOptionDialog();
		optionDialog = new ImageGlyphOptionsDlg(_parentFrame, false, (IImageGlyph) _glyph, rec, this);
		optionDialog.setVisible(true);
	}

	public void closeOptionDialog()
	{
		if (optionDialog != null) optionDialog.setVisible(false);
	}
}
