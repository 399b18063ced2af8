/*
 * On each action event from its control, runs the analysis tab's new-group action without reading
 * the event.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewAnalysisGroupListener implements ActionListener {

   final DefaultAnalysisTab analysisTab;

   NewAnalysisGroupListener(DefaultAnalysisTab analysisTab) {
      this.analysisTab = analysisTab;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      analysisTab.newAnalysisGroupAction();
   }

}
