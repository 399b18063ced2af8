/*
 * A layout filler that takes up space along one direction, either a fixed number of pixels or,
 * when none is set, a size estimated from a scaled font and the parent's axis tics.
 * getPreferredSize does the sizing. getMinimumSize and getPixelSpacing both fall back on it, with
 * orientation 0 or 1 sizing the width and any other value sizing the height. The popup menu's
 * "Edit Properties" item leads to editProperties, which binds a G2dSpacerPropertiesPanel to this
 * spacer. When OK is pressed, the panel's savePanel writes the typed value back through
 * setPixelSpacing.
 */
package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.LocalPt;

import java.awt.Color;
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
import java.text.DecimalFormat;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.awt.DefaultJPanel;
import rma.awt.RMAJMenuLabel;

/**
 * Blank component to fill space in the layout.
 */
public class G2dSpacer extends G2dComponent implements G2dPointerComponent {
	Axis axis = null;
	/**
	 * -1 means no fixed spacing. Any value of 0 or more overrides the size computed from the font.
	 */
	int pixelSpacing = -1;

	public G2dSpacer(G2dPanel parent, Axis axis, int orientation) {
		super();
		this._parent = parent;
		this.axis = axis;
		this.orientation = orientation;
		setOpaque(false);

	}

	public void paint(Graphics g) {
		super.paint(g);
		// Boolean.getBoolean reads a system property, so the outline appears only when
		// DEBUG_PLOT_BOUNDS is "true". The width-1 and height-1 keep the right and bottom edges
		// inside the component.
		if (Boolean.getBoolean("DEBUG_PLOT_BOUNDS") == true) {
			Color tmpColor = g.getColor();
			g.setColor(Color.red);
			Dimension myDim = getSize();
			g.drawRect(0, 0, myDim.width - 1, myDim.height - 1);
			g.setColor(tmpColor);
		}
	}

	public int getPixelSpacing() {
		// With no fixed spacing, the extent comes from the computed preferred size: the width for
		// orientation 0 or 1, the height otherwise.
		if (pixelSpacing < 0) {
			Dimension d = this.getPreferredSize();
			if (orientation == 0
					|| orientation == 1)
				return d.width;
			else
				return d.height;
		}
		return pixelSpacing;
	}

	public void setPixelSpacing(int spacing) {
		pixelSpacing = spacing;
	}

	/**
	 * The minimum equals the preferred size, so a layout cannot shrink the spacer below its
	 * computed extent.
	 */
	public Dimension getMinimumSize() {
		return this.getPreferredSize();
	}

	public Dimension getPreferredSize() {
		// Works on a copy so the superclass's Dimension is left untouched.
		Dimension defaultDim = super.getPreferredSize();
		Dimension ret = new Dimension(defaultDim);

		// A fixed spacing sets only the dimension along the orientation. The other dimension keeps
		// the superclass value.
		if (pixelSpacing > -1) {
			if (orientation == 0
					|| orientation == 1)
				ret.width = pixelSpacing;
			else
				ret.height = pixelSpacing;
			return ret;
		}

		// With no Graphics, for example before the component is displayable, there are no font
		// metrics, so the superclass size is returned unchanged.
		Graphics g = getGraphics();
		if (g == null)
			return ret;

		Font font = g.getFont();

		// The size is 11 points times the parent's font scale, rounded, then clamped between 9 and
		// 16 times the device-to-printer resolution ratio. For example, a font scale of 2.0 gives
		// 22, which is cut to 16 when the ratio is 1.
		int fontSize = (int) (11 * _parent.getFontScl() + 0.5);
		double scaleFactor = _parent.getDeviceResoultion()
				/ G2dResolutionConst.PRINTER_SCALE;
		if (fontSize < 9 * scaleFactor)
			fontSize = (int) (9 * scaleFactor);
		if (fontSize > 16 * scaleFactor)
			fontSize = (int) (16 * scaleFactor);

		String style = "-PLAIN-";
		String realFontName = font.getName() + style + Integer.toString(fontSize);
		Font realFont = G2dFont.newFont(font.getName(), Font.PLAIN, fontSize);
		if (realFont != null)
			g.setFont(realFont);


		// The metrics are read with the scaled font set, before the graphics context is released.
		FontMetrics fm = g.getFontMetrics();
		g.dispose();
		DecimalFormat df = new DecimalFormat();

		// Fraction digits are pinned to the axis's significant figures so the sample label is as
		// wide as a tic label. With 2 digits, 1234.5 formats as 1,234.50 in an English locale.
		if (axis != null) {
			df.setMaximumFractionDigits(axis.getSigFig());
			df.setMinimumFractionDigits(axis.getSigFig());
		}

		// For other orientations, the width is 25 and the height is two thirds of a line. A line
		// height of 15 gives 10.
		if ((orientation != 0)
				&& (orientation != 1)) {
			ret.width = 25;
			ret.height = fm.getHeight() * 2 / 3;
		} else {
			int extra = 2;
			ret.height = 25;
			// Time-series tics get a fixed width of 10. Otherwise, when tic labels are shown, the
			// width is two thirds of the formatted axis maximum, so a 60-pixel label gives 40.
			// Hidden tics or labels leave the superclass width.
			AxisTics tics = _parent.getAxisTics(0);
			if (tics instanceof TSAxisTics)
				ret.width = 10;
			else {
				if (tics != null && tics.isVisible()
						&& tics.getProperties().showTicLabels()) {
					if (axis != null) {
						String label = df.format(axis.getActMax());
						ret.width = fm.stringWidth(label) * 2 / 3;
					}
					else
						ret.width = 0;
				}
			}
		}

		return ret;
	}

