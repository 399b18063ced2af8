/*
 * A dialog for editing one StreamNode. The stream name, easting and northing are shown read-only,
 * and the station can be typed in unless the default-stationing box is checked. Callers set the
 * node with setData, optionally set an alignment with setAlignment, and call fillDialog to load
 * the controls before showing the dialog. Apply writes the station and the default flag to the
 * node, marks the alignment modified and redraws the map's stream tics. Cancel and closeDialog
 * hide the dialog, and closeDialog first asks whether to save when edits are pending. The title
 * carries an asterisk while the dialog is marked modified.
 */
package hec.map.streamAlignment;

import hec.appInterface.AppDaddy;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.model.StreamNode;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.ClosableDialog;
import rma.awt.RMADecimalField;
import rma.awt.RMAJDialog;
import rma.awt.RmaGridBagConstraints;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJTextField;

/**
 *
 * Edit window for a stream node.
 * It allows the user to modify the stream node station and/or default stationing.
 * The node location is shown but cannot be edited.
 *
 */
public class StreamNodeEditorJDialog extends RMAJDialog implements ActionListener, ClosableDialog {

    private RmaJTextField nameField = new RmaJTextField();
    private RMADecimalField eastingField = new RMADecimalField();
    private RMADecimalField northingField = new RMADecimalField();
    private RMADecimalField stationField = new RMADecimalField();
    private RmaJCheckBox useDefaultCheckBox = new RmaJCheckBox("Use Default Stationing");
    
    private String baseTitle;
    
    /**
     * The node being edited; setData sets it and only commitStation writes to it.
     */
    StreamNode node;
	  
    /**
     * Stream name captured by setData and shown by fillDialog; it is read only once, when setData
     * runs.
     */
    String streamName = "";

    /**
     * True until the first show, when setVisible places the dialog relative to its parent. Later
     * shows use savedLocation instead, if it is non-null.
     */
    boolean needsPositioning = true;
    WorldRect worldRect = new WorldRect();  //not used
    Point savedLocation = null;
    
    /**
     * Alignment to mark modified on apply; when it is null, commitStation uses the alignment of
     * the node's own stream.
     */
    private StreamAlignmentIfc alignment;
    

    public StreamNodeEditorJDialog(Frame frame, boolean modal) {
        
        super(frame, modal);

        Insets i5 = new Insets(5,5,5,5);
        JLabel streamLabel = new JLabel("Stream");
        JPanel locationPanel = new JPanel(new GridBagLayout());
        JLabel eastingLabel = new JLabel("Easting");
        JLabel northingLabel = new JLabel("Northing");
        JLabel stationLabel = new JLabel("Station");
        ButtonCmdPanel buttonPanel = new ButtonCmdPanel(12);
        
        this.setSize(225, 280);
        this.setDefaultSize(235, 310);
        baseTitle = "Stream Node Editor";
        this.setTitle(baseTitle);
        this.getContentPane().setLayout(new GridBagLayout());
        
        locationPanel.setBorder(new TitledBorder(" Location "));
        useDefaultCheckBox.addActionListener(this);
                
        nameField.setEditable(false);
        eastingField.setEditable(false);
        northingField.setEditable(false);
        
        getContentPane().add(streamLabel,new RmaGridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.EAST, GridBagConstraints.NONE, i5, 0, 0 
                    ));

