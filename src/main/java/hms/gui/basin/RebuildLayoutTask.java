/*
 * A Runnable that rebuilds the variable part of a ProfileViewHandler panel. It keeps the first
 * nine components and removes the rest. It then adds one group chosen by the entry-type combo and
 * another chosen by the gage's type. Finally it refreshes the field values and lays the panel out
 * again; nothing is done once the handler is disposed.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.data.SeriesCategory;

import javax.swing.JButton;

final class RebuildLayoutTask implements Runnable {
    /** Construct runnable with specified handler.  */
    RebuildLayoutTask(ProfileViewHandler aHandler) {
        owner = aHandler;
    }
    /** Rebuilds the components after the first nine for the current entry and gage type. */
    @Override
    public void run() {
        if (owner.disposed) return;

        // Remove items added for the previous selection…
        int count = owner.getComponentCount();

        if (count > 9) {
            for (int i = count; i > 9; --i) {
                // Removing index 9 repeatedly shifts later components down; the loop runs count
                // minus nine times, so 15 components give six removals and leave nine.
                owner.remove(9);
            }
        }
        String type = (String) owner.entryTypeCombo.getSelectedItem();

        // An external entry adds six components; any other entry adds the internal label, field,
        // combo and units with two hidden spacers, also six.
        if (type.compareTo(Messages.getMessage("Gage_EntryType_External")) == 0) {
            owner.add(owner.externalFile);
            owner.add(owner.externalFileLabel);
            owner.add(owner.externalUnits);
            owner.add(owner.externalUnitsLabel);
            owner.add(owner.externalScale);
            owner.add(owner.externalScaleLabel);
        } else {
            owner.add(owner.internalLabel);
            owner.add(owner.internalField);

            // Hidden spacers hold otherwise empty cells; new ones are made on each run because the
            // earlier ones were removed above.
            JButton spacer = new JButton();

            spacer.setVisible(false);
            owner.add(spacer);
            owner.add(owner.internalCombo);
            owner.add(owner.internalUnits);

            JButton spacer2 = new JButton();

            spacer2.setVisible(false);
            owner.add(spacer2);
        }
        SeriesCategory gType = owner.gage.getGageType();

        // Temperature adds three components and precipitation eighteen; any other gage type adds
        // nothing after the entry group.
        if (gType.equals(SeriesCategory.TEMPERATURE)) {
            owner.add(owner.tempLabel);
            owner.add(owner.tempField);

            JButton spacer = new JButton();

            spacer.setVisible(false);
            owner.add(spacer);
        } else if (gType.equals(SeriesCategory.PRECIPITATION)) {
            owner.add(owner.gageLabel);
            owner.add(owner.gageField);

            JButton spacer2 = new JButton();

            spacer2.setVisible(false);
            owner.add(spacer2);
            owner.add(owner.recordLabel);
            owner.add(owner.recordField);

            JButton spacer3 = new JButton();

            spacer3.setVisible(false);
            owner.add(spacer3);
            owner.add(owner.scaleLabel);
            owner.add(owner.scaleField);

            JButton spacer4 = new JButton();

            spacer4.setVisible(false);
            owner.add(spacer4);
            owner.add(owner.offsetLabel);
            owner.add(owner.offsetField);

            JButton spacer5 = new JButton();

            spacer5.setVisible(false);
            owner.add(spacer5);
            owner.add(owner.factorLabel);
            owner.add(owner.factorField);

            JButton spacer6 = new JButton();

            spacer6.setVisible(false);
            owner.add(spacer6);
            owner.add(owner.unitsLabel);
            owner.add(owner.unitsField);

            JButton spacer7 = new JButton();

            spacer7.setVisible(false);
            owner.add(spacer7);
        }
        // Update fields…
        owner.refreshFields();
        // refreshFields runs after the new components are in place, and revalidate then repaint
        // lay out and redraw the changed container.
        owner.revalidate();
        owner.repaint();
    }
    /** Pointer to handler running this object. */
    final ProfileViewHandler owner;
}
