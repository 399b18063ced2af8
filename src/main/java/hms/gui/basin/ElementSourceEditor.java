package hms.gui.basin;

import hms.Hms;
import hms.Icons;
import hms.Messages;
import hms.gui.GageChooserDialog;
import hms.gui.tree.ModelTreePane;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.TableLayout;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.GagedFlowElement;
import hms.model.data.DataCache;
import hms.model.data.FieldTypes;
import hms.model.data.Gage;
import hms.model.data.GageManager;
import hms.model.data.ModelSettings;
import hms.model.data.SeriesCategory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Allows the user to edit the characteristics of a source element.
 */
public class ElementSourceEditor extends ElementPanel {

  /**
   * The modifiable text field that displays and lets
   * the user change the area associated with this
   * basin element if it is a source element.
   */
  protected ModifiableTextField areaField;

  /**
   * The modifiable combo box that displays and lets
   * the user change the specification method associated with this
   * basin element if it is a source element.
   */
  protected ModifiableComboBox sourceCombo;

  /**
   * The JLabel that displays the name of the flow gage editor
   * field if this element is a gage source element.
   */
  protected JLabel flowGageLabel;

  /**
   * The modifiable combo box that displays and lets
   * the user select a flow gage if this element
   * is a gage source element.
   */
  protected ModifiableComboBox gageCombo;

  /**
   * Button to open the gage chooser dialog
   */
  protected JButton gageChooserButton;

  /**
   * The Label that displays the name of the flow rate editor
   * field if this element is a constant value source element.
   */
  protected JLabel constantFlowLabel;

  /**
   * The modifiable text field that displays and lets
   * the user change the constant flow rate for this element.
   */
  protected ModifiableTextField constantFlowField;

  /**
   * Observer of the edited element.
   */
  private ElementUpdater updater;

  /**
   * Observer of the gage manager.
   */
  private SourceUpdater sourceUpdater;

  /**
   * Creates a new element dialog editor.
   * @param element the BasinElement that we will be editing the contents
   * of.  Upon completion of editing, the contents of the BasinElement will be
   * replaced with the new contents.
   * @param model the entire basin model that is being edited
   */
  public ElementSourceEditor(BasinElement2 element, BasinModel model) {
    super(element, model);

    // setup observers
    updater = new ElementUpdater(this, this, (GagedFlowElement) this.element);
    // The second observer watches the gage manager, so changes to the list of available gages can
    // reach this editor.
    GageManager gageManager = DataCache.getTimeSeriesManager();
    sourceUpdater = new SourceUpdater(this, this, gageManager);
    buildPanel();
  }

  /**
   * Discards any resources consumed by the editor.
   */
  @Override
  public void dispose() {
    super.dispose();
    // discard observers 
    if (updater != null) {
      updater.dispose();
      updater = null;
    }

    if (sourceUpdater != null) {
      sourceUpdater.dispose();
      sourceUpdater = null;
    }

    disposed = true;
  }

