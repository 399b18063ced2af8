/*
 * Hands every tree selection change to the analysis tab's row selection action, without passing on
 * which paths were added or removed.
 */
package com.ixnebex.ui;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

final class AnalysisRowSelectionListener implements TreeSelectionListener {

   final DefaultAnalysisTab analysisTab;

   AnalysisRowSelectionListener(DefaultAnalysisTab analysisTab) {
      this.analysisTab = analysisTab;
   }

   @Override
   public void valueChanged(TreeSelectionEvent e) {
      analysisTab.rowSelectionChangedAction();
   }

}
