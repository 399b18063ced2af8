/*
 * Edits a ScaleProperties object for a time axis through four date fields, each paired with an
 * Auto box, plus a reverse box. setData must come first: fillPanel copies the object into the
 * widgets, savePanel writes the widgets back, and both do nothing while the object is null. Values
 * are converted with HecTime in both directions.
 */
package hec.gfx2d;

import hec.geometry.AxisProp;
import hec.geometry.ScaleProperties;
import hec.heclib.util.HecTime;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import rma.awt.DefaultJPanel;

/**
 * Edits the scale of a time axis: the start and end of its data range and of its view as dates
 * and times, each automatic or set, and whether the axis is reversed.
 */
public class TsAxisScalePropertiesPanel extends DefaultJPanel implements ScalePropertiesPanel {
	/**
	 * Indexes 0 to 3 here match the order of the values in fillPanel and savePanel: data range
	 * start and end, then view start and end.
	 */
	static final String[] NAMES = { "Data start", "Data end", "View start", "View end" };
	ScaleProperties data = null;
	JCheckBox[] autoBoxes = new JCheckBox[4];
	JTextField[] fields = new JTextField[4];
	JCheckBox reverseCheckBox = new JCheckBox("Reverse axis");

	public TsAxisScalePropertiesPanel() {
		super(new GridBagLayout());
		setName("Scale");
		for (int i = 0; i < 4; i++) {
			autoBoxes[i] = new JCheckBox("Auto");
			fields[i] = new JTextField(18);
			add(new JLabel(NAMES[i] + ":"), cell(0, i, 0));
			add(fields[i], cell(1, i, 1));
			add(autoBoxes[i], cell(2, i, 0));
			autoBoxes[i].addActionListener(this);
		}
		add(reverseCheckBox, cell(0, 4, 0));
	}

	/**
	 * Row 4, the reverse box, gets all the vertical weight so the rows above stay packed at the
	 * top; column 1 passes weightx 1 so the text fields take the extra width.
	 */
	static GridBagConstraints cell(int x, int y, double wx) {
		return new GridBagConstraints(x, y, 1, 1, wx, y == 4 ? 1 : 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(3, 5, 3, 5), 0, 0);
	}

	/**
	 * Resyncs every field with its Auto box, not just the one clicked, and flags the panel as
	 * modified.
	 */
	public void actionPerformed(ActionEvent e) {
		for (int i = 0; i < 4; i++) fields[i].setEnabled(!autoBoxes[i].isSelected());
		setModified(true);
	}

	public void setData(ScaleProperties p) { data = p; }
	public ScaleProperties getData() { return data; }
	public void refresh() { fillPanel(); }

	/**
	 * Rounds to the nearest whole value before handing it to HecTime, so 90.6 is shown as 91.
	 */
	static String format(double minutes) {
		HecTime t = new HecTime();
		t.set((int) Math.round(minutes));
		return t.dateAndTime(4);
	}

	public void fillPanel() {
		if (data == null) return;
		double[] v = { data.getMinScaleValue(), data.getMaxScaleValue(), data.getActualMinScaleValue(), data.getActualMaxScaleValue() };
		boolean[] auto = { data.isAutomaticMin(), data.isAutomaticMax(), data.isAutomaticViewMin(), data.isAutomaticViewMax() };
		for (int i = 0; i < 4; i++) {
			fields[i].setText(format(v[i]));
			autoBoxes[i].setSelected(auto[i]);
			fields[i].setEnabled(!auto[i]);
		}
		reverseCheckBox.setSelected(data.isReversed());
	}

	/** Fails, with a message, while a set date cannot be read. */
	public boolean savePanel() {
		if (data == null) return true;
		double[] v = new double[4];
		for (int i = 0; i < 4; i++) {
			// Every set field is parsed before anything is stored, so a bad date returns false and
			// leaves the ScaleProperties unchanged; Auto entries keep 0 in v, and those values are
			// not written.
			if (autoBoxes[i].isSelected()) continue;
			HecTime t = new HecTime();
			if (t.set(fields[i].getText().trim()) != 0) {
				JOptionPane.showMessageDialog(this, "Cannot read the " + NAMES[i].toLowerCase() + " \"" + fields[i].getText() + "\"");
				return false;
			}
			v[i] = t.value();
		}
		data.setAutomaticMin(autoBoxes[0].isSelected());
		data.setAutomaticMax(autoBoxes[1].isSelected());
		data.setAutomaticViewMin(autoBoxes[2].isSelected());
		data.setAutomaticViewMax(autoBoxes[3].isSelected());
		if (!autoBoxes[0].isSelected()) data.setMinScaleValue(v[0]);
		if (!autoBoxes[1].isSelected()) data.setMaxScaleValue(v[1]);
		if (!autoBoxes[2].isSelected()) data.setActualMinScaleValue(v[2]);
		if (!autoBoxes[3].isSelected()) data.setActualMaxScaleValue(v[3]);
		data.setReversed(reverseCheckBox.isSelected());
		return true;
	}
}