  /**
   * Builds the actual editor panel.
   */
  public void buildPanel() {
    super.setUpdating(false);

    // Create a helpful prompt for the area field that warns the user
    // about basin model units.
    String areaPrompt = Messages.getMessage("ElementSource_Area_L");
    // The prompt is the message text followed by the element's area unit label in parentheses, for
    // example "<area text> (<unit>)".
    areaPrompt = areaPrompt.concat(" (" + element.getArea().getUnitLabel() + ")");
    JLabel areaLabel = new JLabel(areaPrompt);
    areaLabel.setHorizontalTextPosition(JLabel.RIGHT);
    areaLabel.setToolTipText(Messages.getMessage("ElementSource_Area_TT"));
    // An unset area shows as an empty field instead of a placeholder value.
    if (element.getArea().isSet()) {
      areaField = new ModifiableTextField(element.getArea().toString(),
          FieldTypes.TEXT.createValidator());
    } else {
      areaField = new ModifiableTextField("", FieldTypes.TEXT.createValidator());
    }
    JButton spacer1 = new JButton();
    spacer1.setVisible(false);

    // Setup for the source method field, combo box and initial label.
    JLabel sourceLabel =
      new JLabel(Messages.getMessage("ElementSource_Method_L"));
    sourceLabel.setHorizontalTextPosition(JLabel.RIGHT);
    sourceLabel.setToolTipText(Messages.getMessage("ElementSource_Method_TT"));

    // List the available source methods in sorted order.
    Vector sourceList = new Vector();
    sourceList.add(Messages.getMessage("ElementSource_Gage_L"));
    sourceList.add(Messages.getMessage("ElementSource_Flow_L"));
    Collections.sort(sourceList, ModelSettings.nameComparator());
    sourceCombo =
      new ModifiableComboBox(FieldTypes.COMBO.createValidator());
    sourceCombo.setModel(new DefaultComboBoxModel(sourceList));
    // select proper initial selection for this basin element
    selectSourceMethod(true);
    sourceCombo.setActionCommand("source");
    sourceCombo.addActionListener(this);
    JButton spacer2 = new JButton();
    spacer2.setVisible(false);

    // Setup to display and select the flow gage for
    // the element.  Select the source gage from among those available.
    flowGageLabel = new JLabel(Messages.getMessage("ElementSource_FlowGage_L"));
    flowGageLabel.setHorizontalTextPosition(JLabel.RIGHT);
    flowGageLabel.setToolTipText(Messages.getMessage("ElementSource_FlowGage_TT"));
    gageCombo = new ModifiableComboBox(FieldTypes.COMBO.createValidator());
    // Create the "Gage Chooser" button
    gageChooserButton =
      new JButton(Icons.getIcon("DIALOG_GageChooser"));
    // Make the chooser button square, matching the height of the gage combo.
    int gageHeight = (int) gageCombo.getMaximumSize().getHeight();
    int gageMinHeight = (int) gageCombo.getMinimumSize().getHeight();
    int gagePrefHeight = (int) gageCombo.getPreferredSize().getHeight();
    gageChooserButton.setMaximumSize(new Dimension(gageHeight, gageHeight));
    gageChooserButton.setMinimumSize(new Dimension(gageMinHeight, gageMinHeight));
    gageChooserButton.setPreferredSize(new Dimension(gagePrefHeight, gagePrefHeight));
    int gageButtonWidth = (int) gageCombo.getSize().getHeight();
    gageChooserButton.setSize(gageButtonWidth, gageButtonWidth);
    gageChooserButton.setToolTipText(Messages.getMessage("ElementSource_FlowGage_Chooser_TT"));
    gageChooserButton.setActionCommand("select_gage");
    gageChooserButton.addActionListener(this);
    // Install the name of the flow gage for this element.
    refreshGageList();
    selectGage(true);

    // Create a helpful prompt for the constant value field that warns
    // the user about basin model units.
    GagedFlowElement constantElem = (GagedFlowElement) element;
    String flowPrompt = Messages.getMessage("ElementSource_ConstantFlow_L");
    flowPrompt = flowPrompt.concat(" (" + constantElem.getConstantValue().getUnitLabel() + ")");
    constantFlowLabel = new JLabel(flowPrompt);
    constantFlowLabel.setHorizontalTextPosition(JLabel.RIGHT);
    constantFlowLabel.setToolTipText(Messages.getMessage("ElementSource_ConstantFlow_TT"));
    if (constantElem.getConstantValue().isSet()) {
      constantFlowField = new ModifiableTextField(
              constantElem.getConstantValue().toString(),
              FieldTypes.TEXT.createValidator());
    } else {
      constantFlowField = new ModifiableTextField(
              "",
              FieldTypes.TEXT.createValidator());
    }

    // Build the table used to lay out the source editor fields.
    // Any field may be either enabled or disabled based on the
    // edit state of the element.
    TableLayout layout = new TableLayout(7, 3, TableLayout.FILL, TableLayout.PREFERRED, 3, 0);
    // Column 0, row 0, labels for descriptive information and absolute data
    // Column 1, row 0, editable fields and combos
    // column 2, row 0, edit/cancel buttons
    layout.setRowWeight(0, 0.75);
    layout.setRowWeight(1, 0.50);
    layout.setRowWeight(2, 1.0);
    layout.setRowAlignment(0, TableLayout.LEFT);
    layout.setRowAlignment(1, TableLayout.RIGHT);
    layout.setRowAlignment(2, TableLayout.FILL);
    // All rows take their preferred size
    layout.setRowAlignment(0, TableLayout.PREFERRED);
    layout.setRowAlignment(1, TableLayout.PREFERRED);
    layout.setRowAlignment(2, TableLayout.PREFERRED);
    layout.setRowAlignment(3, TableLayout.PREFERRED);
    layout.setRowAlignment(4, TableLayout.PREFERRED);
    layout.setRowAlignment(5, TableLayout.PREFERRED);
    layout.setRowAlignment(6, TableLayout.PREFERRED);
    layout.setInsets(12, 4, 4, 4);
    layout.setVerticalGap(1);
    layout.setHorizontalGap(4);
    layout.setCellAlignment(0, 0, TableLayout.CENTER);
    layout.setCellAlignment(1, 0, TableLayout.CENTER);
    layout.setCellAlignment(2, 0, TableLayout.CENTER);
    layout.setCellAlignment(3, 0, TableLayout.CENTER);
    layout.setCellAlignment(4, 0, TableLayout.CENTER);
    layout.setCellAlignment(5, 0, TableLayout.CENTER);
    layout.setCellAlignment(6, 0, TableLayout.CENTER);
    layout.setCellAlignment(0, 0, TableLayout.CENTER);
    layout.setCellAlignment(0, 0, TableLayout.CENTER);
    layout.setColumnWeight(0, 0.0);
    layout.setColumnWeight(1, 1.0);
    layout.setColumnWeight(2, 0.0);
    setLayout(layout);
    // Add components to the panel
    add(basinLabel);
    add(basinField);
    add(basinSpacer);
    add(elementLabel);
    add(elementField);
    add(elementSpacer);
    add(descriptionLabel);
    add(descriptionField);
    add(descriptionButton);
    add(downstreamLabel);
    add(downstreamCombo);
    add(downstreamSpacer);
    add(areaLabel);
    add(areaField);
    add(spacer1);
    add(sourceLabel);
    add(sourceCombo);
    add(spacer2);
    // the flow gage or constant flow controls are added by updateSourceVisibility

    updateSourceVisibility(true);
    updateEnabledState();
  }

