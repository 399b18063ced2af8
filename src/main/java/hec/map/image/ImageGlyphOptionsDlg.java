/*
 * Dialog that edits an image glyph's scale range, its map's extent and rotation, and the record's
 * transparency, drag and outline settings. The constructor builds the widgets, stores the glyph
 * and record, then fillForm copies their values into the form. apply writes the form back in a
 * fixed order: scale to the glyph, then extent and rotation to the glyph's ImageMap, saved by
 * map.write, then the record settings, which are handed to the layer selection, marked modified
 * and sent to observers before the dialog goes on with a clone. OK applies and closes unless the
 * map write failed, and Cancel closes without applying.
 */
package hec.map.image;

import hec.map.MapScaleEditorPanel;
import hec.map.WorldRect;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMADecimalField;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJCheckBox;
import rma.util.RMAUtil;

public class ImageGlyphOptionsDlg extends RMAJDialog {

	MapScaleEditorPanel mapScaleEditor = null;
	IImageGlyph imageGlyph = null;
	ImageGlyphDataRecord dataRecord = null;
	ImageLayerSelection layerSelection = null;

	RMADecimalField westField;
	RMADecimalField eastField;
	RMADecimalField northField;
	RMADecimalField southField;
	RMADecimalField rotationField;
	RmaJCheckBox drawOutlineCheckBox;
	RmaJCheckBox showWhileDraggingCheckBox;
	RMADecimalField transparencyField;
	JSlider transparencySlider;
	/**
	 * Set by apply when map.write throws and reset at the start of each apply; ok stays open and
	 * apply leaves the modified state on while it is true.
	 */
	private boolean writeFailed = false;

	public ImageGlyphOptionsDlg(JFrame parentFrame, boolean modal, IImageGlyph imageGlyph,
			ImageGlyphDataRecord dataRecord, ImageLayerSelection layerSelection) {
		super(parentFrame, modal);
		this.setTitle(ResourceBundle.getBundle("hec/map/image/ImageMap").getString("ImageMap.Properties.Editor.Title.label"));
		// Must run first: mapScaleEditor is only created inside buildUi, and the next lines use
		// it.
		buildUi();
		this.imageGlyph = imageGlyph;
		this.dataRecord = dataRecord;
		// The glyph is used here without a null check, so the constructor needs a non-null glyph,
		// although fillForm and apply test for null.
		this.mapScaleEditor.setMapPanel(imageGlyph.getMapPanel());
		this.layerSelection = layerSelection;

		// Runs last because it reads the glyph and record stored just above.
		fillForm();
	}

