/*
 * Shows one marker's value and label in text fields and writes them back. Call setData and
 * setAxisType before fillPanel, which copies the marker into the fields. savePanel parses the
 * value as a plain number or, on a time axis, as a HecTime date string. When parsing fails it
 * shows a dialog and returns false, and the marker is left as it was.
 */
package hec.gfx2d;

import hec.heclib.util.HecTime;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.TimeZone;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import rma.awt.DefaultJPanel;

/**
 * Edits the value a marker line stands at, as a number or, on a time axis, as a date and time
 * (in the data's time zone, when known), and its label.
 */
public class G2dMarkerValueLabelPropertiesPanel extends DefaultJPanel {
	public static final int NUMERIC_AXIS = 0;
	public static final int TIME_AXIS = 1;
	/**
	 * Null until setData is called; fillPanel then does nothing, and savePanel does nothing and
	 * returns true.
	 */
	G2dMarkerProperties data = null;
	TimeZone zone = null;
	int axisType = NUMERIC_AXIS;
	JTextField valueField = new JTextField(18);
	JLabel zoneLabel = new JLabel();
	JCheckBox labelCheckBox = new JCheckBox("Label:");
	JTextField labelField = new JTextField(18);

	public G2dMarkerValueLabelPropertiesPanel() {
		super(new GridBagLayout());
		setName("Value and Label");
		add(new JLabel("Value:"), cell(0, 0, 0));
		add(valueField, cell(1, 0, 1));
		add(zoneLabel, cell(1, 1, 1));
		add(labelCheckBox, cell(0, 2, 0));
		add(labelField, cell(1, 2, 1));
		labelCheckBox.addActionListener(this);
	}

	static GridBagConstraints cell(int x, int y, double wx) {
		// Only row 2, the label row, gets vertical weight, so spare height goes below the controls
		// and the value rows stay at the top.
		return new GridBagConstraints(x, y, 1, 1, wx, y == 2 ? 1 : 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(3, 5, 3, 5), 0, 0);
	}

	public void setAxisType(int type) { axisType = type; }

	public void setData(G2dMarkerProperties p, TimeZone zone) {
		data = p;
		this.zone = zone;
	}

	public void actionPerformed(ActionEvent e) {
		// The label field is enabled only while the checkbox is ticked, as fillPanel also sets it.
		labelField.setEnabled(labelCheckBox.isSelected());
		setModified(true);
	}

	public void fillPanel() {
		if (data == null) return;
		if (axisType == TIME_AXIS) {
			HecTime t = new HecTime();
			// The marker value is rounded to a whole number before HecTime reads it, so 1234.6
			// becomes 1235 and any fraction is lost on display.
			t.set((int) Math.round(data.getMarkerValue()));
			valueField.setText(t.dateAndTime(4));
			// Without a time zone the zone line is left blank rather than naming one.
			zoneLabel.setText(zone == null ? "" : "Time zone: " + zone.getID());
		}
		else {
			valueField.setText(Double.toString(data.getMarkerValue()));
			zoneLabel.setText("");
		}
		labelCheckBox.setSelected(data.drawLabel);
		labelField.setText(data.getMarkerLabel());
		labelField.setEnabled(data.drawLabel);
	}

	/** Fails, with a message, while the value cannot be read. */
	public boolean savePanel() {
		if (data == null) return true;
		String s = valueField.getText().trim();
		double v;
		if (axisType == TIME_AXIS) {
			HecTime t = new HecTime();
			// A nonzero result from set is taken as an unreadable date.
			if (t.set(s) != 0) return fail(s);
			v = t.value();
		}
		else {
			try {
				v = Double.parseDouble(s);
			}
			catch (NumberFormatException e) {
				return fail(s);
			}
		}
		// The marker is written only after the value has parsed, so a failed save changes none of
		// value, label flag or label.
		data.setMarkerValue(v);
		data.setDrawLabel(labelCheckBox.isSelected());
		data.setMarkerLabel(labelField.getText());
		return true;
	}

	boolean fail(String s) {
		JOptionPane.showMessageDialog(this, "Cannot read the marker value \"" + s + "\"");
		return false;
	}
}