  /**
   * Set the enabled state of the various components of
   * this dialog according to the overall edit state and permissions
   * for this basin model.
   */
  @Override
  public void updateEnabledState() {
    super.updateEnabledState();
    // update field state
    if (!this.basinModel.isWritable()) {
      areaField.setEnabled(false);
      sourceCombo.setEnabled(false);
      gageCombo.setEnabled(false);
      gageChooserButton.setEnabled(false);
      constantFlowField.setEnabled(false);
    } else {
      areaField.setEnabled(true);
      sourceCombo.setEnabled(true);
      boolean hasGages = gageCombo.getModel().getSize() >= 2;
      gageCombo.setEnabled(hasGages);
      gageChooserButton.setEnabled(hasGages);
      constantFlowField.setEnabled(true);
    }
  }

  /**
   * Select the proper source method for this basin element
   *
   * @param immediate if you can refresh the list immediately
   */
  private void selectSourceMethod(boolean immediate) {
    // The immediate form changes the combo now. The deferred form queues an ElementSourceSelector
    // that carries the element's current flag.
    if (immediate) {
      if (((GagedFlowElement) element).isUseConstant()) {
        sourceCombo.setSelectedItem(Messages.getMessage("ElementSource_Flow_L"));
        sourceCombo.setText(Messages.getMessage("ElementSource_Flow_L"));
      } else {
        sourceCombo.setSelectedItem(Messages.getMessage("ElementSource_Gage_L"));
        sourceCombo.setText(Messages.getMessage("ElementSource_Gage_L"));
      }
    } else {
      boolean isConstant = ((GagedFlowElement) element).isUseConstant();
      ElementSourceSelector loader = new ElementSourceSelector(this, isConstant);
      SwingUtilities.invokeLater(loader);
    }
  }

  /**
   * Redisplay the list of available gages.
   */
  protected void refreshGageList() {
    try {
      GageManager gageManager = DataCache.getTimeSeriesManager();
      List flowGages = gageManager.getGages(SeriesCategory.FLOW);

      // Now repopulate the combo
      Vector gageList = new Vector();
      int nGages = flowGages.size();
      for (int i = 0; i < nGages; i++) {
        Gage gage = (Gage) flowGages.get(i);
        gageList.add(gage.getName());
      }
      Collections.sort(gageList, ModelSettings.nameComparator());
      // "None" is inserted after sorting so it always stays at index 0, whatever the comparator
      // does with its text. actionPerformed skips index 0 on the same assumption.
      gageList.add(0, Messages.getMessage("ElementSource_FlowGage_None"));
      gageCombo.setModel(new DefaultComboBoxModel(gageList));
      // A size below 2 means only "None" is listed, so there is no gage to choose and both
      // controls are disabled.
      if (gageCombo.getModel().getSize() < 2) {
        gageCombo.setEnabled(false);
        gageChooserButton.setEnabled(false);
      } else {
        gageCombo.setEnabled(true);
        gageChooserButton.setEnabled(true);
      }
    } //end try
    catch (NullPointerException ex) {
      // No gage list is available; leave the combo as it is.
    } //end catch (NullPointerException ex)

  }

