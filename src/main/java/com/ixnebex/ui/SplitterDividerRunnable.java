/*
 * Sets the analysis tab's splitter divider to 70% of the splitter's size; a proportional location
 * only takes effect once the splitter has been laid out.
 */
package com.ixnebex.ui;

final class SplitterDividerRunnable implements Runnable {

   final AnalysisTabShownListener owner;

   SplitterDividerRunnable(AnalysisTabShownListener owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      owner.analysisTab._splitter.setDividerLocation(0.7);
   }

}
