package hec.gfx2d;

import hec.data.Parameter;
import hec.data.Units;
import hec.geometry.Axis;
import hec.geometry.AxisFactory;
import hec.geometry.AxisIterator;
import hec.geometry.AxisProp;
import hec.geometry.DataObjectRating;
import hec.geometry.DefaultRatingFunction;
import hec.geometry.LocalPt;
import hec.geometry.LocalRect;
import hec.geometry.LogAxis;
import hec.geometry.RatingFunction;
import hec.geometry.Scale;
import hec.geometry.ScaleProperties;
import hec.geometry.WorldRect;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.awt.DefaultJPanel;
import rma.awt.RMAJMenuLabel;
import rma.lang.RmaMath;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Encapsulation of axis tics and tic labels. Tic lengths are in points. Tic
 * padding is in pixels and refers to the distance between the location of the
 * tic and the start of the label (or the end of tic if label isn't drawn).
 * 
 * An axis is right(0), left(1), top(2), or bottom(3). 
 */
public class AxisTics extends G2dComponent implements G2dZoomComponent, Observer {
	/**
	 * Axis associated with the viewport and this tic set.
	 */
	Axis axis = null;

	/**
	 * The viewport associated with this tic set.
	 */
	Viewport viewport = null;

	/**
	 * Drawing properties of an axis tic set.
	 */
	AxisTicsDrawProp drawProp = new AxisTicsDrawProp();

	/**
	 * Axis tics color.
	 */
	Color color = new Color(0, 0, 0);

	/**
	 * Axis properties panel (editing axis label, font, etc.).
	 */
	G2dAxisPropertiesPanel axisPanel = null;

	/**
	 * Scale properties panel (editing scale, major/minor tic values, reverse,
	 * etc).
	 */
	G2dScalePropertiesPanel scalePanel = null;

	/**
	 * AxisTics constructor requires a panel, axis and viewport
	 * 
	 * @param panel
	 *            G2dPanel containing this object
	 * @param axis
	 *            Axis associated with this object
	 * @param viewport
	 *            Viewport associated with this object
	 * @param position
	 *            (0=right, 1=left, 2=top, 3=bottom)
	 */
	public AxisTics(G2dPanel panel, Axis axis, Viewport viewport, int position) {
		super(panel);
		this.axis = axis;
		// Registering here lets update repaint on scale changes. replaceAxis carries this
		// registration over to any replacement axis.
		this.axis.addObserver(this);
		this.viewport = viewport;
		this.position = position;

		setOpaque(false);
	}

	/**
	 * Inserts the pop up menu.
	 * 
	 * @param menu
	 *            Container to insert pop up menu.
	 */
	protected void buildMenu(Container menu) {
		JMenuItem menuItem;
		JMenu subMenu;

		menuItem = new JMenuItem("Edit Properties");
		menuItem.addActionListener(new G2dComponent.EditPropertyListener(this));
		menu.add(menuItem);

		subMenu = new JMenu("Set Axis Type");
		// Get the other type of axis.
		if (axis instanceof LogAxis) {
			menuItem = new JMenuItem("Linear Axis");
			menuItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setLinear();
				}
			});
		}
		else if (axis instanceof Axis){
			menuItem = new JMenuItem("Log Axis");
			menuItem.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					setLogarithmic();
				}
			});
		}

		// Add Rating submenu for the axis at position 1.
		if (position == 1) {
			JMenu rating = new JMenu("Rating");
			JMenuItem ratingOption = new JMenuItem("On Left Axis");
			rating.add(ratingOption);

			ratingOption.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					computeRatingFromOpositeAxis();
				}
			});

			ratingOption = new JMenuItem("Enter Rating Function");
			ratingOption.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					editRatingFunction();
				}
			});
			rating.add(ratingOption);

			ratingOption = new JMenuItem("Remove Rating Function");
			ratingOption.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// After the rating is removed, the nice range is recomputed before scaling so
					// the axis falls back to its own data.
					axis.setRatingFunction(null);
					axis.computeNiceMinMax();
					axis.computeScaling();
					revalidate();
					repaint();
					viewport.setDirty();
					viewport.repaint();
				}
			});			
			rating.add(ratingOption);
			
			menu.add(rating);
		}

		// The rating items use their own variable, so menuItem still holds the axis-type item
		// chosen above when it is added here.
		subMenu.add(menuItem);
		menu.add(subMenu);
	}
	
	/**
	 * Changes the axis into a Linear type axis.
	 */
	public void setLinear() {
		// The new axis takes over the old one's properties, scales and observers in replaceAxis.
		// Minor tics are turned off for it.
		replaceAxis(AxisFactory.createAxis(0, axis.getName()));
		drawProp.drawMinorTics = false;
		return;
	}
	
	/**
	 * Changes the axis into a Log Axis.  Log
	 * axes can't have zeroes and gives a warning if any data 
	 * values are zero or less.  
	 */
	public void setLogarithmic() {
		if (axis instanceof LogAxis) {
			return; // Already Logarithmic.
		}

		// Don't allow the user to select the option if data is zero or less.
		double actMax = axis.getDataMax();
		double actMin = axis.getDataMin();
		// Both ends are tested, so any zero or negative data value keeps the axis linear.
		if (actMax <= 0.0 || actMin <= 0.0) {
			RMAIO
					.postWarning(
							this,
							"Unable to change the axis to a log scale because some of the data values are less than 0.");
			return;
		}

		replaceAxis(AxisFactory.createAxis(3, axis
				.getName()));
		// Minor tics are turned on for the axis that replaces a linear one.
		drawProp.drawMinorTics = true;
		return;
	}
	
	/**
	 * Method used by popup menu.  Calls the appropriate call
	 * to compute a rating.
	 */
	public void computeRatingFromOpositeAxis() {
		computeRatingFromOppositeAxis();
	}

	/**
	 * If there are a pair of glyphs one on the left axis and one on the right
	 * axis then a rating curve can be computed.
	 */
	public void computeRatingFromOppositeAxis() {
		G2dObject leftObject = null;
		G2dObject rightObject = null;
		Axis rAxis;

		Vector glyphs = viewport.getGlyphVector();
		// A rating needs at least two glyphs. Otherwise nothing changes.
		if (glyphs == null || glyphs.size() <= 1) {
			return; // no other glyphs
		}

		for (int i = 0; i < glyphs.size(); i++) {
			G2dGlyph glyph = (G2dGlyph) glyphs.get(i);

			rAxis = glyph.getScale().getAxis(1);

			// Check to make sure that we have a glyph on each side of the
			// screen, one of them to write and the other to read.
			if (rAxis == axis && leftObject == null) {
				leftObject = glyph.getG2dObject();
			}
			else if (rAxis != axis && rightObject == null) {
				rightObject = glyph.getG2dObject();
			}
		}

		if (leftObject != null && rightObject != null) {
			RatingFunction ratingFunction = new DataObjectRating(leftObject,
					rightObject);
	
			axis.setRatingFunction(ratingFunction, true);
			
			// With a master axis, this axis's range is mapped through the rating so its labels
			// align with the master's tics.
			Axis sharedAxis = viewport.getMasterAxis(1);
			if (sharedAxis != null) {
				double maxBase = ratingFunction.getBaseValue(sharedAxis.getMax());
				double minBase = ratingFunction.getBaseValue(sharedAxis.getMin());
				axis.setMinMax(minBase, maxBase);
			}
	
			axis.computeScaling();
			revalidate();
			repaint();
			viewport.setDirty();
			viewport.repaint();
		}
	}
	
	/**
	 * Brings up a dialog box for editing the rating function.
	 */
	final void editRatingFunction() {
		Dialog dialog = null;
		RatingFunctionEditor ref;
		Window w = SwingUtilities.windowForComponent(this);
		if (w instanceof JDialog) {
			ref = new RatingFunctionEditor((JDialog) w, true,
					"Rating Function Editor");
		}
		else {
			ref = new RatingFunctionEditor((JFrame) w, true,
			"Rating Function Editor");
		}

		// Fill in the form with the rating points
		RatingFunction rf = axis.getRatingFunction();
		if (rf instanceof DefaultRatingFunction) {
			ref.fillForm((DefaultRatingFunction)rf);
		}
		
		ref.pack();
		ref.setVisible(true);

		// Cancel Calculation
		if (ref.isCanceled()) {
			return;
		}
		
		// Save rating points
		double[][] coreRatingPoints = ref.saveForm();
		DefaultRatingFunction ratingFunction = new DefaultRatingFunction();
		// The two saved rows are passed in reverse order, so this must stay in step with the
		// layout saveForm produces.
		ratingFunction.setRatingFunction(coreRatingPoints[1], coreRatingPoints[0]);
		
		axis.setRatingFunction(ratingFunction);
		Axis sharedAxis = viewport.getMasterAxis(1);
		if (sharedAxis != null) {
			double maxBase = ratingFunction.getBaseValue(sharedAxis.getMax());
			double minBase = ratingFunction.getBaseValue(sharedAxis.getMin());
			axis.setMinMax(minBase, maxBase);
		}
		
		axis.computeScaling();
		revalidate();
		repaint();
		viewport.setDirty();
		viewport.repaint();
	}

	/**
	 * Replace the axis of the current axis tics component. Dereference the old
	 * axis and reference the new axis. Replace all the scale references to the
	 * old axis. Replace the observer list of the old axis to the new axis.
	 * 
	 * @param newAxis
	 *            New axis type to replace old axis.
	 */
	private void replaceAxis(Axis newAxis) {
		int i, j;
		Vector observers;
		Observer obs;
		Scale scale;

		// Set the new axis Color, font, etc. based on the old axis tics.
		newAxis.setAxisProp(axis.getAxisProp());

		// Have all the glyphs and bar chart components reference the new axis.
		Scale[] scales = _parent.getScales();
		for (i = 0; i < scales.length; i++) {
			scale = scales[i];
			if (scale != null) {
				// A scale is relinked in slot 0 if it holds the old axis there, otherwise in slot
				// 1.
				if (scale.getAxis(0) == axis) {
					scale.setAxis(newAxis, 0);
				}
				else if (scale.getAxis(1) == axis) {
					scale.setAxis(newAxis, 1);
				}
			}
		}

		// Replace all the observers of the axis tics with the new axis.
		double actualMin = axis.getDataMin();
		// A zero data minimum becomes 1.0 whichever axis type is being created. Other values,
		// including negatives, pass through unchanged. setLogarithmic rejects non-positive data
		// before reaching this point.
		if (actualMin == 0.0) {
			actualMin = 1.0;  // Can't use zero for log axis.
		}
		
		// Copies every observer, including this AxisTics (registered in the constructor), to the
		// new axis. This must happen before deleteObservers on the old axis, or the list would
		// already be empty.
		observers = axis.getObserverList();
		for (j = 0; j < observers.size(); j++) {
			obs = (Observer) observers.elementAt(j);
			newAxis.addObserver(obs);
			if (obs instanceof AxisScrollbar) {
				((AxisScrollbar) obs).removeAxis(axis);
				((AxisScrollbar) obs).addAxis(newAxis);
			}
		}

		// Update the information in the new axis.
		newAxis.setWorldExtents(actualMin, axis.getDataMax());
		newAxis.computeNiceMinMax();
		
		// Vertical positions (0, 1) scale over the viewport height, and horizontal positions (2,
		// 3) over its width.
		if (position != 3 && position != 2) {
			newAxis.computeScaling(viewport.getHeight());
		}
		else {
			newAxis.computeScaling(viewport.getWidth());
		}

		// Dereference the old axis.
		axis.deleteObservers();
		axis = newAxis;

		// Replace the old axis in the viewport vector: sides 2, 3, 0, 1 hold axes 0 to 3.
		_parent.setViewportAxisLink(viewport, axis, (position + 2) % 4);
		
		// If this is the master axis, then replace the master axis.
		if (position == 0) {
			viewport.setMasterAxis(1, axis);
		}

		_parent.invalidate();
		_parent.validate();
		_parent.repaint();
		return;
	}

	/**
	 * Creates a pop-up menu for this axis tic set.
	 */
	public void createPopupMenu() {
		// Building the actual popup menu
		_popupMenu = new JPopupMenu();

		// Creating menu with an appropriate title
		_popupMenu = new JPopupMenu("Axis Tics Properties");

		// Creating a disabled label and an initial element
		RMAJMenuLabel menuLabel = new RMAJMenuLabel("Axis Tics");
		_popupMenu.add(menuLabel);
		_popupMenu.addSeparator();

		// Fill menu
		buildMenu(_popupMenu);
	}

	/**
	 * Sets the axis tic paint properties.
	 * 
	 * @param buff
	 *            Axis tic paint properties.
	 */
	public void setProperties(AxisTicsDrawProp buff) {
		// A null argument keeps the current properties.
		if (buff == null) {
			return;
		}
		drawProp = buff;
	}

	/**
	 * Returns the axis tic paint properties.
	 * 
	 * @return AxisTicDrawProp.
	 */
	public AxisTicsDrawProp getProperties() {
		return drawProp;
	}

	/**
	 * When this AxisTics object gets a notify from its axis, it needs to make
	 * the axis attached to it scale on itself.
	 * 
	 * @param observable
	 *            Object that needs to be observed.
	 * @param arg
	 *            Object type which has allows the AxisTics to get computer
	 *            values from the axis object.
	 */
	public void update(Observable observable, Object arg) {
		// A computed scale triggers a repaint only while visible. A new zoom invalidates layout,
		// because label widths may change the preferred size.
		if ((observable instanceof Axis) && (arg == Axis.COMPUTED_SCALE)
				&& (isVisible())) {
			paintGfx();
		}
		if ((observable instanceof Axis) && (arg == Axis.NEW_ZOOM)) {
			invalidate();
		}
	}

	/**
	 * Get dimension for minimum size hint.
	 * 
	 * @return Minimum size.
	 */
	public Dimension getMinimumSize() {
		// The minimum equals the preferred size, so layouts never squeeze the tic labels.
		return getPreferredSize();
	}

	/**
	 * Get dimension for preferred size hint. The width of the axis tics
	 * component depends on whether to draw axis tic sets and draw tic labels.
	 * 
	 * @return Preferred size.
	 */
	public Dimension getPreferredSize() {
		int fontSize, precision, tic;
		int textOffetLen = 3;
		Dimension dim, labelDim;
		Graphics g;
		Font currentFont, newFont;
		String fontName;

		dim = super.getPreferredSize();
		labelDim = new Dimension(dim);

		g = getGraphics();
		// Before the component has graphics, the superclass size is returned unchanged.
		if (g == null) {
			return labelDim;
		}

		currentFont = g.getFont();

		// Setup font.
		fontSize = (int) ((drawProp.fontSize * _parent.getFontScl()) + 0.5);
		double scl = _parent.getDeviceResoultion() / G2dResolutionConst.PRINTER_SCALE;
		if (fontSize < (drawProp.minFontSize * scl)) {
			fontSize = (int) (drawProp.minFontSize * scl);
		}
		if (fontSize > (drawProp.maxFontSize * scl)) {
			fontSize = (int) (drawProp.maxFontSize * scl);
		}
		
		fontName = currentFont.getName();
		String fontStr = fontName + "-PLAIN-" + Integer.toString(fontSize);
		newFont = G2dFont.newFont(drawProp.fontFamily, drawProp.fontStyle, fontSize);
		if (newFont != null) {
			g.setFont(newFont);
		}

		textOffetLen = 3;
		FontMetrics fm = g.getFontMetrics();
		// Right (0) or left (1) axis.
		if ((position == 0) || (position == 1)) {
			labelDim.width = 0;
			int numTic = 0;

			// Get the number of major tic lables to be drawn.
			if (drawProp.drawMajorTics) {
				g.setColor(drawProp.axisTicColor);

				Axis sharedAxis;
				sharedAxis = viewport.getMasterAxis(1);
				if (sharedAxis == null) {
					sharedAxis = axis;
				}

				AxisIterator axisIterator = AxisFactory
						.createAxisIterator(sharedAxis,
								sharedAxis.getMajorTic());

				while (axisIterator.next()) {
					++numTic;
				}
			}

			// Compute the width of the axis tics component.
			if (drawProp.drawMajorTics) {
				labelDim.width += (drawProp.majorTicLength + textOffetLen * 2) * scl;
			}
			if (drawProp.drawMajorTicLabels) {
				Axis sharedAxis = viewport.getMasterAxis(1);
				precision = axis.getSigFig();
				if (sharedAxis != null && sharedAxis != axis) {
					double sharedMax;
					double sharedMin;
					double sharedTic;

					int numberDigits = 1;
					double ratingStep;
					String tickStr;
					sharedMax = RMAIO.parseDouble(RMAIO.setPrecision2(axis
							.getActMax(), precision));
					sharedMin = RMAIO.parseDouble(RMAIO.setPrecision2(axis
							.getActMin(), precision));
					sharedTic = ((sharedMax - sharedMin) / (numTic));
					tickStr = Double.toString(sharedTic);

					// Extra decimals for rating labels: with a step below 10 in log terms, digits
					// = ceil(|log10(step)|) + 1. For example, a range of 0.5 over 10 tics gives a
					// step of 0.05. log10 is -1.30, so 2 + 1 = 3 digits, used only if more than
					// getSigFig(). numTic comes from the major-tic count above.
					ratingStep = RmaMath.log10(sharedTic);
					if (ratingStep < 1.0d) {
						numberDigits = (((int) Math.ceil(Math.abs(ratingStep))) + 1);
						if (numberDigits > precision) {
							precision = numberDigits;
						}
					}

				}
				else {
					sharedAxis = axis;
				}

				AxisIterator axisIterator = AxisFactory.createAxisIterator(
						sharedAxis, sharedAxis.getMajorTic());
				DecimalFormat df = new DecimalFormat();
				df.setMaximumFractionDigits(precision);
				df.setMinimumFractionDigits(precision);

				// Measures the label at every major tic, a superset of the thinned labels actually
				// drawn, so the width fits whichever labels appear.
				while (axisIterator.next()) {
					double d = sharedAxis.w2lE(axisIterator.getValue());
					int numberDigits;
					if (axisIterator.getValue() != 0.0) {
						numberDigits = axis.getSigFig();
					}
					else {
						if (axis.getSigFig() == 0) {
							numberDigits = 0;
						}
						else {
							numberDigits = 1;
						}
					}
					String str = df.format(axis.l2wE(d) / axis.getThousScale());

					tic = (int) Math
							.ceil((drawProp.majorTicLength + textOffetLen * 2)
									* scl)
							+ fm.stringWidth(str);

					if (labelDim.width < tic) {
						labelDim.width = tic;
					}
				}
			}

			// Vertical axes use a fixed height of 25. Their width is tic length, padding and the
			// widest label.
			labelDim.height = 25;

		}
		else {
			// Horizontal axes use a fixed width of 25. Their height is tic length and padding,
			// plus one line of text when labels are shown.
			labelDim.width = 25;
			labelDim.height = 0;

			if (drawProp.showMajorTics()) {
				tic = (int) Math.ceil((drawProp.majorTicLength + textOffetLen * 2)
						* scl);
				labelDim.height += tic;
			}

			if (drawProp.showTicLabels() && drawProp.showMajorTics()) {
				tic = fm.getHeight();
				labelDim.height += tic;
			}
		}

		g.dispose();
		return labelDim;
	}

	/**
	 * AxisTics needs to draw the axis tic marks and labels based on the type of
	 * axis, log or linear. It will notify the components on the left or right
	 * side on change of widths and will notify the components on the top or
	 * bottom on the change of height. It is vital to the components that tic
	 * labels align with grid lines.
	 * 
	 * @param g
	 *            Graphics for painting axis tics.
	 */
	public void paintGfx(Graphics g) {
		if (axis == null) {
			return;
		}
		
		// Outlines the component in blue when the DEBUG_PLOT_BOUNDS system property is true.
		if (Boolean.getBoolean("DEBUG_PLOT_BOUNDS")) {
			Color origColor = g.getColor();
			
			g.setColor(Color.blue);
			Dimension size = getSize();
			g.drawRect(0, 0, size.width - 1, size.height - 1);	
			
			g.setColor(origColor);
		}

		// Setup the font for the labels
		Font currentFont = g.getFont();
		// Same rounding and clamping as getPreferredSize, so painted labels match the measured
		// size.
		int fontSize = (int)((drawProp.fontSize * _parent.getFontScl()) + 0.5);
		double scl = _parent.getDeviceResoultion() / G2dResolutionConst.PRINTER_SCALE;
		if (fontSize < (drawProp.minFontSize * scl)) {
			fontSize = (int) (drawProp.minFontSize * scl);
		}
		if (fontSize > (drawProp.maxFontSize * scl)) {
			fontSize = (int) (drawProp.maxFontSize * scl);
		}
		Font tmpFont = G2dFont.newFont(drawProp.fontFamily, drawProp.fontStyle,
				fontSize);
		if (tmpFont != null) {
			g.setFont(tmpFont);
		}

		if (position == 0) {
			drawRightTics(g);
		}
		else if (position == 1) {
			drawLeftTics(g);
		}
		else if (position == 2) {
			drawTopTics(g);
		}
		else if (position == 3) {
			drawBottomTics(g);
		}

		if ((scalePanel != null) && (scalePanel.isVisible())) {
			scalePanel.refresh();
		}
	}

	/**
	 * drawLeftTics is called from the paintGfx function. It primarily has to
	 * render the tics, labels and intermediary axis tics on the component. It
	 * thins out the tic labels so they don't overlap and hides minor tics
	 * beyond the plot region.
	 * 
	 * @param g
	 *            Graphics for drawing tics.
	 */
	void drawLeftTics(Graphics g) {
		// Get the bounds of this component and the plot region bounds.
		Rectangle bnds = getBounds();
		Rectangle plotRegionBounds = viewport.getBounds();

		// Setup variables for scaling tic marks.
		int ticOffset = 2;
		FontMetrics fm = g.getFontMetrics();
		// Offset from this component's top to the plot region's top. It aligns the tics with the
		// viewport gridlines.
		int ofs = plotRegionBounds.y - bnds.y;
		int ticLength;
		int depth = _parent.getDeviceResoultion();
		double value;
		
		// Compute the tic lengths and the label offset.
		ticLength = drawProp.majorTicLength
				* (depth / G2dResolutionConst.PRINTER_SCALE);
		int minorTicLength = drawProp.minorTicLength
				* (depth / G2dResolutionConst.PRINTER_SCALE);
		int labelOffset = (drawProp.majorTicLength + ticOffset * 2)
				* (depth / G2dResolutionConst.PRINTER_SCALE);
		int yPos;

		// Count the number of major tics.
		int numTic = 0;

		// Draw the major tic marks and labels of this axis.
		if (drawProp.drawMajorTics) {
			// Setup the color of the axis tic.
			g.setColor(drawProp.axisTicColor);

			// Get the master axis to setup the gridlines of the viewport.
			// FIXME: Can the shared axis (bi-linear axis) be used in this
			// scenario?
			Axis sharedAxis = viewport.getMasterAxis(1);
			if (sharedAxis == null) {
				sharedAxis = axis;
			}

			AxisIterator axisIterator = AxisFactory.createAxisIterator(
					sharedAxis, sharedAxis.getMajorTic());

			while (axisIterator.next()) {
				// Update the number of tic labels in the axis for spacing.
				++numTic;

				// Positions come from the master axis when one exists, so tics line up with the
				// gridlines it drives.
				yPos = ofs + sharedAxis.w2l(axisIterator.getValue());

				g.drawLine(0, yPos, ticLength, yPos);
			}
		}

		if (drawProp.drawMajorTics && drawProp.drawMajorTicLabels) {
			g.setColor(drawProp.axisTicColor);

			value = Math.abs(axis.w2lE(axis.getMajorTic()) - axis.w2lE(0.0));
			int majorTicIncriment = 1;

			// Compute the number of tics skip so they the axis tic numbers don't
			// over
			// lap.
			if (value != 0.0) {
				// Label thinning: draw every n-th major tic, where n = (int)(font height / pixel
				// spacing of one major tic + 1). For example, a height of 14 px and a spacing of 5
				// px gives (int)(3.8) = 3, a label on every third tic. A zero spacing falls back
				// to height + 1.
				majorTicIncriment = (int) ((fm.getHeight() / value) + 1.0);
			}
			else {
				majorTicIncriment = (fm.getHeight() + 1);
			}

			Axis sharedAxis;
			sharedAxis = viewport.getMasterAxis(1);

			int precision = axis.getSigFig();
			int numberDigits = 1;
			double ratingStep;
			String tickStr;
			if (sharedAxis == null) {
				sharedAxis = axis;
			}
			// Adjust leaderDots based on rating tic.
			else {
				/* The one exception to getMaxSigFig on a rating curve is where
				 * the rating curve step size is much smaller than non
				 * rating labels on the shared axis. So we need to see if the
				 * rating tic inc will require more significant figs.
				 */
				double sharedMax = RMAIO.parseDouble(RMAIO.setPrecision2(axis
						.getActMax(), precision));
				double sharedMin = RMAIO.parseDouble(RMAIO.setPrecision2(axis
						.getActMin(), precision));
				double sharedTic = ((sharedMax - sharedMin) / (numTic));
				tickStr = Double.toString(sharedTic);

				// Same rule as getPreferredSize, so the measured width fits what is drawn. A step
				// of 0.05 gives ceil(1.30) + 1 = 3 fraction digits.
				ratingStep = RmaMath.log10(sharedTic);
				if (ratingStep < 1.0d) {
					numberDigits = (((int) Math.ceil(Math.abs(ratingStep))) + 1);
					if (numberDigits > precision) {
						precision = numberDigits;
					}
				}
			}

			// Place labels on the tics.
			AxisIterator axisIterator = AxisFactory.createAxisIterator(sharedAxis,
					sharedAxis.getMajorTic() * majorTicIncriment);

			DecimalFormat df = new DecimalFormat();
			df.setMaximumFractionDigits(precision);
			df.setMinimumFractionDigits(precision);
			while (axisIterator.next()) {
				value = sharedAxis.w2lE(axisIterator.getValue());
				String str = df.format(axis.l2wE(value) / axis.getThousScale());
				g.drawString(str, labelOffset, ofs + (int) value
						+ (fm.getMaxAscent() / 2));
			}
		}

		if (drawProp.drawMinorTics) {
			g.setColor(drawProp.axisTicColor);

			Axis sharedAxis;
			sharedAxis = viewport.getMasterAxis(1);

			if (sharedAxis == null) {
				sharedAxis = axis;
			}

			AxisIterator axisIterator = AxisFactory.createAxisIterator(
					sharedAxis, sharedAxis.getMinorTic());

			axisIterator.iterateMinorScale();

			while (axisIterator.next()) {
				value = ofs + sharedAxis.w2l(axisIterator.getValue());

				// Prevents drawing the minor tic marks too far off the axis.  When
				// the minor tics come on too strongly the minor tics should be
				// turned off.
				if (value > plotRegionBounds.height + ofs) {
					continue;
				}

				g.drawLine(0, (int) value, minorTicLength, (int) value);
			}
		}
	}

	/**
	 * drawRightTics is called from the paintGfx function. It primarily has to
	 * render the tics, labels and intermediary axis tics on the component. It
	 * thins out the tic labels so they don't overlap and hides tics and labels
	 * outside the plot region.
	 * 
	 * @param g
	 *            Graphics for drawing tics.
	 */
	void drawRightTics(Graphics g) {
		int ofs;

		// Get the bounds of this component and the plot region bounds.
		Rectangle bnds = getBounds();
		Rectangle plotRegionBounds = viewport.getBounds();
		
		// Setup variables for scaling tic marks.
		int ticOffset = 2;
		FontMetrics fm = g.getFontMetrics();
		int majorTicLength;
		int depth = _parent.getDeviceResoultion();
		ofs = plotRegionBounds.y - bnds.y;
		majorTicLength = drawProp.majorTicLength * (depth / G2dResolutionConst.PRINTER_SCALE);
		int minorTicLength = drawProp.minorTicLength
				* (depth / G2dResolutionConst.PRINTER_SCALE);
		int labelOffset = (drawProp.majorTicLength + ticOffset)
				* (depth / G2dResolutionConst.PRINTER_SCALE);
		double value;
		int xPos;

		// Draw the major tic marks and labels of this axis.
		if (drawProp.drawMajorTics) {
			// Setup the color of the axis tic.
			g.setColor(drawProp.axisTicColor);

			// Get the master axis to setup the gridlines of the viewport.
			Axis sharedAxis;
			sharedAxis = viewport.getMasterAxis(1);
			if (sharedAxis == null) {
				sharedAxis = axis;
			}

			AxisIterator axisIterator = AxisFactory.createAxisIterator(
					sharedAxis, sharedAxis.getMajorTic());

			// Draw the tic marks for this axis.
			while (axisIterator.next()) {
				// Major tics outside the plot region's vertical span [ofs, ofs + height] are
				// skipped.
				value = axisIterator.getLocalValue() + ofs;
				if (value < ofs) {
					continue;
				}
				if (value > plotRegionBounds.height + ofs) {
					continue;
				}

				xPos = bnds.width;
				g.drawLine(xPos, (int) (value), xPos - majorTicLength,
						(int) (value));
			}
		}
		if (drawProp.drawMajorTics && drawProp.drawMajorTicLabels) {
			g.setColor(drawProp.axisTicColor);

			int majorTicIncriment;
			value = Math.abs(axis.w2lE(axis.getMajorTic()) - axis.w2lE(0.0));
			majorTicIncriment = 1;
			if (value != 0.0) {
				// Same thinning rule as drawLeftTics. A 14 px font over 20 px spacing gives
				// (int)(1.7) = 1, a label on every tic.
				majorTicIncriment = (int) ((fm.getHeight() / value) + 1.0);
			}
			else {
				majorTicIncriment = fm.getHeight() + 1;
			}

			Axis sharedAxis;
			sharedAxis = viewport.getMasterAxis(1);

			if (sharedAxis == null) {
				sharedAxis = axis;
			}

			// Place labels on the tics.
			AxisIterator axisIterator = AxisFactory.createAxisIterator(
					sharedAxis, sharedAxis.getMajorTic() * majorTicIncriment);

			int precision = axis.getSigFig();
			DecimalFormat df = new DecimalFormat();
			df.setMaximumFractionDigits(precision);
			df.setMinimumFractionDigits(precision);
			while (axisIterator.next()) {
				value = sharedAxis.w2lE(axisIterator.getValue());
				xPos = (int) value + ofs;
				if (xPos < ofs) {
					continue;
				}
				if (xPos > plotRegionBounds.height + ofs) {
					continue;
				}

				String str;
				double actualVal = axisIterator.getValue();
				// Log axes print the raw tic value with Double.toString. Linear axes go through
				// the fixed-precision DecimalFormat.
				if (sharedAxis instanceof LogAxis) {
					str = Double.toString(actualVal / axis.getThousScale());
				}
				else {
					RMAIO.setPrecision2(actualVal / axis.getThousScale(), precision);
					str = df.format(axis.l2wE(value) / axis.getThousScale());
				}

				int strLength = fm.stringWidth(str);
				int xPrint = bnds.width - labelOffset - strLength;
				// xPos here is a vertical pixel position. A label whose half-ascent fits inside
				// the component is drawn centred on its tic. One crossing the top is skipped, and
				// one crossing the bottom is moved up.
				if ((xPos - fm.getMaxAscent() / 2 > 0)
						&& (xPos + fm.getMaxAscent() / 2 < bnds.height)) {
					g.drawString(str, xPrint, xPos + fm.getMaxAscent() / 2);
				}
				else {
					if (xPos - fm.getMaxAscent() / 2 < 0) {
						continue;
					}

					int textGap = 0;
					// Raises the baseline one pixel at a time until the label's lower half fits.
					// For example, xPos 95 with half-ascent 6 and height 98 needs textGap = 3.
					while (xPos + (fm.getMaxAscent() / 2) - textGap > bnds.height) {
						++textGap;
					}
					g.drawString(str, xPrint, xPos + fm.getMaxAscent() / 2
							- textGap);
				}
			}
		}

		if (drawProp.drawMinorTics) {
			g.setColor(drawProp.axisTicColor);

			Axis sharedAxis;
			sharedAxis = viewport.getMasterAxis(1);

			if (sharedAxis == null) {
				sharedAxis = axis;
			}

			// Draw minor tic marks.
			AxisIterator axisIterator = AxisFactory.createAxisIterator(
					sharedAxis, sharedAxis.getMinorTic());
			axisIterator.iterateMinorScale();
			while (axisIterator.next()) {
				value = ofs + axisIterator.getLocalValue();
				if (value < ofs) {
					continue;
				}
				if (value > plotRegionBounds.height + ofs) {
					continue;
				}

				xPos = bnds.width;
				g.drawLine(xPos, (int) (value), xPos - minorTicLength,
						(int) (value));
			}
		}

		return;
	}

	void drawTopTics(Graphics g) {
		// Get the bounds of this component and the plot region bounds.
		Rectangle bnds = getBounds();
		Rectangle plotRegionBounds = viewport.getBounds();

		// Setup variables for scaling tic marks.
		int ticOffset = 2;
		FontMetrics fm = g.getFontMetrics();

		// Horizontal offset from this component's left edge to the plot region's left edge.
		int ofs = plotRegionBounds.x - bnds.x;

		// Draw the major tic marks and labels of this axis.
		if (drawProp.drawMajorTics) {
			// Setup the color of the axis tic.
			g.setColor(drawProp.axisTicColor);

			// Get the master axis to setup the gridlines of the viewport.
			Axis sharedAxis;
			sharedAxis = viewport.getMasterAxis(0);

			if (sharedAxis == null) {
				sharedAxis = axis;
			}

			AxisIterator axisIterator = AxisFactory.createAxisIterator(
					sharedAxis, sharedAxis.getMajorTic());

			double value;
			int ticLength;
			while (axisIterator.next()) {
				value = axisIterator.getLocalValue() + ofs;
				if (value < ofs) {
					continue;
				}

				ticLength = (int) value;
				int yStart = 0;
				// Top and bottom tic lengths use drawProp values directly, without the resolution
				// factor applied on the vertical axes.
				g.drawLine(ticLength, yStart, ticLength, drawProp.majorTicLength);
			}
		}

		int lastEndPos = Integer.MIN_VALUE;
		int lastStrLength = 0;
		if (axis.isReversed()) {
			lastEndPos = Integer.MAX_VALUE;
		}

		if (drawProp.drawMajorTics && drawProp.drawMajorTicLabels) {
			drawAxisLabelsTop(g, fm, ofs, ticOffset, bnds);
		}

		if (drawProp.drawMinorTics) {
			g.setColor(drawProp.axisTicColor);

			Axis sharedAxis;
			sharedAxis = viewport.getMasterAxis(0);

			if (sharedAxis == null) {
				sharedAxis = axis;
			}

			AxisIterator axisIterator = AxisFactory.createAxisIterator(
					sharedAxis, sharedAxis.getMinorTic());

			axisIterator.iterateMinorScale();

			while (axisIterator.next()) {
				double value = ofs + axisIterator.getLocalValue();
				if (value < ofs) {
					continue;
				}

				if (value > plotRegionBounds.width + ofs) {
					continue;
				}

				g.drawLine((int) (value), 0, (int) (value), (int) (drawProp.minorTicLength));
			}
		}
	}

	void drawBottomTics(Graphics g) {
		// Get the bounds of this component and the plot region bounds.
		Rectangle bnds = getBounds();
		Rectangle plotRegionBounds = viewport.getBounds();

		// Setup variables for scaling tic marks.
		int ticOffset = 2;
		FontMetrics fm = g.getFontMetrics();

		int ofs = plotRegionBounds.x - bnds.x;

		// Draw the major tic marks and labels of this axis.
		if (drawProp.drawMajorTics) {
			// Setup the color of the axis tic.
			g.setColor(drawProp.axisTicColor);

			// Get the master axis to setup the gridlines of the viewport.
			Axis sharedAxis;
			sharedAxis = viewport.getMasterAxis(0);

			if (sharedAxis == null) {
				sharedAxis = axis;
			}

			AxisIterator axisIterator = AxisFactory.createAxisIterator(
					sharedAxis, sharedAxis.getMajorTic());

			double value;
			int ticLength;
			while (axisIterator.next()) {
				value = axisIterator.getLocalValue() + ofs;
				if (value < ofs) {
					continue;
				}

				ticLength = (int) value;
				int yStart = bnds.height;
				// Bottom major tics take their colour from the axis, not from
				// drawProp.axisTicColor.
				g.setColor(axis.getTicColor());
				g.drawLine(ticLength, yStart, ticLength, yStart
						- drawProp.majorTicLength);
			}
		}

		if (drawProp.drawMajorTics && drawProp.drawMajorTicLabels) {
			drawAxisLabelsBottom(g, fm, ofs, ticOffset, bnds);
		}

		if (drawProp.drawMinorTics) {
			g.setColor(drawProp.axisTicColor);

			Axis sharedAxis;
			sharedAxis = viewport.getMasterAxis(0);

			if (sharedAxis == null) {
				sharedAxis = axis;
			}

			AxisIterator axisIterator = AxisFactory.createAxisIterator(
					sharedAxis, sharedAxis.getMinorTic());

			axisIterator.iterateMinorScale();

			while (axisIterator.next()) {
				double value = ofs + axisIterator.getLocalValue();
				if (value < ofs) {
					continue;
				}

				if (value > plotRegionBounds.width + ofs) {
					continue;
				}

				g.drawLine((int) (value), bnds.height, (int) (value),
						bnds.height - (int) (drawProp.minorTicLength));
			}
		}
	}

	/**
	 * drawAxisLabels is called to compute and draw the axis labels on the axis
	 * tics component. This function should only be called when the axis tic
	 * component is on the top or bottom. This function will draw axis labels so
	 * they don't overlap.
	 * 
	 * @param g
	 *            Graphics for painting axis tic labels.
	 * @param fm
	 *            Font metrics (used to compute proper label widths).
	 * @param leftBnd
	 *            Bounds offset.
	 * @param ticOfs
	 *            Offset between the tic mark and the label.
	 * @param bnds
	 *            Bounds of this object (component width and height).
	 */
	protected void drawAxisLabelsBottom(Graphics g, FontMetrics fm, int leftBnd,
			int ticOfs, Rectangle bnds) {
		int xPos;
		int strLength;
		int xPrint;

		int lastEndPos = Integer.MIN_VALUE;
		int lastStrLength = 0;
		if (axis.isReversed()) {
			lastEndPos = Integer.MAX_VALUE;
		}
		g.setColor(drawProp.axisTicColor);

		String str = RMAIO.setPrecision2(
				(axis.getActMax() / axis.getThousScale()), axis.getSigFig());
		int majorTicIncriment = 1;

		// Compute the number of tics skip so they the axis tic numbers don't
		// over lap.
		double value;
		value = Math.abs(axis.w2l(axis.getMajorTic()) - axis.w2l(0.0));

		// Horizontal thinning uses the width of the label for the axis maximum, plus 10%, as the
		// estimate for every label. For example, 40 px * 1.1 / 30 px spacing + 1 = 2.47, so every
		// second tic.
		majorTicIncriment = (int)((fm.stringWidth(str) * 1.1) / value + 1.0);
 		
		Axis sharedAxis;
		sharedAxis = viewport.getMasterAxis(0);

		if (sharedAxis == null) {
			sharedAxis = axis;
		}

		AxisIterator axisIterator = AxisFactory.createAxisIterator(sharedAxis,
				sharedAxis.getMajorTic() * majorTicIncriment);

		DecimalFormat df = new DecimalFormat();
		
		while (axisIterator.next()) {
			value = sharedAxis.w2lE(axisIterator.getValue());
			xPos = (int) value + leftBnd;
			if (xPos < leftBnd) {
				continue;
			}

			df.setMaximumFractionDigits(axis.getSigFig());
			str = df.format(axis.l2wE(value) / axis.getThousScale());
			
			int yPos = bnds.height - drawProp.majorTicLength - ticOfs - fm.getMaxDescent();

			strLength = fm.stringWidth(str);

			// Draw axis labels when the axis is not reversed (left-to-right).
			if (!axis.isReversed()) {
				// A label is drawn only if its left edge is more than 2 px past the previous drawn
				// label's right edge. For example, a previous label at centre 100, width 40 ends
				// at 120; a next label at centre 150, width 50 starts at 125, and 122 < 125, so it
				// is drawn. A starting lastStrLength of 0 keeps MIN_VALUE + 2 from overflowing.
				if (lastEndPos + lastStrLength / 2 + 2 < xPos - strLength / 2) {
					xPrint = xPos - strLength / 2;
					g.drawString(str, xPrint, yPos);
					lastEndPos = xPos;
					lastStrLength = strLength;
				}
			}

			// Draw axis labels when the axis is reversed (right-to-left).
			else {
				// Mirror of the test above for reversed axes, where labels advance right to left
				// starting from MAX_VALUE.
				if (lastEndPos - lastStrLength / 2 - 2 > xPos + strLength / 2) {
					xPrint = xPos - strLength / 2;
					g.drawString(str, xPrint, yPos);
					lastEndPos = xPos;
					lastStrLength = strLength;
				}
			}
		}
	}

	/**
	 * drawAxisLabels is called to compute and draw the axis labels on the axis
	 * tics component. This function should only be called when the axis tic
	 * component is on the top or bottom. This function will draw axis labels so
	 * they don't overlap.
	 * 
	 * @param g
	 *            Graphics for painting axis tic labels.
	 * @param fm
	 *            Font metrics (used to compute proper label widths).
	 * @param leftBnd
	 *            Bounds offset.
	 * @param ticOfs
	 *            Offset between the tic mark and the label.
	 * @param bnds
	 *            Bounds of this object (component width and height).
	 */
	protected void drawAxisLabelsTop(Graphics g, FontMetrics fm, int leftBnd,
			int ticOfs, Rectangle bnds) {
		int xPos;
		int strLength;
		int xPrint;

		int lastEndPos = Integer.MIN_VALUE;
		int lastStrLength = 0;
		if (axis.isReversed()) {
			lastEndPos = Integer.MAX_VALUE;
		}
		g.setColor(drawProp.axisTicColor);

		String str = RMAIO.setPrecision2(
				(axis.getActMax() / axis.getThousScale()), axis.getSigFig());
		int majorTicIncriment = 1;

		// Compute the number of tics skip so they the axis tic numbers don't
		// over lap.
		double value;
		value = Math.abs(axis.w2l(axis.getMajorTic()) - axis.w2l(0.0));

		// Same estimate as drawAxisLabelsBottom: (label width * 1.1) / major tic spacing + 1,
		// truncated.
		majorTicIncriment = (int)((fm.stringWidth(str) * 1.1) / value + 1.0);
 		
		Axis sharedAxis;
		sharedAxis = viewport.getMasterAxis(0);

		if (sharedAxis == null) {
			sharedAxis = axis;
		}

		AxisIterator axisIterator = AxisFactory.createAxisIterator(sharedAxis,
				sharedAxis.getMajorTic() * majorTicIncriment);
		DecimalFormat df = new DecimalFormat();
		while (axisIterator.next()) {
			value = sharedAxis.w2lE(axisIterator.getValue());
			xPos = (int) value + leftBnd;
			if (xPos < leftBnd) {
				continue;
			}

			df.setMaximumFractionDigits(axis.getSigFig());
			str = df.format(axis.l2wE(value) / axis.getThousScale());

			int yPos = drawProp.majorTicLength + ticOfs + fm.getMaxAscent();

			strLength = fm.stringWidth(str);

			// Draw axis labels when the axis is not reversed (left-to-right).
			if (!axis.isReversed()) {
				// Same spacing rule as the bottom labels: more than 2 px between consecutive drawn
				// labels.
				if (lastEndPos + lastStrLength / 2 + 2 < xPos - strLength / 2) {
					xPrint = xPos - strLength / 2;
					g.drawString(str, xPrint, yPos);
					lastEndPos = xPos;
					lastStrLength = strLength;
				}
			}

			// Draw axis labels when the axis is reversed (right-to-left).
			else {
				if (lastEndPos - lastStrLength / 2 - 2 > xPos + strLength / 2) {
					xPrint = xPos - strLength / 2;
					g.drawString(str, xPrint, yPos);
					lastEndPos = xPos;
					lastStrLength = strLength;
				}
			}
		}
	}

	/**
	 * Returns the axis associated with the axis tics component.
	 * 
	 * @return Axis
	 */
	public Axis getAxis() {
		return axis;
	}
	
	/**
	 * Set axis tic font size and minimum/maximum font sizes (in points).
	 * 
	 * @param fontSize
	 * @param tinyFontSize
	 * @param minFontSize
	 * @param maxFontSize
	 */
	public void setFontSizes(int fontSize, int tinyFontSize, int minFontSize, int maxFontSize) {
		drawProp.fontSize = fontSize;
		drawProp.tinyFontSize = tinyFontSize;
		drawProp.minFontSize = minFontSize;
		drawProp.maxFontSize = maxFontSize;
	}

	/**
	 * Loads the popup menu and shows it popup on the GUI.
	 * 
	 * @param point
	 *            Annotation global point location on the screen.
	 * @param mouseKey
	 *            Key used for the popup menu. Right button on a mouse.
	 * @return true if popup menu required.
	 */
	public boolean objectPopupMenu(LocalPt point, int mouseKey) {
		// Check if the mouse clicked inside this component.
		Rectangle bnds = getBounds();
		// The point is in parent coordinates. The menu is shown relative to this component.
		if (!bnds.contains(new Point(point.x, point.y))) {
			return false;
		}

		// Creates a popup menu.
		createPopupMenu();

		// Shows popup menu.
		_popupMenu.show(this, point.x - bnds.x, point.y - bnds.y);

		return true;
	}

	/**
	 * Sets the tool tip text to tell what type of component this is in the GUI.
	 * 
	 * @param event
	 *            Mouse event caused by the mouse cursor hovering over axis.
	 * @return String containing tool tip text.
	 */
	public String getToolTipText(MouseEvent event) {
		return "Axis Tics";
	}

	/**
	 * getCanSwapAxis queries the glyphs associated with this axis tic
	 * component's viewport to see if the axis can be swaped.
	 */
	protected boolean getCanSwapAxis() {
		G2dGlyph glyph;
		G2dObject g2dObj;

		Vector glyphs = viewport.getGlyphVector();
		// A null or empty glyph vector, or glyphs with no object, allow swapping. A single object
		// that refuses blocks it for all.
		for (int i = 0; (glyphs != null) && i < glyphs.size(); i++) {
			glyph = (G2dGlyph) glyphs.elementAt(i);
			g2dObj = glyph.getG2dObject();

			// Check if any one of the G2dObjects does not allow an axis to
			// swap. If one doesn't swap, then none can swap.
			if (g2dObj == null) {
				continue;
			}
			if (!(g2dObj.canSwapXYValues())) {
				return false;
			}
		}

		return true;
	}

	/**
	 * True if any glyph associated with this axis tic component's viewport
	 * has its X and Y values swapped.
	 */
	protected boolean getAxisSwapped() {
		G2dGlyph glyph;
		G2dObject g2dObj;

		Vector glyphs = viewport.getGlyphVector();
		for (int i = 0; (glyphs != null) && i < glyphs.size(); i++) {
			glyph = (G2dGlyph) glyphs.elementAt(i);
			g2dObj = glyph.getG2dObject();

			// Check if any one of the G2dObjects does turns axis. if one has
			// an swapped axis, then return true.
			if (g2dObj == null) {
				continue;
			}
			// Only objects that can swap are asked whether they are swapped.
			if (g2dObj.canSwapXYValues() && g2dObj.swapXYValues()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Brings up a dialog box for editing axis properties.
	 */
	public void editProperties() {
		// Create an appropriate cursor while working
		Cursor cursorBefore = getCursor();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Preparing scale properties panel
		axisPanel = new G2dAxisPropertiesPanel();
		scalePanel = new G2dScalePropertiesPanel();

		// Setting scale properties panel attributes based on the selection
		axisPanel.setData(drawProp);
		AxisProp ap = axis.getAxisProp();
		ap.max = axis.getMax();
		ap.min = axis.getMin();
		ap.minortic = axis.getMinorTic();
		ap.majortic = axis.getMajorTic();
		
		ap.actmax = axis.getActMax();
		ap.actmin = axis.getActMin();
		ap.isReversed = axis.isReversed();
		ap.swapAxis = getAxisSwapped();
		ap.canSwapAxis = getCanSwapAxis();
		
		if (position == 1 || position == 0) {
			// For the right and left axes the panel is given the inverse of the axis reversed
			// flag. PropertiesOKListener inverts it again on OK, so both places must change
			// together.
			ap.isReversed = !ap.isReversed;
		}		
		ap.isDefaultLimits = false;

		scalePanel.setData(ap);

		// Naming the main tab of the parent panel
		axisPanel.setName("Tics");

		G2dPropertiesDlg md = null;
		Window w = SwingUtilities.windowForComponent(this);

		// Creating a main dialog with self added panel
		if (w instanceof Dialog) {
			md = new G2dPropertiesDlg((Dialog) w, false, "Edit Axis Properties",
					new DefaultJPanel[] { scalePanel, axisPanel });
		}
		else {
			md = new G2dPropertiesDlg((Frame) w, false, "Edit Axis Properties",
					new DefaultJPanel[] { scalePanel, axisPanel });
		}

		if (md == null) {
			return;
		}

		md.setTitle("Edit Axis Properties");
		md.addOKListener(new PropertiesOKListener(this, scalePanel));

		// Restoring cursor
		setCursor(cursorBefore);
		md.setVisible(true);
	}
	
	/**
	 * Fetch "OK" button listener for the given scale properties panel.
	 * 
	 */
	public PropertiesOKListener getPropertiesOKListener(ScalePropertiesPanel scalePanel) {
		return new PropertiesOKListener(this, scalePanel);
	}
	

	/**
	 * Sets limits on the axis based on the the values passed in from the
	 * parameter. All plot regions should adjust when an axis tic component
	 * receives a zoom notice.
	 * 
	 * @param region
	 *            Local space bounds to zoom in on.
	 */
	public void zoomIn(LocalRect region) {
		Axis zoomAxis;

		Rectangle bnds = getBounds();
		Rectangle plotRegionBounds = viewport.getBounds();

		if (position == 2 || position == 3) {
			int ofs = (plotRegionBounds.x - bnds.x);
			// The region is in parent coordinates. Subtracting the plot-region offset makes it
			// local to the viewport before zooming.
			axis.zoomIn(region.l - ofs, region.r - ofs);

			// If the axis is linked to multiple axis tic components then zoom
			// those
			// components as well.
			AxisTics axis_tic = _parent.getViewportAxisTics(viewport, 0);
			if ((axis_tic != null) && (axis_tic != this)) {
				zoomAxis = axis_tic.getAxis();
				zoomAxis.zoomIn(region.l - ofs, region.r - ofs);
			}
			else {
				axis_tic = _parent.getViewportAxisTics(viewport, 1);
				if ((axis_tic != null) && (axis_tic != this)) {
					zoomAxis = axis_tic.getAxis();
					zoomAxis.zoomIn(region.l - ofs, region.r - ofs);
				}
			}
		}
		else {
			int ofs = (plotRegionBounds.y - bnds.y);

			axis.zoomIn(region.t - ofs, region.b - ofs);

			// If the axis is linked to multiple axis tic components then zoom
			// those
			// components as well.
			AxisTics axis_tic = _parent.getViewportAxisTics(viewport, 2);
			if ((axis_tic != null) && (axis_tic != this)) {
				zoomAxis = axis_tic.getAxis();
				zoomAxis.zoomIn(region.t - ofs, region.b - ofs);
			}
			else {
				axis_tic = _parent.getViewportAxisTics(viewport, 3);
				if ((axis_tic != null) && (axis_tic != this)) {
					zoomAxis = axis_tic.getAxis();
					zoomAxis.zoomIn(region.t - ofs, region.b - ofs);
				}
			}
		}

		_parent.invalidate();
		_parent.validate();
		_parent.repaint();
	}

	/**
	 * zoomByFactor is called to compute the maximum and minimum values of the
	 * axes of plot regions.
	 * 
	 * @param factor
	 *            Zoom factor to multiply delta by.
	 */
	public void zoomByFactor(double factor) {
		Axis extraAxis = null;

		if (position == 3 || position == 2) {
			AxisTics axisTics = _parent.getViewportAxisTics(viewport, 0);
			if ((axisTics != null) && (axisTics != this)) {
				extraAxis = axisTics.getAxis();
			}
			else {
				axisTics = _parent.getViewportAxisTics(viewport, 1);
				if ((axisTics != null) && (axisTics != this)) {
					extraAxis = axisTics.getAxis();
				}
			}

			if (extraAxis != null) {
				extraAxis.zoomByFactor(factor);
			}
			axis.zoomByFactor(factor);
		}
		else {
			double baseMax;
			double baseMin;
			
			Axis yAxis = _parent.getViewportAxis(viewport, 2);
			Axis sharedAxis = _parent.getViewportAxis(viewport, 3);
			yAxis.zoomByFactor(factor);

			if( sharedAxis != null) {
				RatingFunction ratingFunction = sharedAxis.getRatingFunction();
				// A rating axis is not zoomed by the factor. Its range is mapped from the zoomed
				// axis through the rating so the two sets of labels stay aligned.
				if (ratingFunction != null) {
					baseMin = ratingFunction.getBaseValue(yAxis.getActMin());
					baseMax = ratingFunction.getBaseValue(yAxis.getActMax());
					sharedAxis.zoomIn(baseMin, baseMax);
				}
				else {
					sharedAxis.zoomByFactor(factor);
				}
			}
		}

		_parent.invalidate();
		_parent.validate();
		_parent.repaint();
	}
	
	public void setMinorTicsVisible(boolean visible) {
		drawProp.drawMinorTics = visible;
	}
	
	public void setDrawMinorTicsOn() {
		setMinorTicsVisible(true);
	}
	

	/**
	 * getMaxBound returns the plot boundaries maximum values contained on the
	 * shared x and y axis.
	 * 
	 * @return Returns the maximum plot bounds based on all the glyphs
	 *         associated with this axis in the viewport.
	 */
	protected WorldRect getMaxBounds() {
		WorldRect boundingRect = null;
		G2dGlyph glyph;
		WorldRect tmpBound;
		Scale scale;

		Vector glyphs = viewport.getGlyphVector();
		if (glyphs == null || glyphs.size() == 0) {
			return boundingRect;
		}

		Vector rcs = null;
		for (int i = 0; i < glyphs.size(); i++) {
			glyph = (G2dGlyph) glyphs.elementAt(i);

			// If the glyph shares the axis, then compute plot boundaries
			// based on the max and min bounds of the currently selected
			// glyph.
			if ((glyph.getScale().getAxis(0) == this.axis)
					|| (glyph.getScale().getAxis(1) == this.axis)) {
				scale = glyph.getScale();
				if (boundingRect == null) {
					boundingRect = glyph.getBounds();
				}
				else {
					tmpBound = glyph.getBounds();
					if (tmpBound != null) {
						boundingRect.grow(tmpBound);
					}
				}
			}
		}

		if (boundingRect == null) {
			return boundingRect;
		}

		// Increased the bounding rect to make ensure that glyphs
		// are not drawn over the axis.
		double xDiff = Math.abs((boundingRect.e - boundingRect.w));
		double yDiff = Math.abs((boundingRect.n - boundingRect.s));
		
		// Pads the top by 1% of the height. The bottom is padded 1% on linear axes, but a
		// non-negative bottom that would go below zero is clamped to 0. For example, s = 0.5, n =
		// 100.5 gives n = 101.5 and s = 0. Log axes keep their bottom.
		if (yDiff != 0) {
			boundingRect.n += yDiff * .01;
			if (!(getAxis() instanceof LogAxis)) {
				if (boundingRect.s >= 0 && (boundingRect.s - (yDiff * .01)) < 0) {
					boundingRect.s = 0;
				}
				else {
					boundingRect.s -= yDiff * .01;
				}
			}
		}
		else {
			// A zero-height range is padded by 1% of its own value instead.
			boundingRect.n += boundingRect.n * .01;
			boundingRect.s -= boundingRect.s * .01;
		}

		// Intilize any bad values.
		if (!RMAConst.isValidValue(boundingRect.w)) {
			boundingRect.w = 0.0;
		}
		if (!RMAConst.isValidValue(boundingRect.e)) {
			boundingRect.e = 10.0;
		}
		if (!RMAConst.isValidValue(boundingRect.s)) {
			boundingRect.s = 0.0;
		}
		if (!RMAConst.isValidValue(boundingRect.n)) {
			boundingRect.n = 10.0;
		}
		
		// See if units are involved in the case that units system change.
		WorldRect displayBounds;
		int unitSystem = axis.getDataUnitSystem();
		int displayUnitSystem = axis.getDisplayUnitSystem();
		int parameterId = axis.getParameterId();
		
		// Nothing to convert
		if (parameterId == -1 || !Units.isValidUnitsSystem(displayUnitSystem) ||
			!Units.isValidUnitsSystem(unitSystem) || unitSystem == displayUnitSystem) {
			return boundingRect;
		}
		
		// Converted bounds to the current display units.
		String fromUnit = Parameter.getUnitsStringForSystem(parameterId, unitSystem);
		String toUnit = Parameter.getUnitsStringForSystem(parameterId, displayUnitSystem);
		displayBounds = new WorldRect();
		try {
			displayBounds.e = Units.convertUnits(boundingRect.e, fromUnit, toUnit);
			displayBounds.n = Units.convertUnits(boundingRect.n, fromUnit, toUnit);
			displayBounds.s = Units.convertUnits(boundingRect.s, fromUnit, toUnit);
			displayBounds.w = Units.convertUnits(boundingRect.w, fromUnit, toUnit);
		}
		catch (Exception ex) {
			System.out.println("Exception occurred when trying to compute bounds in AxisTics");
			System.out.println(ex.getMessage());
			ex.printStackTrace();
			return boundingRect;
		}
		
		return displayBounds;
	}
	
	/**
	 * Listener that applies the edited scale properties when the user
	 * presses OK.
	 * 
	 */
	static class PropertiesOKListener implements ActionListener {
		private ScalePropertiesPanel _panel = null;

		final AxisTics _tics;

		/**
		 * Constructor
		 * 
		 * @param tics
		 *            Axis tics component whose scale is edited
		 * @param panel
		 *            Scale properties panel holding the edited values
		 */
		public PropertiesOKListener(AxisTics tics, ScalePropertiesPanel panel) {
			_tics = tics;
			_panel = panel;
		}

		/**
		 * The user has ok'd the scale properties. Update the scale.
		 * 
		 * @param e
		 *            Action event.
		 */
		public void actionPerformed(ActionEvent e) {
			ScaleProperties aps = _panel.getData();
			double maxVal = aps.getMaxScaleValue();
			double minVal = aps.getMinScaleValue();
			double dataMax = 0.0;
			double dataMin = 0.0;

			G2dGlyph glyph;
			Scale scale;
			Axis axis;
			G2dObject obj;
			Vector glyphs = _tics.viewport.getGlyphVector();
			Map set = new HashMap();

			for (int i = 0; (glyphs != null) && i < glyphs.size(); i++) {
				glyph = (G2dGlyph) glyphs.elementAt(i);
				obj = glyph.getG2dObject();

				// Apply the swap setting to every object that allows it.
				if (obj == null) {
					continue;
				}
				if (obj.canSwapXYValues()) {
					obj.setSwapXYValues(aps.swapXYAxis());
				}
			}

			// Resetting data limits
			if (aps.canSwapXYAxis()) {
				_tics.viewport.resetAllDataLimits(false);
			}

			// Computing data min and max based on the currently selected
			// curves
			if (aps.isAutomaticMax() || aps.isAutomaticMin()) {
				WorldRect bounds = _tics.getMaxBounds();

				// Automatic limits use south and north bounds for vertical axes, and west and east
				// for horizontal ones.
				if (bounds != null && aps.isAutomaticMin()) {
					minVal = _tics.position == 1 ||
						_tics.position == 0 ? 
						bounds.s : bounds.w;
				}
				if (bounds != null && aps.isAutomaticMax()) {
					maxVal = _tics.position == 1 ||
					_tics.position == 0 ? 
					bounds.n : bounds.e;
				}
			}
			
			// Configuring view min and max
			double viewMaxVal = aps.isAutomaticViewMax() ? (maxVal)
					: aps.getActualMaxScaleValue();
			double viewMinVal = aps.isAutomaticViewMin() ? (minVal) : aps
					.getActualMinScaleValue();

			// Setting data limits
			aps.setMaxScaleValue(maxVal);
			aps.setMinScaleValue(minVal);
			aps.setActualMaxScaleValue(viewMaxVal);
			aps.setActualMinScaleValue(viewMinVal);

			// Setting scale properties
			AxisProp sp = new AxisProp((AxisProp) aps);
			if (_tics.position == 1 ||
				_tics.position == 0) {
				// Undoes the inversion made in editProperties for the right and left axes before
				// the flag reaches the axis.
				sp.isReversed = !aps.isReversed();
			}
			else {
				sp.isReversed = aps.isReversed();
			}
			_tics.axis.setAxisProp(sp);
			_tics.axis.setWorldExtents(minVal, maxVal);

			// Checking if view limits should be equal to data limits
			if (!(aps.isAutomaticViewMin() && aps.isAutomaticViewMax())) {
				_tics.axis.zoomIn(viewMinVal, viewMaxVal);
			}

			for (int i = 0; (glyphs != null) && i < glyphs.size(); i++) {
				glyph = (G2dGlyph) glyphs.elementAt(i);
				obj = glyph.getG2dObject();
				if (obj == null) {
					continue;
				}

				// Alter the axis name when swapping the axis
				if (obj.canSwapXYValues()) {
					scale = glyph.getScale();

					// Each scale is handled once, even when several glyphs share it. Swapping a
					// shared scale's labels twice would swap them back.
					if (set.get(scale) != null) {
						continue;
					}
					set.put(scale, scale);

					axis = scale.getAxis(0);
					Axis yAxis = scale.getAxis(1);

					if (obj.swapXYValues()) {
						if ((axis != _tics.getAxis())
								&& (yAxis != _tics.getAxis())) {
							continue;
						}

						// The labels are saved before swapping. The else branch pops them when the
						// swap is off.
						axis.pushLabel();
						yAxis.pushLabel();

						// Update the name of the axis
						String name = axis.getLabel();
						axis.setLabel(yAxis.getLabel());
						yAxis.setLabel(name);

						// Pass the label to the scale properties
						((AxisProp) aps).label = _tics.getAxis().getLabel();
					}
					else {
						// If the glyph is not the swapped axis then pop the old
						// label.
						axis.popLabel();
						yAxis.popLabel();
					}
				}
			}

			_tics._parent.invalidate();
			_tics._parent.doLayout();
			_tics._parent.paintGfx();
			_tics.repaint();
			
			if (_tics.position == 1 ||
				_tics.position == 0) {
				// Puts the panel's flag back to the inverted view for vertical axes, matching what
				// editProperties handed it.
				aps.setReversed(!sp.isReversed());
			}
			
			_panel.refresh();
		}
	}
}
