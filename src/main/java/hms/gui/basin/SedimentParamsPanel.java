/*
 * Swing editor for a sediment reach's sediment settings. It copies values from the SedimentManager
 * into combo boxes and text fields, and applyChanges writes them back. The first four three-cell
 * rows are built once in buildComponents. layoutComponents rebuilds every later row, showing the
 * temperature rows only for the effective-depth deposition limit and choosing the average or gage
 * row from the temperature method. The select and update methods read the model on the calling
 * thread and, in their posting form, hand the widget change to SwingUtilities.invokeLater. Two
 * watchers are attached at construction and detached in dispose.
 */
package hms.gui.basin;

import hms.Hms;
import hms.Icons;
import hms.Messages;
import hms.gui.GageChooserDialog;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.TableLayout;
import hms.gui.tree.ModelTreePane;
import hms.model.basin.BasinModel;
import hms.model.basin.SedimentReach;
import hms.model.basin.sediment.DepositionLimitMethod;
import hms.model.basin.sediment.ErosionLimitMethod;
import hms.model.basin.sediment.SedimentManager;
import hms.model.data.DataCache;
import hms.model.data.FieldTypes;
import hms.model.data.Gage;
import hms.model.data.ModelSettings;
import hms.model.data.SeriesCategory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Editor panel for the sediment parameters of a basin element.
 */
public class SedimentParamsPanel extends BasinElementPanel4 implements ActionListener {
  /**
   * Set during field initialisation, which runs after the superclass constructor and before
   * buildComponents; it is declared before the watcher fields because their initialisers read it.
   * dispose sets it to null.
   */
  private SedimentManager sediment = element.getSediment();

  public SedimentParamsPanel(SedimentReach el, BasinModel mgr) { 
    super(el, mgr);
    
    // Runs after all field initialisers, so sediment is set and both watchers are attached before
    // any widget exists.
    buildComponents();
  }
  
  protected JLabel elementNameLabel;

  /**
   * Its model is the None entry followed by the length-ratio entry; no action listener is
   * attached, so changing it never rebuilds the layout.
   */
  protected ModifiableComboBox erosionLimitBox;
  /**
   * Selecting the effective-depth entry makes layoutComponents insert the temperature rows.
   */
  protected ModifiableComboBox depositionLimitBox;
  protected JLabel tempMethodLabel;
  /**
   * Its selection decides whether layoutComponents shows the average-value row or the gage row.
   */
  protected ModifiableComboBox tempMethodBox;
  protected JLabel tempAverageLabel;
  protected ModifiableTextField tempAverageField;
  protected JLabel tempGageLabel;
  /**
   * populateGageList puts the None message at entry 0, with real gage names after it in sorted
   * order.
   */
  protected ModifiableComboBox tempGageBox;
  /**
   * Kept square to the gage box's heights and placed in the third cell of the gage row.
   */
  protected JButton gageChooserButton;
  protected JLabel bedWidthLabel;
  protected ModifiableTextField bedWidthField;
  protected JLabel bedDepthLabel;
  protected ModifiableTextField bedDepthField;
  protected JLabel activeFactorLabel;
  protected ModifiableTextField activeFactorField;

