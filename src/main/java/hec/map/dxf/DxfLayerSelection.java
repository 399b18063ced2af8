/*
 * Layer-selection entry for a DXF glyph that permits min/max scale editing and offers an options
 * dialog. showOptionDialog creates one non-modal DxfGlyphOptionDlg on first use and reuses it,
 * refilling it from the glyph's current scale range before each showing; closeOptionDialog only
 * hides it.
 */
package hec.map.dxf;

import hec.map.JLayerSelection;
import hec.map.JLayerSelectionParent;
import hec.map.MapGlyph;
import hec.map.MapPanel;

import javax.swing.JFrame;

public class DxfLayerSelection extends JLayerSelection {

    DxfGlyphOptionDlg optionDialog = null;
    JFrame parentFrame;

    public DxfLayerSelection(JLayerSelectionParent selectionParent, JFrame parentFrame,
            MapPanel mapPanel, MapGlyph parentGlyph) {
        super(selectionParent, parentFrame, mapPanel, parentGlyph);
        this.parentFrame = parentFrame;
        addOptionsPopupMenu();
        refresh();
    }

    @Override
    protected boolean allowScaleAdjustment() {
        // scaling defined by the user--allow min/max scale editing
        return true;
    }

    @Override
    public boolean hasOptionDialog() {
        return true;
    }

    @Override
    public void showOptionDialog() {

        // The dialog edits only a DxfGlyph, so for any other glyph nothing is shown.
        if (!(_glyph instanceof DxfGlyph)) {
            return;
        }
        if (optionDialog == null)
            optionDialog = new DxfGlyphOptionDlg(parentFrame, false, (DxfGlyph) _glyph);
        optionDialog.fillPanel();
        optionDialog.setLocationRelativeTo(parentFrame);
        optionDialog.setVisible(true);
        refresh();
    }

    @Override
    public void closeOptionDialog() {
        if (optionDialog != null) {
            optionDialog.setVisible(false);
        }
    }
}