	// build the dialog's gui
	private final void buildUi() {
		java.awt.GridBagLayout gbl = new java.awt.GridBagLayout();
		this.getContentPane().setLayout(gbl);

		int anchor = GridBagConstraints.NORTHWEST;
		int anchorButtons = GridBagConstraints.SOUTHWEST;
		int fill = GridBagConstraints.HORIZONTAL;
		int fillBoth = GridBagConstraints.BOTH;
		// create panels
		mapScaleEditor = new MapScaleEditorPanel();
		JPanel panel = new JPanel(new GridBagLayout());
		// add it to the tabbed pane.
		JTabbedPane tabPane = new JTabbedPane();
		tabPane.add(ResourceBundle.getBundle("hec/map/image/ImageMap").getString("ImageMap.Properties.Editor.Properties"), panel);
		tabPane.add(ResourceBundle.getBundle("hec/map/image/ImageMap").getString("ImageMap.Properties.Editor.Scale.label"), mapScaleEditor);

		// The Properties tab stacks the boundary panel in row 0, transparency in row 1, rotation
		// in row 2 and the two checkboxes in rows 3 and 4. The boundary fields start at row 2 of
		// their panel; GridBagLayout leaves out the empty rows.
		JPanel boundaryPanel = new JPanel(new GridBagLayout());
		boundaryPanel.setBorder(BorderFactory.createTitledBorder(
				ResourceBundle.getBundle("hec/map/image/ImageMap").getString("ImageMap.Properties.Editor.Boundary")));

		GridBagConstraints con = new GridBagConstraints();
		con.gridx = 0;
		con.gridy = 0;
		con.gridwidth = 2;
		con.gridheight = 1;
		con.weightx = 1.0;
		con.weighty = 0.0;
		con.anchor = anchor;
		con.fill = fill;
		con.insets = RMAInsets.INSETS5505;
		panel.add(boundaryPanel, con);

		JLabel westLabel = new JLabel(ResourceBundle.getBundle("hec/map/image/ImageMap").getString("ImageMap.Properties.Editor.West.label"));
		GridBagConstraints westLabelConst = new GridBagConstraints();
		westLabelConst.gridx = 0;
		westLabelConst.gridy = 2;
		westLabelConst.fill = fill;
		westLabelConst.anchor = anchor;
		westLabelConst.insets = RMAInsets.INSETS5505;
		boundaryPanel.add(westLabel, westLabelConst);

		westField = new RMADecimalField();
		GridBagConstraints westFieldConst = new GridBagConstraints();
		westFieldConst.gridx = 1;
		westFieldConst.gridy = 2;
		westFieldConst.weightx = 1.0;
		westFieldConst.fill = fill;
		westFieldConst.anchor = anchor;
		westFieldConst.insets = RMAInsets.INSETS5505;
		boundaryPanel.add(westField, westFieldConst);

		JLabel northLabel = new JLabel(ResourceBundle.getBundle("hec/map/image/ImageMap").getString("ImageMap.Properties.Editor.North.label"));
		GridBagConstraints northLabelConst = new GridBagConstraints();
		northLabelConst.gridx = 0;
		northLabelConst.gridy = 3;
		northLabelConst.fill = fill;
		northLabelConst.anchor = anchor;
		northLabelConst.insets = RMAInsets.INSETS5505;
		boundaryPanel.add(northLabel, northLabelConst);

		northField = new RMADecimalField();
		GridBagConstraints northFieldConst = new GridBagConstraints();
		northFieldConst.gridx = 1;
		northFieldConst.gridy = 3;
		northFieldConst.weightx = 1.0;
		northFieldConst.fill = fill;
		northFieldConst.anchor = anchor;
		northFieldConst.insets = RMAInsets.INSETS5505;
		boundaryPanel.add(northField, northFieldConst);

		JLabel eastLabel = new JLabel(ResourceBundle.getBundle("hec/map/image/ImageMap").getString("ImageMap.Properties.Editor.East.label"));
		GridBagConstraints eastLabelConst = new GridBagConstraints();
		eastLabelConst.gridx = 0;
		eastLabelConst.gridy = 4;
		eastLabelConst.fill = fill;
		eastLabelConst.anchor = anchor;
		eastLabelConst.insets = RMAInsets.INSETS5505;
		boundaryPanel.add(eastLabel, eastLabelConst);

		eastField = new RMADecimalField();
		GridBagConstraints eastFieldConst = new GridBagConstraints();
		eastFieldConst.gridx = 1;
		eastFieldConst.gridy = 4;
		eastFieldConst.weightx = 1.0;
		eastFieldConst.fill = fill;
		eastFieldConst.anchor = anchor;
		eastFieldConst.insets = RMAInsets.INSETS5505;
		boundaryPanel.add(eastField, eastFieldConst);

		JLabel southLabel = new JLabel(ResourceBundle.getBundle("hec/map/image/ImageMap").getString("ImageMap.Properties.Editor.South.label"));
		GridBagConstraints southLabelConst = new GridBagConstraints();
		southLabelConst.gridx = 0;
		southLabelConst.gridy = 5;
		southLabelConst.fill = fill;
		southLabelConst.anchor = anchor;
		southLabelConst.insets = RMAInsets.INSETS5505;
		boundaryPanel.add(southLabel, southLabelConst);

		southField = new RMADecimalField();
		GridBagConstraints southFieldConst = new GridBagConstraints();
		southFieldConst.gridx = 1;
		southFieldConst.gridy = 5;
		southFieldConst.weightx = 1.0;
		southFieldConst.fill = fill;
		southFieldConst.anchor = anchor;
		southFieldConst.insets = RMAInsets.INSETS5505;
		boundaryPanel.add(southField, southFieldConst);

		JPanel transPanel = new JPanel();
		transPanel.setBorder(new TitledBorder(ResourceBundle.getBundle("hec/map/image/ImageMap").getString("ImageMap.Properties.Editor.Transparency")));
		transPanel.setLayout(new GridBagLayout());
		con.gridx = 0;
		con.gridy = 1;
		con.gridwidth = 2;
		con.gridheight = 1;
		con.weightx = 1.0;
		con.weighty = 0.0;
		con.anchor = anchor;
		con.fill = fill;
		con.insets = RMAInsets.INSETS5505;
		panel.add(transPanel, con);

		transparencyField = new RMADecimalField();
		// Read-only: the slider's listener fills this field, so it always shows the slider's
		// value.
		transparencyField.setEditable(false);
		final RMADecimalField transparencyText = transparencyField;
		GridBagConstraints con1 = new GridBagConstraints();
		con1.gridx = 3;
		con1.gridy = 0;
		con1.ipadx = 20;
		con1.weightx = 0.0;
		con1.weighty = 0.0;
		con1.gridwidth = 1;
		con1.gridheight = 1;
		con1.insets = new Insets(0, 0, 0, 0);
		con1.anchor = anchor;
		con1.fill = fill;
		transPanel.add(transparencyField, con1);

		transparencySlider = new JSlider(JSlider.HORIZONTAL, 5, 40, 10);
		final JSlider slider = transparencySlider;
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 2;
		c.gridy = 0;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.insets = new Insets(0, 0, 0, 5);
		c.anchor = anchor;
		c.fill = fill;
		c.ipadx = 10;
		transPanel.add(transparencySlider, c);
		// The range becomes 0 to 100 percent here, replacing the constructor's 5 to 40. The
		// starting value 10 stays in range until fillForm sets the real value.
		transparencySlider.setMinimum(0);
		transparencySlider.setMaximum(100);
		// Fires on each value change, including the setValue call in fillForm. It passes the
		// slider to RMAUtil.setParentModified and copies the value into the text field.
		transparencySlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				RMAUtil.setParentModified(slider);
				transparencyText.setText(slider.getValue() + "");
			}
		});

		// rotation
		JLabel rotationLabel = new JLabel(ResourceBundle.getBundle("hec/map/image/ImageMap").getString("ImageMap.Properties.Editor.Rotation.label"));
		GridBagConstraints rotationLabelConst = new GridBagConstraints();
		rotationLabelConst.gridx = 0;
		rotationLabelConst.gridy = 2;
		rotationLabelConst.fill = GridBagConstraints.NONE;
		rotationLabelConst.anchor = GridBagConstraints.WEST;
		rotationLabelConst.insets = RMAInsets.INSETS5505;
		panel.add(rotationLabel, rotationLabelConst);

		rotationField = new RMADecimalField();
		// Rotation is entered in degrees, limited to 0 to 360; the map stores it in radians.
		rotationField.setMinValue(0.0);
		rotationField.setMaxValue(360.0);
		GridBagConstraints rotationFieldConst = new GridBagConstraints();
		rotationFieldConst.gridx = 1;
		rotationFieldConst.gridy = 2;
		rotationFieldConst.fill = fill;
		rotationFieldConst.anchor = anchor;
		rotationFieldConst.insets = RMAInsets.INSETS5505;
		panel.add(rotationField, rotationFieldConst);

		showWhileDraggingCheckBox = new RmaJCheckBox(
				ResourceBundle.getBundle("hec/map/image/ImageMap").getString("ImageMap.Properties.Editor.ShowImageWhileDragging.label"));
		GridBagConstraints showWhileDraggingFieldConst = new GridBagConstraints();
		showWhileDraggingFieldConst.gridx = 0;
		showWhileDraggingFieldConst.gridy = 3;
		showWhileDraggingFieldConst.gridwidth = 2;
		showWhileDraggingFieldConst.fill = fill;
		showWhileDraggingFieldConst.anchor = anchor;
		showWhileDraggingFieldConst.insets = RMAInsets.INSETS5505;
		panel.add(showWhileDraggingCheckBox, showWhileDraggingFieldConst);

		drawOutlineCheckBox = new RmaJCheckBox(
				ResourceBundle.getBundle("hec/map/image/ImageMap").getString("ImageMap.Properties.Editor.DrawImageBorder.label"));
		GridBagConstraints drawOutlineFieldConst = new GridBagConstraints();
		drawOutlineFieldConst.gridx = 0;
		drawOutlineFieldConst.gridy = 4;
		drawOutlineFieldConst.gridwidth = 2;
		drawOutlineFieldConst.fill = fill;
		drawOutlineFieldConst.anchor = anchor;
		drawOutlineFieldConst.insets = RMAInsets.INSETS5555;
		// Giving only this last row vertical weight puts all spare height below it, so the rows
		// above stay at the top of the tab.
		drawOutlineFieldConst.weighty = 1.0;
		panel.add(drawOutlineCheckBox, drawOutlineFieldConst);

		// add the tabbed pane
		this.getContentPane().add(tabPane, new GridBagConstraints(0, 0, 1, 1, 1.1, 1.0, anchor, fillBoth, new Insets(5, 5, 0, 5), 0, 0));
		// add button panel (OK, Cancel and Apply)
		ButtonCmdPanel butPanel = new ButtonCmdPanel(14);
		this.getContentPane().add(butPanel,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, anchorButtons, fill, new Insets(5, 5, 5, 5), 0, 0));
		butPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			public void buttonCmdActionPerformed(ActionEvent e) {
				// Calls apply for event ID 2, cancel for 4 and ok for 8; any other ID does
				// nothing.
				switch (e.getID()) {
				case 2:
					apply();
					break;
				case 4:
					cancel();
					break;
				case 8:
					ok();
					break;
				}
			}
		});
	}

	/**
	 * Swaps the record and refreshes the form. With null, the transparency and checkbox controls
	 * keep their current values.
	 */
	public void setDataRecord(ImageGlyphDataRecord d) {
		dataRecord = d;
		fillForm();
	}

	/**
	 * Each part is skipped when its source is null. A null map extent leaves the four boundary
	 * fields unchanged.
	 */
	public void fillForm() {
		if (imageGlyph != null) {
			mapScaleEditor.setScale(imageGlyph.getMinimumScale(), imageGlyph.getMaximumScale());
			ImageMap map = (ImageMap) imageGlyph.getMap();
			if (map != null) {
				if (map.getExtent() != null) {
					WorldRect r = map.getExtent();
					westField.setValue(r.w);
					northField.setValue(r.n);
					eastField.setValue(r.e);
					southField.setValue(r.s);
				}
				// 180 divided by pi turns the stored radians into degrees: pi/2 shows as 90.
				double rotInDeg = 57.295779513082323 * map.getRotation();
				rotationField.setValue(rotInDeg);
			}
		}
		if (dataRecord != null) {
			double a = dataRecord.getAlpha();
			// Alpha becomes a transparency percent, rounded to the nearest whole. Alpha 0.75 shows 25;
			// alpha 0.333 gives 66.7, which shows 67.
			transparencyField.setText((int) Math.round(100 - (a * 100)) + "");
			transparencySlider.setValue((int) Math.round(100 - (a * 100)));
			drawOutlineCheckBox.setSelected(dataRecord.getDrawImageOutline());
			showWhileDraggingCheckBox.setSelected(dataRecord.getShowImageWhileDragging());
		}
	}

	/**
	 * Depends on apply having set writeFailed; after a failed map write the dialog stays open so
	 * the user can retry.
	 */
	final void ok() {
		apply();
		if (!writeFailed) {
			this.setVisible(false);
		}
	}

	final void apply() {
		// Cleared on each call so that an earlier failure does not block a later successful OK.
		writeFailed = false;
		if (imageGlyph != null) {
			// First apply the scale changes to the image glyph.
			imageGlyph.setMaximumScale(mapScaleEditor.getMaximumScale());
			imageGlyph.setMinimumScale(mapScaleEditor.getMinimumScale());
			ImageMap map = (ImageMap) imageGlyph.getMap();
			if (map != null) {
				WorldRect r = map.getExtent();
				// A missing extent is created and set on the map before its four sides are filled
				// from the fields.
				if (r == null) {
					r = new WorldRect();
					map.setExtent(r);
				}
				r.w = westField.getValue();
				r.n = northField.getValue();
				r.e = eastField.getValue();
				r.s = southField.getValue();
				// Turns degrees back into radians; 90 gives about 1.5708. An empty field counts as
				// 0 through the default passed here.
				double rotInRad = 0.017453292519943295 * rotationField.getValueUndefined(0.0);
				map.setRotation(rotInRad);
				// A failed write is reported and keeps the dialog open with changes pending. The
				// record changes below are still applied.
				try {
					map.write();
				} catch (Exception ex) {
					ex.printStackTrace();
					writeFailed = true;
					JOptionPane.showMessageDialog(this, ex.toString());
				}
			}
		}
		if (dataRecord != null) {
			// The slider's transparency percent becomes alpha again: 25 gives 0.75. Because
			// fillForm rounds, alpha 0.333 shows 67 and comes back as 0.33.
			double a = transparencySlider.getValue();
			dataRecord.setAlpha(((float) (100 - a)) / 100.0f);
			dataRecord.setShowImageWhileDragging(showWhileDraggingCheckBox.isSelected());
			dataRecord.setDrawImageOutline(drawOutlineCheckBox.isSelected());
			// layerSelection is used without a null check, so it must be non-null whenever a
			// record is set.
			layerSelection.setDataRecord(dataRecord);
			dataRecord.setModified(true);
			dataRecord.notifyObservers();
			// The instance just handed to the layer selection and observers is left alone; later
			// applies change this clone instead.
			dataRecord = (ImageGlyphDataRecord) dataRecord.clone();
		}
		// A failed write keeps the dialog marked modified, so the changes count as pending.
		if (!writeFailed) {
			this.setModified(false);
		}
	}

	/**
	 * Closes without calling apply; settings from an earlier Apply stay in place.
	 */
	final void cancel() {
		setModified(false);
		this.setVisible(false);
	}
}
