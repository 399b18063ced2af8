/*
 * Extends the pattern properties panel with a Label group that shows a read-only parameter name
 * and an editable label text, and rearranges the inherited line, background and sample panels
 * around it. The sample panel previews the label text: typing updates it on each key release, and
 * an empty or null text shows the placeholder Sample Text. setLabelText and setParameterText push
 * values in, getLabelText reads the edited text back, and fillPanel blanks both fields when no
 * properties are set.
 */
package hec.gfx2d;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.RMAInsets;
import rma.awt.RmaJTextField;

public class G2dAxisLabelPropertiesPanel extends G2dPatternPropertiesPanel
    implements LabelLayoutConstants {
    
    private JLabel parameterLabel;
    RmaJTextField labelField;
    
    public G2dAxisLabelPropertiesPanel() {
        super();
        setName("Label");
        buildControls();
    }
    
    /**
     * Relies on the superclass having added linePanel, backgroundPanel and samplePanel to a
     * GridBagLayout. They are removed and re-added so that the label group occupies row 0 and the
     * sample row 1, while the line and background panels stack in a group to the right.
     */
    protected void buildControls() {
        GridBagLayout gbl = (GridBagLayout)getLayout();
        
        // remove components that we're going to re-layout
        this.remove( linePanel );
        this.remove( backgroundPanel );
        this.remove( samplePanel );
        // add label panel
        JPanel labelPanel = new JPanel();
        labelPanel.setLayout( new GridBagLayout() );
        labelPanel.setBorder(BorderFactory.createTitledBorder("Label"));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RMAInsets.insets(5, 5, 0, 0);
        this.add(labelPanel, gbc);
        gbc = new GridBagConstraints();
        // add components used in layout
        JLabel l;
        l = new JLabel("Parameter:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        labelPanel.add(l, gbc);
        // parameterLabel is a JLabel, so the parameter is shown but can't be edited here.
        this.parameterLabel = new JLabel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        labelPanel.add(this.parameterLabel, gbc);
        l = new JLabel("Label:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        labelPanel.add(l, gbc);
        this.labelField = new RmaJTextField();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        labelPanel.add(this.labelField, gbc);
        // setup listeners
        this.samplePanel.setSampleText("Sample Text");
        this.samplePanel.setTextAlignment("Center");
        // The preview follows typed text only; text set from code goes through setLabelText, which
        // updates the sample itself.
        this.labelField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                String s = labelField.getText();
                if (s.length() == 0)
                    s = "Sample Text";
                samplePanel.setSampleText(s);
            }
        });
        // add components in new layout
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.weighty = 0.0;
        // ipady adds 30 pixels to the sample's height, and weighty 0 keeps it from growing while
        // the label group above takes the extra height.
        gbc.ipady = 30;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 5, 5);
        this.add(this.samplePanel, gbc);
        JPanel grp = new JPanel();
        grp.setLayout(new GridBagLayout());
        // The group spans rows 0 and 1 in column 1, beside both the label group and the sample,
        // and takes no extra width.
        GridBagConstraints c = new GridBagConstraints(1, 0, // grid x, y
            1, 2, // cells to span in x, y
            0, 1.0, // weight on x & y
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            // anchor, fill
            RMAInsets.insets(0, 0, 0, 0), // pad top, left, bottom, right
            0, 0); // pad x, y
        this.add(grp, c);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 1;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        grp.add(this.linePanel, gbc);
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 1;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RMAInsets.insets(5, 5, 5, 5);
        grp.add(this.backgroundPanel, gbc);
    }
    
    @Override
    public void fillPanel(){
        super.fillPanel();
        // When properties are present, this method leaves both fields as they are; they are filled
        // through setLabelText and setParameterText.
        if(_properties == null){
            labelField.setText("");
            parameterLabel.setText("");
        }
    }
    
    /**
     * sets the labelField and sampleLabel text
     */
    public void setLabelText(String text){
        // A null text blanks the field but keeps the preview on the placeholder, the same text the
        // key listener uses for an empty field.
        if(text == null){
            labelField.setText("");
            samplePanel.setSampleText("Sample Text");
            return;
        } else {
            labelField.setText(text);
            samplePanel.setSampleText(text);
        }
    }
    
    /**
     * returns value in labelField
     */
    public String getLabelText(){
        return labelField.getText();
    }
    
    /**
     * sets the parameter label text
     */
    public void setParameterText(String text){
        // Null is shown as an empty label.
        if(text == null){
            parameterLabel.setText("");
            return;
        } else
            parameterLabel.setText(text);
    }
    
}
