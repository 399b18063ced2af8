/*
 * Forwards every action event from its control to the analysis tab's delete-group action, passing
 * along no detail of the event.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteAnalysisGroupListener implements ActionListener {

   final DefaultAnalysisTab analysisTab;

   DeleteAnalysisGroupListener(DefaultAnalysisTab analysisTab) {
      this.analysisTab = analysisTab;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      analysisTab.deleteAnalysisGroupAction();
   }

}
