/*
 * Edits how a glyph's elevation coloring is displayed: the color scheme, contour limits,
 * brightness, saturation, aspect shading angle and minimum and maximum clipping. Every control
 * edits a cloned copy of the glyph's data record, and the glyph itself is untouched until Apply or
 * Ok hands that copy to it and repaints the map panel. Cancel discards the copy. Control events
 * reach a handler here through the SymAction, SymChange and SymKey listeners. Each handler changes
 * the record, marks it modified, resyncs the widgets through the set* methods and usually rebuilds
 * the color scale image that ImageJPanel draws. The four-argument constructor relies on the
 * two-argument one having built every widget first.
 */
package hec.map.aidem;

import hec.map.MapPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import rma.util.AspectShadingColorContour;
import rma.util.Clipping;
import rma.util.ColorContour;
import rma.util.GrayscaleColorContour;
import rma.util.RGBColorContour;
import rma.util.RMAIO;
import rma.util.RMAUtil;
import rma.util.TerrainColorContour;

/**
 * Widgets are package-visible fields so the listener classes in this package can compare an
 * event's source against them and pick the matching handler.
 */
public class AiDemGlyphOptionJDlg extends JDialog implements ImageObserver {

	/**
	 * Map repainted by applyChanges; it stays null when only the two-argument constructor runs.
	 */
	MapPanel mapPanel = null;
	/**
	 * Glyph whose record is cloned on construction and on each show, and which receives the edited
	 * record on Apply or Ok.
	 */
	AiDemGlyph glyph = null;
	/**
	 * Working copy that every handler edits; it is null after cancelChanges, which makes
	 * paintScale return at once until setVisible(true) clones the glyph's record again.
	 */
	AiDemGlyphDataRecord dataRecord = null;
	Frame frame = null;
	/**
	 * Scale image rebuilt by paintScale and drawn by ImageJPanel; it is null until the first
	 * rebuild.
	 */
	Image image = null;
	/**
	 * Pixel size of the last scale image, copied from imagePanel each time paintScale runs.
	 */
	int height = 0;
	int width = 0;
	/**
	 * Set by the first addNotify so the inset adjustment runs only once even if the peer is
	 * created again.
	 */
	boolean initialized = false;
	JLabel nameLabel;
	JPanel controlPanel;
	JRadioButton rgbButton;
	JRadioButton terrainButton;
	JRadioButton grayscaleButton;
	JRadioButton aspectButton;
	JLabel colorLabel;
	ColorButton aspectColorButton;
	JPanel contourLimitsPanel;
	JCheckBox autoCheckBox;
	JLabel maxLabel;
	JTextField maxField;
	JLabel minLabel;
	JTextField minField;
	JPanel adjustPanel;
	JLabel brightnessLabel;
	JSlider brightnessSlider;
	JTextField brightnessField;
	JLabel saturationLabel;
	JSlider saturationSlider;
	JTextField saturationField;
	JCheckBox aspectCheckBox;
	JLabel angleLabel;
	JSlider angleSlider;
	JTextField angleField;
	JCheckBox maxClipCheckBox;
	JLabel maxClipLabel;
	JSlider maxClipSlider;
	JTextField maxClipField;
	JLabel maxClipColorLabel;
	ColorButton maxClipColorButton;
	JCheckBox minClipCheckBox;
	JLabel minClipLabel;
	JSlider minClipSlider;
	JTextField minClipField;
	JLabel minClipColorLabel;
	ColorButton minClipColorButton;
	JPanel scalePanel;
	JPanel imagePanel;
	JLabel maxScaleLabel;
	JLabel minScaleLabel;
	JPanel buttonPanel;
	JButton okButton;
	JButton applyButton;
	JButton cancelButton;

	/**
	 * Builds the widgets through the two-argument constructor, then loads them from a clone of the
	 * glyph's record, and only then registers listeners. The order matters: setting slider values
	 * fires change events, and with listeners already attached that would run the change handlers,
	 * mark the record modified and turn fields red before the user touched anything.
	 */
	public AiDemGlyphOptionJDlg(Frame frame, boolean modal, MapPanel panel, AiDemGlyph glyph) {
		this(frame, modal);

		// Gives the content pane the background color the dialog set for itself in the
		// two-argument constructor.
		getContentPane().setBackground(this.getBackground());

		EtchedBorder eb8 = new EtchedBorder();
		TitledBorder  tb9 = new TitledBorder(eb8, "Scale");
		scalePanel.setBorder(tb9);
		
		EtchedBorder eb28 = new EtchedBorder();
		TitledBorder  tb29 = new TitledBorder(eb28, "Contour Limits");
		contourLimitsPanel.setBorder(tb29);
		
		// Grouping makes the four scheme buttons mutually exclusive, so selecting one through
		// setColorContour clears the others.
		ButtonGroup bg36 = new ButtonGroup();
		bg36.add(rgbButton);
		bg36.add(terrainButton);
		bg36.add(grayscaleButton);
		bg36.add(aspectButton);		

		this.mapPanel = panel;
		
		this.glyph = glyph;
		// The dialog edits this clone, so changes reach the glyph only through applyChanges.
		dataRecord = (AiDemGlyphDataRecord)((AiDemGlyphDataRecord)this.glyph.getDataRecord()).clone();
		
		nameLabel.setText(this.glyph.getName());

		ColorContour colorContour = dataRecord.getColorContour();

		// Shows the current contour limits above and below the scale image; setAutoContour
		// rewrites both labels whenever the limits change.
		minScaleLabel.setText(RMAIO.toTable(colorContour.getMinValue()));
		maxScaleLabel.setText(RMAIO.toTable(colorContour.getMaxValue()));

		// Each setter copies one part of the record into its widgets; setAutoContour also sets the
		// clip sliders' ranges before the clip setters place their values.
		setColorContour(colorContour);
		setAutoContour(dataRecord.getAutoContour());
		setBrightness(dataRecord.getBrightness());
		setSaturation(dataRecord.getSaturation());
		setAspect(dataRecord.getAspectEnabled(), dataRecord.getAspectAngle());
		setMaxClipping(dataRecord.getMaxClipping());
		setMinClipping(dataRecord.getMinClipping());

		// The aspect color button works only while aspect shading is the chosen scheme; its icon
		// is a swatch of the color the button holds.
		aspectColorButton.setEnabled(aspectButton.isSelected());
		aspectColorButton.setIcon(getColorIcon(aspectColorButton.getColor()));
		
		// One listener instance of each kind serves every control and dispatches on the event
		// source.
		this.addWindowListener(new SymWindow(this));
		SymAction lSymAction = new SymAction(this);
		okButton.addActionListener(lSymAction);
		applyButton.addActionListener(lSymAction);
		cancelButton.addActionListener(lSymAction);
		minClipColorButton.addActionListener(lSymAction);
		maxClipColorButton.addActionListener(lSymAction);
		aspectColorButton.addActionListener(lSymAction);
		maxClipCheckBox.addActionListener(lSymAction);
		rgbButton.addActionListener(lSymAction);
		terrainButton.addActionListener(lSymAction);
		grayscaleButton.addActionListener(lSymAction);
		aspectButton.addActionListener(lSymAction);
		autoCheckBox.addActionListener(lSymAction);

		SymChange lSymChange = new SymChange(this);
		brightnessSlider.addChangeListener(lSymChange);
		saturationSlider.addChangeListener(lSymChange);
		minClipSlider.addChangeListener(lSymChange);
		maxClipSlider.addChangeListener(lSymChange);	
		aspectCheckBox.addActionListener(lSymAction);
		minClipCheckBox.addActionListener(lSymAction);
		angleSlider.addChangeListener(lSymChange);

		SymKey aSymKey = new SymKey(this);
		minField.addKeyListener(aSymKey);
		maxField.addKeyListener(aSymKey);
		brightnessField.addKeyListener(aSymKey);
		saturationField.addKeyListener(aSymKey);
		angleField.addKeyListener(aSymKey);
		minClipField.addKeyListener(aSymKey);
		maxClipField.addKeyListener(aSymKey);	
	}

	/**
	 * Renders a vertical color bar filling imagePanel, one color per row from the contour's
	 * maximum at the top toward its minimum at the bottom, and blocks until the image is fully
	 * produced.
	 */
	protected void paintScale() {
		if(dataRecord == null)
			return;

		width = imagePanel.getWidth();
		height = imagePanel.getHeight();

		int[] data = new int[width * height];
		
		ColorContour colorContour = dataRecord.getColorContour();

		double value = colorContour.getMaxValue();
		// Value step per pixel row; with max 100, min 0 and height 200, inc is 0.5, so row 0 gets
		// 100, row 100 gets 50 and row 199 gets 0.5.
		double inc = (value - colorContour.getMinValue()) / height;
		double tempSaturation = 1.0 - colorContour.getSaturation();
		colorContour.getBrightness();

		// Every pixel in a row gets the same color, because the colour varies only with height.
		for(int i = 0; i < height; i++) {
			Color color = colorContour.getColor(value - (i * inc));
      
			for(int j = 0; j < width; j++) {
				data[i * width + j] = color.getRGB();
			}
		}

		// Packs the pixel array as ARGB ints, row after row, with a scan width equal to the image
		// width.
		MemoryImageSource src = new MemoryImageSource(width, height, data, 0, width);

		image = Toolkit.getDefaultToolkit().createImage(src);

		// Waits until the image is complete so ImageJPanel draws a finished bar; an interrupt or
		// other exception is ignored and the image is kept as it is.
		MediaTracker tracker = new MediaTracker(this);
		tracker.addImage(image, 0);
		try {
			tracker.waitForID(0);
		}
		catch(Exception ex){}
	}

