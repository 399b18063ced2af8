/*
 * A Swing form that edits the axis scale settings of one DataTypeProperties: default maximum,
 * default minimum, viewport weight and axis reversal. Each of the three value rows has a checkbox
 * under an "Auto" heading. A checked box means the value is automatic, so its field is disabled
 * and the stored "has" flag is saved as false. Callers pass the object to setData, then call
 * fillPanel to load it and savePanel to validate and write it back. With no data set, fillPanel
 * clears the fields and savePanel succeeds without writing anything.
 */
package hec.gfx2d;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.DefaultJPanel;
import rma.awt.RMADecimalField;
import rma.awt.RMAInsets;
import rma.awt.RmaJCheckBox;
import rma.util.RMAIO;

public class DataTypePanel extends DefaultJPanel {
  private DataTypeProperties data;
  RMADecimalField defaultMaxField = new RMADecimalField(); //Max Value
  RMADecimalField defaultMinField = new RMADecimalField(); //Min Value
  RMADecimalField viewportWeightField = new RMADecimalField(); //viewport weight value
  /**
   * The Auto checkboxes: selected means no stored default, the inverse of the matching has-flag in
   * DataTypeProperties.
   */
  RmaJCheckBox maxCheckBox = new RmaJCheckBox("Maximum:");
  RmaJCheckBox minCheckBox = new RmaJCheckBox("Minimum:");
  RmaJCheckBox viewportWeightCheckBox = new RmaJCheckBox("Viewport Weight:");
  private RmaJCheckBox reverseAxisCheckBox = new RmaJCheckBox("Reverse Axis");
  private JLabel autoLabel = new JLabel("Auto");
  /**
   * Kept as fields so fillPanel can call them directly, since setSelected does not fire an
   * ActionEvent and would otherwise leave each field's enabled state stale.
   */
  private ActionListener maxListener, minListener, viewportWeightListener;

