/*
 * Collects the inputs for a general-tab operation: an integer count to average over, a decimal
 * change limit, and a choice to mark values missing, set a quality flag, or both. The widgets sit
 * in a grid above the data set list. Key releases in the two text fields run isComputable, which
 * posts the first problem to the status line and drives the tab's compute button. The getters
 * expose the entered values, and setSelectedDataContainer enables the panel only for time series
 * data.
 */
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

class GeneralOptionsPanel extends AbstractTabPanel
{

  /**
   * buildLayout assigns every widget field, so none of them is null once the constructor returns.
   */
  GeneralOptionsPanel(GeneralTab generaltab)
  {
    super(generaltab);
    generalTab = generaltab;
    buildLayout();
  }

  /**
   * Grid rows: 0 count, 1 change limit, 2 missing check box, 3 quality flag check box and combo, 4
   * separator, 5 data set list; labels sit in column 0 and inputs in column 1.
   */
  protected void buildLayout() //builds layout
  {
    averageLabel = new JLabel("Number to Average Over:"); //label for number to average; positions on grid
    averageLabel.setDisplayedMnemonic('N');
    GridBagConstraints averageLabelConstraints = new GridBagConstraints();
    averageLabelConstraints.gridx = 0;
    averageLabelConstraints.gridy = 0;
    averageLabelConstraints.gridwidth = 1;
    averageLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
    averageLabelConstraints.fill = GridBagConstraints.NONE;
    averageLabelConstraints.insets = new Insets(5, 5, 0, 5);
    add(averageLabel, averageLabelConstraints);
    // isComputable only checks that this field is not empty; no range check is made on the value.
    numberField = new RMAIntegerField(); //field for the user to enter the integer number to average over
    averageLabel.setLabelFor(numberField);
    GridBagConstraints numberFieldConstraints = new GridBagConstraints(); //position on panel
    numberFieldConstraints.gridx = 1;
    numberFieldConstraints.gridy = 0;
    numberFieldConstraints.gridwidth = 1;
    numberFieldConstraints.weightx = 1.0;
    numberFieldConstraints.anchor = GridBagConstraints.NORTHWEST;
    numberFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
    numberFieldConstraints.insets = new Insets(2, 5, 0, 5);
    add(numberField, numberFieldConstraints);
    // The blank label fills column 2 with weightx 1.0, so extra width is shared between it and the
    // input column instead of stretching the inputs alone.
    JLabel spacerLabel = new JLabel("                    "); //creates label, positions on panel
    GridBagConstraints spacerConstraints = new GridBagConstraints();
    spacerConstraints.gridx = 2;
    spacerConstraints.gridy = 0;
    spacerConstraints.gridwidth = 1;
    spacerConstraints.weightx = 1.0;
    spacerConstraints.anchor = GridBagConstraints.NORTHWEST;
    spacerConstraints.fill = GridBagConstraints.HORIZONTAL;
    spacerConstraints.insets = new Insets(0, 5, 0, 5);
    add(spacerLabel, spacerConstraints);

    changeLimitLabel = new JLabel("Change Value Limit:");
    changeLimitLabel.setDisplayedMnemonic('C');
    GridBagConstraints changeLimitLabelConstraints = new GridBagConstraints(); //position on panel
    changeLimitLabelConstraints.gridx = 0;
    changeLimitLabelConstraints.gridy = 1;
    changeLimitLabelConstraints.gridwidth = 1;
    changeLimitLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
    changeLimitLabelConstraints.fill = GridBagConstraints.NONE;
    changeLimitLabelConstraints.insets = new Insets(5, 5, 0, 5);
    add(changeLimitLabel, changeLimitLabelConstraints);
    changeLimitField = new RMADecimalField();
    changeLimitLabel.setLabelFor(changeLimitField);

    GridBagConstraints changeLimitFieldConstraints = new GridBagConstraints(); //position on panel
    changeLimitFieldConstraints.gridx = 1;
    changeLimitFieldConstraints.gridy = 1;
    changeLimitFieldConstraints.gridwidth = 1;
    changeLimitFieldConstraints.weightx = 1.0;
    changeLimitFieldConstraints.anchor = GridBagConstraints.NORTHWEST;
    changeLimitFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
    changeLimitFieldConstraints.insets = new Insets(2, 5, 0, 5);
    add(changeLimitField, changeLimitFieldConstraints);

    // Spans columns 0 and 1 because this row has no input widget of its own.
    missingCheckBox = new RmaJCheckBox("Set missing values to Missing"); ///checkbox for set missing values to missing; on panel
    missingCheckBox.setMnemonic('S');
    GridBagConstraints missingCheckBoxConstraints = new GridBagConstraints(); //position on panel
    missingCheckBoxConstraints.gridx = 0;
    missingCheckBoxConstraints.gridy = 2;
    missingCheckBoxConstraints.gridwidth = 2;
    missingCheckBoxConstraints.anchor = GridBagConstraints.NORTHWEST;
    missingCheckBoxConstraints.fill = GridBagConstraints.NONE;
    missingCheckBoxConstraints.insets = new Insets(5, 5, 0, 5);
    add(missingCheckBox, missingCheckBoxConstraints);
    qualityFlagCheckBox = new RmaJCheckBox("Set Quality Flag to:"); //checkbox for set quality flag on panel
    qualityFlagCheckBox.setMnemonic('Q');
    GridBagConstraints qualityFlagCheckBoxConstraints = new GridBagConstraints(); //position on panel
    qualityFlagCheckBoxConstraints.gridx = 0;
    qualityFlagCheckBoxConstraints.gridy = 3;
    qualityFlagCheckBoxConstraints.gridwidth = 1;
    qualityFlagCheckBoxConstraints.anchor = GridBagConstraints.NORTHWEST;
    qualityFlagCheckBoxConstraints.fill = GridBagConstraints.NONE;
    qualityFlagCheckBoxConstraints.insets = new Insets(2, 5, 0, 5);
    add(qualityFlagCheckBox, qualityFlagCheckBoxConstraints);
    // fill NONE keeps the combo at its preferred width even though its column has weight.
    qualityFlagCombo = new RmaJComboBox(GeneralTab.getQualityFlagList()); //combo box with option for quality flag
    spacerLabel.setLabelFor(qualityFlagCombo);
    GridBagConstraints qualityFlagComboConstraints = new GridBagConstraints(); //constraints for quality flag
    qualityFlagComboConstraints.gridx = 1;
    qualityFlagComboConstraints.gridy = 3;
    qualityFlagComboConstraints.gridwidth = 1;
    qualityFlagComboConstraints.weightx = 1.0;
    qualityFlagComboConstraints.weighty = 0.0;
    qualityFlagComboConstraints.anchor = GridBagConstraints.NORTHWEST;
    qualityFlagComboConstraints.fill = GridBagConstraints.NONE;
    qualityFlagComboConstraints.insets = new Insets(2, 5, 0, 5);
    add(qualityFlagCombo, qualityFlagComboConstraints);
    JSeparator separator = new JSeparator();
    GridBagConstraints separatorConstraints = new GridBagConstraints();
    separatorConstraints.gridx = 0;
    separatorConstraints.gridy = 4;
    separatorConstraints.gridwidth = GridBagConstraints.REMAINDER;
    separatorConstraints.weightx = 1.0;
    separatorConstraints.anchor = GridBagConstraints.NORTHWEST;
    separatorConstraints.fill = GridBagConstraints.HORIZONTAL;
    separatorConstraints.insets = new Insets(5, 0, 0, 0);
    add(separator, separatorConstraints);
    // weighty 1.0 together with REMAINDER width and height lets the list take all leftover space,
    // which keeps rows 0 to 4 packed at the top.
    GridBagConstraints listConstraints = new GridBagConstraints();
    listConstraints.gridx = 0;
    listConstraints.gridy = 5;
    listConstraints.weightx = 1.0;
    listConstraints.weighty = 1.0;
    listConstraints.anchor = GridBagConstraints.NORTHWEST;
    listConstraints.fill = GridBagConstraints.BOTH;
    listConstraints.gridwidth = GridBagConstraints.REMAINDER;
    listConstraints.gridheight = GridBagConstraints.REMAINDER;
    listConstraints.insets = new Insets(2, 5, 0, 5);
    add(_dataSetListPanel, listConstraints);
    // One listener instance is shared; only the two text fields trigger a re-check on key release.
    ComputeEnableKeyListener computeEnableListener = new ComputeEnableKeyListener(this);
    numberField.addKeyListener(computeEnableListener);
    changeLimitField.addKeyListener(computeEnableListener);
    // Each check box gets an action listener built with this panel, so toggling either one reaches
    // code that holds this panel.
    qualityFlagCheckBox.addActionListener(new SedimentParameterListener(this));
    missingCheckBox.addActionListener(new ErosionMethod(this));
  }

