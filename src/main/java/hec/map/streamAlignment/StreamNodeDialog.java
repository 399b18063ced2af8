/*
 * A Swing dialog that shows one StreamNodeData record as a name combo box plus four text fields
 * (stream, coordinate, station, junction) and writes edits back into that same record.
 * setSteramNodeData or initDlg fill the form from the record through fillForm, and storForm copies
 * the form back, parsing coordinate and station as numbers. OK and Apply both run storForm before
 * hiding. Cancel and the window close button leave the text fields' edits unstored. Choosing a
 * name in the combo writes it into the record at once, without waiting for OK or Apply.
 */
package hec.map.streamAlignment;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.ChangeEvent;

import rma.awt.RMAJDialog;
import rma.util.RMAIO;

/**
 * Dialog for viewing and editing the data of a stream node.
 */
public class StreamNodeDialog extends RMAJDialog implements ActionListener, ItemListener {

    JPanel namePanel = new JPanel();
    JLabel nameLabel = new JLabel();
    JComboBox nameCombo = new JComboBox ();
    JPanel buttonPanel = new JPanel();
    JButton okButton = new JButton();
    JButton applyButton = new JButton();
    JButton cancelButton = new JButton();
    JPanel dataPanel = new JPanel();

    JLabel streamLabel = new JLabel();
    JLabel coordinateLabel = new JLabel();
    JLabel stationLabel = new JLabel();
    JLabel junctionLabel = new JLabel();

    JTextField streamField = new JTextField();
    JTextField coordinateField = new JTextField();
    JTextField stationField = new JTextField();
    JTextField junctionField = new JTextField();

    /**
     * The record the form reads and writes. It starts as an empty record so fillForm and storForm
     * have a target before any data is set, and setSteramNodeData ignores null, so that path never
     * clears it.
     */
    StreamNodeData nodeData = new StreamNodeData();

    public StreamNodeDialog(Frame frame, boolean modal) {
        super(frame, modal);
        setTitle("Stream Node Editor");
        // BorderLayout splits the content pane: the name row goes North, the field grid Center and
        // the buttons South.
        getContentPane().setLayout( new BorderLayout(0,0) );
        
        setVisible(false);
        setSize(400,250);
        setLocation();

        namePanel.setLayout( new GridBagLayout() );
        this.getContentPane().add("North", namePanel);


        nameLabel.setText("Name");
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.NORTHEAST;
        constraints.fill = GridBagConstraints.NONE;
        // A top inset of 9, against 5 for the combo beside it, places the label 4 pixels lower
        // than the combo's top edge.
        constraints.insets = new Insets(9, 5, 0, 0);
        ((GridBagLayout)namePanel.getLayout()).setConstraints( nameLabel, constraints );
        namePanel.add( nameLabel );

        nameCombo.setRequestFocusEnabled(false);

        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 0;
        // Column 1 takes all extra width, but with fill NONE and a NORTHWEST anchor the combo is
        // not stretched. It keeps its own width plus the 100 pixels of ipadx padding and stays
        // left-aligned.
        constraints.weightx = 1.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(5, 5, 5, 5);
        constraints.ipadx = 100;


        ((GridBagLayout)namePanel.getLayout()).setConstraints( nameCombo, constraints );
        namePanel.add( nameCombo );


        buttonPanel.setLayout( new FlowLayout(FlowLayout.CENTER, 5, 5) );
        this.getContentPane().add("South", buttonPanel);

        okButton.setText("OK");
        okButton.setActionCommand("OK");
        buttonPanel.add(okButton);

        applyButton.setText("Apply");
        applyButton.setActionCommand("Apply");
        buttonPanel.add(applyButton);

        cancelButton.setText("Cancel");
        cancelButton.setActionCommand("Cancel");
        buttonPanel.add(cancelButton);


        dataPanel.setLayout(  new GridBagLayout());
        this.getContentPane().add("Center", dataPanel);


        // Labels sit in column 0, right-aligned by NORTHEAST, one per row from 0 to 3; the
        // matching text fields go in column 1 on the same rows further down.
        streamLabel.setText("Stream");
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.NORTHEAST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(5, 5, 5, 5);
        ((GridBagLayout)dataPanel.getLayout()).setConstraints( streamLabel, constraints );
        dataPanel.add( streamLabel );

        coordinateLabel.setText("Stream Coordinate");
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.anchor = GridBagConstraints.NORTHEAST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(5, 5, 5, 5);
        ((GridBagLayout)dataPanel.getLayout()).setConstraints( coordinateLabel, constraints );
        dataPanel.add( coordinateLabel );

        stationLabel.setText("Stream Station");
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.anchor = GridBagConstraints.NORTHEAST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(5, 5, 5, 5);
        ((GridBagLayout)dataPanel.getLayout()).setConstraints( stationLabel, constraints );
        dataPanel.add( stationLabel );

        junctionLabel.setText("Stream Junction");
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.anchor = GridBagConstraints.NORTHEAST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(5, 5, 5, 5);
        ((GridBagLayout)dataPanel.getLayout()).setConstraints( junctionLabel, constraints );
        dataPanel.add( junctionLabel );


        streamField.setMargin(new Insets(0, 0, 0, 0));
  
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 0;
        // weightx 1.0 with HORIZONTAL fill makes each field stretch across whatever width the
        // label column leaves.
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(5, 5, 5, 5);

        ((GridBagLayout)dataPanel.getLayout()).setConstraints( streamField, constraints );
        dataPanel.add( streamField );

        coordinateField.setMargin(new Insets(0, 0, 0, 0));
  
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(5, 5, 5, 5);

        ((GridBagLayout)dataPanel.getLayout()).setConstraints( coordinateField, constraints );
        dataPanel.add( coordinateField );

        stationField.setMargin(new Insets(0, 0, 0, 0));
  
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 2;
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(5, 5, 5, 5);

        ((GridBagLayout)dataPanel.getLayout()).setConstraints( stationField, constraints );
        dataPanel.add( stationField );

        junctionField.setMargin(new Insets(0, 0, 0, 0));
  
        constraints = new GridBagConstraints();
        constraints.gridx = 1;
        constraints.gridy = 3;
        constraints.weightx = 1.0;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(5, 5, 5, 5);

        ((GridBagLayout)dataPanel.getLayout()).setConstraints( junctionField, constraints );
        dataPanel.add( junctionField );

        addWindowListener(
				  new WindowAdapter()
				  {
				    // Closing from the title bar only disposes, so it acts like Cancel and stores
				    // nothing from the text fields. The source check skips window events that do
				    // not come from this dialog.
				    public void windowClosing(WindowEvent e)
				    {
				      if(e.getSource() == StreamNodeDialog.this)
					onWindowClosing(e);
				    }
				  }
				  );

        nameCombo.addItemListener(this);
        okButton.addActionListener(this);
        applyButton.addActionListener(this);
        cancelButton.addActionListener(this);

        dataPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
    }

