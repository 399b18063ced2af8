/*
 * Forwards every action event from its control to the analysis tab's moveDown, ignoring what the
 * event carries.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveDownListener implements ActionListener {

   final DefaultAnalysisTab analysisTab;

   MoveDownListener(DefaultAnalysisTab analysisTab) {
      this.analysisTab = analysisTab;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      analysisTab.moveDown();
   }

}