  /**
   * applyChanges detaches this watcher for its writes and attaches a new one afterwards; dispose
   * leaves it null.
   */
  private ParameterWatcher parameterWatcher = new ParameterWatcher(this, this, sediment);
  /**
   * Watches the shared time-series manager; it is detached and cleared only in dispose.
   */
  private DataWatcher dataWatcher = new DataWatcher(this, this, DataCache.getTimeSeriesManager());

/**
 * The null checks mean a repeated call does not detach a watcher twice; setting disposed makes the
 * synchronous layoutComponents return early.
 */
@Override
public void dispose() {
    super.dispose();
    
    if (parameterWatcher != null) {
        parameterWatcher.detach();
        parameterWatcher = null;
    }

    if (dataWatcher != null) {
      dataWatcher.detach();
      dataWatcher = null;
    }
    
    sediment = null;
    disposed = true;
}
/**
 * The buildComponents method should be responsible for creating all of the 
 * components that are used by the panel.  Geometry managers are typically
 * invoked within this method in order to get the components placed in the
 * panel layout.
 */
@Override
public void buildComponents() {
    super.buildComponents();

    Font f = getFont();
    // Bold copy of the panel font, used for the element name caption and the name itself.
    Font bf = new Font(f.getName(), Font.BOLD, f.getSize());

    JLabel label;
    
    label = new JLabel(Messages.getMessage("Element_Name_L"));
    label.setHorizontalTextPosition(SwingConstants.RIGHT);
    label.setToolTipText(Messages.getMessage("Element_Name_TT"));
    label.setFont(bf);
    
    elementNameLabel = new JLabel(element.getName());
    elementNameLabel.setHorizontalAlignment(SwingConstants.LEADING);
    elementNameLabel.setFont(bf);

    // Define the fields used to gather the Sediment parameters.
    String erosionLimitLabelStr = Messages.getMessage("HVR_ErosionLimit_L");
    JLabel erosionLimitLabel = new JLabel(erosionLimitLabelStr);
    erosionLimitLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    erosionLimitLabel.setToolTipText(Messages.getMessage("HVR_ErosionLimit_TT"));
    erosionLimitBox = new ModifiableComboBox(FieldTypes.SELECTION.getType());
    Vector choices = new Vector();
    choices.add(Messages.getMessage("HVR_ErosionLimit_LDRatio"));    
    // Sorting happens before None is inserted at index 0, so None stays first whatever the
    // comparator does; with one real choice the model becomes [None, length ratio].
    Collections.sort(choices, ModelSettings.getComparator());
    choices.add(0, Messages.getMessage("HVR_ErosionLimit_None"));
    erosionLimitBox.setModel(new DefaultComboBoxModel(choices));
    selectErosionLimit(true);

    String depositionLimitLabelStr = Messages.getMessage("HVR_DepositionLimit_L");
    JLabel depositionLimitLabel = new JLabel(depositionLimitLabelStr);
    depositionLimitLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    depositionLimitLabel.setToolTipText(Messages.getMessage("HVR_DepositionLimit_TT"));
    depositionLimitBox = new ModifiableComboBox(FieldTypes.SELECTION.getType());
    choices = new Vector();
    String effDepthStr = Messages.getMessage("HVR_DepositionLimit_EffDepth");
    choices.add(effDepthStr);
    Collections.sort(choices, ModelSettings.getComparator());
    choices.add(0, Messages.getMessage("HVR_DepositionLimit_None"));
    depositionLimitBox.setModel(new DefaultComboBoxModel(choices));
    selectDepositionLimit(true);
    // The listener is added only after the initial selection, because an action event now would
    // call layoutComponents before the temperature and bed widgets below exist.
    depositionLimitBox.setActionCommand("deposition_limit");
    depositionLimitBox.addActionListener(this);

    // Define the temperature method used/Average temperature field and the gage
    // list/gage chooser button
    String tempMethodLabelStr = Messages.getMessage("HVR_TempMethod_L");
    tempMethodLabel = new JLabel(tempMethodLabelStr);
    tempMethodLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    tempMethodLabel.setToolTipText(Messages.getMessage("HVR_TempMethod_TT"));
    tempMethodBox = new ModifiableComboBox(FieldTypes.SELECTION.getType());
    choices = new Vector();
    choices.add(Messages.getMessage("HVR_TempMethod_Average"));
    choices.add(Messages.getMessage("HVR_TempMethod_Gage"));    
    Collections.sort(choices, ModelSettings.getComparator());
    tempMethodBox.setModel(new DefaultComboBoxModel(choices));
    selectTempMethod(true);
    // Same ordering as for the deposition box: the listener comes after the initial selection,
    // while tempAverageField and the bed fields are still null.
    tempMethodBox.setActionCommand("temperature_method");
    tempMethodBox.addActionListener(this);

    String tempGageLabelStr = Messages.getMessage("HVR_TempGage_L");
    tempGageLabel = new JLabel(tempGageLabelStr);
    tempGageLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    tempGageLabel.setToolTipText(Messages.getMessage("HVR_TempGage_TT"));
    tempGageBox = new ModifiableComboBox(FieldTypes.SELECTION.getType());
    // The list must be filled first, because selectTempGage falls back to None when the saved name
    // is not in it.
    populateGageList();
    selectTempGage(true);

    gageChooserButton = new JButton(Icons.getIcon("DIALOG_GageChooser"));
    // Each size takes one of the gage box's heights for both sides, so the button stays square and
    // as tall as the box; a preferred height of 24 gives a 24 by 24 preferred size.
    int w = (int) tempGageBox.getMaximumSize().getHeight();
    int h = (int) tempGageBox.getMinimumSize().getHeight();
    int p = (int) tempGageBox.getPreferredSize().getHeight();
    gageChooserButton.setMaximumSize(new Dimension(w, w));
    gageChooserButton.setMinimumSize(new Dimension(h, h));
    gageChooserButton.setPreferredSize(new Dimension(p, p));
    h = (int) tempGageBox.getSize().getHeight();
    gageChooserButton.setSize(h, h);
    gageChooserButton.setToolTipText(Messages.getMessage("HVR_TempGage_Chooser_TT"));
    gageChooserButton.setActionCommand("temperature_gage");
    gageChooserButton.addActionListener(this);

    // The unit comes from the water temperature parameter and is appended in parentheses after the
    // caption.
    String tempAvgLabelStr = Messages.getMessage("HVR_TempAvg_L").concat(" (" + sediment.getWaterTemperature().getUnits() + ")");
    tempAverageLabel = new JLabel(tempAvgLabelStr);
    tempAverageLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    tempAverageLabel.setToolTipText(Messages.getMessage("HVR_TempAvg_TT"));
    // An unset parameter shows an empty field rather than its string form; the bed and factor
    // fields below and the update field methods follow the same rule.
    if (sediment.getWaterTemperature().isSet()) {
      tempAverageField = new ModifiableTextField(sediment.getWaterTemperature().toString(), FieldTypes.NUMBER.getType());
    } else {
      tempAverageField = new ModifiableTextField("", FieldTypes.NUMBER.getType());
    }

    String bedWidthLabelStr = Messages.getMessage("HVR_BedWidth_L").concat(" (" + sediment.getBedDepth().getUnits() + ")");
    bedWidthLabel = new JLabel(bedWidthLabelStr);
    bedWidthLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    bedWidthLabel.setToolTipText(Messages.getMessage("HVR_BedWidth_TT"));
    if (sediment.getBedWidth().isSet()) {
      bedWidthField = new ModifiableTextField(sediment.getBedWidth().toString(), FieldTypes.NUMBER.getType());
    } else {
      bedWidthField = new ModifiableTextField("", FieldTypes.NUMBER.getType());
    }

    String bedDepthLabelStr = Messages.getMessage("HVR_BedDepth_L").concat(" (" + sediment.getBedDepth().getUnits() + ")");
    bedDepthLabel = new JLabel(bedDepthLabelStr);
    bedDepthLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    bedDepthLabel.setToolTipText(Messages.getMessage("HVR_BedDepth_TT"));
    if (sediment.getBedDepth().isSet()) {
      bedDepthField = new ModifiableTextField(sediment.getBedDepth().toString(), FieldTypes.NUMBER.getType());
    } else {
      bedDepthField = new ModifiableTextField("", FieldTypes.NUMBER.getType());
    }

    String activeFactorLabelStr = Messages.getMessage("HVR_ActiveFactor_L");
    activeFactorLabel = new JLabel(activeFactorLabelStr);
    activeFactorLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    activeFactorLabel.setToolTipText(Messages.getMessage("HVR_ActiveFactor_TT"));
    if (sediment.getActiveBedDepthFactor().isSet()) {
      activeFactorField = new ModifiableTextField(sediment.getActiveBedDepthFactor().toString(), FieldTypes.NUMBER.getType());
    } else {
      activeFactorField = new ModifiableTextField("", FieldTypes.NUMBER.getType());
    }

    // Nine rows is the most layoutComponents can produce: four fixed rows, two temperature rows
    // and three bed rows; the three columns hold caption, editor, and a chooser button or hidden
    // placeholder.
    TableLayout layout = new TableLayout(9, 3, TableLayout.PREFERRED, TableLayout.PREFERRED, 3, 0);
    layout.setColumnWeight(0, 0.75);
    layout.setColumnWeight(1, 0.5);
    layout.setColumnWeight(2, 1.0);    

    layout.setColumnAlignment(0, TableLayout.PREFERRED);
    layout.setColumnAlignment(1, TableLayout.FILL);
    layout.setColumnAlignment(2, TableLayout.PREFERRED);
    
    layout.setRowAlignment(0, TableLayout.PREFERRED);
    layout.setRowAlignment(1, TableLayout.PREFERRED);
    layout.setRowAlignment(2, TableLayout.PREFERRED);
    layout.setRowAlignment(3, TableLayout.PREFERRED);
    layout.setRowAlignment(4, TableLayout.PREFERRED);
    layout.setRowAlignment(5, TableLayout.PREFERRED);
    layout.setRowAlignment(6, TableLayout.PREFERRED);
    layout.setRowAlignment(7, TableLayout.PREFERRED);
    layout.setRowAlignment(8, TableLayout.PREFERRED);
    
    // Add a margin around the cell as well
    layout.setInsets(12, 4, 4, 4);
    layout.setHorizontalGap(1);
    layout.setVerticalGap(4);

    layout.setCellAlignment(0, 0, TableLayout.LEFT);
    layout.setCellAlignment(1, 0, TableLayout.LEFT);
    layout.setCellAlignment(2, 0, TableLayout.LEFT);
    layout.setCellAlignment(3, 0, TableLayout.LEFT);
    layout.setCellAlignment(4, 0, TableLayout.LEFT);
    layout.setCellAlignment(5, 0, TableLayout.LEFT);
    layout.setCellAlignment(6, 0, TableLayout.LEFT);
    layout.setCellAlignment(7, 0, TableLayout.LEFT);
    layout.setCellAlignment(8, 0, TableLayout.LEFT);
    layout.setCellVerticalAlignment(0, 0, TableLayout.LEFT);
    layout.setCellAlignment(0, 0, TableLayout.LEFT);

    // Set again after the earlier weights, so the middle column holding the editors ends up as the
    // only one with a non-zero weight.
    layout.setColumnWeight(0, 0.0);
    layout.setColumnWeight(1, 1.0);
    layout.setColumnWeight(2, 0.0);

    setLayout(layout);
 
    // Layout the basin element panel fields
    add(headerLabel);
    add(headerComponent);
    
    // Placeholder
    JButton holder = new JButton();
    // Invisible button that fills the third cell so the next row starts in the first column; each
    // row is added as exactly three components.
    holder.setVisible(false);
    add(holder);
    
    // Layout the data fields
    add(label);
    add(elementNameLabel);

    // Placeholder
    holder = new JButton();
    holder.setVisible(false);
    add(holder);

    add(erosionLimitLabel);
    add(erosionLimitBox);

    // Placeholder
    holder = new JButton();
    holder.setVisible(false);
    add(holder);

    add(depositionLimitLabel);
    add(depositionLimitBox);

    // Placeholder
    holder = new JButton();
    holder.setVisible(false);
    add(holder);

    // The twelve components added above, four rows of three, are the fixed part; layoutComponents
    // keeps them and appends the remaining rows after them.
    layoutComponents(true);

    // Called last because it enables or disables every editor, including those layoutComponents
    // may not have shown.
    updateEnabledState();
}
/**
 * Rebuilds the rows after the first four, depending on the selected
 * deposition limit and temperature method.
 */
final void layoutComponents(boolean syncronous) {
  // The synchronous branch edits the component list directly; the other branch only posts a
  // LayoutUpdateTask with invokeLater.
  if (syncronous) {
    if (disposed) 
      return;

    // Removing index 12 once for each component past the twelfth strips every dynamic row and
    // keeps the fixed ones; for 27 components the loop runs 15 times.
    int size = getComponentCount();
    if (size > 12) {
      for (int ii = size; ii > 12; ii--) {
        remove(12);
      }
    }

    // Check if the temperature parameter should be shown
    if (((String) depositionLimitBox.getSelectedItem()).compareTo(Messages.getMessage("HVR_DepositionLimit_EffDepth")) == 0) {

      // Temperature rows appear only for the effective-depth limit; with None the panel holds 12 +
      // 9 = 21 components, seven rows.
      add(tempMethodLabel);
      add(tempMethodBox);

      JButton button = new JButton();
      button.setVisible(false);
      add(button);

      String temp = (String) tempMethodBox.getSelectedItem();
      // Average adds the value row and Gage adds the gage row with the chooser button as its third
      // cell; text matching neither adds only the method row. With Gage the total is 12 + 3 + 3 +
      // 9 = 27 components, filling all nine rows.
      if (temp.compareTo(Messages.getMessage("HVR_TempMethod_Average")) == 0) {
        add(tempAverageLabel);
        add(tempAverageField);
        
        button = new JButton();
        button.setVisible(false);
        add(button);
      } else if (temp.compareTo(Messages.getMessage("HVR_TempMethod_Gage")) == 0) {
        add(tempGageLabel);
        add(tempGageBox);
        add(gageChooserButton);
      }      
    }

    add(bedWidthLabel);
    add(bedWidthField);
    
    // Placeholder
    JButton button = new JButton();
    button.setVisible(false);
    add(button);

    add(bedDepthLabel);
    add(bedDepthField);

    // Placeholder
    button = new JButton();
    button.setVisible(false);
    add(button);

    add(activeFactorLabel);
    add(activeFactorField);    
    
    // Placeholder
    button = new JButton();
    button.setVisible(false);
    add(button);

    // Rows were added or removed, so the layout is recomputed and the panel redrawn.
    revalidate();
    repaint();
  } else {
    SwingUtilities.invokeLater(new LayoutUpdateTask(this));
  }
}
/**
 * Only posts a RefreshTask2; nothing is refreshed on the calling thread.
 */
final void scheduleRefresh() {
  SwingUtilities.invokeLater(new RefreshTask2(this));
}
/**
 * Builds the gage model from the temperature series in DataCache: each entry is cast to Gage,
 * names are sorted with the settings comparator, then None goes in at index 0. Does nothing before
 * the box is created. With gages B and A and an alphabetical comparator the model is [None, A, B].
 */
private void populateGageList() {
  if (tempGageBox != null) {
    Iterator itr = DataCache.getTimeSeries(SeriesCategory.TEMPERATURE).iterator();
    Vector collection = new Vector();
    while (itr.hasNext()) {
      Gage gage = (Gage) itr.next();
      collection.add(gage.getName());
    }
    Collections.sort(collection, ModelSettings.getComparator());
    collection.add(0, Messages.getMessage("HVR_TempGage_None"));
    tempGageBox.setModel(new DefaultComboBoxModel(collection));
  }
}
/**
 * The synchronous form selects the manager's gage name, using None for a null, empty or unlisted
 * name; the posting form reads the name now and posts a TempGageSelectTask carrying it.
 */
final void selectTempGage(boolean syncronous) {
  if (syncronous) {
    String gage = sediment.getWaterTemperatureGageName();
    if (gage != null && gage.length() > 0) {
      tempGageBox.setSelectedItem(gage);
      tempGageBox.setText(gage);
      
      // Note: A null item is selected if the gage specified is not in the model.
      if (tempGageBox.getSelectedItem() == null) {
        tempGageBox.setSelectedItem(Messages.getMessage("HVR_TempGage_None"));
        tempGageBox.setText(Messages.getMessage("HVR_TempGage_None"));
      }
    } else {
      tempGageBox.setSelectedItem(Messages.getMessage("HVR_TempGage_None"));
      tempGageBox.setText(Messages.getMessage("HVR_TempGage_None"));
    }
  } else {
    String gage = sediment.getWaterTemperatureGageName();
    SwingUtilities.invokeLater(new TempGageSelectTask(this, gage));
  }
}
/**
 * In a writable basin every editor is enabled, except that the gage box and chooser need more than
 * one entry; a size of 1 means the list holds only None. A read-only basin disables all of them.
 */
public void updateEnabledState() {
  if (basinModel.isWritable()) {
      erosionLimitBox.setEnabled(true);
      depositionLimitBox.setEnabled(true);
      tempMethodBox.setEnabled(true);
      if (tempGageBox.getModel().getSize() > 1) {
        tempGageBox.setEnabled(true);
        gageChooserButton.setEnabled(true);
      } else {
        tempGageBox.setEnabled(false);
        gageChooserButton.setEnabled(false);
      }
      tempAverageField.setEnabled(true);
      bedWidthField.setEnabled(true);
      bedDepthField.setEnabled(true);
      activeFactorField.setEnabled(true);
  } else {
      erosionLimitBox.setEnabled(false);
      depositionLimitBox.setEnabled(false);
      tempMethodBox.setEnabled(false);
      tempGageBox.setEnabled(false);
      gageChooserButton.setEnabled(false);
      tempAverageField.setEnabled(false);
      bedWidthField.setEnabled(false);
      bedDepthField.setEnabled(false);
      activeFactorField.setEnabled(false);
  }
}
/**
 * Maps the manager's use-gage flag to the Gage or Average entry; the posting form reads the flag
 * now and posts a TempMethodUpdateTask with it.
 */
final void selectTempMethod(boolean syncronous) {
  if (syncronous) {
    boolean useGage = sediment.isUseWaterTemperatureGage();
    if (useGage) {
      tempMethodBox.setSelectedItem(Messages.getMessage("HVR_TempMethod_Gage"));
      tempMethodBox.setText(Messages.getMessage("HVR_TempMethod_Gage"));
    } else {
      tempMethodBox.setSelectedItem(Messages.getMessage("HVR_TempMethod_Average"));
      tempMethodBox.setText(Messages.getMessage("HVR_TempMethod_Average"));
    }
  } else {
    boolean useGage = sediment.isUseWaterTemperatureGage();
    SwingUtilities.invokeLater(new TempMethodUpdateTask(this, useGage));
  }
}
/**
 * Only the two handled limit methods change the box; any other value leaves the current selection.
 * The posting form captures the method now and posts an ErosionMethodUpdateTask.
 */
final void selectErosionLimit(boolean syncronous) {
  if (syncronous) {
    ErosionLimitMethod method = sediment.getErosionMethod().getLimitMethod();
    if (method.equals(ErosionLimitMethod.CHARACTERISTIC_LENGTH)) {
      erosionLimitBox.setSelectedItem(Messages.getMessage("HVR_ErosionLimit_LDRatio"));
      erosionLimitBox.setText(Messages.getMessage("HVR_ErosionLimit_LDRatio"));
    } else if (method.equals(ErosionLimitMethod.NONE)) {
      erosionLimitBox.setSelectedItem(Messages.getMessage("HVR_ErosionLimit_None"));
      erosionLimitBox.setText(Messages.getMessage("HVR_ErosionLimit_None"));
    }
  } else {
    ErosionLimitMethod method = sediment.getErosionMethod().getLimitMethod();
    SwingUtilities.invokeLater(new ErosionMethodUpdateTask(this, method));
  }
}
/**
 * FALL_VELOCITY is shown as the effective-depth entry and NONE as None; other values leave the box
 * unchanged. The posting form captures the method and posts a DepositionMethodUpdateTask.
 */
final void selectDepositionLimit(boolean syncronous) {
  if (syncronous) {
    DepositionLimitMethod method = sediment.getDepositionMethod().getLimitMethod();
    if (method.equals(DepositionLimitMethod.FALL_VELOCITY)) {
      depositionLimitBox.setSelectedItem(Messages.getMessage("HVR_DepositionLimit_EffDepth"));
      depositionLimitBox.setText(Messages.getMessage("HVR_DepositionLimit_EffDepth"));
    } else if (method.equals(DepositionLimitMethod.NONE)) {
      depositionLimitBox.setSelectedItem(Messages.getMessage("HVR_DepositionLimit_None"));
      depositionLimitBox.setText(Messages.getMessage("HVR_DepositionLimit_None"));
    }
  } else {
    DepositionLimitMethod method = sediment.getDepositionMethod().getLimitMethod();
    SwingUtilities.invokeLater(new DepositionMethodUpdateTask(this, method));
  }
}
/**
 * Always posts and has no synchronous form; the text is read from the manager on the calling
 * thread and is empty when the value is unset.
 */
final void updateTempAverageField() {
  String text;
  if (sediment.getWaterTemperature().isSet()) {
    text = sediment.getWaterTemperature().toString();
  } else {
    text = "";
  }
  SwingUtilities.invokeLater(new TempAverageUpdateTask(this, text));
}
/**
 * Same pattern as updateTempAverageField, for the bed width.
 */
final void updateBedWidthField() {
  String text;
  if (sediment.getBedWidth().isSet()) {
    text = sediment.getBedWidth().toString();
  } else {
    text = "";
  }
  SwingUtilities.invokeLater(new BedWidthUpdateTask(this, text));
}
/**
 * Same pattern as updateTempAverageField, for the bed depth.
 */
final void updateBedDepthField() {
  String text;
  if (sediment.getBedDepth().isSet()) {
    text = sediment.getBedDepth().toString();
  } else {
    text = "";
  }
  SwingUtilities.invokeLater(new BedDepthUpdateTask(this, text));
}
/**
 * Same pattern as updateTempAverageField, for the active bed depth factor.
 */
final void updateActiveFactorField() {
  String text;
  if (sediment.getActiveBedDepthFactor().isSet()) {
    text = sediment.getActiveBedDepthFactor().toString();
  } else {
    text = "";
  }
  SwingUtilities.invokeLater(new ActiveFactorUpdateTask(this, text));
}
/**
 * Each call uses the posting form, so values are captured now and the widgets change later on the
 * event thread, in the order of these calls because invokeLater runs tasks in the order they were
 * posted.
 */
@Override
public void refreshFromModel() {
  // Notify the user interface of any changes
  selectErosionLimit(false);
  selectDepositionLimit(false);
  selectTempMethod(false);
  selectTempGage(false);    
  updateTempAverageField();
  updateBedWidthField();
  updateBedDepthField();
  updateActiveFactorField();
}
/**
 * Returns true only when every flag-returning setter returned 0; the limit methods, the
 * temperature source flag and the gage name do not affect the result.
 */
@Override
public boolean applyChanges() {
  // The watcher is kept off while this method updates the sediment manager; a new one is attached
  // after the last write.
  if (parameterWatcher != null) {
    parameterWatcher.detach();
    parameterWatcher = null;
  }
  
  int count = 0;
  
  // Apply the Erosion Limit Method parameter
  String method = (String) erosionLimitBox.getSelectedItem();
  if (method.compareTo(Messages.getMessage("HVR_ErosionLimit_None")) == 0) {
    sediment.setErosionMethod(ErosionLimitMethod.NONE);
  } else if (method.compareTo(Messages.getMessage("HVR_ErosionLimit_LDRatio")) == 0) {
    sediment.setErosionMethod(ErosionLimitMethod.CHARACTERISTIC_LENGTH);
  }

  // Apply the Deposition Limit Method parameter
  method = (String) depositionLimitBox.getSelectedItem();
  if (method.compareTo(Messages.getMessage("HVR_DepositionLimit_None")) == 0) {
    sediment.setDepositionMethod(DepositionLimitMethod.NONE);
  } else if (method.compareTo(Messages.getMessage("HVR_DepositionLimit_EffDepth")) == 0) {
    sediment.setDepositionMethod(DepositionLimitMethod.FALL_VELOCITY);
  }

  // Apply the Bed Depth parameter
  int changeFlag = sediment.setBedDepth(bedDepthField.getText());
  // Flags are ORed, so any non-zero flag makes count non-zero: flags 0, 2 and 0 give count 2 and a
  // false result.
  count |= changeFlag;

  // Apply the Bed Width parameter
  changeFlag = sediment.setBedWidth(bedWidthField.getText());
  count |= changeFlag;
  
  // Apply the Active Bed Depth Factor parameter
  changeFlag = sediment.setActiveBedDepthFactor(activeFactorField.getText());
  count |= changeFlag;
  
  // Apply the Temperature Gage parameter and Temperature Average parameter
  String tempMethod = (String)  tempMethodBox.getSelectedItem();
  // Only the chosen temperature source is written; with Gage the average field's text is not
  // stored.
  if (tempMethod.compareTo(Messages.getMessage("HVR_TempMethod_Average")) == 0) {
    sediment.setUseWaterTemperatureGage(false);
    changeFlag = sediment.setWaterTemperature(tempAverageField.getText());
    count |= changeFlag;
  } else if (tempMethod.compareTo(Messages.getMessage("HVR_TempMethod_Gage")) == 0) {
    sediment.setUseWaterTemperatureGage(true);
    String name = (String) tempGageBox.getSelectedItem();
    // The None entry is stored as an empty name, which selectTempGage maps back to None.
    if (name.compareTo(Messages.getMessage("HVR_TempGage_None")) == 0) {
      sediment.setWaterTemperatureGageName("");
    } else {
      sediment.setWaterTemperatureGageName(name);
    }
  }
      
  // Re-attach the model change listener
  parameterWatcher = new ParameterWatcher(this, this, sediment);

  return (count == 0);
}
@Override
public void actionPerformed(ActionEvent e) {
  // Action events arrive on the event thread, so both layout cases rebuild the rows synchronously.
  if (e.getActionCommand().compareTo("deposition_limit") == 0) {

    layoutComponents(true);

  } else if (e.getActionCommand().compareTo("temperature_method") == 0) {

    layoutComponents(true);

  } else if (e.getActionCommand().compareTo("temperature_gage") == 0) {
    // Get currently displayed information
    TreeMap collection = new TreeMap(ModelSettings.getComparator());
    // Starting at index 1 skips the None entry; each remaining name is looked up in DataCache and
    // mapped to its description, ordered by the settings comparator.
    for (int ii = 1; ii < tempGageBox.getModel().getSize(); ii++) {
      String name = (String) tempGageBox.getModel().getElementAt(ii);
      Gage gage = DataCache.getTimeSeries(name, SeriesCategory.TEMPERATURE);
      collection.put(gage.getName(), gage.getDescription()); 
    }
    // Launch the gage selector dialog
    GageChooserDialog chooser = null;
    // The panel's fourth ancestor decides the dialog's frame: inside a ModelTreePane the main
    // application frame, inside a JPanel the ancestor three levels further up, cast to Frame; any
    // other container opens no dialog.
    Component view = getParent().getParent().getParent().getParent();
    if (view instanceof ModelTreePane) {
      chooser = new GageChooserDialog(Hms.hmsFrame(), GageChooserDialog.TEMPERATURE, tempGageBox, collection);
    } else if (view instanceof JPanel) {
      view = view.getParent().getParent().getParent();
      Frame frame = (Frame) view;
      chooser = new GageChooserDialog(frame, GageChooserDialog.TEMPERATURE, tempGageBox, collection);
    }
    if (chooser != null) chooser.showDialog();
  }
  
}
}
