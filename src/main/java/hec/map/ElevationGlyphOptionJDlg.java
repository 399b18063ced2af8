/*
 * The constructor fills the colour combo, builds the layout and then loads the record into the
 * controls. applyChanges writes the controls back into that same record, marks it modified and
 * repaints the preview scale. It then hands record.clone() to the layer selection, or straight to
 * the glyph when there is no selection, and repaints the map. OK applies and hides the dialog,
 * while Cancel only hides it, so anything already applied stays.
 */
package hec.map;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

import rma.util.ColorContour;

/**
 * Options of an elevation layer: its colour scheme, automatic contour range, brightness and
 * saturation. It edits a copy of the layer's record and hands it to the layer selection on
 * Apply or OK.
 */
public class ElevationGlyphOptionJDlg extends JDialog
{
	MapPanel mapPanel;
	MapGlyph glyph;
	JLayerSelection layerSelection;
	/**
	 * The dialog edits this object in place, and receivers get clones of it.
	 */
	ElevationGlyphDataRecord record;

	JLabel nameLabel = new JLabel();
	JComboBox contourCombo = new JComboBox();
	JCheckBox autoContourCheck = new JCheckBox("Automatic contour range");
	JSlider brightnessSlider = new JSlider(0, 100);
	JSlider saturationSlider = new JSlider(0, 100);
	ColorContourJPanel colorPanel = new ColorContourJPanel();

	public ElevationGlyphOptionJDlg(Frame parent, boolean modal, MapPanel mapPanel, MapGlyph glyph,
			ElevationGlyphDataRecord record, JLayerSelection layerSelection)
	{
		super(parent, "Elevation Options", modal);
		this.mapPanel = mapPanel;
		this.glyph = glyph;
		this.layerSelection = layerSelection;
		// The combo is filled before setGlyphDataRecord so that setSelectedItem can match an
		// existing item.
		Object[] types = ColorContour.getTypes();
		if (types != null)
			for (int i = 0; i < types.length; i++)
				contourCombo.addItem(types[i]);
		buildUi();
		// Loading runs after buildUi, and glyph is assigned before it, because the method fills
		// these controls and the name label; pack comes last so the layout fits the loaded
		// content.
		setGlyphDataRecord(record);
		pack();
		setLocationRelativeTo(parent);
	}

	private void buildUi()
	{
		JPanel p = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(4, 6, 4, 6);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 2;
		p.add(nameLabel, c);
		c.gridwidth = 1;
		c.gridy++;
		p.add(new JLabel("Colors:"), c);
		c.gridx = 1;
		p.add(contourCombo, c);
		c.gridx = 0;
		c.gridy++;
		c.gridwidth = 2;
		p.add(autoContourCheck, c);
		c.gridwidth = 1;
		c.gridy++;
		p.add(new JLabel("Brightness:"), c);
		c.gridx = 1;
		p.add(brightnessSlider, c);
		c.gridx = 0;
		c.gridy++;
		p.add(new JLabel("Saturation:"), c);
		c.gridx = 1;
		p.add(saturationSlider, c);
		getContentPane().add(p, BorderLayout.NORTH);
		getContentPane().add(colorPanel, BorderLayout.CENTER);

		JPanel buttons = new JPanel();
		JButton ok = new JButton("OK"), apply = new JButton("Apply"), cancel = new JButton("Cancel");
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				applyChanges();
				setVisible(false);
			}
		});
		apply.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				applyChanges();
			}
		});
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});
		buttons.add(ok);
		buttons.add(apply);
		buttons.add(cancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/** Shows the record's settings; Apply edits this record. */
	public void setGlyphDataRecord(ElevationGlyphDataRecord record)
	{
		this.record = record;
		nameLabel.setText(glyph == null ? "" : glyph.getName());
		if (record == null) return;
		ColorContour contour = record.getColorContour();
		if (contour != null) contourCombo.setSelectedItem(ColorContour.getType(contour));
		autoContourCheck.setSelected(record.getAutoContour());
		// For example, a brightness of 0.4 sets the slider to 40, and 1.5 is out of range, so it
		// shows as 100.
		brightnessSlider.setValue((int) (100 * clamp(record.getBrightness())));
		saturationSlider.setValue((int) (100 * clamp(record.getSaturation())));
		colorPanel.setDataRecord(record);
		colorPanel.paintScale();
	}

	/** Values outside 0..1 are shown as 1. */
	private static double clamp(double v)
	{
		return (v < 0. || v > 1.) ? 1. : v;
	}

	/** Puts the settings in the record and hands a copy of it to the layer. */
	void applyChanges()
	{
		// Without a record, Apply and OK change nothing.
		if (record == null) return;
		ColorContour old = record.getColorContour();
		Object type = contourCombo.getSelectedItem();
		// A new contour is built only when the chosen type differs from the current one, so
		// keeping the same type keeps the existing contour object.
		if (type != null && (old == null || !type.equals(ColorContour.getType(old))))
		{
			ColorContour contour = ColorContour.getInstanceForType(type);
			if (contour != null)
			{
				// Carries over the old minimum and maximum so that switching the colour scheme
				// keeps the value range.
				if (old != null)
				{
					contour.setMinValue(old.getMinValue());
					contour.setMaxValue(old.getMaxValue());
				}
				record.setColorContour(contour);
			}
		}
		record.setAutoContour(autoContourCheck.isSelected());
		// Maps the 0..100 slider back to 0..1; for example, 75 becomes 0.75.
		record.setBrightness(brightnessSlider.getValue() / 100.);
		record.setSaturation(saturationSlider.getValue() / 100.);
		record.setModified(true);
		colorPanel.setDataRecord(record);
		colorPanel.paintScale();
		// The receiver gets a clone rather than the record this dialog keeps editing.
		if (layerSelection != null)
			layerSelection.setDataRecord((GlyphDataRecord) record.clone());
		else if (glyph != null)
			glyph.setDataRecord((GlyphDataRecord) record.clone());
		if (mapPanel != null) mapPanel.paintMap();
	}
}
