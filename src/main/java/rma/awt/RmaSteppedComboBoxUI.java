/*
 * A combo box UI that replaces the basic popup with the stepped popup and registers the combo box
 * as that popup's accessible parent.
 */
package rma.awt;

import javax.swing.plaf.basic.BasicComboBoxUI;

import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

class RmaSteppedComboBoxUI
    extends BasicComboBoxUI
{

  final RmaSteppedComboBox box;

  RmaSteppedComboBoxUI( RmaSteppedComboBox box )
  {
    this.box = box;
  }

  protected ComboPopup createPopup()
  {
    BasicComboPopup popup = new RmaSteppedComboPopup( this, comboBox );
    popup.getAccessibleContext().setAccessibleParent( comboBox );
    return popup;
  }

}
