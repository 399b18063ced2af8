/*
 * Builds the five localized shape names for a ReachChannelPanel's shapeBox. Four names are fixed,
 * and the fifth depends on the method. The list is sorted and installed as a new combo box model.
 */
package hms.gui.basin;

import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import hms.Messages;
import hms.model.data.ModelSettings;

/**
 * Fills the shape list for the given routing method: Muskingum offers the eight-point shape,
 * kinematic wave the deep channel.
 */
final class ShapeListSyncTask extends PanelTask {
    ShapeListSyncTask(ReachChannelPanel owner, String method) {
        super(owner, () -> {
            Vector shapeOptions = new Vector();
            shapeOptions.add(Messages.getMessage("TKW_Channel_Circle_L"));
            shapeOptions.add(Messages.getMessage("TKW_Channel_Rect_L"));
            shapeOptions.add(Messages.getMessage("TKW_Channel_Trap_L"));
            shapeOptions.add(Messages.getMessage("TKW_Channel_Trian_L"));
            // A null method skips compareTo and falls to the else branch, so it gets the deep
            // channel entry.
            if (method != null && method.compareTo(Messages.getMessage("TKW_Muskingum_L")) == 0)
                shapeOptions.add(Messages.getMessage("TKW_Channel_Eight_L"));
            else
                shapeOptions.add(Messages.getMessage("TKW_Channel_Deep_L"));
            // The sort runs after the fifth entry is added, so the comparator alone sets the
            // display order.
            Collections.sort(shapeOptions, ModelSettings.getStringComparator());
            // A new model replaces the old list on each run instead of adding to it.
            owner.shapeBox.setModel(new DefaultComboBoxModel(shapeOptions));
        });
    }
}
