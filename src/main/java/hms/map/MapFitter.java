/*
 * Modal dialog for the basin map's largest view. It opens with the method and buffer stored in the
 * schematic. OK writes the chosen values back, has the schematic recompute its largest view and
 * fits the map to it. Cancel changes nothing.
 */
package hms.map;

import hms.Messages;
import hms.model.basin.BasinMaps;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Dialog setting how the largest view of the basin map is found (by hand, from the elements,
 * the background maps or both) and the buffer around it, then showing that view.
 */
public class MapFitter extends JDialog implements ActionListener {
	protected MapGlyphSet glyphSet;
	/**
	 * The item order matters because the selected index is stored as the extent method: index 0 is
	 * manual and index 3 is elements with maps.
	 */
	protected JComboBox methodBox = new JComboBox(new String[] {Messages.getMessage("MapFitter_Manual"),
		Messages.getMessage("MapFitter_Elements"), Messages.getMessage("MapFitter_Maps"),
		Messages.getMessage("MapFitter_ElementsMaps")});
	/**
	 * Whole numbers from 0 to 100 in steps of 1, starting at 0 until the stored buffer replaces
	 * it.
	 */
	protected JSpinner bufferSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));

	public MapFitter(MapGlyphSet glyphSet) {
		super((java.awt.Frame) SwingUtilities.getAncestorOfClass(java.awt.Frame.class, glyphSet),
			Messages.getMessage("MapFitter_Title"), true);
		this.glyphSet = glyphSet;
		// The schematic is reached through the basin glyph, so the dialog needs a map panel that
		// draws a basin.
		BasinMaps schematic = getSchematic();
		methodBox.setSelectedIndex(schematic.getExtentMethod());
		bufferSpinner.setValue(Integer.valueOf(schematic.getBuffer()));
		JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
		fields.add(new JLabel(Messages.getMessage("MapFitter_Method_L")));
		fields.add(methodBox);
		fields.add(new JLabel(Messages.getMessage("MapFitter_Buffer_L")));
		fields.add(bufferSpinner);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		JButton ok = new JButton(Messages.getMessage("MapFitter_OK"));
		ok.setActionCommand("ok");
		ok.addActionListener(this);
		JButton cancel = new JButton(Messages.getMessage("MapFitter_Cancel"));
		cancel.addActionListener(this);
		buttons.add(ok);
		buttons.add(cancel);
		JPanel content = new JPanel(new BorderLayout(5, 10));
		content.setBorder(new EmptyBorder(10, 10, 10, 10));
		content.add(fields, BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		getRootPane().setDefaultButton(ok);
		pack();
	}

	protected BasinMaps getSchematic() {
		return glyphSet.getBasinGlyph().getBasin().getSchematic();
	}

	public void open() {
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	/** Sets the method and buffer and shows the largest view they give. */
	public void apply(int method, int buffer) {
		BasinMaps schematic = getSchematic();
		schematic.setExtentMethod(method);
		schematic.setBuffer(buffer);
		// Runs only after both the method and the buffer are set, so the recomputed view uses the
		// two new values together.
		schematic.updateBuffers();
		// An invalid or zero-width result leaves the map's region and view as they were.
		if (schematic.getMaximumView().isValid() && schematic.getMaximumView().width() > 0) {
			glyphSet.scale().setRegionExtents(schematic.getMaximumView());
			glyphSet.showAll();
		}
	}

	public void actionPerformed(ActionEvent e) {
		if ("ok".equals(e.getActionCommand()))
			apply(methodBox.getSelectedIndex(), ((Integer) bufferSpinner.getValue()).intValue());
		// Both buttons discard the dialog, so it cannot be shown again; a new MapFitter is needed.
		dispose();
	}
}
