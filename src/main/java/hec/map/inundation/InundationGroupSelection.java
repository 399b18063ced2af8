/*
 * Layer-tree entry for an inundation group glyph. On construction it builds a child
 * JLayerSelection for each InundationLayer of the group through LayerSelectionFactory, using the
 * child glyphs that InundationGroupGlyph created, and keys them by layer. Its options action opens
 * a reused InundationGroupRenderingDialog filled with this selection. Child selections report
 * edits through setModifiedLayerSelection, which marks that dialog modified. Layer-ordering and
 * tree callbacks from JLayerSelectionParent do nothing here.
 */
package hec.map.inundation;

import hec.map.JLayerSelection;
import hec.map.JLayerSelectionParent;
import hec.map.LayerSelectionFactory;
import hec.map.MapGlyph;
import hec.map.MapPanel;

import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;

public class InundationGroupSelection extends JLayerSelection
    implements JLayerSelectionParent
{
    /**
     * Maps each InundationLayer to the child selection built for it.
     */
    HashMap layerSelections = new HashMap();
    InundationGroupRenderingDialog optionDialog = null;
    public InundationGroupSelection(JLayerSelectionParent parent,
            JFrame parentFrame,
            MapPanel mapPanel,
            MapGlyph glyph)
    {
        super(parent, parentFrame, mapPanel, glyph);

        addOptionsPopupMenu();
        // Depends on the glyph's layer glyphs already existing, because getLayerGlyph reads them
        // from the glyph's cache.
        buildLayerSelections();
        this.refresh();
    }

    protected boolean allowScaleAdjustment() { return true; }

    private void buildLayerSelections() {
        InundationGroup mapObj = (InundationGroup) ((InundationGroupGlyph) _glyph).getMap();

        for (int i=0; i < mapObj.getNumberOfParameters(); i++) {
            InundationParameter param = mapObj.getInundationParameter(i);
            for (int j=0; j < mapObj.getNumberOfExceedenceProbabilities(); j++) {
                InundationLayer layer = param.get(j);
                // A layer with no cached child glyph is passed to the factory as null.
                MapGlyph glyph = ((InundationGroupGlyph) _glyph).getLayerGlyph(layer);
                JLayerSelection layerSelection =
                    (JLayerSelection) LayerSelectionFactory.buildSelection(this, _parentFrame, _mapPanel, glyph);
                layerSelections.put(layer, layerSelection);
            }
        }
    }

    public JLayerSelection getLayerSelection(InundationLayer layer) {
        return (JLayerSelection) layerSelections.get(layer);
    }

    public boolean hasOptionDialog() {
        return true;
    }

    public void showOptionDialog() {
        if (!(_glyph instanceof InundationGroupGlyph)) {
            return;
        }
        if (optionDialog == null) {
            // Created once as a non-modal dialog, so setVisible returns at once and the refresh
            // below runs before the user has finished editing.
            optionDialog = new InundationGroupRenderingDialog(_parentFrame, false, _mapPanel);
        }
        optionDialog.fillForm(this);
        optionDialog.setVisible(true);

        this.refresh();  // refreshes the changes.
    }

    public void closeOptionDialog() {
        if (optionDialog != null) {
            optionDialog.setVisible(false);
        }
    }

    public void moveCurrentLayerUp() {
        // Nothing to do.
    }
    public void moveCurrentLayerDown() {
        // Nothing to do.
    }
    public void moveCurrentLayerTop() {
        // Nothing to do.
    }
    public void moveCurrentLayerBottom() {
        // Nothing to do.
    }
    public void setCurrentLayer(JLayerSelection layerSelection) {
        // Nothing to do.
    }

    /**
     * Does nothing until the dialog has been opened at least once.
     */
    public void setModifiedLayerSelection(JLayerSelection layerSelection) {
        if (optionDialog != null) {
            optionDialog.setModified(true);
        }
    }
    public void update(Object o) {
        System.out.println("InundationGroupSelection:update(): " + o);
    }
    public void repaint() {
    }
    public void nodeChanged(JLayerSelection layerSelection) {
    }
  
    public void setLegendVisible(DefaultMutableTreeNode node, boolean visible) {
    }

    public void expand() { /* no-op*/ }

    public void collapse() { /* no-op*/ }

    public boolean isExpanded(DefaultMutableTreeNode node) { return false;}
    
    @Override
    public boolean isConfigurationLocked() {
        // The lock state always comes from the parent.
        return _parent.isConfigurationLocked();
    }

}
