/*
 * Calls the analysis tab's moveUp for each action event from its control; the event's contents are
 * not used.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveUpListener implements ActionListener {

   final DefaultAnalysisTab analysisTab;

   MoveUpListener(DefaultAnalysisTab analysisTab) {
      this.analysisTab = analysisTab;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      analysisTab.moveUp();
   }

}
