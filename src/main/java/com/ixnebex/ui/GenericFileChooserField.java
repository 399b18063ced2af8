/*
 * A file chooser field that keeps a reference to its new-object panel.
 */
package com.ixnebex.ui;

import com.ixnebex.swing.RmaFileChooserField;

final class GenericFileChooserField extends RmaFileChooserField {

   final GenericNewObjectPanel panel;

   GenericFileChooserField(GenericNewObjectPanel panel) {
      this.panel = panel;
   }
}