  /**
   * Checks run in a fixed order and the first failure wins. Its message goes to the status line,
   * and some calls also pass the related label or check box. For example, if both fields are
   * filled but neither box is ticked, the third message is shown and false is returned. Only a
   * full pass clears the status line.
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
    if (!missingCheckBox.isSelected() && !qualityFlagCheckBox.isSelected()) {
      setStatusLineText("Either Set missing values to Missing or Set Quality Flag to needs to be selected.");
      return false;
    }
    // A flag needs a selection only when its check box is ticked; index -1 means the combo has no
    // selection.
    if (qualityFlagCheckBox.isSelected() && qualityFlagCombo.getSelectedIndex() == -1) {
      setStatusLineText("No ", qualityFlagCheckBox, " selected");
      return false;
    } else {
      clearStatusLineText();
      return true;
    }
  }

  /**
   * Returns whatever the integer field holds; callers should run isComputable first to be sure it
   * is not empty.
   */
  public int getNumberToAverage() {
    return numberField.getValue();
  }

  public double getChangeLimit() {
    // Negative infinity is replaced by -3.4028234663852886E38, the negative of the largest float
    // value, so callers always get a finite number in that case.
    double d = changeLimitField.getValueUndefined();
    if (d == -1.0D / 0.0D)
      d = -3.4028234663852886E38D;
    return d;
  }

