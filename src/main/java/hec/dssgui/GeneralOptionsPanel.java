package hec.dssgui;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JSeparator;

import rma.awt.RMADecimalField;
import rma.awt.RMAIntegerField;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJComboBox;

/**
 * Options panel for the general tab: number to average over, change value limit, and a choice
 * between setting missing values or a quality flag, placed above the shared data set list.
 */
class GeneralOptionsPanel extends AbstractTabPanel
{

  GeneralOptionsPanel(GeneralTab generaltab)
  {
    super(generaltab);
    generalTab = generaltab;
    buildLayout();
  }

  protected void buildLayout() //builds layout
  {
    averageLabel = new JLabel("Number to Average Over:"); //label for number to average; positions on grid
    averageLabel.setDisplayedMnemonic('N');
    GridBagConstraints gridbagconstraints = new GridBagConstraints();
    gridbagconstraints.gridx = 0;
    gridbagconstraints.gridy = 0;
    gridbagconstraints.gridwidth = 1;
    gridbagconstraints.anchor = 18;
    gridbagconstraints.fill = 0;
    gridbagconstraints.insets = new Insets(5, 5, 0, 5);
    add(averageLabel, gridbagconstraints);
    numberField = new RMAIntegerField(); //field for the user to enter the integer number to average over
    averageLabel.setLabelFor(numberField);
    GridBagConstraints gridbagconstraints1 = new GridBagConstraints(); //position on panel
    gridbagconstraints1.gridx = 1;
    gridbagconstraints1.gridy = 0;
    gridbagconstraints1.gridwidth = 1;
    gridbagconstraints1.weightx = 1.0;
    gridbagconstraints1.anchor = 18;
    gridbagconstraints1.fill = 2;
    gridbagconstraints1.insets = new Insets(2, 5, 0, 5);
    add(numberField, gridbagconstraints1);
    // A blank spacer in column 2 with weightx 1 splits extra width evenly with column 1. For
    // example, 200 px of spare width gives the number field only 100.
    JLabel jlabel = new JLabel("                    "); //creates label, positions on panel
    GridBagConstraints gridbagconstraints2 = new GridBagConstraints();
    gridbagconstraints2.gridx = 2;
    gridbagconstraints2.gridy = 0;
    gridbagconstraints2.gridwidth = 1;
    gridbagconstraints2.weightx = 1.0;
    gridbagconstraints2.anchor = 18;
    gridbagconstraints2.fill = 2;
    gridbagconstraints2.insets = new Insets(0, 5, 0, 5);
    add(jlabel, gridbagconstraints2);

    changeLimitLabel = new JLabel("Change Value Limit:");
    changeLimitLabel.setDisplayedMnemonic('C');
    GridBagConstraints gridbagconstraints3 = new GridBagConstraints(); //position on panel
    gridbagconstraints3.gridx = 0;
    gridbagconstraints3.gridy = 1;
    gridbagconstraints3.gridwidth = 1;
    gridbagconstraints3.anchor = 18;
    gridbagconstraints3.fill = 0;
    gridbagconstraints3.insets = new Insets(5, 5, 0, 5);
    add(changeLimitLabel, gridbagconstraints3);
    changeLimitField = new RMADecimalField();
    changeLimitLabel.setLabelFor(changeLimitField);

    GridBagConstraints gridbagconstraints4 = new GridBagConstraints(); //position on panel
    gridbagconstraints4.gridx = 1;
    gridbagconstraints4.gridy = 1;
    gridbagconstraints4.gridwidth = 1;
    gridbagconstraints4.weightx = 1.0;
    gridbagconstraints4.anchor = 18;
    gridbagconstraints4.fill = 2;
    gridbagconstraints4.insets = new Insets(2, 5, 0, 5);
    add(changeLimitField, gridbagconstraints4);

    missingCheckBox = new RmaJCheckBox("Set missing values to Missing"); ///checkbox for set missing values to missing; on panel
    missingCheckBox.setMnemonic('S');
    GridBagConstraints gridbagconstraints5 = new GridBagConstraints(); //position on panel
    gridbagconstraints5.gridx = 0;
    gridbagconstraints5.gridy = 2;
    // gridwidth 2 lets the check box span both the label and the input column.
    gridbagconstraints5.gridwidth = 2;
    gridbagconstraints5.anchor = 18;
    gridbagconstraints5.fill = 0;
    gridbagconstraints5.insets = new Insets(5, 5, 0, 5);
    add(missingCheckBox, gridbagconstraints5);
    qualityFlagCheckBox = new RmaJCheckBox("Set Quality Flag to:"); //checkbox for set quality flag on panel
    qualityFlagCheckBox.setMnemonic('Q');
    GridBagConstraints gridbagconstraints6 = new GridBagConstraints(); //position on panel
    gridbagconstraints6.gridx = 0;
    gridbagconstraints6.gridy = 3;
    gridbagconstraints6.gridwidth = 1;
    gridbagconstraints6.anchor = 18;
    gridbagconstraints6.fill = 0;
    gridbagconstraints6.insets = new Insets(2, 5, 0, 5);
    add(qualityFlagCheckBox, gridbagconstraints6);
    qualityFlagCombo = new RmaJComboBox(GeneralTab.getQualityFlagList()); //combo box with option for quality flag
    jlabel.setLabelFor(qualityFlagCombo);
    GridBagConstraints gridbagconstraints7 = new GridBagConstraints(); //constraints for quality flag
    gridbagconstraints7.gridx = 1;
    gridbagconstraints7.gridy = 3;
    gridbagconstraints7.gridwidth = 1;
    gridbagconstraints7.weightx = 1.0;
    gridbagconstraints7.weighty = 0.0;
    gridbagconstraints7.anchor = 18;
    // Fill 0 keeps the combo at its preferred width instead of stretching it.
    gridbagconstraints7.fill = 0;
    gridbagconstraints7.insets = new Insets(2, 5, 0, 5);
    add(qualityFlagCombo, gridbagconstraints7);
    JSeparator jseparator = new JSeparator();
    GridBagConstraints gridbagconstraints8 = new GridBagConstraints();
    gridbagconstraints8.gridx = 0;
    gridbagconstraints8.gridy = 4;
    gridbagconstraints8.gridwidth = 0;
    gridbagconstraints8.weightx = 1.0;
    gridbagconstraints8.anchor = 18;
    gridbagconstraints8.fill = 2;
    gridbagconstraints8.insets = new Insets(5, 0, 0, 0);
    add(jseparator, gridbagconstraints8);
    GridBagConstraints gridbagconstraints9 = new GridBagConstraints();
    gridbagconstraints9.gridx = 0;
    gridbagconstraints9.gridy = 5;
    gridbagconstraints9.weightx = 1.0;
    gridbagconstraints9.weighty = 1.0;
    gridbagconstraints9.anchor = 18;
    gridbagconstraints9.fill = 1;
    // REMAINDER in both directions with weighty 1 gives the list all spare space below the
    // options.
    gridbagconstraints9.gridwidth = 0;
    gridbagconstraints9.gridheight = 0;
    gridbagconstraints9.insets = new Insets(2, 5, 0, 5);
    add(_dataSetListPanel, gridbagconstraints9);
    // Typing in either field rechecks the compute button on key release, while the check boxes use
    // their own listeners.
    ComputeEnableKeyListener computeenablekeylistener = new ComputeEnableKeyListener(this);
    numberField.addKeyListener(computeenablekeylistener);
    changeLimitField.addKeyListener(computeenablekeylistener);
    qualityFlagCheckBox.addActionListener(new SedimentParameterListener(this));
    missingCheckBox.addActionListener(new ErosionMethod(this));
  }

