/*
 * Editable sediment reach panel built on ReachChannelView, whose constructor receives the reach
 * and basin model. The initialize, updateSelection and onClosed hooks do nothing. dispose first
 * runs the parent's cleanup and then sets the disposed flag.
 */
package hms.gui.basin;

import hms.model.basin.BasinModel;
import hms.model.basin.SedimentReach;

public class SeriesEditorPanel extends ReachChannelView {
    public SeriesEditorPanel(SedimentReach reach, BasinModel basinModel){
        super(reach, basinModel);
        initialize();
    }
    /**
     * Cleans up references in the panel.
     */

    @Override
    public void dispose(){
        super.dispose();
        // The flag is set only after the parent's cleanup has finished.
        disposed = true;
    }
    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public void initialize(){
    }
    @Override
    public void updateSelection(String arg){
    }
    @Override
    public void onClosed(){
    }
}