	public void paint(Graphics g) {
		super.paint(g);
	}

	/**
	 * Returning false tells the image producer that this observer wants no further updates, so a
	 * partly loaded image triggers no repaint; paintScale's wait is what ensures the image is
	 * complete.
	 */
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
		return false;
	}

	/**
	 * Makes a 12 by 12 icon filled with one color, used as the swatch on the color buttons.
	 */
	protected ImageIcon getColorIcon (Color color) {
		int cols = 12;
		int rows = 12;

		int rgb = color.getRGB();
		int[] data = new int[rows * cols];

		for(int i = 0; i < data.length; i++)
			data[i] = rgb;

		MemoryImageSource src = new MemoryImageSource(cols, rows, data, 0, cols);

		Image image = Toolkit.getDefaultToolkit().createImage(src);

		return new ImageIcon(image);
	}

	/**
	 * Copies a maximum clipping setting into its slider, text field, color swatch and check box,
	 * and enables or disables the value controls to follow the enabled flag.
	 */
	protected void setMaxClipping(Clipping clipping) {
		Color color = clipping.getColor();
		double value = clipping.getValue();
		boolean enabled = clipping.getEnabled();

		// The slider holds only integers, so a value such as 123.7 shows as 123 while the field
		// below shows the exact value.
		maxClipSlider.setValue((int)value);
		maxClipSlider.invalidate();
		maxClipSlider.validate();
		maxClipSlider.repaint();

		// A field that has focus is left as it is, so a value the user is typing is not
		// overwritten while the slider follows it.
		if(!maxClipField.hasFocus())
			maxClipField.setText(RMAIO.toTable(value));
		
		maxClipColorButton.setIcon(getColorIcon(color));
		maxClipColorButton.repaint();

		// The check box state also decides whether the slider, field and color button accept
		// input.
		maxClipCheckBox.setSelected(enabled);
		maxClipSlider.setEnabled(enabled);
		maxClipColorButton.setEnabled(enabled);
		maxClipField.setEnabled(enabled);
	}

	/**
	 * Same steps as setMaxClipping, applied to the minimum clipping controls.
	 */
	protected void setMinClipping(Clipping clipping) {
		Color color = clipping.getColor();
		double value = clipping.getValue();
		boolean enabled = clipping.getEnabled();

		minClipSlider.setValue((int)value);
		minClipSlider.invalidate();
		minClipSlider.validate();
		minClipSlider.repaint();
		
		if(!minClipField.hasFocus())
			minClipField.setText(RMAIO.toTable(value));
		
		minClipColorButton.setIcon(getColorIcon(color));
		minClipColorButton.repaint();

		minClipCheckBox.setSelected(enabled);
		minClipSlider.setEnabled(enabled);
		minClipColorButton.setEnabled(enabled);
		minClipField.setEnabled(enabled);
	}

	/**
	 * Selects the radio button that matches the contour's class. The first matching instanceof
	 * wins, so a subclass must be tested before any parent among these classes. A contour of
	 * another class matches no branch and leaves the selection as it was.
	 */
	protected void setColorContour(ColorContour colorContour) {
		if(colorContour instanceof AspectShadingColorContour)
			aspectButton.setSelected(true);
		else if(colorContour instanceof TerrainColorContour)
			terrainButton.setSelected(true);
		else if(colorContour instanceof GrayscaleColorContour) 
			grayscaleButton.setSelected(true);
		else if(colorContour instanceof RGBColorContour)
			rgbButton.setSelected(true);
	}

	/**
	 * Syncs the Automatic box, the limit fields, the scale labels and the clip slider ranges with
	 * the current contour limits. The limit fields can be edited only in manual mode.
	 */
	protected void setAutoContour(boolean autoContour) {
		autoCheckBox.setSelected(autoContour);
		maxField.setEnabled(!autoContour);
		minField.setEnabled(!autoContour);
		double value = dataRecord.getColorContour().getMaxValue();
		double value2 = dataRecord.getColorContour().getMinValue();

		// In automatic mode a field that already has text keeps it, so earlier manual values stay
		// visible; an empty field is filled with the computed limit.
		if(autoContour  && !maxField.hasFocus() && maxField.getText().equals(""))
			maxField.setText(RMAIO.toTable(value));

		if(autoContour && !minField.hasFocus() && minField.getText().equals(""))
			minField.setText(RMAIO.toTable(value2));

		// In manual mode both fields are rewritten from the contour unless one has focus, which
		// would mean the user is typing in it.
		if((!autoContour) && (!maxField.hasFocus()))
			maxField.setText(RMAIO.toTable(value));

		if((!autoContour) && (!minField.hasFocus()))
			minField.setText(RMAIO.toTable(value2));

		minScaleLabel.setText(RMAIO.toTable(value2));
		maxScaleLabel.setText(RMAIO.toTable(value));
		// Both clip sliders span the contour limits truncated to ints; min 12.9 and max 250.4 give
		// the range 12 to 250. Changing the range can move a slider's value into that range and,
		// once listeners are registered, fires its change event.
		minClipSlider.setMinimum((int)value2);
		minClipSlider.setMaximum((int)value);
		maxClipSlider.setMinimum((int)value2);
		maxClipSlider.setMaximum((int)value);
	}

	/**
	 * Syncs the aspect check box, angle slider and angle field; the angle widgets accept input
	 * only while aspect shading is enabled.
	 */
	protected void setAspect(boolean aspectEnabled, double aspectAngle) {
		aspectCheckBox.setSelected(aspectEnabled);
		angleSlider.setEnabled(aspectEnabled);
		angleField.setEnabled(aspectEnabled);
		angleSlider.setValue((int)aspectAngle);
		
		if(!angleField.hasFocus())
			angleField.setText(RMAIO.toTable(aspectAngle));
	}

	/**
	 * Values outside 0.0 to 1.0 are shown as 1.0. The slider works in hundredths, so 0.456 puts it
	 * at 45.
	 */
	protected void setBrightness(double brightness) {
		if((brightness < 0.0) || (brightness > 1.0))
			brightness = 1.0;
		
		brightnessSlider.setValue((int)(brightness * 100.0));
		
		if(!brightnessField.hasFocus())
			brightnessField.setText(RMAIO.toTable(brightness));
	}

	/**
	 * Same mapping as setBrightness: out-of-range values show as 1.0 and the slider moves in
	 * hundredths.
	 */
	protected void setSaturation(double saturation) {
		if((saturation < 0.0) || (saturation > 1.0))
			saturation = 1.0;
		
		saturationSlider.setValue((int)(saturation * 100.0));
		
		if(!saturationField.hasFocus())
			saturationField.setText(RMAIO.toTable(saturation));
	}

	/**
	 * Shows the bare layout without a glyph; the record stays null, so paintScale does nothing and
	 * setVisible skips the clone.
	 */
	public static void main(String[] args) { 
		(new AiDemGlyphOptionJDlg(new Frame(), false)).setVisible(true); 
	}
	
	/**
	 * Builds the whole widget tree with nested GridBagLayouts: a title row, then the control
	 * column beside the scale panel, then the button row. It sets no glyph or record, so the
	 * four-argument constructor must finish the setup before the dialog is used.
	 */
	public AiDemGlyphOptionJDlg(Frame parent, boolean modal) {
		super(parent, modal);
		setTitle("AiDem Options Dialog");
		setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);
		GridBagLayout gridBagLayout107 = new GridBagLayout();
		getContentPane().setLayout(gridBagLayout107);
		// Starting size; addNotify enlarges it by the frame insets on first display.
		setSize(300,500);
		setBackground(new Color(12632256));
		nameLabel = new JLabel();
		nameLabel.setText("Glyph Name");
		nameLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// GridBagLayout assigns bounds when it lays out the container, so fixed bounds such as
		// these are replaced at layout time.
		nameLabel.setBounds(2,2,295,15);
		nameLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		nameLabel.setForeground(new Color(-10066279));
		nameLabel.setBackground(new Color(-3355444));
		GridBagConstraints gridBagConstraints_nameLabel = new GridBagConstraints();
		gridBagConstraints_nameLabel.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints_nameLabel.anchor = GridBagConstraints.EAST;
		gridBagConstraints_nameLabel.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_nameLabel.insets = new Insets(2,2,2,2);
		((GridBagLayout)getContentPane().getLayout()).setConstraints(nameLabel,
			gridBagConstraints_nameLabel);
		getContentPane().add(nameLabel);
		controlPanel = new JPanel();
		GridBagLayout gbl224 = new GridBagLayout();
		controlPanel.setLayout(gbl224);
		controlPanel.setBounds(2,21,256,439);
		controlPanel.setFont(new Font("Dialog", Font.PLAIN, 12));
		controlPanel.setForeground(new Color(0));
		controlPanel.setBackground(new Color(-3355444));
		GridBagConstraints gbc224 = new GridBagConstraints();
		// Without REMAINDER the control panel shares its row with scalePanel, and a weight of 2
		// against the scale's 1 gives it the larger share of extra width.
		gbc224.weightx = 2.0D;
		gbc224.weighty = 1.0D;
		gbc224.anchor = GridBagConstraints.EAST;
		gbc224.fill = GridBagConstraints.BOTH;
		gbc224.insets = new Insets(2,2,2,2);
		((GridBagLayout)getContentPane().getLayout()).setConstraints(controlPanel,
			gbc224);
		getContentPane().add(controlPanel);
		rgbButton = new JRadioButton();
		rgbButton.setText("Red-Green-Blue");
		rgbButton.setActionCommand("Red-Green-Blue");
		rgbButton.setBounds(2,2,252,25);
		rgbButton.setFont(new Font("Dialog", Font.BOLD, 12));
		rgbButton.setForeground(new Color(0));
		rgbButton.setBackground(new Color(-3355444));
		GridBagConstraints gbc225 = new GridBagConstraints();
		// REMAINDER ends the grid row, so each scheme button sits on a row of its own.
		gbc225.gridwidth = GridBagConstraints.REMAINDER;
		gbc225.weightx = 1.0D;
		gbc225.anchor = GridBagConstraints.EAST;
		gbc225.fill = GridBagConstraints.HORIZONTAL;
		gbc225.insets = new Insets(2,2,2,2);
		((GridBagLayout)controlPanel.getLayout()).setConstraints(rgbButton,gbc225);
		controlPanel.add(rgbButton);
		terrainButton = new JRadioButton();
		terrainButton.setText("Terrain");
		terrainButton.setActionCommand("Terrain");
		terrainButton.setBounds(2,31,252,25);
		terrainButton.setFont(new Font("Dialog", Font.BOLD, 12));
		terrainButton.setForeground(new Color(0));
		terrainButton.setBackground(new Color(-3355444));
		GridBagConstraints gbc226 = new GridBagConstraints();
		gbc226.gridwidth = GridBagConstraints.REMAINDER;
		gbc226.weightx = 1.0D;
		gbc226.anchor = GridBagConstraints.EAST;
		gbc226.fill = GridBagConstraints.HORIZONTAL;
		gbc226.insets = new Insets(2,2,2,2);
		((GridBagLayout)controlPanel.getLayout()).setConstraints(terrainButton,
			gbc226);
		controlPanel.add(terrainButton);
		grayscaleButton = new JRadioButton();
		grayscaleButton.setText("Grayscale");
		grayscaleButton.setActionCommand("Grayscale");
		grayscaleButton.setBounds(2,60,252,25);
		grayscaleButton.setFont(new Font("Dialog", Font.BOLD, 12));
		grayscaleButton.setForeground(new Color(0));
		grayscaleButton.setBackground(new Color(-3355444));
		GridBagConstraints gbc227 = new GridBagConstraints();
		gbc227.gridwidth = GridBagConstraints.REMAINDER;
		gbc227.weightx = 1.0D;
		gbc227.anchor = GridBagConstraints.EAST;
		gbc227.fill = GridBagConstraints.HORIZONTAL;
		gbc227.insets = new Insets(2,2,2,2);
		((GridBagLayout)controlPanel.getLayout()).setConstraints(grayscaleButton,
			gbc227);
		controlPanel.add(grayscaleButton);
		aspectButton = new JRadioButton();
		aspectButton.setText("Aspect Shading");
		aspectButton.setActionCommand("Aspect Shading");
		aspectButton.setFont(new Font("Dialog", Font.BOLD, 12));
		aspectButton.setForeground(new Color(0));
		aspectButton.setBackground(new Color(-3355444));
		// This button has no REMAINDER, so the Color label and aspect color button that follow sit
		// on the same row beside it.
		GridBagConstraints gbc228 = new GridBagConstraints();
		gbc228.weightx = 1.0D;
		gbc228.anchor = GridBagConstraints.EAST;
		gbc228.fill = GridBagConstraints.HORIZONTAL;
		gbc228.insets = new Insets(2,2,2,2);
		((GridBagLayout)controlPanel.getLayout()).setConstraints(aspectButton,
			gbc228);
		controlPanel.add(aspectButton);
		colorLabel = new JLabel();
		colorLabel.setText("Color");
		colorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		colorLabel.setBounds(2,164,126,15);
		colorLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		colorLabel.setForeground(new Color(-10066279));
		colorLabel.setBackground(new Color(-3355444));
		GridBagConstraints gbc229 = new GridBagConstraints();
		gbc229.anchor = GridBagConstraints.EAST;
		gbc229.fill = GridBagConstraints.HORIZONTAL;
		gbc229.insets = new Insets(2,2,2,2);
		((GridBagLayout)controlPanel.getLayout()).setConstraints(colorLabel,
			gbc229);
		controlPanel.add(colorLabel);
		// White is the default aspect color until chooseAspectColor replaces it;
		// selectAspectContour copies this color into a new aspect contour.
		aspectColorButton = new ColorButton(this);
		aspectColorButton.setColor(Color.white);
		aspectColorButton.setFont(new Font("Dialog", Font.BOLD, 12));
		aspectColorButton.setForeground(new Color(0));
		aspectColorButton.setBackground(new Color(-3355444));
		GridBagConstraints gbc230 = new GridBagConstraints();
		gbc230.gridwidth = GridBagConstraints.REMAINDER;
		gbc230.anchor = GridBagConstraints.WEST;
		gbc230.fill = GridBagConstraints.VERTICAL;
		gbc230.insets = new Insets(0,2,0,2);
		((GridBagLayout)controlPanel.getLayout()).setConstraints(aspectColorButton,
			gbc230);
		controlPanel.add(aspectColorButton);
		contourLimitsPanel = new JPanel();
		GridBagLayout gbl30 = new GridBagLayout();
		contourLimitsPanel.setLayout(gbl30);
		contourLimitsPanel.setBounds(2,89,252,84);
		contourLimitsPanel.setFont(new Font("Dialog", Font.PLAIN, 12));
		contourLimitsPanel.setForeground(new Color(0));
		contourLimitsPanel.setBackground(new Color(-3355444));
		GridBagConstraints gbc30 = new GridBagConstraints();
		gbc30.gridwidth = GridBagConstraints.REMAINDER;
		gbc30.weightx = 1.0D;
		gbc30.weighty = 1.0D;
		gbc30.anchor = GridBagConstraints.EAST;
		gbc30.fill = GridBagConstraints.BOTH;
		gbc30.insets = new Insets(2,2,2,2);
		((GridBagLayout)controlPanel.getLayout()).setConstraints(contourLimitsPanel,
			gbc30);
		controlPanel.add(contourLimitsPanel);
		autoCheckBox = new JCheckBox();
		autoCheckBox.setText("Automatic");
		autoCheckBox.setActionCommand("Automatic");
		autoCheckBox.setBounds(2,6,248,25);
		autoCheckBox.setFont(new Font("Dialog", Font.BOLD, 12));
		autoCheckBox.setForeground(new Color(0));
		autoCheckBox.setBackground(new Color(-3355444));
		GridBagConstraints gbc31 = new GridBagConstraints();
		gbc31.gridwidth = GridBagConstraints.REMAINDER;
		gbc31.anchor = GridBagConstraints.EAST;
		gbc31.fill = GridBagConstraints.HORIZONTAL;
		gbc31.insets = new Insets(2,2,2,2);
		((GridBagLayout)contourLimitsPanel.getLayout()).setConstraints(autoCheckBox,
			gbc31);
		contourLimitsPanel.add(autoCheckBox);
		maxLabel = new JLabel();
		maxLabel.setText("Maximum");
		maxLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		maxLabel.setBounds(2,37,56,15);
		maxLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		maxLabel.setForeground(new Color(-10066279));
		maxLabel.setBackground(new Color(-3355444));
		GridBagConstraints gbc32 = new GridBagConstraints();
		gbc32.anchor = GridBagConstraints.EAST;
		gbc32.fill = GridBagConstraints.HORIZONTAL;
		gbc32.insets = new Insets(2,2,2,2);
		((GridBagLayout)contourLimitsPanel.getLayout()).setConstraints(maxLabel,
			gbc32);
		contourLimitsPanel.add(maxLabel);
		maxField = new JTextField();
		maxField.setText("");
		maxField.setMargin(new Insets(0,0,0,0));
		maxField.setBounds(62,35,188,19);
		maxField.setFont(new Font("SansSerif", Font.PLAIN, 12));
		maxField.setForeground(new Color(0));
		maxField.setBackground(new Color(16777215));
		GridBagConstraints gbc33 = new GridBagConstraints();
		gbc33.gridwidth = GridBagConstraints.REMAINDER;
		gbc33.weightx = 1.0D;
		gbc33.anchor = GridBagConstraints.EAST;
		gbc33.fill = GridBagConstraints.HORIZONTAL;
		gbc33.insets = new Insets(2,2,2,2);
		((GridBagLayout)contourLimitsPanel.getLayout()).setConstraints(maxField,
			gbc33);
		contourLimitsPanel.add(maxField);
		minLabel = new JLabel();
		minLabel.setText("Minimum");
		minLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		minLabel.setBounds(2,60,56,15);
		minLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		minLabel.setForeground(new Color(-10066279));
		minLabel.setBackground(new Color(-3355444));
		GridBagConstraints gbc34 = new GridBagConstraints();
		gbc34.anchor = GridBagConstraints.EAST;
		gbc34.fill = GridBagConstraints.HORIZONTAL;
		gbc34.insets = new Insets(2,2,2,2);
		((GridBagLayout)contourLimitsPanel.getLayout()).setConstraints(minLabel,
			gbc34);
		contourLimitsPanel.add(minLabel);
		minField = new JTextField();
		minField.setText("");
		minField.setMargin(new Insets(0,0,0,0));
		minField.setBounds(62,58,188,19);
		minField.setFont(new Font("SansSerif", Font.PLAIN, 12));
		minField.setForeground(new Color(0));
		minField.setBackground(new Color(16777215));
		GridBagConstraints gbc35 = new GridBagConstraints();
		gbc35.gridwidth = GridBagConstraints.REMAINDER;
		gbc35.weightx = 1.0D;
		gbc35.anchor = GridBagConstraints.EAST;
		gbc35.fill = GridBagConstraints.HORIZONTAL;
		gbc35.insets = new Insets(2,2,2,2);
		((GridBagLayout)contourLimitsPanel.getLayout()).setConstraints(minField,
			gbc35);
		contourLimitsPanel.add(minField);
		adjustPanel = new JPanel();
		GridBagLayout gbl178 = new GridBagLayout();
		adjustPanel.setLayout(gbl178);
		adjustPanel.setBounds(2,177,252,259);
		adjustPanel.setFont(new Font("Dialog", Font.PLAIN, 12));
		adjustPanel.setForeground(new Color(0));
		adjustPanel.setBackground(new Color(-3355444));
		GridBagConstraints gbc178 = new GridBagConstraints();
		gbc178.gridwidth = GridBagConstraints.REMAINDER;
		gbc178.weightx = 1.0D;
		gbc178.weighty = 1.0D;
		gbc178.anchor = GridBagConstraints.EAST;
		gbc178.fill = GridBagConstraints.BOTH;
		gbc178.insets = new Insets(2,2,2,2);
		((GridBagLayout)controlPanel.getLayout()).setConstraints(adjustPanel,
			gbc178);
		controlPanel.add(adjustPanel);
		brightnessLabel = new JLabel();
		brightnessLabel.setText("Brightness (0.0-1.0)");
		brightnessLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		brightnessLabel.setBounds(2,9,126,15);
		brightnessLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		brightnessLabel.setForeground(new Color(-10066279));
		brightnessLabel.setBackground(new Color(-3355444));
		GridBagConstraints gbc179 = new GridBagConstraints();
		gbc179.anchor = GridBagConstraints.EAST;
		gbc179.fill = GridBagConstraints.HORIZONTAL;
		gbc179.insets = new Insets(2,2,2,2);
		((GridBagLayout)adjustPanel.getLayout()).setConstraints(brightnessLabel,
			gbc179);
		adjustPanel.add(brightnessLabel);
		brightnessSlider = new JSlider();
		brightnessSlider.setSnapToTicks(false);
		brightnessSlider.setBounds(132,6,73,21);
		brightnessSlider.setForeground(new Color(-6710836));
		brightnessSlider.setBackground(new Color(-3355444));
		GridBagConstraints gbc180 = new GridBagConstraints();
		// The slider's weight of 3 against the field's 1 gives the slider most of the extra width
		// in each label, slider and field row.
		gbc180.weightx = 3.0D;
		gbc180.anchor = GridBagConstraints.EAST;
		gbc180.fill = GridBagConstraints.HORIZONTAL;
		gbc180.insets = new Insets(2,2,2,2);
		((GridBagLayout)adjustPanel.getLayout()).setConstraints(brightnessSlider,
			gbc180);
		adjustPanel.add(brightnessSlider);
		brightnessField = new JTextField();
		brightnessField.setText("0000");
		brightnessField.setMargin(new Insets(0,0,0,0));
		brightnessField.setBounds(207,7,44,19);
		brightnessField.setFont(new Font("SansSerif", Font.PLAIN, 12));
		brightnessField.setForeground(new Color(0));
		brightnessField.setBackground(new Color(16777215));
		GridBagConstraints gbc181 = new GridBagConstraints();
		gbc181.gridwidth = GridBagConstraints.REMAINDER;
		gbc181.weightx = 1.0D;
		gbc181.anchor = GridBagConstraints.EAST;
		gbc181.fill = GridBagConstraints.HORIZONTAL;
		gbc181.insets = new Insets(0,0,0,0);
		((GridBagLayout)adjustPanel.getLayout()).setConstraints(brightnessField,
			gbc181);
		adjustPanel.add(brightnessField);
		saturationLabel = new JLabel();
		saturationLabel.setText("Saturation (0.0-1.0)");
		saturationLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		saturationLabel.setBounds(2,34,126,15);
		saturationLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		saturationLabel.setForeground(new Color(-10066279));
		saturationLabel.setBackground(new Color(-3355444));
		GridBagConstraints gbc182 = new GridBagConstraints();
		gbc182.anchor = GridBagConstraints.EAST;
		gbc182.fill = GridBagConstraints.HORIZONTAL;
		gbc182.insets = new Insets(2,2,2,2);
		((GridBagLayout)adjustPanel.getLayout()).setConstraints(saturationLabel,
			gbc182);
		adjustPanel.add(saturationLabel);
		saturationSlider = new JSlider();
		saturationSlider.setSnapToTicks(false);
		saturationSlider.setBounds(132,31,73,21);
		saturationSlider.setForeground(new Color(-6710836));
		saturationSlider.setBackground(new Color(-3355444));
		GridBagConstraints gbc183 = new GridBagConstraints();
		gbc183.weightx = 3.0D;
		gbc183.anchor = GridBagConstraints.EAST;
		gbc183.fill = GridBagConstraints.HORIZONTAL;
		gbc183.insets = new Insets(2,2,2,2);
		((GridBagLayout)adjustPanel.getLayout()).setConstraints(saturationSlider,
			gbc183);
		adjustPanel.add(saturationSlider);
		saturationField = new JTextField();
		saturationField.setText("0000");
		saturationField.setMargin(new Insets(0,0,0,0));
		saturationField.setBounds(207,32,44,19);
		saturationField.setFont(new Font("SansSerif", Font.PLAIN, 12));
		saturationField.setForeground(new Color(0));
		saturationField.setBackground(new Color(16777215));
		GridBagConstraints gbc184 = new GridBagConstraints();
		gbc184.gridwidth = GridBagConstraints.REMAINDER;
		gbc184.weightx = 1.0D;
		gbc184.anchor = GridBagConstraints.EAST;
		gbc184.fill = GridBagConstraints.HORIZONTAL;
		gbc184.insets = new Insets(0,0,0,0);
		((GridBagLayout)adjustPanel.getLayout()).setConstraints(saturationField,
			gbc184);
		adjustPanel.add(saturationField);
		aspectCheckBox = new JCheckBox();
		aspectCheckBox.setText("Aspect Shading");
		aspectCheckBox.setActionCommand("Aspect Shading");
		aspectCheckBox.setBounds(2,56,247,25);
		aspectCheckBox.setFont(new Font("Dialog", Font.BOLD, 12));
		aspectCheckBox.setForeground(new Color(0));
		aspectCheckBox.setBackground(new Color(-3355444));
		GridBagConstraints gbc185 = new GridBagConstraints();
		gbc185.gridwidth = GridBagConstraints.REMAINDER;
		gbc185.weightx = 1.0D;
		gbc185.anchor = GridBagConstraints.EAST;
		gbc185.fill = GridBagConstraints.HORIZONTAL;
		gbc185.insets = new Insets(2,2,2,2);
		((GridBagLayout)adjustPanel.getLayout()).setConstraints(aspectCheckBox,
			gbc185);
		adjustPanel.add(aspectCheckBox);
		angleLabel = new JLabel();
		angleLabel.setText("Angle (0-360 Degrees)");
		angleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		angleLabel.setBounds(2,88,126,15);
		angleLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		angleLabel.setForeground(new Color(-10066279));
		angleLabel.setBackground(new Color(-3355444));
		GridBagConstraints gbc186 = new GridBagConstraints();

		gbc186.anchor = GridBagConstraints.EAST;
		gbc186.fill = GridBagConstraints.HORIZONTAL;
		gbc186.insets = new Insets(2,2,2,2);
		((GridBagLayout)adjustPanel.getLayout()).setConstraints(angleLabel,
			gbc186);
		adjustPanel.add(angleLabel);
		angleSlider = new JSlider();
		angleSlider.setRequestFocusEnabled(false);
		// Value 100 is set before the maximum becomes 360, so the slider covers 0 to 360 degrees;
		// setAspect later replaces the value.
		angleSlider.setValue(100);
		angleSlider.setMaximum(360);
		angleSlider.setBounds(132,85,73,21);
		angleSlider.setForeground(new Color(-6710836));
		angleSlider.setBackground(new Color(-3355444));
		GridBagConstraints gbc187 = new GridBagConstraints();
		gbc187.weightx = 3.0D;
		gbc187.anchor = GridBagConstraints.EAST;
		gbc187.fill = GridBagConstraints.HORIZONTAL;
		gbc187.insets = new Insets(2,2,2,2);
		((GridBagLayout)adjustPanel.getLayout()).setConstraints(angleSlider,
			gbc187);
		adjustPanel.add(angleSlider);
		angleField = new JTextField();
		angleField.setText("0000");
		angleField.setMargin(new Insets(0,0,0,0));
		angleField.setBounds(207,86,44,19);
		angleField.setFont(new Font("SansSerif", Font.PLAIN, 12));
		angleField.setForeground(new Color(0));
		angleField.setBackground(new Color(16777215));
		GridBagConstraints gbc188 = new GridBagConstraints();
		gbc188.gridwidth = GridBagConstraints.REMAINDER;
		gbc188.weightx = 1.0D;
		gbc188.anchor = GridBagConstraints.EAST;
		gbc188.fill = GridBagConstraints.HORIZONTAL;
		gbc188.insets = new Insets(0,0,0,0);
		((GridBagLayout)adjustPanel.getLayout()).setConstraints(angleField,
			gbc188);
		adjustPanel.add(angleField);
		maxClipCheckBox = new JCheckBox();
		maxClipCheckBox.setText("Maximum Clipping");
		maxClipCheckBox.setActionCommand("Maximum Clipping");
		maxClipCheckBox.setBounds(2,183,247,25);
		maxClipCheckBox.setFont(new Font("Dialog", Font.BOLD, 12));
		maxClipCheckBox.setForeground(new Color(0));
		maxClipCheckBox.setBackground(new Color(-3355444));
		GridBagConstraints gbc189 = new GridBagConstraints();
		gbc189.gridwidth = GridBagConstraints.REMAINDER;
		gbc189.anchor = GridBagConstraints.EAST;
		gbc189.fill = GridBagConstraints.HORIZONTAL;
		gbc189.insets = new Insets(2,2,2,2);
		((GridBagLayout)adjustPanel.getLayout()).setConstraints(maxClipCheckBox,
			gbc189);
		adjustPanel.add(maxClipCheckBox);
		maxClipLabel = new JLabel();
		maxClipLabel.setText("Value");
		maxClipLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		maxClipLabel.setBounds(2,215,126,15);
		maxClipLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		maxClipLabel.setForeground(new Color(-10066279));
		maxClipLabel.setBackground(new Color(-3355444));
		GridBagConstraints gbc190 = new GridBagConstraints();
		gbc190.anchor = GridBagConstraints.EAST;
		gbc190.fill = GridBagConstraints.HORIZONTAL;
		gbc190.insets = new Insets(2,2,2,2);
		((GridBagLayout)adjustPanel.getLayout()).setConstraints(maxClipLabel,
			gbc190);
		adjustPanel.add(maxClipLabel);
		maxClipSlider = new JSlider();
		maxClipSlider.setSnapToTicks(false);
		maxClipSlider.setBounds(132,212,73,21);
		maxClipSlider.setForeground(new Color(-6710836));
		maxClipSlider.setBackground(new Color(-3355444));
		GridBagConstraints gbc191 = new GridBagConstraints();
		gbc191.weightx = 3.0D;
		gbc191.anchor = GridBagConstraints.EAST;
		gbc191.fill = GridBagConstraints.HORIZONTAL;
		gbc191.insets = new Insets(2,2,2,2);
		((GridBagLayout)adjustPanel.getLayout()).setConstraints(maxClipSlider,
			gbc191);
		adjustPanel.add(maxClipSlider);
		maxClipField = new JTextField();
		maxClipField.setText("0000");
		maxClipField.setMargin(new Insets(0,0,0,0));
		maxClipField.setBounds(207,213,44,19);
		maxClipField.setFont(new Font("SansSerif", Font.PLAIN, 12));
		maxClipField.setForeground(new Color(0));
		maxClipField.setBackground(new Color(16777215));
		GridBagConstraints gbc192 = new GridBagConstraints();
		gbc192.gridwidth = GridBagConstraints.REMAINDER;
		gbc192.weightx = 1.0D;
		gbc192.anchor = GridBagConstraints.EAST;
		gbc192.fill = GridBagConstraints.HORIZONTAL;
		gbc192.insets = new Insets(0,0,0,0);
		((GridBagLayout)adjustPanel.getLayout()).setConstraints(maxClipField,
			gbc192);
		adjustPanel.add(maxClipField);
		maxClipColorLabel = new JLabel();
		maxClipColorLabel.setText("Color");
		maxClipColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		maxClipColorLabel.setBounds(2,237,126,15);
		maxClipColorLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		maxClipColorLabel.setForeground(new Color(-10066279));
		maxClipColorLabel.setBackground(new Color(-3355444));
		GridBagConstraints gbc193 = new GridBagConstraints();
		gbc193.anchor = GridBagConstraints.EAST;
		gbc193.fill = GridBagConstraints.HORIZONTAL;
		gbc193.insets = new Insets(2,2,2,2);
		((GridBagLayout)adjustPanel.getLayout()).setConstraints(maxClipColorLabel,
			gbc193);
		adjustPanel.add(maxClipColorLabel);
		maxClipColorButton = new ColorButton(this);
		maxClipColorButton.setBounds(132,235,35,19);
		maxClipColorButton.setFont(new Font("Dialog", Font.BOLD, 12));
		maxClipColorButton.setForeground(new Color(0));
		maxClipColorButton.setBackground(new Color(-3355444));
		GridBagConstraints gbc194 = new GridBagConstraints();
		gbc194.gridwidth = GridBagConstraints.REMAINDER;
		gbc194.anchor = GridBagConstraints.WEST;
		gbc194.fill = GridBagConstraints.VERTICAL;
		gbc194.insets = new Insets(0,2,0,2);
		((GridBagLayout)adjustPanel.getLayout()).setConstraints(maxClipColorButton,
			gbc194);
		adjustPanel.add(maxClipColorButton);
		minClipCheckBox = new JCheckBox();
		minClipCheckBox.setText("Minimum Clipping");
		minClipCheckBox.setActionCommand("Minimum Clipping");
		minClipCheckBox.setBounds(2,110,247,25);
		minClipCheckBox.setFont(new Font("Dialog", Font.BOLD, 12));
		minClipCheckBox.setForeground(new Color(0));
		minClipCheckBox.setBackground(new Color(-3355444));
		GridBagConstraints gbc195 = new GridBagConstraints();
		gbc195.gridwidth = GridBagConstraints.REMAINDER;
		gbc195.anchor = GridBagConstraints.EAST;
		gbc195.fill = GridBagConstraints.HORIZONTAL;
		gbc195.insets = new Insets(2,2,2,2);
		((GridBagLayout)adjustPanel.getLayout()).setConstraints(minClipCheckBox,
			gbc195);
		adjustPanel.add(minClipCheckBox);
		minClipLabel = new JLabel();
		minClipLabel.setText("Value");
		minClipLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		minClipLabel.setBounds(2,142,126,15);
		minClipLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		minClipLabel.setForeground(new Color(-10066279));
		minClipLabel.setBackground(new Color(-3355444));
		GridBagConstraints gbc196 = new GridBagConstraints();
		gbc196.anchor = GridBagConstraints.EAST;
		gbc196.fill = GridBagConstraints.HORIZONTAL;
		gbc196.insets = new Insets(2,2,2,2);
		((GridBagLayout)adjustPanel.getLayout()).setConstraints(minClipLabel,
			gbc196);
		adjustPanel.add(minClipLabel);
		minClipSlider = new JSlider();
		minClipSlider.setSnapToTicks(false);
		minClipSlider.setBounds(132,139,73,21);
		minClipSlider.setForeground(new Color(-6710836));
		minClipSlider.setBackground(new Color(-3355444));
		GridBagConstraints gbc197 = new GridBagConstraints();
		gbc197.weightx = 3.0D;
		gbc197.anchor = GridBagConstraints.EAST;
		gbc197.fill = GridBagConstraints.HORIZONTAL;
		gbc197.insets = new Insets(2,2,2,2);
		((GridBagLayout)adjustPanel.getLayout()).setConstraints(minClipSlider,
			gbc197);
		adjustPanel.add(minClipSlider);
		minClipField = new JTextField();
		minClipField.setText("0000");
		minClipField.setMargin(new Insets(0,0,0,0));
		minClipField.setBounds(207,140,44,19);
		minClipField.setFont(new Font("SansSerif", Font.PLAIN, 12));
		minClipField.setForeground(new Color(0));
		minClipField.setBackground(new Color(16777215));
		GridBagConstraints gbc198 = new GridBagConstraints();
		gbc198.gridwidth = GridBagConstraints.REMAINDER;
		gbc198.weightx = 1.0D;
		gbc198.anchor = GridBagConstraints.EAST;
		gbc198.fill = GridBagConstraints.HORIZONTAL;
		gbc198.insets = new Insets(0,0,0,0);
		((GridBagLayout)adjustPanel.getLayout()).setConstraints(minClipField,
			gbc198);
		adjustPanel.add(minClipField);
		minClipColorLabel = new JLabel();
		minClipColorLabel.setText("Color");
		minClipColorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		minClipColorLabel.setBounds(2,164,126,15);
		minClipColorLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		minClipColorLabel.setForeground(new Color(-10066279));
		minClipColorLabel.setBackground(new Color(-3355444));
		GridBagConstraints gbc199 = new GridBagConstraints();
		gbc199.anchor = GridBagConstraints.EAST;
		gbc199.fill = GridBagConstraints.HORIZONTAL;
		gbc199.insets = new Insets(2,2,2,2);
		((GridBagLayout)adjustPanel.getLayout()).setConstraints(minClipColorLabel,
			gbc199);
		adjustPanel.add(minClipColorLabel);
		minClipColorButton = new ColorButton(this);
		minClipColorButton.setBounds(132,162,35,19);
		minClipColorButton.setFont(new Font("Dialog", Font.BOLD, 12));
		minClipColorButton.setForeground(new Color(0));
		minClipColorButton.setBackground(new Color(-3355444));
		GridBagConstraints gbc200 = new GridBagConstraints();
		gbc200.gridwidth = GridBagConstraints.REMAINDER;
		gbc200.anchor = GridBagConstraints.WEST;
		gbc200.fill = GridBagConstraints.VERTICAL;
		gbc200.insets = new Insets(0,2,0,2);
		((GridBagLayout)adjustPanel.getLayout()).setConstraints(minClipColorButton,
			gbc200);
		adjustPanel.add(minClipColorButton);
		scalePanel = new JPanel();
		scalePanel.setFont(new Font("Dialog", Font.PLAIN, 12));
		GridBagLayout gbl8 = new GridBagLayout();
		scalePanel.setLayout(gbl8);
		GridBagConstraints gbc8 = new GridBagConstraints();
		gbc8.gridwidth = GridBagConstraints.REMAINDER;
		gbc8.weightx = 1.0D;
		gbc8.weighty = 1.0D;
		gbc8.anchor = GridBagConstraints.EAST;
		gbc8.fill = GridBagConstraints.BOTH;
		gbc8.insets = new Insets(2,2,2,2);
		((GridBagLayout)getContentPane().getLayout()).setConstraints(scalePanel,
			gbc8);
		getContentPane().add(scalePanel);
		maxScaleLabel = new JLabel();
		maxScaleLabel.setText("0000");
		maxScaleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		maxScaleLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		maxScaleLabel.setForeground(new Color(-10066279));
		maxScaleLabel.setBackground(new Color(-3355444));
		GridBagConstraints gbc9 = new GridBagConstraints();
		gbc9.gridwidth = GridBagConstraints.REMAINDER;
		gbc9.anchor = GridBagConstraints.EAST;
		gbc9.fill = GridBagConstraints.HORIZONTAL;
		((GridBagLayout)scalePanel.getLayout()).setConstraints(maxScaleLabel,
			gbc9);
		scalePanel.add(maxScaleLabel);
		// The panel draws this dialog's image field; a vertical weight of 1 lets it stretch to
		// fill the scale panel's height, which sets the height paintScale renders.
		imagePanel = new ImageJPanel(this);
		imagePanel.setFont(new Font("Dialog", Font.PLAIN, 12));
		GridBagConstraints gbc10 = new GridBagConstraints();
		gbc10.gridwidth = GridBagConstraints.REMAINDER;
		gbc10.weightx = 1.0D;
		gbc10.weighty = 1.0D;
		gbc10.anchor = GridBagConstraints.EAST;
		gbc10.fill = GridBagConstraints.BOTH;
		((GridBagLayout)scalePanel.getLayout()).setConstraints(imagePanel,gbc10);
		scalePanel.add(imagePanel);
		minScaleLabel = new JLabel();
		minScaleLabel.setText("0000");
		minScaleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		minScaleLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		minScaleLabel.setForeground(new Color(-10066279));
		minScaleLabel.setBackground(new Color(-3355444));
		GridBagConstraints gbc11 = new GridBagConstraints();
		gbc11.gridwidth = GridBagConstraints.REMAINDER;
		gbc11.anchor = GridBagConstraints.EAST;
		gbc11.fill = GridBagConstraints.HORIZONTAL;
		((GridBagLayout)scalePanel.getLayout()).setConstraints(minScaleLabel,
			gbc11);
		scalePanel.add(minScaleLabel);
		buttonPanel = new JPanel();
		GridBagLayout gbl236 = new GridBagLayout();
		buttonPanel.setLayout(gbl236);
		buttonPanel.setBounds(2,469,295,29);
		buttonPanel.setFont(new Font("Dialog", Font.PLAIN, 12));
		buttonPanel.setForeground(new Color(0));
		buttonPanel.setBackground(new Color(-3355444));
		GridBagConstraints gbc236 = new GridBagConstraints();
		gbc236.gridwidth = GridBagConstraints.REMAINDER;
		gbc236.anchor = GridBagConstraints.EAST;
		gbc236.fill = GridBagConstraints.BOTH;
		gbc236.insets = new Insets(2,2,2,2);
		((GridBagLayout)getContentPane().getLayout()).setConstraints(buttonPanel,
			gbc236);
		getContentPane().add(buttonPanel);
		okButton = new JButton();
		okButton.setText("Ok");
		okButton.setActionCommand("Ok");
		okButton.setBounds(8,2,70,25);
		okButton.setFont(new Font("Dialog", Font.BOLD, 12));
		okButton.setForeground(new Color(0));
		okButton.setBackground(new Color(-3355444));
		GridBagConstraints gbc237 = new GridBagConstraints();
		gbc237.weightx = 1.0D;
		gbc237.weighty = 1.0D;
		gbc237.fill = GridBagConstraints.HORIZONTAL;
		// Equal weights and insets give the Ok, Apply and Cancel buttons equal shares of the row's
		// extra width.
		gbc237.insets = new Insets(2,8,2,8);
		((GridBagLayout)buttonPanel.getLayout()).setConstraints(okButton,
			gbc237);
		buttonPanel.add(okButton);
		applyButton = new JButton();
		applyButton.setText("Apply");
		applyButton.setActionCommand("Apply");
		applyButton.setBounds(94,2,84,25);
		applyButton.setFont(new Font("Dialog", Font.BOLD, 12));
		applyButton.setForeground(new Color(0));
		applyButton.setBackground(new Color(-3355444));
		GridBagConstraints gbc238 = new GridBagConstraints();
		gbc238.weightx = 1.0D;
		gbc238.weighty = 1.0D;
		gbc238.fill = GridBagConstraints.HORIZONTAL;
		gbc238.insets = new Insets(2,8,2,8);
		((GridBagLayout)buttonPanel.getLayout()).setConstraints(applyButton,
			gbc238);
		buttonPanel.add(applyButton);
		cancelButton = new JButton();
		cancelButton.setText("Cancel");
		cancelButton.setActionCommand("Cancel");
		cancelButton.setBounds(194,2,92,25);
		cancelButton.setFont(new Font("Dialog", Font.BOLD, 12));
		cancelButton.setForeground(new Color(0));
		cancelButton.setBackground(new Color(-3355444));
		GridBagConstraints gbc239 = new GridBagConstraints();
		gbc239.gridwidth = GridBagConstraints.REMAINDER;
		gbc239.weightx = 1.0D;
		gbc239.weighty = 1.0D;
		gbc239.fill = GridBagConstraints.HORIZONTAL;
		gbc239.insets = new Insets(2,8,2,8);
		((GridBagLayout)buttonPanel.getLayout()).setConstraints(cancelButton,
			gbc239);
		buttonPanel.add(cancelButton);
	}

	/**
	 * On the first peer creation, grows the dialog by its frame insets so the content keeps the
	 * size set in the constructor, and moves each content component by the top-left inset.
	 */
	public void addNotify() {
		// Read before super.addNotify because the insets are only known after the peer exists.
		Dimension dimOrg = getSize();
	    super.addNotify();
		if (initialized)
			return;
	    // For example, with left and right insets of 4, a top of 23 and a bottom of 4, 300 by 500
	    // becomes 308 by 527.
	    setSize(getInsets().left + getInsets().right + dimOrg.width,
		        getInsets().top  + getInsets().bottom  + dimOrg.height);
		Component components[] = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++) {
			Point origin = components[i].getLocation();
			origin.translate(getInsets().left, getInsets().top);
			components[i].setLocation(origin);
		}
		initialized = true;
	}

	/**
	 * Showing the dialog always starts from a fresh clone of the glyph's record, so edits that
	 * were never applied are lost when the dialog is reopened.
	 */
	public void setVisible(boolean b) {
		if(b){
			if(glyph != null)
				dataRecord = (AiDemGlyphDataRecord)((AiDemGlyphDataRecord)glyph.getDataRecord()).clone();
			// Centers the dialog over its parent: a parent at x 100 with width 800 and a dialog
			// width of 300 gives x 100 + (800 - 300) / 2 = 350.
			Rectangle bounds = getParent().getBounds();
			Rectangle abounds = getBounds();

			setLocation(bounds.x + (bounds.width - abounds.width) / 2,
									bounds.y +
									(bounds.height - abounds.height) / 2);
			// A first render before pack, when the image panel may still have an earlier size.
			paintScale();
			pack();
		
			super.setVisible(b);
			repaint(10);
			// Rendered again after pack and show, so the bar matches the image panel's laid-out
			// size.
			paintScale();
		}
		else
			super.setVisible(b);
	}

	/**
	 * Closing the window hides it without applying, so the working copy is replaced by a fresh
	 * clone when it is next shown.
	 */
	void onWindowClosing(WindowEvent event) {
		setVisible(false);
	}

	/**
	 * Applies before hiding, so the map is repainted with the new settings whether or not the
	 * dialog stays open.
	 */
	void onOkPressed(ActionEvent event) {
		applyChanges(event);
		setVisible(false);
	}

	/**
	 * Hands the working record to the glyph, turns every field back from red to black to show
	 * nothing is pending, and repaints the map.
	 */
	void applyChanges(ActionEvent event) {
		glyph.setDataRecord(dataRecord);
		minField.setForeground(Color.black);
		maxField.setForeground(Color.black);
		brightnessField.setForeground(Color.black);
		saturationField.setForeground(Color.black);
		angleField.setForeground(Color.black);
		minClipField.setForeground(Color.black);
		maxClipField.setForeground(Color.black);

		mapPanel.paintMap();

		// Starts a new working clone so later edits go to a copy, not to the object just handed to
		// the glyph.
		dataRecord = (AiDemGlyphDataRecord)((AiDemGlyphDataRecord)glyph.getDataRecord()).clone();
	}

	/**
	 * Drops the working copy without touching the glyph; setVisible(true) clones a new one.
	 */
	void cancelChanges(ActionEvent event) {
		dataRecord = null;
		setVisible(false);
	}

	/**
	 * Picks a color starting from the current minimum clip color, stores it in the record, then
	 * refreshes the swatch and the scale.
	 */
	void chooseMinClipColor(ActionEvent event) {
		Color color = RMAUtil.colorChooser(this, dataRecord.getMinClipping().getColor());

		dataRecord.getMinClipping().setColor(color);
		dataRecord.setModified(true);
		setMinClipping(dataRecord.getMinClipping());
		paintScale();
	}

	/**
	 * Same steps as chooseMinClipColor, for the maximum clip color.
	 */
	void chooseMaxClipColor(ActionEvent event) {
		Color color = RMAUtil.colorChooser(this, dataRecord.getMaxClipping().getColor());
		
		dataRecord.getMaxClipping().setColor(color);
		dataRecord.setModified(true);
		setMaxClipping(dataRecord.getMaxClipping());
		paintScale();
	}

	/**
	 * The chosen color is always stored on the button, so it is kept for a later switch to aspect
	 * shading even when another scheme is active.
	 */
	void chooseAspectColor(ActionEvent event) {
		Color color = RMAUtil.colorChooser(this, aspectColorButton.getColor());

		aspectColorButton.setColor(color);
		aspectColorButton.setIcon(getColorIcon(color));

		ColorContour contour = dataRecord.getColorContour();

		// The contour gets the color only when it is an aspect shading contour; otherwise the
		// record is not marked modified and the scale is not redrawn.
		if(contour instanceof AspectShadingColorContour) {
			((AspectShadingColorContour)contour).setColor(color);
			dataRecord.setModified(true);
			paintScale();
		}
	}

	/**
	 * Copies the check box state into the record's minimum clipping, then uses setMinClipping to
	 * enable or disable the value controls.
	 */
	void setMinClippingEnabled(ActionEvent event) {
		Clipping clipping = dataRecord.getMinClipping();

		clipping.setEnabled(((AbstractButton)event.getSource()).isSelected());
		dataRecord.setModified(true);
		setMinClipping(clipping);
		paintScale();
	}

	/**
	 * Same steps as setMinClippingEnabled, for the maximum clipping.
	 */
	void setMaxClippingEnabled(ActionEvent event) {
		Clipping clipping = dataRecord.getMaxClipping();

		clipping.setEnabled(((AbstractButton)event.getSource()).isSelected());
		dataRecord.setModified(true);
		setMaxClipping(clipping);
		paintScale();
	}

	/**
	 * Acts only when the button ends up selected: replaces the contour with an RGB one, updates
	 * the radio buttons and redraws the scale.
	 */
	void selectRgbContour(ActionEvent event) {
		if(((AbstractButton)event.getSource()).isSelected()) {
			RGBColorContour contour = new RGBColorContour();

			// Copies the current contour's settings into the new one, so switching schemes carries
			// the shared settings over instead of starting from the new contour's defaults.
			dataRecord.getColorContour().copyInto(contour);
			dataRecord.setColorContour(contour);
			dataRecord.setModified(true);
			setColorContour(dataRecord.getColorContour());
			paintScale();
		}
	}

	/**
	 * Same replacement as selectRgbContour, using a terrain contour.
	 */
	void selectTerrainContour(ActionEvent event) {
		if(((AbstractButton)event.getSource()).isSelected()) {
			TerrainColorContour contour = new TerrainColorContour();

			dataRecord.getColorContour().copyInto(contour);
			dataRecord.setColorContour(contour);
			dataRecord.setModified(true);
			setColorContour(dataRecord.getColorContour());
			paintScale();
		}
	}

	/**
	 * Same replacement as selectRgbContour, using a grayscale contour.
	 */
	void selectGrayscaleContour(ActionEvent event) {
		if(((AbstractButton)event.getSource()).isSelected()) {
			GrayscaleColorContour contour = new GrayscaleColorContour();

			dataRecord.getColorContour().copyInto(contour);
			dataRecord.setColorContour(contour);
			dataRecord.setModified(true);
			setColorContour(dataRecord.getColorContour());
			paintScale();
		}
	}

	/**
	 * Like the other scheme selectors, but it also enables the aspect color button. Only this
	 * selector changes that button's state.
	 */
	void selectAspectContour(ActionEvent event) {
		if(((AbstractButton)event.getSource()).isSelected()) {
			aspectColorButton.setEnabled(true);

			AspectShadingColorContour contour = new AspectShadingColorContour();

			dataRecord.getColorContour().copyInto(contour);
			// Set after copyInto so the new contour takes the button's color and not one copied
			// from the old contour.
			contour.setColor(aspectColorButton.getColor());
			dataRecord.setColorContour(contour);
			dataRecord.setModified(true);
			setColorContour(dataRecord.getColorContour());
			paintScale();
		}
		else
			aspectColorButton.setEnabled(false);
	}

	/**
	 * In automatic mode the contour limits come from the glyph's elevation range. In manual mode
	 * they come from the two fields, and a field whose text does not parse keeps its old limit.
	 */
	void setAutoContourEnabled(ActionEvent event) {
		AbstractButton b = (AbstractButton)event.getSource();

		dataRecord.setAutoContour(b.isSelected());
		dataRecord.setModified(true);
		ColorContour contour = dataRecord.getColorContour();

		if(b.isSelected()) {
			contour.setMaxValue(glyph.getMaximumElevation());
			contour.setMinValue(glyph.getMinimumElevation());
		}
		else {
			// validateText returns NEGATIVE_INFINITY as a marker for text that cannot be parsed
			// yet, such as an empty field or a lone minus sign; the real value of negative
			// infinity can never be accepted here.
			double value = validateText(maxField, -Double.MAX_VALUE, Double.MAX_VALUE);

			if(value != Double.NEGATIVE_INFINITY)
				contour.setMaxValue(value);

			value = validateText(minField, -Double.MAX_VALUE, Double.MAX_VALUE);

			if(value != Double.NEGATIVE_INFINITY)
				contour.setMinValue(value);
		}

		// Refreshes the limit fields, scale labels and clip slider ranges for the new limits
		// before the clip controls are resynced within those ranges.
		setAutoContour(dataRecord.getAutoContour());
		setMinClipping(contour.getMinClipping());
		setMaxClipping(contour.getMaxClipping());
		paintScale();
	}

	/**
	 * Changes only the flag and the angle controls' enabled state; the scale image is not redrawn.
	 */
	void setAspectShadingEnabled(ActionEvent event) {
		AbstractButton b = (AbstractButton)event.getSource();
		dataRecord.setAspectEnabled(b.isSelected());
		dataRecord.setModified(true);
		setAspect(dataRecord.getAspectEnabled(), dataRecord.getAspectAngle());
	}

	/**
	 * Converts the slider's 0 to 100 position to the record's 0.0 to 1.0 scale; position 73 stores
	 * 0.73.
	 */
	void brightnessChanged(ChangeEvent event) {
		JSlider slider = (JSlider)event.getSource();
		double value = slider.getValue();

		value /= 100.0;

		if(!brightnessField.hasFocus())
			brightnessField.setText(RMAIO.toTable(value));

		dataRecord.setBrightness(value);
		dataRecord.setModified(true);

		// Red marks a value that has changed since the last Apply; applyChanges resets it to
		// black.
		brightnessField.setForeground(Color.red);
		paintScale();
	}

	/**
	 * Same conversion as brightnessChanged: the slider's hundredths become a 0.0 to 1.0
	 * saturation.
	 */
	void saturationChanged(ChangeEvent event) {
		JSlider slider = (JSlider)event.getSource();
		double value = slider.getValue();

		value /= 100.0;

		if(!saturationField.hasFocus())
			saturationField.setText(RMAIO.toTable(value));

		dataRecord.setSaturation(value);
		dataRecord.setModified(true);
		
		saturationField.setForeground(Color.red);
		paintScale();
	}

	/**
	 * The slider's integer position is stored directly as the minimum clip value, with no scaling.
	 */
	void minClipChanged(ChangeEvent event) {
		JSlider slider = (JSlider)event.getSource();
		double value = slider.getValue();

		if(!minClipField.hasFocus())
			minClipField.setText(RMAIO.toTable(value));
		
		dataRecord.getMinClipping().setValue(value);
		dataRecord.setModified(true);

		minClipField.setForeground(Color.red);
		paintScale();
	}

	/**
	 * Same as minClipChanged, for the maximum clip value.
	 */
	void maxClipChanged(ChangeEvent event) {
		JSlider slider = (JSlider)event.getSource();
		double value = slider.getValue();

		if(!maxClipField.hasFocus())
			maxClipField.setText(RMAIO.toTable(value));
		
		dataRecord.getMaxClipping().setValue(value);
		dataRecord.setModified(true);

		maxClipField.setForeground(Color.red);
		paintScale();
	}

	/**
	 * Stores the slider's degrees, 0 to 360, as the aspect angle.
	 */
	void angleChanged(ChangeEvent event) {
		JSlider slider = (JSlider)event.getSource();
		double value = slider.getValue();

		if(!angleField.hasFocus())
			angleField.setText(RMAIO.toTable(value));

		dataRecord.setAspectAngle(value);
		dataRecord.setModified(true);

		angleField.setForeground(Color.red);
		paintScale();
	}

	// Drops trailing characters until the text parses; partial input such as "-" or "-." yields NEGATIVE_INFINITY.
	protected double validateText(JTextField textField, double minimum, double maximum) {
		String str = textField.getText();
		double value = RMAIO.parseDouble(str);

		// Failed parses of other text remove one character and try again; "12a" becomes "12" and
		// returns 12.
		if(value == Double.NEGATIVE_INFINITY) {
			if(str.length() == 0)
				return Double.NEGATIVE_INFINITY;
			
			// These partial numbers are kept as typed so the user can go on typing, rather than
			// having the minus sign or point removed.
			if((str.length() == 1) && ((str.equals("-")) || (str.equals("."))))
				return Double.NEGATIVE_INFINITY;
			
			if((str.length() == 2) && (str.equals("-.")))
				return Double.NEGATIVE_INFINITY;
			
			// Rewrites the field itself, so the bad characters disappear from the screen. The
			// recursion goes one level deeper for each character removed and stops at the empty
			// string at the latest.
			textField.setText(str.substring(0, str.length() - 1));
			return validateText(textField, minimum, maximum);
		}
		else if(value > maximum)
			value = maximum;
		else if(value < minimum)
			value = minimum;

		return value;
	}

	/**
	 * Runs on each key release in the minimum field, so every keystroke that leaves a parsable
	 * number updates the contour at once.
	 */
	void minValueTyped(KeyEvent event) {
	    JTextField textField = (JTextField)event.getSource();
	    double value = validateText(textField, -Double.MAX_VALUE, Double.MAX_VALUE);

			// The typed minimum also moves the contour limits and the minimum clipping value.
	    if(value != Double.NEGATIVE_INFINITY) {
				ColorContour contour = dataRecord.getColorContour();

				contour.setMinValue(value);
				// Refreshes the scale labels and clip slider ranges for the new limit; this field
				// has focus, so its own text is left alone.
				setAutoContour(autoCheckBox.isSelected());
				Clipping clipping = contour.getMinClipping();
				clipping.setValue(value);
				dataRecord.setModified(true);
				setMinClipping(clipping);
			}

	    // The field turns red even when nothing was stored, for example after typing a lone minus
	    // sign.
	    textField.setForeground(Color.red);
		paintScale();
	}

	/**
	 * Same steps as minValueTyped, acting on the contour maximum and the maximum clip value.
	 */
	void maxValueTyped(KeyEvent event) {
	    JTextField textField = (JTextField)event.getSource();
	    double value = validateText(textField, -Double.MAX_VALUE, Double.MAX_VALUE);

			// The typed maximum also moves the contour limits and the maximum clipping value.
	    if(value != Double.NEGATIVE_INFINITY) {
				ColorContour contour = dataRecord.getColorContour();

				contour.setMaxValue(value);
				setAutoContour(autoCheckBox.isSelected());
				Clipping clipping = contour.getMaxClipping();
				clipping.setValue(value);
				dataRecord.setModified(true);
				setMaxClipping(clipping);
			}

	    textField.setForeground(Color.red);
		paintScale();
	}

	/**
	 * Clamps to 0.0 to 1.0 and stores the value. setBrightness then moves the slider; the field
	 * keeps focus, so its text stays as typed.
	 */
	void brightnessTyped(KeyEvent event) {
		JTextField textField = (JTextField)event.getSource();
		double value = validateText(textField, 0.0, 1.0);

		if(value != Double.NEGATIVE_INFINITY) {
			dataRecord.setBrightness(value);
			dataRecord.setModified(true);
			setBrightness(value);
		}

		textField.setForeground(Color.red);
		paintScale();
	}

	/**
	 * Same steps as brightnessTyped, for saturation.
	 */
	void saturationTyped(KeyEvent event) {
		JTextField textField = (JTextField)event.getSource();
		double value = validateText(textField, 0.0, 1.0);

		if(value != Double.NEGATIVE_INFINITY) {
			dataRecord.setSaturation(value);
			dataRecord.setModified(true);
			setSaturation(value);
		}

		textField.setForeground(Color.red);
		paintScale();
	}

	/**
	 * Clamps to 0 to 360 degrees and keeps the current aspect enabled state while moving the angle
	 * controls; the scale image is not redrawn.
	 */
	void angleTyped(KeyEvent event) {
		JTextField textField = (JTextField)event.getSource();
		double value = validateText(textField, 0.0, 360.0);

		if(value != Double.NEGATIVE_INFINITY) {
			dataRecord.setAspectAngle(value);
			dataRecord.setModified(true);
			setAspect(aspectCheckBox.isSelected(), value);
		}

		textField.setForeground(Color.red);
	}

	/**
	 * Clip values are clamped to the glyph's elevation range, not to the contour limits used for
	 * the slider range.
	 */
	void minClipTyped(KeyEvent event) {
		JTextField textField = (JTextField)event.getSource();
		double value = validateText(textField, glyph.getMinimumElevation(), glyph.getMaximumElevation());

		if(value != Double.NEGATIVE_INFINITY) {
			Clipping clipping = dataRecord.getMinClipping();

			clipping.setValue(value);
			dataRecord.setModified(true);
			setMinClipping(clipping);
		}

		textField.setForeground(Color.red);
		paintScale();
	}

	/**
	 * Same steps as minClipTyped, for the maximum clip value.
	 */
	void maxClipTyped(KeyEvent event) {
		JTextField textField = (JTextField)event.getSource();
		double value = validateText(textField, glyph.getMinimumElevation(), glyph.getMaximumElevation());

		if(value != Double.NEGATIVE_INFINITY) {
			Clipping clipping = dataRecord.getMaxClipping();

			clipping.setValue(value);
			dataRecord.setModified(true);
			setMaxClipping(clipping);
		}

		textField.setForeground(Color.red);
		paintScale();
	}
}
