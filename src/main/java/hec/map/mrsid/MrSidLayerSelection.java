/*
 * Layer-selection entry for MrSID map layers that allows scale adjustment, keeps the inherited
 * properties menu and offers no option dialog.
 */
package hec.map.mrsid;

import hec.map.JLayerSelection;
import hec.map.JLayerSelectionParent;
import hec.map.MapGlyph;
import hec.map.MapPanel;

import javax.swing.JFrame;
import javax.swing.JPopupMenu;

public class MrSidLayerSelection extends JLayerSelection {

    JFrame frame;

    public MrSidLayerSelection(JLayerSelectionParent parent, JFrame frame,
        MapPanel mapPanel, MapGlyph mapGlyph) {
        super(parent, frame, mapPanel, mapGlyph);
        // Both calls run before frame is stored, so the frame field is still null while they
        // execute.
        addOptionsPopupMenu();
        refresh();
        this.frame = frame;

    }

    @Override
    protected boolean allowScaleAdjustment() {
        return true;
    }

    @Override
    protected void createPropertiesMenu(JPopupMenu menu) {
        super.createPropertiesMenu(menu);
    }

    @Override
    public boolean hasOptionDialog() {
        return false;
    }

    @Override
    public void showOptionDialog() {

    }

    @Override
    public void closeOptionDialog() {

    }
}