    /**
     * Construct with frame and title
     */
    public StreamNodeDialog(Frame frame,String title,boolean modal)
    {
	this(frame,modal);
	setTitle(title);
    }

    // Disposes the dialog when its window is closed
    void onWindowClosing(WindowEvent e)
    {
	dispose();
    }
    
    
    /**
     * Dispatch compares the event source with the three button fields by identity; the action
     * command strings set in the constructor play no part here.
     */
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == applyButton) {
            applyChanges();
        }
        else if (src == okButton) {
  	    okAndClose();
	}
	else if (src == cancelButton) {
	    cancelAndClose();
	}
    }


    
    /**
     * A change of combo selection fires an item event for the deselected and for the selected
     * item. Both calls read the current selection, so the record ends up with the new name either
     * way. Because fillForm calls setSelectedItem, a selection change it causes also arrives here.
     */
    public void itemStateChanged(ItemEvent e) {
	Object source = e.getSource();
	    
	if (source==nameCombo) {
	    storeSelectedName();
	}
    }
    
    
    

    /**
     * Stores the form and hides without disposing, so this instance can be shown again with its
     * contents intact.
     */
    void applyChanges() {
	storForm();
	this.setVisible(false);
    }

    /**
     * OK and Cancel both hide and dispose. OK calls storForm first; Cancel does not.
     */
    void okAndClose() {
	storForm();
	this.setVisible(false);
	this.dispose();
    }

    /**
     * nodeData keeps what was last stored, except that a name picked in the combo has already been
     * written by storeSelectedName.
     */
    void cancelAndClose() {
	this.setVisible(false);
	this.dispose();
    }

    
    
    /**
     * Copies only the combo's current selection into nodeData.name, and skips a null selection so
     * that an empty combo does not erase a stored name.
     */
    void storeSelectedName() {

	String name = (String) (nameCombo.getSelectedItem());

	if (name == null) {
	    return;
	}

	nodeData.name = name;
    }


    public void stateChanged(ChangeEvent e) {

	Object source = e.getSource();

	

    }


    public void initDlg() {
	fillForm();
    }
	
    
    /**
     * Reads every control into nodeData. Unlike storeSelectedName, it assigns the combo selection
     * even when that selection is null. RMAIO.parseDouble turns the coordinate and station text
     * into numbers, while stream and junction are copied as raw text.
     */
    public void storForm() {

	nodeData.name = (String) (nameCombo.getSelectedItem());

	nodeData.stream = streamField.getText();
	nodeData.coordinate = RMAIO.parseDouble(coordinateField.getText());
	nodeData.station = RMAIO.parseDouble(stationField.getText());
	nodeData.junction = junctionField.getText();

    }

    
    public void fillForm() {

	// Concatenating with an empty string turns a null name into the text "null" before the combo
	// tries to select it.
	nameCombo.setSelectedItem(nodeData.name + "");
	
	streamField.setText(nodeData.stream);
	// Numbers are shown through string concatenation, so a coordinate of 12.5 appears as "12.5",
	// which storForm then parses back.
	coordinateField.setText(nodeData.coordinate + "");
	stationField.setText(nodeData.station + "");
	junctionField.setText(nodeData.junction);

    }
    

    /**
     * Blanks the four text fields only; the combo selection and nodeData are left alone, so a
     * storForm after this would store blank text.
     */
    public void clearDlg() {
	streamField.setText("");
	coordinateField.setText("");
	stationField.setText("");
	junctionField.setText("");
    }


    /**
     * Returns the live record rather than a copy, so the caller sees whatever storForm or
     * storeSelectedName has written into it.
     */
    public StreamNodeData getStreamNodeData() {
	return(nodeData);
    }


    /**
     * Keeps the caller's own object, so later stores write straight into it; fillForm then loads
     * its values into the controls.
     */
    public void setSteramNodeData(StreamNodeData nodeData) {
	if (nodeData == null) {
	    return;
	}

	this.nodeData = nodeData;
	fillForm();
	repaint();
    }
    
    
}   // class StreamNodeDialog
