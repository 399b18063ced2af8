/*
 * Edits a G2dPanel's plot properties in a dialog with a viewport picker at the top, eight tabs
 * below and a button bar. setG2dPanel fills the picker and selects the first viewport, which makes
 * updateForSelection load every per-viewport tab from that viewport and the panel. Switching
 * viewports offers to save unsaved edits first. saveForm writes every tab back to the panel,
 * rebuilds the legend and repaints. The axis and marker-line tabs are PropPanel subclasses that
 * keep their own picker of axes or marker lines.
 */
package hec.gfx2d;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.SimpleTimeZone;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;

import hec.data.Parameter;
import hec.geometry.Axis;
import hec.geometry.AxisProp;
import hec.geometry.TSAxis;
import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RMAListModel;
import rma.awt.RmaJComboBox;

public class PlotPropertiesDialog extends RMAJDialog implements ItemListener {
  /**
   * Set true when the dialog is hidden by the cancel button and false when it hides after a save,
   * so callers can read it once the dialog closes.
   */
  boolean iscancelled;
  private RmaJComboBox viewportCombo;
  private JTabbedPane tabs;
  private ButtonCmdPanel buttonPanel;
  private G2dPatternPropertiesPanel patternPanel;
  private G2dTitlePropertiesPanel titlePanel;
  private G2dGridPropertiesPanel gridPanel;
  PlotPropertiesDialog$PropPanel axisPanel;
  private G2dLinesPropPanel linesPanel;
  private PlotPropertiesDialog$PropPanel markerPanel;
  private G2dMiscPropertiesPanel miscPanel;
  private LegendPropertiesPanel legendPanel;
  private G2dPanel g2dPanel;

  public PlotPropertiesDialog(Frame parent, boolean modal) {
    super(parent, modal);
    this.buildControls();
  }

