package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * listener to perform an action on a cache selection event.
 */
final class CacheEnableListener implements ActionListener
{
  final OptionsCachePanel panel;
  CacheEnableListener(OptionsCachePanel optionscachepanel)
  {
    panel = optionscachepanel;
  }

  /**
   * The directory field is editable only while the cache checkbox is selected.
   */
  public void actionPerformed(ActionEvent actionevent)
  {
    panel.cacheDirField.setEnabled(panel.useCacheCheckBox.isSelected());
  }

}