  /**
   * Select a proper gage for this element
   *
   * @param immediate if you can refresh the list immediately
   */
  protected void selectGage(boolean immediate) {
    if (immediate) {
      String gage = ((GagedFlowElement) element).getFlowGage();
      // Both a null and an empty stored name are shown as "None". validateElement stores "None"
      // back as "".
      if (gage == null || gage.length() <= 0) {
        gageCombo.setSelectedItem(Messages.getMessage("ElementSource_FlowGage_None"));
        gageCombo.setText(Messages.getMessage("ElementSource_FlowGage_None"));
      } else {
        gageCombo.setSelectedItem(gage);
        gageCombo.setText(gage);
        // A stored gage name missing from the current list leaves no selection, so the display
        // falls back to "None" instead of showing an empty choice.
        if (gageCombo.getSelectedItem() == null) {
          gageCombo.setSelectedItem(Messages.getMessage("ElementSource_FlowGage_None"));
          gageCombo.setText(Messages.getMessage("ElementSource_FlowGage_None"));
        }
      }
    } else {
      String gage = ((GagedFlowElement) element).getFlowGage();
      FlowGageSelector loader = new FlowGageSelector(this, gage);
      SwingUtilities.invokeLater(loader);
    }
  }

  /**
   * Schedule a repopulation of the available gage series.
   */
  protected void scheduleGageRefresh() {
    // Queued with invokeLater, so the combo is rebuilt on the Swing event thread after the current
    // event finishes.
    GageComboRefresher loader = new GageComboRefresher(this);
    SwingUtilities.invokeLater(loader);
  }

  /**
   * This routine adds or removes the flow gage or constant value
   * source fields depending on the state of the source method combo
   * box.  Valid values are:
   *
   * "ElementSource_Gage_L"     show gage information
   * "ElementSource_Flow_L"      show constant flow information
   *
   * @param	immediate	if you should be able to update the layout immediately
   */
  private void updateSourceVisibility(boolean immediate) {
    // Add the flow control fields
    if (immediate) {
      // Indices 0 to 17 hold the 18 fixed components that buildPanel adds first, so the
      // source-specific trio always sits at 18 to 20. Each remove(18) shifts the next one down, so
      // three calls clear it. Adding or removing a fixed component in buildPanel must change this
      // 18 and the one below.
      if (((String) sourceCombo.getSelectedItem()).compareTo(Messages.getMessage("ElementSource_Gage_L")) == 0) {
        // remove the constant flow field
        if (this.getComponentCount() > 18) {
          this.remove(18);
          this.remove(18);
          this.remove(18);
        }
        // put in flow gage controls
        if (flowGageLabel != null) {
          add(flowGageLabel);
        }
        if (gageCombo != null) {
          add(gageCombo);
        }
        if (gageChooserButton != null) {
          add(gageChooserButton);
        }
      } else {
        // remove the flow gage control fields
        if (this.getComponentCount() > 18) {
          this.remove(18);
          this.remove(18);
          this.remove(18);
        }
        // put in the constant value control
        if (constantFlowLabel != null) {
          add(constantFlowLabel);
        }
        if (constantFlowField != null) {
          add(constantFlowField);
        }
        // The invisible spacer fills the third cell, so this row has three components like the
        // gage row (label, combo, chooser button).
        JButton spacer3 = new JButton();
        spacer3.setVisible(false);
        add(spacer3);
      }
      revalidate();
      repaint();
    } else {
      GageLayoutUpdater loader = new GageLayoutUpdater(this);
      SwingUtilities.invokeLater(loader);
    }
  }

