package hec.util;

import javax.swing.JLabel;

final class TabTitleLabel extends JLabel {
  final ButtonTabComponent tabComponent;

  TabTitleLabel(ButtonTabComponent tabComponent) {
    super();
    this.tabComponent = tabComponent;
  }

  /**
   * The text is read from the tabbed pane each time, so title changes show without updating the
   * label. The result is null when the component is in no tab (or, during construction, not yet set).
   */
  public String getText() {
    String text = null;
    if (tabComponent == null) {
      return null;
    }
    int i = tabComponent.tabbedPane.indexOfTabComponent(tabComponent);
    if (i != -1) {
      text = tabComponent.tabbedPane.getTitleAt(i);
    }
    return text;
  }
}
