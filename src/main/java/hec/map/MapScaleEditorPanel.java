/*
 * Builds an editor for a layer's scale visibility. A pair of radio buttons chooses between always
 * showing the layer and a scale range typed into two integer fields. setScale loads a choice and
 * the get methods read it back. The "Set to Current" buttons copy the attached map panel's current
 * scale into a field through ButtonAdapter. The map panel is optional: without one, the buttons
 * and the current-scale label do nothing.
 */
package hec.map;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import rma.awt.RMAIntegerField;
import rma.awt.RmaJRadioButton;
import rma.util.RMAIO;

public class MapScaleEditorPanel extends JPanel {
 
  /**
   * Set through setMapPanel and read directly by ButtonAdapter, which returns without change while
   * this is null.
   */
  MapPanel mapPanel = null;

  GridBagLayout layout;
  
  JButton      maxScaleButton     = new JButton("Set to Current");
  JButton      minScaleButton     = new JButton("Set to Current");
  RmaJRadioButton alwaysShowRadio    = new RmaJRadioButton();
  RmaJRadioButton useScaleRangeRadio = new RmaJRadioButton();
  JPanel       scaleRangePanel    = new JPanel(new GridBagLayout());
  
  RMAIntegerField minScaleField = new RMAIntegerField();
  RMAIntegerField maxScaleField = new RMAIntegerField();
  JLabel       currentScaleLabel = new JLabel();

  /**
   * Errors while building the UI are printed and swallowed, so a failure leaves a partly built
   * panel instead of failing construction.
   */
  public MapScaleEditorPanel() {
    layout = new GridBagLayout();
    try {
      buildUi();
    }catch(Exception ex){
      ex.printStackTrace();
    }
  }

