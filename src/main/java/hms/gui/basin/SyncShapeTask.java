package hms.gui.basin;

import hms.Messages;
import hms.model.basin.CrossSectionShape;

/**
 * Selects the stored collector shape. Muskingum-Cunge offers no deep channel, so a deep shape
 * shows as a rectangle; a shape the list does not hold selects the trapezoid.
 */
final class SyncShapeTask extends PanelTask {
    SyncShapeTask(CollectPanel owner, CrossSectionShape shape, boolean muskingumCunge) {
        super(owner, () -> {
            String key = "TKW_Collect_Trap_L";
            if (shape.equals(CrossSectionShape.circular))
                key = "TKW_Collect_Circle_L";
            else if (shape.equals(CrossSectionShape.deep))
                key = muskingumCunge ? "TKW_Collect_Rect_L" : "TKW_Collect_Deep_L";
            else if (shape.equals(CrossSectionShape.triangle))
                key = "TKW_Collect_Trian_L";
            else if (shape.equals(CrossSectionShape.rectangle))
                key = "TKW_Collect_Rect_L";
            String text = Messages.getMessage(key);
            // Selecting sends an action event that refills the dimension fields, so only a different
            // shape is selected.
            if (!text.equals(owner.shapeCombo.getSelectedItem()))
                owner.shapeCombo.setSelectedItem(text);
            owner.shapeCombo.setText(text);
            if (!text.equals(owner.shapeCombo.getSelectedItem())) {
                text = Messages.getMessage("TKW_Collect_Trap_L");
                owner.shapeCombo.setSelectedItem(text);
                owner.shapeCombo.setText(text);
            }
        });
    }
}
