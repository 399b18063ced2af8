/*
 * Forwards every action event from the control it is attached to into the analysis tab's
 * activate-group action, ignoring the event's details.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActivateAnalysisGroupListener implements ActionListener {

   final DefaultAnalysisTab analysisTab;

   ActivateAnalysisGroupListener(DefaultAnalysisTab analysisTab) {
      this.analysisTab = analysisTab;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      analysisTab.activateAnalysisGroupAction();
   }

}