        getContentPane().add( nameField,new RmaGridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, i5, 0, 0 
                    ));

        // The location panel spans both columns. Grid row 2 is left empty, and GridBagLayout gives
        // it no height.
        getContentPane().add(locationPanel,new RmaGridBagConstraints(0, 1, 2, 1, 0.0, 0.0, 
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, i5, 0, 0 
                    ));

        // Only this row has vertical weight, so extra height goes to row 3. The NORTHWEST anchor
        // keeps the checkbox under the location panel, which pushes the buttons to the bottom.
        getContentPane().add(useDefaultCheckBox,new RmaGridBagConstraints(1, 3, 2, 1, 0.0, 1.0, 
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, i5, 0, 0 
                    ));

        getContentPane().add(buttonPanel,new RmaGridBagConstraints(0, 4, 2, 1, 0.0, 0.0, 
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, i5, 0, 0 
                    ));

        
        locationPanel.add(eastingLabel,new RmaGridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, i5, 0, 0 
                    ));

        locationPanel.add(northingLabel,new RmaGridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, i5, 0, 0 
                    ));

        locationPanel.add(stationLabel,new RmaGridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, i5, 0, 0 
                    ));

        locationPanel.add(eastingField,new RmaGridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, i5, 0, 0 
                    ));

        locationPanel.add(northingField,new RmaGridBagConstraints(1, 1, 1, 1, 1.0, 0.0, 
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, i5, 0, 0 
                    ));

        locationPanel.add(stationField,new RmaGridBagConstraints(1, 2, 1, 1, 1.0, 0.0, 
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, i5, 0, 0 
                    ));


        buttonPanel.addCmdPanelListener(new ButtonCmdPanelListener() {

	  public void buttonCmdActionPerformed(ActionEvent e) {
            // Button ids are routed by value: 4 cancels, 8 applies, and any other id is ignored.
            int id = e.getID();
              
	    switch (id) {
              case 4:
                cancelEdit();
              break;
                          
              case 8:
                applyChanges();
              break;

              default:
              break;
            }
	  }

        }
        );

        stationField.setChangeColor(Color.red);
                
        useDefaultCheckBox.setModified(false);

        registerEnterKey(true);
        registerEscapeKey(true);

    }


    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();
    
        // Toggling the checkbox switches the station field's editability at once; the node itself
        // changes only when changes are applied.
        if (source == useDefaultCheckBox) {
            updateStationEditable();
        }
    }

    /**
     * The node is updated before the map glyph rebuilds the stream's tics, so the redraw shows the
     * new station. This needs setData to have run and a StreamAlignmentGlyph to be on the
     * application's map panel.
     */
    final void applyChanges() {
        
        commitStation();
        setVisible(false);
        MapPanel map = AppDaddy.getFrame().getMapPanel();
        StreamAlignmentGlyph alignGlyph = (StreamAlignmentGlyph)map.findGlyphOfClass(StreamAlignmentGlyph.class.getName());
        alignGlyph.resetStreamTics(node.getStream());
        map.paintMap();
        

    }

    /**
     * Nothing on the node needs undoing, because only commitStation writes to it. The controls
     * keep their edited text until fillDialog runs again.
     */
    final void cancelEdit() {
        setModified(false);
        setVisible(false);
    }

    private void updateStationEditable() {
        stationField.setEditable(!useDefaultCheckBox.isSelected());
        stationField.setEditable(!useDefaultCheckBox.isSelected());
    
    }

    /**
     * Returns false, keeping the dialog open, only when the user cancels or dismisses the save
     * prompt. Yes applies the changes and No drops the modified flag. After either answer, or when
     * nothing was modified, cancelEdit clears the flag and hides the dialog.
     */
    public boolean closeDialog() {
        if (isModified()) {
          int ans = askSaveChanges();
          if (ans==JOptionPane.YES_OPTION) {
            applyChanges();
          } else if (ans==JOptionPane.NO_OPTION) {
            setModified(false);
          } else if (ans==JOptionPane.CANCEL_OPTION || ans==JOptionPane.CLOSED_OPTION) {
            return false;
          }
        }
        cancelEdit();
        return true;
    }

    /**
     * The field value is stored as the station even when default stationing is selected, and the
     * default flag is saved alongside it.
     */
    private void commitStation() {
        
        double newStation = stationField.getValue();        
        boolean defaultOn = useDefaultCheckBox.isSelected();
          
        node.setStation(newStation);
        node.setDefaultStation(defaultOn);
        
        if (alignment != null) {
          alignment.setModified(true);
        } else {
          node.getStream().getAlignment().setModified(true);
        }
    }
    
    /**
     * Leaves the controls unchanged, so fillDialog must follow to show the new node. The node and
     * its stream must not be null here.
     */
    public void setData(StreamNode node) {
        this.node = node;
        this.streamName = this.node.getStream().getName();
    }

    public void fillDialog() {
        // With no node set yet, the controls stay as they are.
        if (node==null) {
            return;
        }
        nameField.setText(streamName);
        WorldPt loc = node.getLocation();
        northingField.setValue(loc.n);
        eastingField.setValue(loc.e);
        double stationVal = node.getStation();
        stationField.setValue(stationVal);
        useDefaultCheckBox.setSelected(node.isDefaultStation());
        stationField.setEditable(!node.isDefaultStation());
        stationField.setEditable(!node.isDefaultStation());
        // Focus goes to the control the user can act on: the checkbox when the station is
        // defaulted and therefore locked, otherwise the station field.
        if (node.isDefaultStation()) {
            useDefaultCheckBox.requestFocus();
        } else {
            stationField.requestFocus();
        }
        // Cleared last so that, once loaded, the dialog starts unmodified with the plain title.
        setModified(false);      
    }
   
    public void setVisible(boolean isOn) {
        if (isOn) {
            // The first show places the dialog from the parent's bounds. A parent at x 1200 with
            // width 800 on a 1920-wide screen gives x = 1750; since 1750 + 225 is more than 1920,
            // x becomes 1920 - 225 - 20 = 1675. Only x is clamped to the screen; y is the parent's
            // bottom edge minus 400.
            if (needsPositioning) { 
                Rectangle r = getParent().getBounds();
                Rectangle dlgRect = getBounds();
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                int x = r.x+r.width - 250;
                int y = r.y+r.height - 400;
                if (x+dlgRect.width > screenSize.width) {
                    x = screenSize.width - dlgRect.width - 20;
                }
                setLocation(x, y);
                needsPositioning = false;
            } else {
                // The saved spot is restored only while the dialog is hidden, so showing an
                // already visible dialog does not move it.
                if (savedLocation != null && !isVisible()) {
                    setLocation(savedLocation.x, savedLocation.y);
                }
            }
        super.setVisible(true);
        } else {
            super.setVisible(isOn);
        }
    }
    
    public void setModified(boolean newVal) {
        super.setModified(newVal);
        if (newVal) {
          setTitle(baseTitle + "*");
        } else {
          setTitle(baseTitle);
        }
    }

    /**
     * Whatever the superclass does with the flag, the name and coordinate fields are set back to
     * read-only.
     */
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        eastingField.setEditable(false);
        northingField.setEditable(false);
        nameField.setEditable(false);
    }
    
    private int askSaveChanges() {
        // Returns YES_OPTION, NO_OPTION, CANCEL_OPTION, or CLOSED_OPTION when the prompt is
        // dismissed, and closeDialog handles all four.
        return JOptionPane.showOptionDialog(this, "Do you want to save your changes?",
                "Edit in Progress", JOptionPane.YES_NO_CANCEL_OPTION, 
                JOptionPane.WARNING_MESSAGE, null, null, "Yes");
    }

    /**
     * Replaces the stream's own alignment as the one that commitStation marks modified.
     */
    public void setAlignment(StreamAlignmentIfc alignme) {
      this.alignment = alignme;
    }
 }
