/*
 * Rebuilds the tail of the owner panel. It keeps the first nine components, removes the rest, then
 * appends either the rlo widgets or, when there is no rlo marker, the rno widgets, with invisible
 * JButtons placed between them as fillers. The widget set that is not shown is nulled in the
 * owner. With neither marker, only the trimming happens before revalidate and repaint. Nothing
 * happens once the owner is disposed.
 */
package hms.gui.basin;

import javax.swing.JButton;

final class RebuildToolbarTask implements Runnable {

    final DamTopPanel owner;

    RebuildToolbarTask(DamTopPanel mp) {
        owner = mp;
    }

    @Override
    public void run() {
        if(owner.disposed) {
			return;
		}
		int count = owner.getComponentCount();

		if(count > 9) {
			// Removing index 9 each time drops the tail: with 12 components, i runs 12, 11 and 10,
			// so three removals leave nine.
			for(int i = count; i > 9; --i) {
				owner.remove(9);
			}
		}

		// now add the components
		if(owner.rloMarker != null) {
			owner.add(owner.rloLabel);
			owner.add(owner.rloDirectionCombo);
			// filler
			JButton filler = new JButton();
			// A hidden button fills a position in the owner's layout without being seen, so the
			// widgets after it keep their places.
			filler.setVisible(false);
			owner.add(filler);

			owner.add(owner.rloField1);
			owner.add(owner.rloCombo2);
			// filler
			JButton filler2 = new JButton();
			filler2.setVisible(false);
			owner.add(filler2);
			owner.add(owner.rloField2);
			owner.add(owner.rloNameField);
			// filler
			JButton filler3 = new JButton();
			filler3.setVisible(false);
			owner.add(filler3);

			owner.add(owner.rloField3);
			owner.add(owner.rloField4);
			// filler
			JButton filler4 = new JButton();
			filler4.setVisible(false);
			owner.add(filler4);

			// set the rno to empty
			owner.rnoLabel = null;
			// After this branch crossSectionCombo is null, which RefreshCrossSectionListTask
			// checks before doing anything.
			owner.rnoDirectionCombo = null;
			owner.rnoField1 = null;
			owner.crossSectionCombo = null;
			owner.rnoField2 = null;
			owner.rnoField3 = null;
			owner.rnoField4 = null;
		}
		else if(owner.rnoMarker != null) {
			owner.add(owner.rnoLabel);
			owner.add(owner.rnoDirectionCombo);
			// filler
			JButton f = new JButton();
			f.setVisible(false);
			owner.add(f);

			owner.add(owner.rnoField1);
			owner.add(owner.crossSectionCombo);
			owner.add(owner.rnoField2);
			owner.add(owner.rnoField3);
			owner.add(owner.rnoField4);
			// filler
			JButton f2 = new JButton();
			f2.setVisible(false);
			owner.add(f2);

			// set the rlo to null
			owner.rloLabel = null;
			owner.rloDirectionCombo = null;
			owner.rloField1 = null;
			owner.rloCombo2 = null;
			owner.rloField2 = null;
			owner.rloNameField = null;
			owner.rloField3 = null;
			owner.rloField4 = null;
		}

		// revalidate makes the layout be recomputed after components were added or removed, and
		// repaint redraws the panel.
		owner.revalidate();
		owner.repaint();
    }
}
