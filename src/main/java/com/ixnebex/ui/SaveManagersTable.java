/*
 * Table of managers for the save dialog. Its preferred viewport keeps the width computed by the
 * superclass but always asks for a height of 200 pixels.
 */
package com.ixnebex.ui;

import java.awt.Component;
import java.awt.Dimension;

import rma.awt.RmaJTable;

final class SaveManagersTable extends RmaJTable {

   final SaveManagersDialog  dialog;

   SaveManagersTable(SaveManagersDialog dialog, Component owner, Object[] data) {
      super(owner, data);
      this.dialog = dialog;
   }

   @Override
   public Dimension getPreferredScrollableViewportSize() {
      Dimension dim = super.getPreferredScrollableViewportSize();
      dim.height = 200;
      return dim;
   }

}