  protected void buildControls() {
    this.getContentPane().setLayout(new GridBagLayout());
    JLabel label = new JLabel("Select Viewport:");
    label.setDisplayedMnemonic('S');
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RMAInsets.insets(5, 5, 0, 5);
    this.getContentPane().add(label, gbc);
    this.viewportCombo = new RmaJComboBox(new RMAListModel(true));
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridwidth = 1;
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.insets(5, 5, 0, 5);
    this.getContentPane().add(this.viewportCombo, gbc);
    this.tabs = new JTabbedPane();
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 2;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RMAInsets.insets(5, 5, 0, 5);
    this.getContentPane().add(this.tabs, gbc);
    final G2dAxisLabelPropertiesPanel labelPanel = new G2dAxisLabelPropertiesPanel();
    final PlotPropertiesDialog$AxisScalePanel scalePanel = new PlotPropertiesDialog$AxisScalePanel(this);
    final G2dAxisPropertiesPanel axisPropsPanel = new G2dAxisPropertiesPanel();
    // The picker items are AxisContainer objects built in updateForSelection, one for each axis
    // slot that has a label or tics.
    this.axisPanel = new PlotPropertiesDialog$PropPanel(this, new DefaultJPanel[]{scalePanel, labelPanel, axisPropsPanel}, true, "Axis:") {
      // Listener taken from the loaded axis's tics; saving fires it with a null event after the
      // subpanels are saved.
      private AxisTics.PropertiesOKListener okListener;

      @Override
      protected void saveCurrent() {
        // Runs on deselect, before loadCurrent replaces okListener, so the listener fired here is
        // still the one for the axis being left.
        labelPanel.savePanel();
        scalePanel.savePanel();
        axisPropsPanel.savePanel();
        if (this.okListener != null) {
          this.okListener.actionPerformed(null);
        }

      }

      @Override
      protected void loadCurrent() {
        PlotPropertiesDialog$AxisContainer container = (PlotPropertiesDialog$AxisContainer)this.selector.getSelectedItem();
        if (container == null) {
          return;
        } else {
          AxisLabel axisLabel = container.label;
          AxisTics axisTics = container.tics;
          // A missing label or missing tics disables the matching tabs through setTabEnabled
          // rather than removing them, so tab positions stay fixed.
          if (axisLabel != null) {
            labelPanel.setData(axisLabel.getProperties());
            labelPanel.setLabelText(axisLabel.getText());
            PlotPropertiesDialog.this.axisPanel.setTabEnabled(labelPanel, true);
          } else {
            labelPanel.setData(null);
            labelPanel.setLabelText(null);
            PlotPropertiesDialog.this.axisPanel.setTabEnabled(labelPanel, false);
          }

          if (axisTics != null) {
            Axis axis = axisTics.getAxis();
            this.okListener = axisTics.getPropertiesOKListener(scalePanel);
            labelPanel.setParameterText(Parameter.getParamString(axis.getParameterId()));
            AxisProp axisProp = axis.getAxisProp();
            // The axis's limits, tic spacing, reversal and swap flags are copied onto its AxisProp
            // so the scale editor starts from the axis's current values.
            axisProp.max = axis.getMax();
            axisProp.min = axis.getMin();
            axisProp.minortic = axis.getMinorTic();
            axisProp.majortic = axis.getMajorTic();
            axisProp.actmax = axis.getActMax();
            axisProp.actmin = axis.getActMin();
            axisProp.isReversed = axis.getReversed();
            axisProp.swapAxis = axisTics.getAxisSwapped();
            axisProp.canSwapAxis = axisTics.getCanSwapAxis();
            // For tics at position 0 or 1, the reversed flag shown in the editor is the inverse of
            // the axis's own flag; for example, a non-reversed axis at position 1 opens with
            // isReversed true.
            if (axisTics.position == 1 || axisTics.position == 0) {
              axisProp.isReversed = !axisProp.isReversed;
            }

            // Forces explicit limits, so the editor shows the min and max just copied rather than
            // default limits.
            axisProp.isDefaultLimits = false;
            // Must run before setData so the AxisProp reaches the time-series or linear editor
            // that suits this axis.
            scalePanel.selectPanelFor(axis);
            scalePanel.setData(axisProp);
            axisPropsPanel.setData(axisTics.getProperties());
            PlotPropertiesDialog.this.axisPanel.setTabEnabled(scalePanel, true);
            PlotPropertiesDialog.this.axisPanel.setTabEnabled(axisPropsPanel, true);
          } else {
            axisPropsPanel.setData(null);
            scalePanel.setData(null);
            PlotPropertiesDialog.this.axisPanel.setTabEnabled(scalePanel, false);
            PlotPropertiesDialog.this.axisPanel.setTabEnabled(axisPropsPanel, false);
          }

          labelPanel.fillPanel();
          scalePanel.fillPanel();
          axisPropsPanel.fillPanel();
        }
      }

      // Called by saveForm. Unlike saveCurrent, it also writes the label panel's text onto the
      // axis, which happens only when tics exist. A null selection saves nothing and still reports
      // success.
      @Override
      public boolean savePanel() {
        PlotPropertiesDialog$AxisContainer container = (PlotPropertiesDialog$AxisContainer)this.selector.getSelectedItem();
        if (container == null) {
          return true;
        } else {
          AxisLabel axisLabel = container.label;
          AxisTics axisTics = container.tics;
          if (axisTics != null) {
            axisTics.getAxis().setLabel(labelPanel.getLabelText());
          }

          labelPanel.savePanel();
          scalePanel.savePanel();
          axisPropsPanel.savePanel();
          if (this.okListener != null) {
            this.okListener.actionPerformed(null);
          }

          return true;
        }
      }
    };
    this.axisPanel.setName("Axis");
    this.linesPanel = new G2dLinesPropPanel();
    final G2dLineMarkerPropertiesPanel lineMarkerPanel = new G2dLineMarkerPropertiesPanel();
    final G2dMarkerValueLabelPropertiesPanel valueLabelPanel = new G2dMarkerValueLabelPropertiesPanel();
    this.markerPanel = new PlotPropertiesDialog$PropPanel(this, new DefaultJPanel[]{lineMarkerPanel, valueLabelPanel}, true, "Marker Lines:") {
      // markerLines and markerProperties stay index-aligned: entry i of markerProperties is a
      // clone of line i's properties, so edits touch only the copies until savePanel writes them
      // back.
      private Vector markerProperties = new Vector();
      private Vector markerLines = new Vector();

      @Override
      public void setItems(Vector viewports) {
        this.markerProperties.clear();
        this.markerLines.clear();
        if (viewports.size() == 0) {
          return;
        } else {
          // Only the first viewport's marker lines are read; contains skips a line already listed,
          // so each line appears once.
          Vector lines = ((Viewport)viewports.elementAt(0))._markerLines;

          for(int i = 0; i < lines.size(); ++i) {
            G2dMarkerLine line = (G2dMarkerLine)lines.get(i);
            if (!this.markerLines.contains(line)) {
              this.markerLines.add(line);
              this.markerProperties.add(line.getProperties().clone());
            }
          }

          // When there is at least one line, the inherited selection reset selects the first line
          // and loads it.
          super.setItems(this.markerLines);
        }
      }

      @Override
      protected void saveCurrent() {
        lineMarkerPanel.savePanel();
        valueLabelPanel.savePanel();
      }

      @Override
      protected void loadCurrent() {
        // The selector index doubles as the index into markerProperties, which holds because
        // setItems fills the picker from markerLines in the same order.
        int selectedIndex = this.selector.getSelectedIndex();
        if (selectedIndex < 0) {
          return;
        } else {
          G2dMarkerProperties properties = (G2dMarkerProperties)this.markerProperties.get(selectedIndex);
          lineMarkerPanel.setData(properties);
          int axisType = G2dMarkerValueLabelPropertiesPanel.NUMERIC_AXIS;
          // A marker drawn on axis 0 of a scale whose axis 0 is a TSAxis gets the time label
          // format; every other case keeps the numeric one.
          if (properties.drawOnAxis == 0) {
            G2dMarkerLine selectedLine = (G2dMarkerLine)this.selector.getSelectedItem();
            if (selectedLine != null && selectedLine.getScale().getAxis(0) instanceof TSAxis) {
              axisType = G2dMarkerValueLabelPropertiesPanel.TIME_AXIS;
            }
          }

          valueLabelPanel.setAxisType(axisType);
          G2dMarkerLine markerLine = (G2dMarkerLine)this.selector.getSelectedItem();
          SimpleTimeZone zone = null;
          // Integer.MIN_VALUE marks a scale with no offset and leaves the zone null. Otherwise the
          // offset is taken as hours: -5 gives -5 × 1000 × 60 × 60 = -18,000,000 ms.
          if (markerLine.getScale().getGmtOffset() != Integer.MIN_VALUE) {
            zone = new SimpleTimeZone(markerLine.getScale().getGmtOffset() * 1000 * 60 * 60, "Marker Time Zone");
          }

          valueLabelPanel.setData(properties, zone);
          lineMarkerPanel.fillPanel();
          valueLabelPanel.fillPanel();
        }
      }

      @Override
      public boolean savePanel() {
        lineMarkerPanel.savePanel();
        valueLabelPanel.savePanel();

        // Writes each clone back onto the line with the same index, for every line, whether or not
        // it was edited.
        for(int i = 0; i < this.markerLines.size(); ++i) {
          G2dMarkerLine line = (G2dMarkerLine)this.markerLines.get(i);
          line.setProperties((G2dMarkerProperties)this.markerProperties.get(i));
        }

        return true;
      }
    };
    this.patternPanel = new G2dPatternPropertiesPanel();
    this.titlePanel = new G2dTitlePropertiesPanel();
    this.gridPanel = new G2dGridPropertiesPanel();
    this.miscPanel = new G2dMiscPropertiesPanel();
    this.legendPanel = new LegendPropertiesPanel();
    this.tabs.addTab(this.linesPanel.getName(), this.linesPanel);
    this.tabs.addTab(this.axisPanel.getName(), this.axisPanel);
    this.tabs.addTab("Title", this.titlePanel);
    this.tabs.addTab("Gridlines", this.gridPanel);
    this.tabs.addTab("Patterns", this.patternPanel);
    this.tabs.addTab("Marker Lines", this.markerPanel);
    this.tabs.addTab("Legend", this.legendPanel);
    this.tabs.addTab("Misc.", this.miscPanel);
    this.buttonPanel = new ButtonCmdPanel(14);
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 2;
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.SOUTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.insets(5, 5, 5, 5);
    this.getContentPane().add(this.buttonPanel, gbc);
    this.buttonPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
      @Override
      public void buttonCmdActionPerformed(ActionEvent e) {
        // Event id 2 saves and keeps the dialog open, 4 marks it cancelled and hides it without
        // saving, and 8 saves, then hides it as not cancelled.
        switch(e.getID()) {
          case 2:
            PlotPropertiesDialog.this.saveForm();
            break;
          case 4:
            PlotPropertiesDialog.this.iscancelled = true;
            PlotPropertiesDialog.this.setVisible(false);
            break;
          case 8:
            if (PlotPropertiesDialog.this.saveForm()) {
              PlotPropertiesDialog.this.iscancelled = false;
              PlotPropertiesDialog.this.setVisible(false);
            }
        }

      }
    });
    this.viewportCombo.addItemListener(this);
    // Tabs 0, 2, 3, 4 and 6 (the lines panel, Title, Gridlines, Patterns, Legend) start disabled
    // until a viewport is selected. Axis, Marker Lines and Misc. start enabled.
    this.tabs.setEnabledAt(0, false);
    this.tabs.setEnabledAt(2, false);
    this.tabs.setEnabledAt(3, false);
    this.tabs.setEnabledAt(4, false);
    this.tabs.setEnabledAt(6, false);
    this.pack();
    this.setLocation();
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    if (e.getSource() == this.viewportCombo) {
      // ItemEvent.DESELECTED carries the viewport being left, so a prompt is shown before the
      // new selection's SELECTED event reloads the tabs.
      if (e.getStateChange() == ItemEvent.DESELECTED) {
        this.confirmChangesBeforeSwitch((Viewport)e.getItem());
      } else {
        this.updateForSelection();
      }
    }

  }

  Viewport getSelectedViewport() {
    return (Viewport)this.viewportCombo.getSelectedItem();
  }

  void confirmChangesBeforeSwitch(Viewport newSelection) {
    if (newSelection == null) {
      return;
    } else {
      // With no unsaved edits, the switch goes ahead without a prompt.
      if (this.isModified()) {
        int ret = JOptionPane.showConfirmDialog(this, "Properties have changed for " + newSelection + "\nSave Changes?", "Save Changes", JOptionPane.YES_NO_OPTION);
        // NO_OPTION discards the edits by clearing the modified flag. Yes, or closing the
        // prompt, saves them.
        if (ret == JOptionPane.NO_OPTION) {
          this.setModified(false);
          return;
        }

        // saveForm writes every tab, not just the per-viewport tabs, and clears the modified flag.
        this.saveForm();
      }

    }
  }

  void updateForSelection() {
    Viewport viewport = this.getSelectedViewport();
    // With no viewport, the per-viewport tabs are disabled; the Axis and Misc. tabs are left as
    // they are.
    if (viewport == null) {
      this.tabs.setEnabledAt(0, false);
      this.tabs.setEnabledAt(2, false);
      this.tabs.setEnabledAt(3, false);
      this.tabs.setEnabledAt(4, false);
      this.tabs.setEnabledAt(5, false);
      this.tabs.setEnabledAt(6, false);
    } else {
      // Loading fills the editors from code. Muting modified events, and clearing the flag in
      // finally even if a load throws, keeps a fresh load from counting as an edit.
      this.setIgnoreModifiedEvents(true);

      try {
        this.tabs.setEnabledAt(0, true);
        this.tabs.setEnabledAt(2, true);
        this.tabs.setEnabledAt(3, true);
        this.tabs.setEnabledAt(4, true);
        this.tabs.setEnabledAt(5, true);
        this.tabs.setEnabledAt(6, true);
        this.g2dPanel.getProperties();
        ViewportDrawProp viewportProps = viewport.getProperties();
        this.miscPanel.setData(this.g2dPanel);
        if (this.legendPanel != null && this.g2dPanel.legend != null) {
          this.legendPanel.setData(this.g2dPanel.legend.getProperties());
        }

        this.gridPanel.setData(viewportProps);
        this.patternPanel.setData(viewportProps);
        Vector glyphs = viewport.getGlyphVector();
        this.linesPanel.setGlyphVector(glyphs);
        Vector viewports = new Vector();
        viewports.add(viewport);
        this.markerPanel.setItems(viewports);
        // The Marker Lines tab stays enabled only when the viewport has at least one marker line.
        this.tabs.setEnabledAt(5, this.markerPanel.getItemCount() > 0);
        Vector axes = new Vector(4);

        // Checks all four axis slots, 0 to 3. A slot with neither label nor tics is left out of
        // the picker, so the picker may list fewer than four entries, for example only X1 and Y1.
        for(int axisIndex = 0; axisIndex <= 3; ++axisIndex) {
          AxisLabel axisLabel = this.g2dPanel.getViewportAxisLabel(viewport, axisIndex);
          AxisTics axisTics = this.g2dPanel.getViewportAxisTics(viewport, axisIndex);
          if (axisLabel != null || axisTics != null) {
            PlotPropertiesDialog$AxisContainer axisContainer = new PlotPropertiesDialog$AxisContainer(this, axisIndex);
            axisContainer.index = axisIndex;
            axisContainer.label = axisLabel;
            axisContainer.tics = axisTics;
            axes.add(axisContainer);
          }
        }

        // setItems selects the first axis, which loads the axis subpanels through the picker's
        // select event.
        this.axisPanel.setItems(axes);
        this.gridPanel.fillPanel();
        this.patternPanel.fillPanel();
        this.linesPanel.fillPanel();
        this.axisPanel.fillPanel();
        this.miscPanel.fillPanel();
        this.legendPanel.fillPanel();
      } finally {
        this.setIgnoreModifiedEvents(false);
        this.setModified(false);
      }

    }
  }

  /**
   * A null panel is ignored, and any panel set before is kept.
   */
  public void setG2dPanel(G2dPanel g2dPanel) {
    if (g2dPanel == null) {
      return;
    } else {
      this.g2dPanel = g2dPanel;
      Viewport[] viewports = this.g2dPanel.getViewports();
      ((RMAListModel)this.viewportCombo.getModel()).setAll(viewports);
      // The title belongs to the panel, not to a viewport, so it is loaded once here rather than
      // in updateForSelection.
      this.titlePanel.setData(this.g2dPanel.plotTitle.getTitleProperties());
      this.titlePanel.fillPanel();
      // Selecting index 0 fires the combo's select event, which runs updateForSelection for the
      // first viewport.
      this.viewportCombo.setSelectedIndex(0);
      this.setModified(false);
    }
  }

  /**
   * Saves every tab into its data, copies the title properties to the plot title, and rebuilds the
   * legend when there is one. Always returns true, so the save-and-close button always closes the
   * dialog.
   */
  protected boolean saveForm() {
    this.gridPanel.savePanel();
    this.markerPanel.savePanel();
    this.patternPanel.savePanel();
    this.linesPanel.savePanel();
    this.axisPanel.savePanel();
    this.miscPanel.savePanel();
    this.legendPanel.savePanel();
    this.titlePanel.savePanel();
    this.g2dPanel.plotTitle.setProperties(this.titlePanel.getProperties());
    this.g2dPanel.plotTitle.repaint();
    if (this.g2dPanel.legend != null) {
      // The legend is emptied of viewports, glyphs, items and child components, given the new
      // properties and layout, then refilled from each of the panel's viewports before relayout.
      this.g2dPanel.legend.viewports.clear();
      this.g2dPanel.legend.glyphs.clear();
      this.g2dPanel.legend.itemContainer.removeAllItems();
      Enumeration e = this.g2dPanel.viewports.elements();
      this.g2dPanel.legend.removeAll();
      this.g2dPanel.legend.setProperties(this.legendPanel.getProperties());
      this.g2dPanel.legend.buildLayout(this.legendPanel.getProperties());

      while(e.hasMoreElements()) {
        this.g2dPanel.legend.addViewport((Viewport)e.nextElement());
      }

      this.g2dPanel.legend.itemContainer.relayout();
    }

    this.g2dPanel.revalidate();
    this.g2dPanel.paintGfx();
    // The modified flag is cleared last, so a later viewport switch does not prompt again for
    // these edits.
    this.setModified(false);
    return true;
  }

  /**
   * Shows an empty dialog with no G2dPanel under the system look and feel. If setting the look and
   * feel fails, the error is ignored and the default is kept.
   */
  public static void main(String[] args) {
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception ignored) {
      ;
    }

    PlotPropertiesDialog gpp = new PlotPropertiesDialog(null, false);
    gpp.setVisible(true);
  }
}
