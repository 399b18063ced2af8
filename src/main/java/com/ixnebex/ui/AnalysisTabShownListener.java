/*
 * Each time the analysis tab is shown, placing the splitter divider is queued on the event thread
 * and the panel is refilled at once from the browser's current project, so the refill runs before
 * the divider moves.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.SwingUtilities;

final class AnalysisTabShownListener extends ComponentAdapter {

   final DefaultAnalysisTab analysisTab;

   AnalysisTabShownListener(DefaultAnalysisTab analysisTab) {
      this.analysisTab = analysisTab;
   }

   @Override
   public void componentShown(ComponentEvent e) {
      SwingUtilities.invokeLater(new SplitterDividerRunnable(this));
      analysisTab.fillPanel(Browser.getBrowserFrame().getCurrentProject());
   }

}
