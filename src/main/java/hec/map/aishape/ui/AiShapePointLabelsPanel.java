/*
 * Edits the label settings of a glyph data record. setData fills the field combo with "None"
 * followed by the map's field descriptors, then shows the record's label field, rotation and font.
 * saveData writes those values back to the record that setData kept. Combo index 0 means no label,
 * so the combo index and the record's field index always differ by one. saveData does nothing
 * until setData has been given a non-null record.
 */
package hec.map.aishape.ui;

import hec.map.aishape.AiShapeGlyphDataRecord;
import hec.map.aishape.AiShapeMap;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import rma.awt.FontChooserPanel;
import rma.awt.RMAInsets;
import rma.awt.RMAListModel;
import rma.awt.RmaJComboBox;

/**
 * Labels tab: the field whose value labels each shape ("None" for no labels), the label font and
 * its rotation in degrees.
 */
public class AiShapePointLabelsPanel extends AbstractAiShapeProperitesPanel
{
	RmaJComboBox fieldCombo = new RmaJComboBox();
	/**
	 * Rotation is in degrees, limited to -360 through 360, and steps by 15.
	 */
	JSpinner rotationSpinner = new JSpinner(new SpinnerNumberModel(0.0, -360.0, 360.0, 15.0));
	FontChooserPanel fontChooser = new FontChooserPanel(null);
	AiShapeGlyphDataRecord dataRecord;

	public AiShapePointLabelsPanel()
	{
		setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.insets = RMAInsets.insets(5, 5, 0, 5);
		gc.gridx = 0;
		gc.gridy = 0;
		add(new JLabel("Label Field"), gc);
		gc.gridy = 1;
		add(new JLabel("Rotation"), gc);
		gc.gridx = 1;
		gc.gridy = 0;
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		add(fieldCombo, gc);
		gc.gridy = 1;
		add(rotationSpinner, gc);
		gc.gridx = 0;
		gc.gridy = 2;
		gc.gridwidth = 2;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		add(fontChooser, gc);
		fieldCombo.setModifiable(true);
	}

	public String getTitle()
	{
		return "Labels";
	}

	public void setData(AiShapeGlyphDataRecord dr, AiShapeMap map)
	{
		dataRecord = dr;
		Vector items = new Vector();
		items.add("None");
		List fields = map == null ? null : map.getFieldDescriptors();
		if (fields != null) items.addAll(fields);
		fieldCombo.setModel(new RMAListModel(false, items));
		if (dr == null) return;
		// The record's index is shifted past "None": -1 selects "None" and 0 selects the first
		// field. Any index outside the list also falls back to "None".
		int index = dr.getLabelFieldIndex() + 1;
		fieldCombo.setSelectedIndex(index >= 0 && index < items.size() ? index : 0);
		rotationSpinner.setValue(Double.valueOf(dr.getLabelRotation()));
		if (dr.getLabelFont() != null) fontChooser.setSelectedFont(dr.getLabelFont());
	}

	public void saveData()
	{
		if (dataRecord == null) return;
		// Reverses the shift, so selecting "None" (combo index 0) stores -1.
		dataRecord.setLabelFieldIndex(fieldCombo.getSelectedIndex() - 1);
		dataRecord.setLabelRotation(((Number) rotationSpinner.getValue()).doubleValue());
		// When the chooser has no font, the record's current font is kept.
		if (fontChooser.getSelectedFont() != null) dataRecord.setLabelFont(fontChooser.getSelectedFont());
	}
}
