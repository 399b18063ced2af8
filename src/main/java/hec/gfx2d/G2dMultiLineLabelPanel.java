/*
 * Keeps an optional SamplePanel in step with the editor. Each alignment choice and each caret
 * event of the text area calls updateSample, which sends the text up to the first newline and the
 * alignment name. Size changes are not sent to the sample. Setting a sample panel refreshes it at
 * once.
 */
package hec.gfx2d;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Edits the text of a label of one or more lines, its alignment (0 left, 1 center, 2 right) and
 * its font size within a minimum and maximum. The sample panel, when given, shows the first line.
 */
public class G2dMultiLineLabelPanel extends JPanel implements ActionListener, CaretListener {
	/**
	 * Indexed by the combo's selected index to give the alignment name the sample panel receives.
	 */
	static final String[] ALIGN = { "LEFT", "CENTER", "RIGHT" };
	JTextArea textArea = new JTextArea(3, 20);
	JComboBox alignCombo = new JComboBox(new String[] { "Left", "Center", "Right" });
	/**
	 * The size starts at 12 within 1 to 72, in steps of 1; setMinTextSize and setMaxTextSize
	 * change the bounds.
	 */
	SpinnerNumberModel sizeModel = new SpinnerNumberModel(12, 1, 72, 1);
	SamplePanel samplePanel = null;

	public G2dMultiLineLabelPanel() {
		super(new GridBagLayout());
		// The text area spans all four columns and takes all spare space; the alignment and size
		// controls share row 1 below it.
		add(new JScrollPane(textArea), new GridBagConstraints(0, 0, 4, 1, 1, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		add(new JLabel("Alignment:"), cell(0));
		add(alignCombo, cell(1));
		add(new JLabel("Size:"), cell(2));
		add(new JSpinner(sizeModel), cell(3));
		alignCombo.addActionListener(this);
		textArea.addCaretListener(this);
	}

	static GridBagConstraints cell(int x) {
		return new GridBagConstraints(x, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2), 0, 0);
	}

	public void actionPerformed(ActionEvent e) {
		updateSample();
	}

	public void caretUpdate(CaretEvent e) {
		updateSample();
	}

	void updateSample() {
		if (samplePanel == null) return;
		String t = getText();
		// Only the first line is shown: for the text "Flow\nCfs" the sample gets "Flow".
		int nl = t.indexOf('\n');
		samplePanel.setSampleText(nl < 0 ? t : t.substring(0, nl));
		samplePanel.setTextAlignment(ALIGN[getTextAlignment()]);
	}

	public void setEnabled(boolean b) {
		super.setEnabled(b);
		textArea.setEnabled(b);
		alignCombo.setEnabled(b);
		// The spinner is not kept in a field, so it is found among the child components.
		for (java.awt.Component c : getComponents()) if (c instanceof JSpinner) c.setEnabled(b);
	}

	public void setSamplePanel(SamplePanel p) {
		samplePanel = p;
		updateSample();
	}
	public String getText() { return textArea.getText(); }
	public void setText(String s) { textArea.setText(s == null ? "" : s); }
	/**
	 * With no selection getSelectedIndex gives -1, which is read as 0, left.
	 */
	public int getTextAlignment() { return Math.max(0, alignCombo.getSelectedIndex()); }
	public void setTextAlignment(int a) {
		// An alignment outside 0 to 2 is ignored and the current choice stays.
		if (a >= 0 && a < ALIGN.length) alignCombo.setSelectedIndex(a);
	}
	public int getTextSize() { return ((Number) sizeModel.getValue()).intValue(); }
	public void setTextSize(int s) {
		// The size is clamped to the model's bounds: with 1 to 72, a size of 100 becomes 72 and 0
		// becomes 1.
		sizeModel.setValue(new Integer(Math.max(((Number) sizeModel.getMinimum()).intValue(),
				Math.min(((Number) sizeModel.getMaximum()).intValue(), s))));
	}
	public void setMinTextSize(int s) { sizeModel.setMinimum(new Integer(s)); }
	public void setMaxTextSize(int s) { sizeModel.setMaximum(new Integer(s)); }
}
