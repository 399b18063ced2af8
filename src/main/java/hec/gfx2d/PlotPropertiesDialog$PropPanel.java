/*
 * Builds a tabbed editor with an optional combo box picker above it, and drives loading and saving
 * through the picker's item events. When the picker leaves an item, saveCurrent runs for it. When
 * it lands on one, every tab is enabled or disabled by whether anything is selected, and
 * loadCurrent fills them while modified events are muted. Subclasses override loadCurrent and
 * saveCurrent, which do nothing here.
 */
package hec.gfx2d;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;
import rma.awt.RMAListModel;
import rma.awt.RmaJComboBox;

class PlotPropertiesDialog$PropPanel extends DefaultJPanel implements ItemListener {
  private JTabbedPane tabs;
  protected RmaJComboBox selector;
  final PlotPropertiesDialog owner;

  PlotPropertiesDialog$PropPanel(PlotPropertiesDialog owner, DefaultJPanel[] panels, boolean hasPicker, String label) {
    super();
    this.owner = owner;
    this.buildLayout(panels, hasPicker, label);
  }

  protected void buildLayout(DefaultJPanel[] panels, boolean hasPicker, String label) {
    this.setLayout(new GridBagLayout());
    int row = 0;
    GridBagConstraints gbc;
    if (hasPicker) {
      JLabel pickerLabel = new JLabel(label);
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = row;
      gbc.gridwidth = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RMAInsets.insets(5, 5, 0, 5);
      this.add(pickerLabel, gbc);
      this.selector = new RmaJComboBox(new RMAListModel(false));
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = row++;
      gbc.gridwidth = 1;
      gbc.weightx = 1.0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = RMAInsets.insets(5, 5, 0, 5);
      this.add(this.selector, gbc);
      this.selector.addItemListener(this);
    }

    this.tabs = new JTabbedPane();
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = row;
    // row is 1 after the picker row and 0 without a picker, so the tabs span both picker columns,
    // or one column when there is no picker.
    gbc.gridwidth = row + 1;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.insets(5, 5, 0, 5);
    this.add(this.tabs, gbc);

    for(int i = 0; i < panels.length; ++i) {
      this.tabs.addTab(panels[i].getName(), panels[i]);
      // Tabs start disabled; itemStateChanged enables them once the picker holds a selection.
      panels[i].setEnabled(false);
    }

  }

  /**
   * Finds the tab holding panel and sets both the tab and the panel enabled or disabled. If that
   * tab was selected and is now disabled, the selection walks forward, wrapping, to the next
   * enabled tab, and stays put when none is enabled. For example, with tabs 0 to 2 and selected
   * tab 2 just disabled, the walk checks tab 0 next.
   */
  void setTabEnabled(Component panel, boolean enabled) {
    for(int index = 0; index < this.tabs.getTabCount(); ++index) {
      if (this.tabs.getComponentAt(index) == panel) {
        this.tabs.setEnabledAt(index, enabled);
        panel.setEnabled(enabled);
        if (this.tabs.getSelectedIndex() == index) {
          if (enabled) {
            return;
          }

          // move the selection to the next enabled tab
          int start = index;
          while(!this.tabs.isEnabledAt(index)) {
            index = (index + 1) % this.tabs.getTabCount();
            if (index == start) {
              return;
            }
          }

          this.tabs.setSelectedIndex(index);
          return;
        }
      }
    }

  }

  void setItems(Vector objects) {
    if (this.selector == null) {
      return;
    } else {
      ((RMAListModel)this.selector.getModel()).clear();
      ((RMAListModel)this.selector.getModel()).addAll(objects);
      // An empty list leaves nothing selected and fires no load.
      if (objects.size() > 0) {
        // clear first so selecting the first item always fires a selection event
        this.selector.setSelectedIndex(-1);
        this.selector.setSelectedIndex(0);
      }

    }
  }

  public int getItemCount() {
    return this.selector.getModel().getSize();
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    if (this.selector == null) {
      return;
    } else {
      // The deselect event arrives before the select event, so the old item's edits are saved
      // before the new item's values are loaded.
      if (e.getStateChange() == ItemEvent.DESELECTED) {
        this.saveCurrent();
      } else {
        this.setIgnoreModifiedEvents(true);
        if (this.selector != null) {
          boolean hasSelection = this.selector.getSelectedItem() != null;

          for(int i = 0; i < this.tabs.getTabCount(); ++i) {
            this.tabs.getComponentAt(i).setEnabled(hasSelection);
          }
        }

        this.loadCurrent();
        this.setIgnoreModifiedEvents(false);
      }

    }
  }

  protected void loadCurrent() {
  }

  protected void saveCurrent() {
  }
}
