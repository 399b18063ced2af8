/*
 * An ActionListener that makes the given MemProgressBar refresh its values through updateValues on
 * each action event.
 */
package rma.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProgressUpdateListener implements ActionListener {

  final MemProgressBar progressBar;
  
  ProgressUpdateListener(MemProgressBar progressBar) {
    this.progressBar = progressBar;
  }
  
  public void actionPerformed(ActionEvent event){
    progressBar.updateValues();
  }
}
