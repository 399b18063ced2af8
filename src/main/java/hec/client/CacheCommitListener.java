package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * listener to perform an action on a cache directory browse event.
 */
final class CacheCommitListener implements ActionListener
{
  final OptionsCachePanel panel;
  CacheCommitListener(OptionsCachePanel optionscachepanel)
  {
     panel = optionscachepanel;
  }
  /**
   * The action runs the panel's cache directory browse; nothing else changes here.
   */
  public void actionPerformed(ActionEvent actionevent)
  {
     panel.browseCacheDirectory();
     return;
  }
}