  public DataTypePanel() {
    setLayout(new GridBagLayout());
    getInsets();

    setName("Scale");
    JPanel optionPanel = new JPanel(new GridBagLayout());
    // The inner panel takes all the space, so its own grid decides the layout.
    add(optionPanel, new GridBagConstraints(0,0,1,1,1.0d,1.0d,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH, RMAInsets.insets(0,0,0,0),0,0));

    optionPanel.add(autoLabel, new GridBagConstraints(0,0,1,1,0.0d,0.0d,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, RMAInsets.insets(5,5,0,0),0,0));

    optionPanel.add(maxCheckBox, new GridBagConstraints(0,1,1,1,0.0d,0.0d,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, RMAInsets.insets(5,5,0,0),0,0));
    optionPanel.add(minCheckBox, new GridBagConstraints(0,2,1,1,0.0d,0.0d,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, RMAInsets.insets(5,5,0,0),0,0));
    optionPanel.add(viewportWeightCheckBox, new GridBagConstraints(0,3,1,1,0.0d,0.0d,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, RMAInsets.insets(5,5,0,0),0,0));
    // Spans both columns of row 4 and takes the spare weight, which pushes the rows above it to
    // the top; the 25-pixel top inset separates it from the value rows.
    optionPanel.add(reverseAxisCheckBox, new GridBagConstraints(0,4,2,1,1.0d,1.0d,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, RMAInsets.insets(25,5,5,0),0,0));

    // Column 1 holds the value fields, each on the row of its checkbox and stretched horizontally.
    optionPanel.add(defaultMaxField, new GridBagConstraints(1,1,1,1,1.0d,0.0d,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, RMAInsets.insets(5,5,0,5),0,0));
    optionPanel.add(defaultMinField, new GridBagConstraints(1,2,1,1,1.0d,0.0d,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, RMAInsets.insets(5,5,0,5),0,0));
    optionPanel.add(viewportWeightField, new GridBagConstraints(1,3,1,1,1.0d,0.0d,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL, RMAInsets.insets(5,5,0,5),0,0));

    maxCheckBox.setMargin(RMAInsets.insets(0,0,0,0));
    minCheckBox.setMargin(RMAInsets.insets(0,0,0,0));
    reverseAxisCheckBox.setMargin(RMAInsets.insets(0,0,0,0));
    // Ignores its event argument, so fillPanel can call it with null.
    maxListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        defaultMaxField.setEnabled(!maxCheckBox.isSelected());
      }
    };
    maxCheckBox.addActionListener(maxListener);
    minListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        defaultMinField.setEnabled(!minCheckBox.isSelected());
      }
    };
    minCheckBox.addActionListener(minListener);
    viewportWeightListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        viewportWeightField.setEnabled(!viewportWeightCheckBox.isSelected());
      }
    };
    viewportWeightCheckBox.addActionListener(viewportWeightListener);
    setSize(getPreferredSize());
  }

  public void actionPerformed(ActionEvent e) {
  }

  public void fillPanel() {
    if (data == null) {
      clearPanel();
      return;
    }
    defaultMaxField.setValue(data.getDefaultMaxAxisValue());
    defaultMinField.setValue(data.getDefaultMinAxisValue());
    viewportWeightField.setValue(data.getViewportWeight());
    // For example, hasDefaultMaxAxisValue false checks the Max box, and the listener call below
    // then disables the Max field.
    maxCheckBox.setSelected(!data.hasDefaultMaxAxisValue());
    minCheckBox.setSelected(!data.hasDefaultMinAxisValue());
    reverseAxisCheckBox.setSelected(data.isYAxisReversed());
    viewportWeightCheckBox.setSelected(!data.hasViewportWeight());
    // Syncs each field's enabled state with the selection just set programmatically.
    minListener.actionPerformed(null);
    maxListener.actionPerformed(null);
    viewportWeightListener.actionPerformed(null);
  }

  /**
   * Only a viewport weight of exactly 0 fails; it posts an error dialog. The check applies even
   * when the weight checkbox is on Auto.
   */
  public boolean validatePanel() {
    double minValue = defaultMinField.getValue();
    double maxValue = defaultMaxField.getValue();
    if (viewportWeightField.getValue() == 0) {
      RMAIO.postError(this, "Viewport weight can not be 0");
      return false;
    }
    return true;
  }

  /**
   * Validation runs before any setter, so a false return leaves data unchanged. Field values are
   * stored even when their box is on Auto, so a typed number survives while its flag is false.
   */
  public boolean savePanel() {
    if (data == null) return true;
    if (!validatePanel()) return false;
    data.setHasDefaultMaxAxisValue(!maxCheckBox.isSelected());
    data.setHasDefaultMinAxisValue(!minCheckBox.isSelected());
    data.setDefaultMaxAxisValue(defaultMaxField.getValue());
    data.setDefaultMinAxisValue(defaultMinField.getValue());
    data.setYAxisReversed(reverseAxisCheckBox.isSelected());
    data.setHasViewportWeight(!viewportWeightCheckBox.isSelected());
    data.setViewportWeight(viewportWeightField.getValue());
    return true;
  }

  /**
   * Does not refresh the fields; call fillPanel afterwards.
   */
  public void setData(DataTypeProperties data) {
    this.data = data;
  }

  public DataTypeProperties getData() {
    return data;
  }

  public static void main(String[] args) {
    G2dPropertiesDlg dlg = new G2dPropertiesDlg((Frame)null, false, "", new DefaultJPanel[]
                                               {new G2dAxisPropertiesPanel(), new G2dScalePropertiesPanel()});
    dlg.setVisible(true);
  }

  /**
   * Checkbox states are left as they are. The weight is reset to 1.0, the same value a new
   * DataTypeProperties starts with.
   */
  public void clearPanel() {
    defaultMaxField.clearPerformed();
    defaultMinField.clearPerformed();
    viewportWeightField.clearPerformed();
    viewportWeightField.setValue(1.0);
  }

}