  /**
   * Validate the element may be stored. Stores the area and either the
   * flow gage or the constant flow value in the element.
   * @return true if this element is valid
   */
  @Override
  public boolean validateElement() {
    // remove observers 
    if (updater != null) {
      updater.dispose();
      updater = null;
    }

    int areaStatus;
    int flowStatus;
    // Every setter below runs even when an earlier check has failed, so all fields are stored
    // before the combined result is returned.
    boolean result = super.isValidState(false);
    GagedFlowElement element = (GagedFlowElement) this.element;
    // Grab the area on behalf of the Element
    String areaText = this.areaField.getText();
    areaStatus = element.setArea(areaText);

    // Save the flow/gage value appropriately
    if (((String) sourceCombo.getSelectedItem()).compareTo(Messages.getMessage("ElementSource_Gage_L")) == 0) {
      String selectedItem = (String) gageCombo.getSelectedItem();
      if (selectedItem.compareTo(Messages.getMessage("ElementSource_FlowGage_None")) == 0) {
        // "None" is stored as an empty name, which selectGage later shows as "None" again.
        flowStatus = element.setFlowGage("");
      } else {
        flowStatus = element.setFlowGage(selectedItem);
      }
    } else {
      flowStatus = element.setConstantValueText(this.constantFlowField.getText());
    }

    // replace observers 
    updater = new ElementUpdater(this, this, (GagedFlowElement) this.element);

    // See if everything validated properly.
    if (!result || areaStatus != 0 || flowStatus != 0) {
      return false;
    }// end of if, details invalid
    else {
      return true;
    }// end of else, everything valid
  }

  /**
   * refresh the panel. This function updates the entire panel.
   */
  @Override
  public void refreshAll() {
    super.refreshAll();
    // update area field
    refreshAreaText();
    // update flow field
    refreshFlowText();
    // update selected choice of source
    selectSourceMethod(false);
    // select the right gage
    selectGage(false);
    // re-layout
    updateSourceVisibility(false);
  }

  /**
   * Helper to apply area text
   */
  final void refreshAreaText() {
    GagedFlowElement el = (GagedFlowElement) element;
    String s;
    // The text is captured now but written to the field later on the event thread through
    // ApplyNameTask.
    if (el.getArea().isSet()) {
      s = el.getArea().toString();
    } else {
      s = "";
    }
    ApplyNameTask apply = new ApplyNameTask(this, s);
    SwingUtilities.invokeLater(apply);
  }

  /**
   * Helper to apply flow text
   */
  final void refreshFlowText() {
    GagedFlowElement el = (GagedFlowElement) element;
    String s;
    // Same deferral as the area text, through ApplyTextTask for the constant flow field.
    if (el.getConstantValue().isSet()) {
      s = el.getConstantValue().toString();
    } else {
      s = "";
    }
    ApplyTextTask apply = new ApplyTextTask(this, s);
    SwingUtilities.invokeLater(apply);
  }

  /**
   * Handle an action event.
   *
   * @param evt the event that occurred
   */
  @Override
  public void actionPerformed(ActionEvent evt) {
    super.actionPerformed(evt);
    String command = evt.getActionCommand();

    if (command.compareTo("source") == 0) {
      // Runs immediately because action events arrive on the Swing event thread.
      updateSourceVisibility(true);
    } else if (command.compareTo("select_gage") == 0) {
      TreeMap precipGageMap = new TreeMap(ModelSettings.nameComparator());
      // Starts at 1 to skip the leading "None" entry, which names no series.
      for (int i = 1; i < this.gageCombo.getModel().getSize(); i++) {
        Gage g = DataCache.getTimeSeries(
                (String) this.gageCombo.getModel().getElementAt(i),
                SeriesCategory.FLOW);
        precipGageMap.put(g.getName(), g.getDescription());
      }
      GageChooserDialog dlg = null;
      // Finds the host by walking four container levels up. It uses the application frame when the
      // editor is inside the model tree, and otherwise the frame three levels above a basin-editor
      // panel. If neither matches, no dialog opens.
      Component tree = this.getParent().getParent().getParent().getParent();
      if (tree instanceof ModelTreePane) {
        dlg = new GageChooserDialog(Hms.hmsFrame(), GageChooserDialog.SELECT_MODE,
                gageCombo, precipGageMap);
      } else if (tree instanceof JPanel) { // its panel "element" in a basin editor
        Frame parent = (Frame) tree.getParent().getParent().getParent();
        dlg = new GageChooserDialog(parent, GageChooserDialog.SELECT_MODE,
                gageCombo, precipGageMap);
      }
      if (dlg != null) {
        dlg.display();
      }
    }
  }
}// end of ElementSourceEditor
