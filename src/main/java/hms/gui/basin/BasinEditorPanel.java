package hms.gui.basin;

import hms.model.basin.BasinModel;
import hms.model.basin.SedimentReach;

/**
 * Sediment reach editor that always reports itself as editable.
 */
public class BasinEditorPanel extends BasinElementPanel4 {

    public BasinEditorPanel(SedimentReach reach, BasinModel basinModel){
        super(reach, basinModel);
        // initialize is empty here, so construction adds nothing beyond the superclass.
        initialize();
    }
    /**
     * Cleans up references in the panel.
     */

    @Override
    public void dispose(){
        super.dispose();
        // Set only after the superclass cleanup has finished.
        disposed = true;
    }
    @Override
    public void initialize(){
    }
    @Override
    public void onClosed(){
        // This panel does not need to take any action.
    }
    @Override
    public boolean isEditable() {
        return true;
    }
}
