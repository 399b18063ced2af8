/*
 * Lets the user pick a font by family, size and bold or italic style, showing the result in a
 * preview and a sample field. The current choice lives in selectedFont. Each listener method
 * builds a new Font from it with one attribute changed, stores it, then calls syncControls.
 * syncControls pushes that font back into the checkboxes, size field, slider and family combo and
 * repaints the preview. The panel is its own action, item and change listener, and paint also
 * calls syncControls, so the controls follow selectedFont whenever the panel is painted.
 */
package rma.awt;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FontChooserPanel extends JPanel implements ActionListener, ItemListener, ChangeListener {

	/**
	 * Filled by getToolkit; getFontMetrics calls getToolkit first when this is still null.
	 */
	Toolkit toolkit;
	JSlider sizeSlider;
	private RMAIntegerField sizeField;
	RmaJTextField sampleField;
	private JPanel sizePanel;
	private JPanel samplePanel;
	private RmaJCheckBox boldBox;
	private RmaJCheckBox italicBox;
	private RmaJComboBox familyCombo;
	private FontPreview preview;
	/**
	 * The font the controls describe; it is never null after construction, because null input is
	 * replaced by the sample field's font.
	 */
	Font selectedFont;
	/**
	 * Family names captured once in initComponents and used as the family combo's entries.
	 */
	private String[] fontList;
	
	//==============================================================================
	public FontChooserPanel(Font selectedFont)
	{
		// GridBagLayout is required here, because initComponents adds every child with
		// GridBagConstraints.
		super(new GridBagLayout());
		
		initComponents(selectedFont);
	}
	//==============================================================================
	void initComponents(Font selectedFont)
	{
		// The list is read first because the family combo's model is built from it further down.
		this.fontList = getFontList();
		this.preview = new FontPreview(this,this);
		GridBagConstraints gridBagConstraints = null;
		// Preview goes in the top cell, spanning two columns and two rows, with weighty 1 so it
		// takes all spare height when the panel grows.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.insets = new Insets(0,0,0,0);
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		add(this.preview, gridBagConstraints);
		
		JLabel fontLabel = new JLabel("Font");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.insets = RMAInsets.insets(5, 5, 0, 0);
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		add(fontLabel, gridBagConstraints);
		
		// The family combo sits right of the label in row 2 and stretches horizontally; its
		// entries come straight from fontList.
		this.familyCombo = new RmaJComboBox(new RMAListModel(false, this.fontList));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.insets = RMAInsets.insets(5, 5, 0, 5);
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		add(this.familyCombo, gridBagConstraints);
		
		this.sizePanel = new JPanel();
		this.sizePanel.setBorder(new TitledBorder("Size"));
		this.sizePanel.setLayout(new GridBagLayout());
		
		// Read-only display of the point size; it still gets an action listener below, and
		// actionPerformed clamps whatever it parses from it to 5..150.
		this.sizeField = new RMAIntegerField();
		this.sizeField.setEditable(false);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.ipadx = 20;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.insets = new Insets(0,0,0,0);
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		this.sizePanel.add(this.sizeField, gridBagConstraints);
		
		// Slider covers sizes 5 to 40 and starts at 10. It gets two change listeners: the
		// FontChooserChangeListener added here and the panel itself, added later.
		this.sizeSlider = new JSlider(JSlider.HORIZONTAL, 5, 40, 10);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.insets = new Insets(0,0,0,5);
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		
		this.sizePanel.add(this.sizeSlider, gridBagConstraints);
		
		FontChooserChangeListener fontChooserChangeListener = new FontChooserChangeListener(this);
		this.sizeSlider.addChangeListener(fontChooserChangeListener);
		
		// Row 3 of the main grid holds a nested grid: bold and italic in column 0, rows 0 and 1;
		// the sample panel in column 1 over both rows; and the size panel in row 2 across both
		// columns.
		JPanel styleAndSamplePanel = new JPanel(new GridBagLayout());
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.insets = new Insets(0,0,0,0);
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

		add(styleAndSamplePanel,gridBagConstraints);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.insets = new Insets(0,0,0,0);

		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		styleAndSamplePanel.add(this.sizePanel,gridBagConstraints);
		
		this.boldBox = new RmaJCheckBox("Bold");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.insets = new Insets(0,7,0,0);
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		
		styleAndSamplePanel.add(this.boldBox, gridBagConstraints);
		
		this.italicBox = new RmaJCheckBox("Italic");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 0;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.insets = new Insets(0,7,0,0);
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		
		styleAndSamplePanel.add(this.italicBox, gridBagConstraints);
		
		this.samplePanel = new JPanel(new BorderLayout());
		this.samplePanel.setBorder(new TitledBorder("Sample text"));
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.insets = new Insets(0,0,0,0);

		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;

		styleAndSamplePanel.add(this.samplePanel, gridBagConstraints);
		
		this.sampleField = new RmaJTextField("AaBbCc 123");
		// Added at index 0 with no constraint, which BorderLayout treats as its center.
		this.samplePanel.add(this.sampleField, 0);

		// Listeners are attached only after every control exists, because each handler reaches all
		// of them through syncControls.
		this.sizeSlider.addChangeListener(this);
		this.boldBox.addActionListener(this);
		this.italicBox.addActionListener(this);
		this.familyCombo.addItemListener(this);
		
		this.sampleField.addActionListener(this);
		this.sizeField.addActionListener(this);
		
		// A null font falls back to the sample field's current font. The controls are not synced
		// here; that first happens in setSelectedFont or paint.
		if (selectedFont == null) {
			this.selectedFont = this.sampleField.getFont();
		} else {
			this.selectedFont = selectedFont;
		}
	}
	
	//==============================================================================
	public Font getSelectedFont() {
		return this.selectedFont;
	}
	//==============================================================================
	public void setSelectedFont(Font selectedFont) {
		// Same null fallback as in initComponents, after which the controls are updated to match.
		if (selectedFont == null) {
			this.selectedFont = this.sampleField.getFont();
		} else {
			this.selectedFont = selectedFont;
		}
		syncControls();
	}
	//==============================================================================
	void syncControls()
	{
		// The style checkboxes are detached from this panel while their state is copied from the
		// font, then reattached.
		this.boldBox.removeActionListener(this);
		this.italicBox.removeActionListener(this);
		this.boldBox.setSelected(this.selectedFont.isBold());
		this.italicBox.setSelected(this.selectedFont.isItalic());
		this.boldBox.addActionListener(this);
		this.italicBox.addActionListener(this);
		// The size goes to both the text field and the slider.
		int size = this.selectedFont.getSize();
		this.sizeField.setValue(size);
		this.sizeSlider.setValue(size);
		String familyName = this.selectedFont.getFamily();
		// An exact family match selects by name. Otherwise a case-insensitive scan picks the first
		// equal entry, so "serif" selects "Serif". With no match at all, the combo keeps its
		// previous selection.
		if (((RMAListModel)this.familyCombo.getModel()).indexOf(familyName) == -1) {
			// font name has different case
			int size2 = this.familyCombo.getItemCount();
			for (int i=0; i<size2; i++) {
				if (familyName.equalsIgnoreCase(this.familyCombo.getItemAt(i).toString())) {
					this.familyCombo.setSelectedIndex(i);
					break;
				}
			}
		} else {
			this.familyCombo.setSelectedItem(familyName);
		}
		this.preview.repaint();
	}

	//==============================================================================
	public void actionPerformed(ActionEvent e) {
		// Events come from the size field, the sample field and both checkboxes; each branch
		// rebuilds selectedFont, where needed, and resyncs.
		Object source = e.getSource();
		if (source  == this.sizeField) {
				// The current size is the fallback when the text is not an integer, and the result
				// is clamped: "200" becomes 150, "2" becomes 5 and "abc" keeps the old size.
				int size = this.selectedFont.getSize();
			try {
				size = Integer.parseInt(this.sizeField.getText());
			} catch (NumberFormatException nfe) {
				// ignore
			}
			if (size > 150) {
				size = 150;
			} else if (size < 5) {
				size = 5;
			}
			// The font is rebuilt from getName with the old style; only the size is replaced.
			this.selectedFont = new Font(this.selectedFont.getName(), this.selectedFont.getStyle(), size);
			syncControls();
		} else if (source == this.sampleField) {
			// Enter in the sample field leaves the font as it is; it only resyncs the controls.
			syncControls();
		} else if ((source  == this.boldBox) || (source  == this.italicBox)) {
			// Style is rebuilt from both boxes rather than toggled. Bold and italic both checked
			// gives BOLD|ITALIC (1|2 = 3); neither checked gives PLAIN (0).
			int style = 0;
			if (this.boldBox.isSelected()) {
				style |= Font.BOLD;
			}
			if (this.italicBox.isSelected()) {
				style |= Font.ITALIC;
			}
			this.selectedFont = new Font(this.selectedFont.getName(), style, this.selectedFont.getSize());
			syncControls();
			return;
		}
	}
	//==============================================================================
	public void stateChanged(ChangeEvent e) {
		// The initial 10 is overwritten at once. The new size is whatever the slider holds, with
		// the font name and style carried over.
		int size = 10;
		size = this.sizeSlider.getValue();
		this.selectedFont = new Font(this.selectedFont.getName(), this.selectedFont.getStyle(), size);
		syncControls();
	}
	//==============================================================================
	public void itemStateChanged(ItemEvent selectionEvent) {
		// A combo selection change fires DESELECTED for the old item and SELECTED for the new one;
		// only the SELECTED event is acted on.
		if(selectionEvent.getStateChange() == ItemEvent.DESELECTED) {
			return;
		}
		Object source = selectionEvent.getSource();
		if (source  == this.familyCombo) {
			// The selected item's text becomes the new font name; style and size are kept.
			this.selectedFont = new Font(this.familyCombo.getSelectedItem().toString(), this.selectedFont.getStyle(), this.selectedFont.getSize());
			syncControls();
		}
	}
	
	//==============================================================================
	public void paint(Graphics g)
	{
		// A null Graphics is ignored. Otherwise the panel paints normally and then resyncs, which
		// also repaints the preview.
		if (g == null) {
			return;
		}
		super.paint(g);
		syncControls();		
	}

	//==============================================================================
	// Get the font family names
	public String[] getFontList() {
		// Returns the family names of every font available in the local graphics environment.
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		return ge.getAvailableFontFamilyNames();
	}
	
	//==============================================================================
	public Toolkit getToolkit() {
		// Always replaces the stored toolkit with the default one before returning it, so
		// getFontMetrics can reuse the field afterwards.
		this.toolkit = Toolkit.getDefaultToolkit();
		return this.toolkit;
	}
    //==============================================================================
    public FontMetrics getFontMetrics(Font font) {
    	// Fetches the toolkit on first use, then asks it for the metrics of font.
    	if (this.toolkit == null) {
    		getToolkit();
    	}
    	return toolkit.getFontMetrics(font);
    }
}
