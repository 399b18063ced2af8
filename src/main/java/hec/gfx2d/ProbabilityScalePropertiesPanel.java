package hec.gfx2d;

import hec.geometry.ProbabilityAxis;

/**
 * This panel is used to update the scale properties of a probability axis
 */
public class ProbabilityScalePropertiesPanel extends G2dScalePropertiesPanel {

  // constructor
  public ProbabilityScalePropertiesPanel() {
    minorTicCheckBox.setEnabled(false);
    majorTicCheckBox.setEnabled(false);
    majorTicField.setEnabled(false);
    minorTicField.setEnabled(false);
  }

  // overriding so that the probability is displayed instead of the normal distribution.
  public void fillPanel() {
    maxScaleField.setPrecision(4);
    minScaleField.setPrecision(4);
    actualMaxScaleField.setPrecision(4);
    actualMinScaleField.setPrecision(4);
    maxScaleField.setValue(ProbabilityAxis.getInverseNormalDistribution(_properties.getMaxScaleValue()));
    minScaleField.setValue(ProbabilityAxis.getInverseNormalDistribution(_properties.getMinScaleValue()));
    actualMaxScaleField.setValue(ProbabilityAxis.getInverseNormalDistribution(_properties.getActualMaxScaleValue()));
    actualMinScaleField.setValue(ProbabilityAxis.getInverseNormalDistribution(_properties.getActualMinScaleValue()));

    viewMinCheckBox.setSelected(_properties.isAutomaticViewMin());
    viewMaxCheckBox.setSelected(_properties.isAutomaticViewMax());
    actualMaxScaleField.setEditable(!_properties.isAutomaticViewMax());
    actualMinScaleField.setEditable(!_properties.isAutomaticViewMin());
    // The overall scale limits are shown read-only and treated as always automatic.
    maxCheckBox.setEnabled(false);
    minCheckBox.setEnabled(false);
    maxCheckBox.setSelected(true);
    minCheckBox.setSelected(true);
    maxScaleField.setEditable(false);
    minScaleField.setEditable(false);
  }

  public boolean validatePanel() {
    // do nothing
    return true;
  }

  // need to overwrite since the normal distribution conversion needs to happen
  // when setting values
  public boolean savePanel() {
    if (_properties == null)
      return true; // nothing to do

    // validate the panel
    if (!validatePanel())
      return false;

    // set data
    _properties.setAutomaticViewMax(viewMaxCheckBox.isSelected());
    _properties.setAutomaticViewMin(viewMinCheckBox.isSelected());
    _properties.setActualMaxScaleValue(ProbabilityAxis.getNormalDistribution(actualMaxScaleField.getValue()));
    _properties.setActualMinScaleValue(ProbabilityAxis.getNormalDistribution(actualMinScaleField.getValue()));
    _properties.setReversed(reverseCheckBox.isSelected());
    return true;
  }

}
