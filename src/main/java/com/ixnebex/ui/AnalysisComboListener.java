/*
 * Calls the analysis tab's combo state handler on every item event, so both the deselect and the
 * select that one combo change fires reach it.
 */
package com.ixnebex.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class AnalysisComboListener implements ItemListener {

   final DefaultAnalysisTab analysisTab;

   AnalysisComboListener(DefaultAnalysisTab analysisTab) {
      this.analysisTab = analysisTab;
   }

   @Override
   public void itemStateChanged(ItemEvent e) {
      analysisTab.analysisComboStateChange();
   }

}
