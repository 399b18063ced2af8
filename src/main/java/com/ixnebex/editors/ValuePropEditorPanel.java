/*
 * Shows a color-scale preview above rows of fields and edits the object that properties.clone()
 * returns in fillPanel, not the object passed in. The transparency, brightness and saturation rows
 * each get a slider from 0 to 100, tied to their field by a SliderFieldSynchronizer. The clipping
 * rows pair a check box with a field, and the tic row reacts to keys. Each handler writes into
 * colorModel, repaints the scale and sets the modified flag. All of them return at once while
 * colorModel is null, before the first fillPanel.
 */
package com.ixnebex.editors;

import com.ixnebex.map.ValueDisplayProperties;
import com.ixnebex.util.I18n;

import hec.map.ColorContourJPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSlider;

import rma.awt.RMAInsets;
import rma.awt.RMADecimalField;
import rma.lang.Modifiable;

/**
 * Edits value display properties: transparency, brightness and saturation (fields with
 * sliders, shown on the scale at once), the clipping of the minimum and maximum, and the tic
 * interval. The edits are made on a copy; getProperties gives it.
 */
public class ValuePropEditorPanel extends JPanel implements Modifiable
{
	/**
	 * Null until fillPanel. The handlers here test it before use.
	 */
	ValueDisplayProperties colorModel;
	/**
	 * fillPanel binds it to colorModel with setDataRecord, so paintScale after each edit draws the
	 * current values.
	 */
	final ColorContourJPanel scalePanel = new ColorContourJPanel();
	private final RMADecimalField alphaField = new AlphaDecimalField(this);
	private final RMADecimalField brightnessField = new BrightnessDecimalField(this);
	private final RMADecimalField saturationField = new SaturationDecimalField(this);
	private final RMADecimalField minClippingField = new MinClippingDecimalField(this);
	private final RMADecimalField maxClippingField = new MaxClippingDecimalField(this);
	private final JCheckBox minClippingCheck = new JCheckBox(I18n.getI18n("ValuePropEditor.MinClipping").getText());
	private final JCheckBox maxClippingCheck = new JCheckBox(I18n.getI18n("ValuePropEditor.MaxClipping").getText());
	private final RMADecimalField ticField = new RMADecimalField();
	/**
	 * Only set, never tested here. setModified records the value and sends no event.
	 */
	private boolean modified;

	public ValuePropEditorPanel()
	{
		super(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 3;
		c.weightx = 1;
		// The preview takes all extra height. Rows added later reset weighty to 0.
		c.weighty = 1;
		c.fill = GridBagConstraints.BOTH;
		c.insets = RMAInsets.INSETS5505;
		add(scalePanel, c);
		// The preview spans three columns. Each later row uses single cells: label, field and, for
		// slider rows, a slider.
		c.gridwidth = 1;
		c.weighty = 0;
		addSliderRow(c, "ValuePropEditor.Transparency", alphaField);
		addSliderRow(c, "ValuePropEditor.Brightness", brightnessField);
		addSliderRow(c, "ValuePropEditor.Saturation", saturationField);
		addRow(c, minClippingCheck, minClippingField);
		addRow(c, maxClippingCheck, maxClippingField);
		addRow(c, I18n.getI18n("ValuePropEditor.TicInterval").createJLabel(), ticField);
		minClippingCheck.addActionListener(e -> minClippingCheckAction());
		maxClippingCheck.addActionListener(e -> maxClippingCheckAction());
		ticField.addKeyListener(new TicIntervalKeyAdapter(this));
	}

	private void addSliderRow(GridBagConstraints c, String key, RMADecimalField field)
	{
		JSlider slider = new JSlider(0, 100);
		addRow(c, I18n.getI18n(key).createJLabel(), field);
		// addRow has already moved gridy to the new row, so the slider lands beside its own field
		// in column 2.
		c.gridx = 2;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(slider, c);
		new SliderFieldSynchronizer(this, field, slider);
	}

	private void addRow(GridBagConstraints c, java.awt.Component label, RMADecimalField field)
	{
		// gridy goes up before anything is placed, so the first row after the preview is row 1 and
		// each call opens a new row.
		c.gridy++;
		c.gridx = 0;
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		add(label, c);
		c.gridx = 1;
		// The field takes half the weight of the preview above. The label column stays at its
		// natural width.
		c.weightx = 0.5;
		c.fill = GridBagConstraints.HORIZONTAL;
		field.setColumns(8);
		add(field, c);
	}

	/** Shows (a copy of) the properties. */
	public void fillPanel(ValueDisplayProperties properties)
	{
		// properties must not be null. Edits go to the clone, so the argument is not written by
		// this panel.
		colorModel = (ValueDisplayProperties)properties.clone();
		scalePanel.setDataRecord(colorModel);
		// The field shows transparency, not alpha: an alpha of 0.8 shows as 0.2.
		alphaField.setValue(1.0 - colorModel.getAlpha());
		brightnessField.setValue(colorModel.getBrightness());
		saturationField.setValue(colorModel.getSaturation());
		minClippingCheck.setSelected(colorModel.getMinClipping().getEnabled());
		maxClippingCheck.setSelected(colorModel.getMaxClipping().getEnabled());
		minClippingField.setValue(colorModel.getMinClipping().getValue());
		maxClippingField.setValue(colorModel.getMaxClipping().getValue());
		ticField.setValue(colorModel.getTicInterval());
		// A clipping field is editable only while its box is checked.
		minClippingField.setEnabled(minClippingCheck.isSelected());
		maxClippingField.setEnabled(maxClippingCheck.isSelected());
		scalePanel.paintScale();
		// Counts the freshly loaded values as unmodified.
		setModified(false);
	}

	/** The properties as edited. */
	public ValueDisplayProperties getProperties()
	{
		return colorModel;
	}

	/** The minimum clipping follows its check box and field. */
	void minClippingCheckAction()
	{
		if (colorModel == null)
			return;
		minClippingField.setEnabled(minClippingCheck.isSelected());
		colorModel.getMinClipping().setEnabled(minClippingCheck.isSelected());
		// The field's value is copied on every toggle, so checking the box applies whatever the
		// field holds right then.
		colorModel.getMinClipping().setValue(minClippingField.getValue());
		scalePanel.paintScale();
		setModified(true);
	}

	void maxClippingCheckAction()
	{
		if (colorModel == null)
			return;
		maxClippingField.setEnabled(maxClippingCheck.isSelected());
		colorModel.getMaxClipping().setEnabled(maxClippingCheck.isSelected());
		// Same as the minimum, for the upper clipping.
		colorModel.getMaxClipping().setValue(maxClippingField.getValue());
		scalePanel.paintScale();
		setModified(true);
	}

	/** A positive tic interval typed is taken at once. */
	void ticIntervalAction()
	{
		double value = ticField.getValue();
		// !(value > 0) also rejects NaN. Typing 0 or a negative number leaves the old interval in
		// place, with no repaint and no modified flag.
		if (colorModel == null || !(value > 0))
			return;
		colorModel.setTicInterval(value);
		scalePanel.paintScale();
		setModified(true);
	}

	public boolean isModified()
	{
		return modified;
	}

	public void setModified(boolean b)
	{
		modified = b;
	}
}
