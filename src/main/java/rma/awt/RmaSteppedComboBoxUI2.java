/*
 * Replaces the Metal combo popup with an RmaSteppedComboPopup built from this UI and its combo
 * box, and makes the combo box the popup's accessible parent.
 */
package rma.awt;

import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Metal combo UI that installs an RmaSteppedComboPopup.
 */
class RmaSteppedComboBoxUI2 extends MetalComboBoxUI {
	final RmaSteppedComboBox box;
    RmaSteppedComboBoxUI2(RmaSteppedComboBox rmaSteppedComboBox) {
	    super();
	    this.box=rmaSteppedComboBox;
    }

    @Override
	protected ComboPopup createPopup() {
		BasicComboPopup popup = new RmaSteppedComboPopup(this, comboBox);
		popup.getAccessibleContext().setAccessibleParent(comboBox);
		return popup;
	}

}