	public void createPopupMenu() {
		_popupMenu = new JPopupMenu();

		RMAJMenuLabel l = new RMAJMenuLabel("Spacer");
		_popupMenu.add(l);
		_popupMenu.addSeparator();

		JMenuItem menuItem = new JMenuItem("Edit Properties");
		_popupMenu.add(menuItem);
		menuItem.addActionListener(new G2dComponent.EditPropertyListener(this));
	}

	public void editProperties() {
		G2dPropertiesDlg dialog = null;

		Window parent = SwingUtilities.windowForComponent(this);

		// The wait cursor is restored in finally, so it is reset even if building the panel or
		// dialog throws.
		Cursor oldCursor = this.getCursor();
		try {
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			G2dSpacerPropertiesPanel spacerPnl = new G2dSpacerPropertiesPanel();
			spacerPnl.setData(this);

			// A window that is neither a Frame nor a Dialog, such as a JWindow, hands on to its owner.
			while (parent != null && !(parent instanceof Frame) && !(parent instanceof Dialog))
				parent = parent.getOwner();
			if (parent instanceof Dialog) {
				dialog = new G2dPropertiesDlg((Dialog) parent, false,
						"Edit Spacer Properties", new DefaultJPanel[] { spacerPnl });
			} else {
				dialog = new G2dPropertiesDlg((Frame) parent, false,
						"Edit Spacer Properties", new DefaultJPanel[] { spacerPnl });

			}
			if (dialog == null)
				return;
			dialog.setTitle("Edit Spacer Properties");
			dialog.addOKListener(new PropertiesOKListener());

			dialog.setVisible(true);

		} finally {
			this.setCursor(oldCursor);
		}

	}
	/**
	 * Saves only panels of the spacer type in the dialog that fired the event. Events from any
	 * other source are ignored.
	 */
	class PropertiesOKListener implements ActionListener {

		public void actionPerformed(ActionEvent evt) {
			Object o = evt.getSource();
			if (o instanceof G2dPropertiesDlg) {
				G2dPropertiesDlg dlg = (G2dPropertiesDlg) o;
				DefaultJPanel[] arr = dlg.getPanels();

				for (int i = 0; i < arr.length; i++) {
					if (arr[i] instanceof G2dSpacerPropertiesPanel) {
						G2dSpacerPropertiesPanel x = (G2dSpacerPropertiesPanel) arr[i];
						x.savePanel();
					}
				}
			}

		}
	}

	/**
	 * userPt is tested against getBounds, which is in the parent's coordinates. The menu position
	 * subtracts the bounds origin, so a point at (120,40) with bounds at (100,30) opens the menu
	 * at (20,10).
	 */
	public boolean objectPopupMenu(LocalPt userPt, int pt_size) {
		Rectangle bounds = getBounds();
		if (!bounds.contains(new Point(userPt.x, userPt.y)))
			return false;

		_popupMenu.show(this, userPt.x - bounds.x, userPt.y - bounds.y);
		return true;
	}

	/**
	 * The spacer never claims a selection click.
	 */
	public boolean objectSelect(LocalPt userPt, int pt_size) {
		return false;
	}

}
