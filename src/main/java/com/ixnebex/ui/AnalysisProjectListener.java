/*
 * Keeps the analysis tab in step with the open project. On open, the analysis buttons are enabled
 * only when the browser frame reports an analysis group class, and the panel is refilled from the
 * new project. On close, all buttons are disabled and the panel is filled with null. Load,
 * child-open and save events change nothing here.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;

class AnalysisProjectListener implements ProjectListener {

   final DefaultAnalysisTab analysisTab;

   public AnalysisProjectListener(DefaultAnalysisTab analysisTab) {
      this.analysisTab = analysisTab;
   }

   @Override
   public void projectOpened(ProjectEvent e) {
      Class groupClass = Browser.getBrowserFrame().getAnalysisGroupClass();
      for(int i = 0; i < analysisTab._analysisButtons.length; i++) {
         analysisTab._analysisButtons[i].setEnabled(groupClass != null);
      }
      // The tab shows the project's first group at once, not only once it is shown again.
      analysisTab.fillPanel(e.getProject());
   }

   @Override
   public void projectClosed(ProjectEvent e) {
      for(int i = 0; i < analysisTab._analysisButtons.length; i++) {
         analysisTab._analysisButtons[i].setEnabled(false);
      }
      analysisTab.fillPanel(null);
   }

   @Override
   public void projectLoaded(ProjectEvent e) {
   }

   @Override
   public void childProjectOpened(ProjectEvent e) {
   }

   @Override
   public void projectSaved(ProjectEvent e) {
   }

}