  //Component initialization
  void buildUi(){
 
    minScaleField.setDocument(new IntegerDocument2());
    maxScaleField.setDocument(new IntegerDocument2());
  
    alwaysShowRadio.setText("Always show layer");
    alwaysShowRadio.addActionListener(new MapScaleEditorPanel_m_alwaysShowLayerRadio_actionAdapter(this));
 
    this.setLayout(layout);
 
    useScaleRangeRadio.setToolTipText("");
 
    useScaleRangeRadio.setText("Only show layer in the following scale range");
    useScaleRangeRadio.addActionListener(new MapScaleEditorPanel_m_useScaleRangeRadio_actionAdapter(this));
 
    minScaleField.setText("");
    maxScaleField.setText("");
 
    this.add(alwaysShowRadio, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
          ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
    this.add(useScaleRangeRadio, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
          ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
    this.add(scaleRangePanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
          ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
 
    // Each button gets its own adapter bound to one field, so the min button fills minScaleField
    // and the max button fills maxScaleField.
    minScaleButton.addActionListener(new ButtonAdapter(this,minScaleField ));
    maxScaleButton.addActionListener(new ButtonAdapter(this,maxScaleField ));
    JLabel minLabel = new JLabel("Only visible below 1:");
    JLabel maxLabel = new JLabel("Only visible above 1:");
    scaleRangePanel.add(minLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
          ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 25, 0, 5), 0, 0));
    scaleRangePanel.add(maxLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
           ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 25, 5, 0), 0, 0));
    // maxScaleField and its button sit in row 0 beside the "below" label, and minScaleField and
    // its button sit in row 1 beside the "above" label.
    scaleRangePanel.add(maxScaleField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
           ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
    scaleRangePanel.add(maxScaleButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
           ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
    scaleRangePanel.add(minScaleField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
           ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
    scaleRangePanel.add(minScaleButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
           ,GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
    // The group lets only one radio be selected, so the get methods need to check only
    // alwaysShowRadio.
    ButtonGroup buttonGroup = new ButtonGroup();
    buttonGroup.add(alwaysShowRadio);
    buttonGroup.add(useScaleRangeRadio);
    alwaysShowRadio.setMargin(new Insets(0,0,0,0));
    useScaleRangeRadio.setMargin(new Insets(0,0,0,0));
    scaleRangePanel.add(currentScaleLabel, new GridBagConstraints(0, 2, 3, 1, 1.0, 1.0
           ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
  }
  
  @Override
  public void setEnabled(boolean val){
    super.setEnabled(val);
    // Disabling forces the always-show choice. Enabling only re-enables the range radio and leaves
    // the selection and field editability as they were.
    if(!val){
      alwaysShowRadio.setSelected(true);
      
    }
    useScaleRangeRadio.setEnabled(val);
  }

  /**
   * Both fields are cleared first, so a bound still at its sentinel shows empty. Only the pair
   * Integer.MIN_VALUE for maximumScale and Integer.MAX_VALUE for minimumScale means always show;
   * any other pair selects the range. For example, (MIN_VALUE, 5000) fills only maxScaleField,
   * with 5000.
   */
  public void setScale(int maximumScale, int minimumScale){
    maxScaleField.setText("");
    minScaleField.setText("");
    if((maximumScale == Integer.MIN_VALUE) && (minimumScale == Integer.MAX_VALUE)){
      setScaleFieldsEditable(false);
      alwaysShowRadio.setSelected(true);
    }else{
      useScaleRangeRadio.setSelected(true);
      setScaleFieldsEditable(true);
      
      // maximumScale is written to minScaleField, and minimumScale to maxScaleField.
      if(maximumScale != Integer.MIN_VALUE)
        minScaleField.setValue(maximumScale);
      if(minimumScale != Integer.MAX_VALUE)
        maxScaleField.setValue(minimumScale);
      
      
    }
    // The label is refreshed only when a map panel is attached, and it shows the scale cut to an
    // int.
    if(mapPanel != null)
      currentScaleLabel.setText("Current Scale 1 : " + (int)mapPanel.viewport().computeMapScale());
    
  }
  
  public void setMapPanel(MapPanel mp){
    mapPanel = mp;
    if(mapPanel != null)
      currentScaleLabel.setText("Current Scale 1 : " + (int)mapPanel.viewport().computeMapScale());
  }

  /**
   * Always-show returns Integer.MAX_VALUE. Otherwise Integer.MAX_VALUE is also passed to parseInt
   * as the fallback for the max field's text.
   */
  public int getMaximumScale(){
    if(alwaysShowRadio.isSelected())
      return Integer.MAX_VALUE;
    else
       return RMAIO.parseInt(maxScaleField.getText(), Integer.MAX_VALUE);
  }

  /**
   * Always-show returns Integer.MIN_VALUE. Otherwise Integer.MIN_VALUE is also passed to parseInt
   * as the fallback for the min field's text.
   */
  public int getMinimumScale(){
    if(alwaysShowRadio.isSelected())
      return Integer.MIN_VALUE;
    else
       return RMAIO.parseInt(minScaleField.getText(), Integer.MIN_VALUE);
  }
  
  /**
   * Radio handlers, reached through the adapters registered in buildUi, switch both fields and
   * both buttons between usable and not.
   */
  void onAlwaysShowLayer(ActionEvent e) {
    setScaleFieldsEditable(false);
  }

  void onUseScaleRange(ActionEvent e) {
    setScaleFieldsEditable(true);
  }
  
  void setScaleFieldsEditable(boolean val){
    
    maxScaleField.setEditable(val);
    minScaleField.setEditable(val);
    maxScaleButton.setEnabled(val);
    minScaleButton.setEnabled(val);
  }

  /**
   * Standalone preview with no map panel, so the current-scale label stays empty. A failure to set
   * the system look and feel is ignored.
   */
  public static void main(String[] args) {
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }catch(Exception e){}
    JFrame frame = new JFrame();
    frame.getContentPane().add(new MapScaleEditorPanel(), BorderLayout.CENTER);
    frame.setLocation(200,200);
    frame.setSize(200,200);
    frame.setVisible(true);
  }

  @Override
  public void setVisible(boolean val){
    super.setVisible(val);
    
  }
}