  /**
   * Checks run in screen order and only the first failure is shown. Both text fields are tested
   * for blank text only.
   */
  public boolean isComputable()
  {
    if (numberField.getText().length() == 0) {
      setStatusLineText("No ", averageLabel, " over entered.");
      return false;
    }
    if (changeLimitField.getText().length() == 0) {
      setStatusLineText("No ", changeLimitLabel, " value entered.");
      return false;
    }
    // At least one of the two actions must be ticked, and both may be.
    if (!missingCheckBox.isSelected() && !qualityFlagCheckBox.isSelected()) {
      setStatusLineText("Either Set missing values to Missing or Set Quality Flag to needs to be selected.");
      return false;
    }
    // Index -1 means nothing is chosen in the combo.
    if (qualityFlagCheckBox.isSelected() && qualityFlagCombo.getSelectedIndex() == -1) {
      setStatusLineText("No ", qualityFlagCheckBox, " selected");
      return false;
    } else {
      clearStatusLineText();
      return true;
    }
  }

  public int getNumberToAverage() {
    return numberField.getValue();
  }

  /**
   * Negative infinity is replaced by -Float.MAX_VALUE, 3.4028234663852886E38 negated, so that
   * value never reaches the caller and stays within float range.
   */
  public double getChangeLimit() {
    double d = changeLimitField.getValueUndefined();
    if (d == -1.0D / 0.0D)
      d = -3.4028234663852886E38D;
    return d;
  }

  public String getQualityFlagChar() {
    // A disabled combo yields an empty string whatever item it shows.
    if (!qualityFlagCombo.isEnabled()) {
      return "";
    } else {
      String s = (String) qualityFlagCombo.getSelectedItem();
      return GeneralTab.getQualityFlagChar(s);
    }
  }

  public boolean isMissingSelected() {
    return missingCheckBox.isSelected();
  }

  /**
   * The shared data set list is shown and hidden with this panel. isComputable reruns only to
   * refresh the status line, and its result is discarded.
   */
  public void setVisible(boolean flag) {
    super.setVisible(flag);
    _dataSetListPanel.setVisible(flag);
    isComputable();
  }

  /**
   * On enable the combo follows the check box, so it stays disabled while the box is unticked.
   */
  public void setEnabled(boolean flag) {
    super.setEnabled(flag);
    if (flag)
      qualityFlagCombo.setEnabled(qualityFlagCheckBox.isSelected());
  }

  public void setSelectedDataContainer(DataContainer datacontainer) {
    // Only time series data enables the panel, and any other container or null disables it.
    boolean flag = datacontainer instanceof TimeSeriesContainer;
    setEnabled(flag);
  }

  final GeneralTab generalTab;
  private RMAIntegerField numberField;
  private RMADecimalField changeLimitField;
  RmaJComboBox qualityFlagCombo;
  private RmaJCheckBox missingCheckBox;
  RmaJCheckBox qualityFlagCheckBox;
  private JLabel averageLabel;
  private JLabel changeLimitLabel;
}
