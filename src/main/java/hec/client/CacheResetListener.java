package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener to perform an action on a cache directory delete event.
 */
final class CacheResetListener implements ActionListener
{
  final OptionsCachePanel panel;
  CacheResetListener(OptionsCachePanel optionscachepanel)
  {
     panel = optionscachepanel;
  }
  /**
   * The action goes straight to the panel's deleteCache with no checks in this listener.
   */
  public void actionPerformed(ActionEvent actionevent)
  {
     panel.deleteCache();
     return;
  }
}