  public String getQualityFlagChar() {
    // The combo is disabled whenever the panel is enabled with the quality flag box unticked (see
    // setEnabled), so "" then means no flag is applied.
    if (!qualityFlagCombo.isEnabled()) {
      return "";
    } else {
      // The cast assumes that the combo items are strings; the display text is mapped to its flag
      // character by GeneralTab.
      String s = (String) qualityFlagCombo.getSelectedItem();
      return GeneralTab.getQualityFlagChar(s);
    }
  }

  public boolean isMissingSelected() {
    return missingCheckBox.isSelected();
  }

  /**
   * Shows or hides the data set list panel together with this panel, then re-runs isComputable
   * only to refresh the status line; the result is ignored.
   */
  public void setVisible(boolean visible) {
    super.setVisible(visible);
    _dataSetListPanel.setVisible(visible);
    isComputable();
  }

  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // On enable, the combo follows the check box, so a flag can be chosen only while the quality
    // flag box is ticked.
    if (enabled)
      qualityFlagCombo.setEnabled(qualityFlagCheckBox.isSelected());
  }

  public void setSelectedDataContainer(DataContainer container) {
    // A null container fails the instanceof test, so the panel is disabled.
    boolean isTimeSeries = container instanceof TimeSeriesContainer;
    setEnabled(isTimeSeries);
  }

  final GeneralTab generalTab;
  private RMAIntegerField numberField;
  private RMADecimalField changeLimitField;
  /**
   * Package-private, unlike the other widgets, so other classes in this package can reach the
   * combo and its check box.
   */
  RmaJComboBox qualityFlagCombo;
  private RmaJCheckBox missingCheckBox;
  RmaJCheckBox qualityFlagCheckBox;
  private JLabel averageLabel;
  private JLabel changeLimitLabel;
}
