/*
 * Sends each action event from its control on to the analysis tab's edit-group action; the event
 * itself is not read.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditAnalysisGroupListener implements ActionListener {

   final DefaultAnalysisTab analysisTab;

   EditAnalysisGroupListener(DefaultAnalysisTab analysisTab) {
      this.analysisTab = analysisTab;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      analysisTab.editAnalysisGroupAction();
   }

}
