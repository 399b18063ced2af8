/*
 * Rebuilds the tail of a ReachChannelPanel to match the selected routing method. The first 18
 * children are kept, everything after them is removed, and a fresh block of labels, inputs and
 * invisible placeholders is appended. The Muskingum label selects a block that ends with the
 * cross-section controls. Any other method gets a block that starts with the reaches spinner
 * instead. Both blocks append 15 components, grouped three at a time.
 */
package hms.gui.basin;

import hms.Messages;

import javax.swing.JButton;

final class ChannelLayoutTask implements Runnable {
    final ReachChannelPanel owner;

    ChannelLayoutTask(ReachChannelPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Once the panel is marked disposed, its children are left untouched.
        if (owner.disposed) {
            return;
        }
        int componentCount = owner.getComponentCount();
        // Removing index 18 repeatedly shifts the later children down, so the loop deletes
        // everything past the kept prefix. For 27 children it runs from i = 27 down to 19, making
        // nine removals and leaving 18.
        if (componentCount > 18) {
            for (int i = componentCount; i > 18; i--) {
                owner.remove(18);
            }
        }
        String methodString = (String) owner
                .methodBox
                .getSelectedItem();
        // This is an exact match against the localized label, because compareTo returns 0 only for
        // equal strings.
        if (methodString.compareTo(Messages
                .getMessage("TKW_Muskingum_L")) == 0) {
            owner
                    .add(owner.shapeLabel);
            owner.add(owner.shapeBox);
            // A hidden button fills the third slot after each label and input pair. A new instance
            // is created each time because a Swing component can sit in only one place in a
            // container.
            JButton emptyButton = new JButton();
            emptyButton.setVisible(false);
            owner.add(emptyButton);
            owner.add(owner.manningLabel);
            owner
                    .add(owner.manningField);
            emptyButton = new JButton();
            emptyButton.setVisible(false);
            owner.add(emptyButton);
            owner
                    .add(owner.dimensionOneLabel);
            owner
                    .add(owner.dimensionOneField);
            emptyButton = new JButton();
            emptyButton.setVisible(false);
            owner.add(emptyButton);
            owner
                    .add(owner.dimensionTwoLabel);
            owner
                    .add(owner.dimensionTwoField);
            emptyButton = new JButton();
            emptyButton.setVisible(false);
            owner.add(emptyButton);
            owner
                    .add(owner.crossSectionLabel);
            owner.add(owner.crossSectionBox);
            owner.add(owner.crossSectionButton);
        } else {
            owner.add(owner.reachesLabel);
            owner.add(owner.reachesSpinner);
            JButton emptyButton = new JButton();
            emptyButton.setVisible(false);
            owner.add(emptyButton);
            owner
                    .add(owner.shapeLabel);
            owner.add(owner.shapeBox);
            emptyButton = new JButton();
            emptyButton.setVisible(false);
            owner.add(emptyButton);
            owner
                    .add(owner.manningLabel);
            owner
                    .add(owner.manningField);
            emptyButton = new JButton();
            emptyButton.setVisible(false);
            owner.add(emptyButton);
            owner
                    .add(owner.dimensionOneLabel);
            owner
                    .add(owner.dimensionOneField);
            emptyButton = new JButton();
            emptyButton.setVisible(false);
            owner.add(emptyButton);
            owner
                    .add(owner.dimensionTwoLabel);
            owner
                    .add(owner.dimensionTwoField);
            emptyButton = new JButton();
            emptyButton.setVisible(false);
            owner.add(emptyButton);
        }
        // After children are added and removed, revalidate recomputes the layout, and repaint then
        // redraws the changed area.
        owner.revalidate();
        owner.repaint();
    }
}
