/*
 * Edits a legend's title text and its left and right blocks, each block being an icon path plus
 * text, and copies them to and from a LegendPanelProp. The constructor builds the Swing layout.
 * Callers then pass the property object to setData, call fillPanel to load its values into the
 * fields, and call savePanel to write the edited fields back into that same object, which
 * getProperties returns. The two browse buttons share FileChooserAction, which writes a picked
 * file's absolute path into the icon field it was built with.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import rma.awt.DefaultJPanel;
import rma.awt.RmaJRadioButton;
import rma.awt.RmaJTextArea;
import rma.awt.RmaJTextField;

/**
 * Legend Title:
 *  text area
 *
 * Legend Text:
 *  Left block area:
 *    Icon path field
 *    Text Area
 * Right block area
 *    Icon path field
 *    Text Area
 */


public class LegendPropertiesPanel
	extends DefaultJPanel
{

    JPanel legendPositionPanel = new JPanel();
    RmaJRadioButton horizontalButton = new RmaJRadioButton();
    JRadioButton verticalButton = new RmaJRadioButton();
    JPanel leftBlockPanel = new JPanel();
    JPanel rightBlockPanel = new JPanel();
    RmaJTextField leftIconField = new RmaJTextField();
    JLabel leftIconLabel = new JLabel();
    RmaJTextField rightIconField = new RmaJTextField();
    JLabel rightIconLabel = new JLabel();
    JLabel leftTextLabel = new JLabel();
    JLabel rightTextLabel = new JLabel();
    /**
     * Both block text areas use LTextArea, so their scroll panes ask for a fixed 125-pixel width
     * instead of one that grows with the text.
     */
    RmaJTextArea leftTextArea = new LTextArea();
    RmaJTextArea rightTextArea = new LTextArea();
    RmaJTextArea titleTextArea = new RmaJTextArea();

    /**
     * Set by setData and edited in place by savePanel; while it is null, fillPanel and savePanel
     * do nothing and getProperties returns null.
     */
    LegendPanelProp legendProp = null;
    
    
    public LegendPropertiesPanel() {
	// Layout failures are printed and swallowed, so construction always finishes, possibly with a
	// partly built panel.
	try {
	    layoutComponents();
	}
	catch(Exception e) {
	    e.printStackTrace();
	}
	
    }

    /**
     * Places the title box on row 1 spanning both columns with 50 extra pixels of height, and the
     * left and right block panels side by side on row 3, where weights of 1.0 give them the spare
     * space. Inside each block, row 0 holds the Icon label, a stretching path field and a browse
     * button. Row 1 holds the Text label and a scrolling text area that spans columns 1 and 2,
     * padded by 75 pixels each way.
     */
    void layoutComponents() {
	this.setLayout(new GridBagLayout());
	
	legendPositionPanel.setLayout(new GridBagLayout());
	
	legendPositionPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)), "Legend Position"));
	horizontalButton.setText("Horizontal");
	verticalButton.setText("Vertical");
	
	leftBlockPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)), "Left  Block Area"));
	leftBlockPanel.setLayout(new GridBagLayout());
	rightBlockPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)), "Right Block Area"));
	rightBlockPanel.setLayout(new GridBagLayout());
	
	leftIconLabel.setText("Icon");
	rightIconLabel.setText("Icon");
	leftTextLabel.setText("Text");
	rightTextLabel.setToolTipText("");
	rightTextLabel.setText("Text");

	
	legendPositionPanel.add(horizontalButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 
									 GridBagConstraints.CENTER, GridBagConstraints.NONE,
									 new Insets(0, 5, 0, 5), 0, 0));
	legendPositionPanel.add(verticalButton, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 
								       GridBagConstraints.CENTER,GridBagConstraints.NONE,
								       new Insets(0, 5, 0, 5), 0, 0));
	JPanel tpanel = new JPanel(new GridBagLayout());
	tpanel.setBorder(BorderFactory.createTitledBorder("Legend Title"));
	this.add(tpanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH,
						new Insets(5, 5, 0, 5), 0, 50));
	
	tpanel.add( new JScrollPane(titleTextArea), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
									   GridBagConstraints.BOTH,
									   new Insets(0, 0, 0, 0), 0, 0));
	
	this.add(leftBlockPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0 , 
							GridBagConstraints.SOUTHEAST,
						        GridBagConstraints.BOTH,
							new Insets(5, 5, 5, 0), 0, 0));
	leftBlockPanel.add(leftIconField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0 , 
								 GridBagConstraints.NORTHEAST,
								 GridBagConstraints.HORIZONTAL,
							     new Insets(5, 5, 0, 0), 0, 0));
	
	leftBlockPanel.add(leftIconLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0 , 
								 GridBagConstraints.NORTHWEST,
								 GridBagConstraints.NONE,
								 new Insets(5, 5, 0, 0), 0, 0));

	//-- square browse button sized to the height of the icon field
	JButton fcButton = new JButton(new FileChooserAction(leftIconField));
	Dimension preferredSize = leftIconField.getPreferredSize();
	fcButton.setPreferredSize(new Dimension(preferredSize.height, preferredSize.height));
	leftBlockPanel.add(fcButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0 , 
								 GridBagConstraints.NORTHEAST,
								 GridBagConstraints.NONE,
								 new Insets(5, 5, 5, 5), 0, 0));


	leftBlockPanel.add(leftTextLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0 , 
								GridBagConstraints.NORTHWEST,
						        GridBagConstraints.NONE,
								new Insets(5, 5, 5, 5), 0, 0));
	leftBlockPanel.add(new JScrollPane(leftTextArea), new GridBagConstraints(1, 1, 2, 1, 1.0, 1.0 , 
									 GridBagConstraints.NORTHEAST,
									 GridBagConstraints.BOTH,
									 new Insets(5, 5, 5, 5), 75, 75));
	

	this.add(rightBlockPanel, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0 , 
							GridBagConstraints.SOUTHEAST,
						        GridBagConstraints.BOTH,
							new Insets(5, 5, 5, 5), 0, 0));
	rightBlockPanel.add(rightIconField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0 , 
								 GridBagConstraints.NORTHEAST,
								 GridBagConstraints.HORIZONTAL,
							     new Insets(5, 5, 0, 0), 0, 0));
	JButton fcButton2 = new JButton(new FileChooserAction(rightIconField));
	Dimension preferredSize2 = leftIconField.getPreferredSize();
	fcButton2.setPreferredSize(new Dimension(preferredSize2.height, preferredSize2.height));

	rightBlockPanel.add(fcButton2, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0 , 
							      GridBagConstraints.NORTHEAST,
							      GridBagConstraints.NONE,
							      new Insets(5, 5, 5, 5), 0, 0));
	rightBlockPanel.add(rightIconLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0 , 
								 GridBagConstraints.NORTHWEST,
								 GridBagConstraints.NONE,
								 new Insets(5, 5, 0, 0), 0, 0));
	rightBlockPanel.add(rightTextLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0 , 
								GridBagConstraints.NORTHWEST,
						        GridBagConstraints.NONE,
								new Insets(5, 5, 5, 5), 0, 0));
	rightBlockPanel.add(new JScrollPane(rightTextArea), new GridBagConstraints(1, 1, 2, 1, 1.0, 1.0 , 
									 GridBagConstraints.NORTHEAST,
									 GridBagConstraints.BOTH,
									 new Insets(5, 5, 5, 5), 75, 75));

	ButtonGroup defaultSelection = new ButtonGroup();
	

    }

    public void setData( LegendPanelProp aLegendProp ) {
	this.legendProp = aLegendProp;
    }
    
    /**
     * Writes the fields back into legendProp and always reports success. A block counts as present
     * when its text or its icon path is non-empty: for example, empty text with icon path a.gif
     * sets hasRightText true and stores both strings. When both are empty the flag is cleared and
     * both strings are reset to empty rather than left as they were. The title follows the same
     * rule on its text alone.
     */
    public boolean savePanel() {
	if ( this.legendProp == null )
	    return true;
	G2dLabelDrawProp textProp;
	
	//-- the reverse of what fillPanel does
 	L:
       	    {
		String text = null;
		String iconpath = null;
		
		//
		//-- handle right text
		textProp = this.legendProp.rightTextProp;
		text = this.rightTextArea.getText();
		iconpath = this.rightIconField.getText();
		
		if ((text != null && text.length() > 0) || (iconpath != null && iconpath.length() > 0)){
		    this.legendProp.rightTextProp.text = text;
		    this.legendProp.rightTextProp.iconPath = iconpath;
 		    this.legendProp.hasRightText = true;
		}else {
		    this.legendProp.hasRightText = false;
		    textProp.text = "";
		    textProp.iconPath = "";
		}
		
		//-- handle left text
		textProp = this.legendProp.leftTextProp;
		text = this.leftTextArea.getText();
		iconpath = this.leftIconField.getText();
		
		if ((text != null && text.length() > 0) || (iconpath != null && iconpath.length() > 0)) {
		    this.legendProp.leftTextProp.text = text;
		    this.legendProp.leftTextProp.iconPath = iconpath;
  		    this.legendProp.hasLeftText = true;
		}else {
		    	    this.legendProp.hasLeftText = false;
		    textProp.text = "";
		    textProp.iconPath = "";
		}
								       
		
		//-- handle title text
		textProp = this.legendProp.titleTextProp;
		text = this.titleTextArea.getText();
		if (text != null && text.length() > 0) {
		    this.legendProp.hasTitleText = true;
		    textProp.text = text;
		}
		else {
		    this.legendProp.hasTitleText = false;
		    textProp.text = "";
		}
	    }
	return true;
    }
    /**
     * Loads the three property objects into the fields; setData must be called first. The
     * has-flags are not read, so a block whose flag is false still shows whatever text and path
     * its property holds, which after savePanel are empty strings.
     */
    public void fillPanel(){
	if( this.legendProp == null )
	    return;
	G2dLabelDrawProp textProp;
	
	//-- right text
	textProp = this.legendProp.rightTextProp;
	this.rightTextArea.setText(textProp.text);
	this.rightIconField.setText(textProp.iconPath);
	
	//-- left text
	textProp = this.legendProp.leftTextProp;
	this.leftTextArea.setText(textProp.text);
	this.leftIconField.setText(textProp.iconPath);
	
	//-- title text
	textProp = this.legendProp.titleTextProp;
	this.titleTextArea.setText(textProp.text);
    }
    /**
     * Returns the object given to setData, carrying any changes made by savePanel, not a copy.
     */
    public LegendPanelProp getProperties() {
	return this.legendProp;
    }


    /**
     * Keeps the height the text area computes from its rows but pins the viewport width to 125
     * pixels.
     */
    class LTextArea extends RmaJTextArea {
	public Dimension getPreferredScrollableViewportSize() {
	    Dimension preferredSize = super.getPreferredScrollableViewportSize();
	    preferredSize.width = 125;
	    return preferredSize;
	}
    }
    /**
     * Browse action bound to one text field: its label is "..." and, when the user approves a
     * file, it replaces the field's text with that file's absolute path.
     */
    private class FileChooserAction extends AbstractAction {
	JTextField textField = null;

	public FileChooserAction(JTextField textField_) {
	    super();
	    textField = textField_;
	    // "Name" is the string value of Action.NAME, so the button shows "..." as its text.
	    this.putValue("Name", "...");
	}

	//-- opens a file chooser starting in the directory of the current path

	public void actionPerformed(ActionEvent e) {
	    String startPath = "";
	    if (textField != null) {
		startPath = textField.getText();
	    }
	    JFileChooser fileChooser;
	    // Derives the start directory from the last separator, trying / first and \ only when
	    // there is no /. For example, /home/u/a.gif gives /home/u, C:\data\a.gif gives C:\data,
	    // and a bare a.gif opens the chooser in its default directory.
	    if (startPath != null && startPath.length() > 0) {
		int fsindex = -1;
		if ((fsindex = startPath.lastIndexOf("/")) < 0)
		    fsindex = startPath.lastIndexOf("\\");
		if (fsindex < 0)
		    fileChooser = new JFileChooser();
		else {
		    String dirname = startPath.substring(0, fsindex);
		    fileChooser = new JFileChooser(dirname);   
		}
	    }
	    else
		fileChooser = new JFileChooser();
	    
	    int result = fileChooser.showOpenDialog(LegendPropertiesPanel.this);
	    // Cancel, close or error leaves the field unchanged.
	    if (result != JFileChooser.APPROVE_OPTION) return;
	    File f = fileChooser.getSelectedFile();
	    if (f == null) return;

	    if (textField != null) {
		textField.setText(f.getAbsolutePath());
	    }
	}
    }
    
}
