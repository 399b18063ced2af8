/*
 * Builds a window around one G2dPanel. Each constructor maps modal to application-modal or
 * modeless, lays out the panel and menu bar, has the panel build its components from the data, and
 * then shows each scale in its data's unit system. Every dialog joins a shared static list when it
 * is built and leaves it when its window is closed, so getVisibleDialogs can report the ones on
 * screen. The Edit menu opens the property, layout and default-property dialogs for this panel.
 */
package hec.gfx2d;

import hec.geometry.Scale;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * A window showing a plot of data (time series or paired data containers, or G2dObjects), with
 * menus to edit the plot's properties, rearrange its viewports and set the default properties.
 */
public class G2dDialog extends JDialog {
	/** Whether curves without given styles take the line styles of their data types. */
	static boolean useLineStyles = false;
	/**
	 * Holds every dialog that has been built and not yet closed, whether visible or hidden.
	 */
	static Vector openDialogs = new Vector();

	public G2dPanel _gfxPanel = new G2dPanel();

	public G2dDialog() {
		this((Window) null, "", false, null);
	}

	public G2dDialog(Window parent, String title, boolean modal, Vector data) {
		super(parent, title, modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
		build();
		// A null data Vector leaves the panel empty.
		if (data != null) _gfxPanel.buildComponents(data, null);
		updateUnitSystem(_gfxPanel);
	}

	/** lineStyles[i], when given, draws data[i]. */
	public G2dDialog(Window parent, String title, boolean modal, Vector data, Vector lineStyles) {
		super(parent, title, modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
		build();
		_gfxPanel.buildComponents(data, lineStyles);
		updateUnitSystem(_gfxPanel);
	}

	/** The plot is drawn with the given plot properties. */
	public G2dDialog(Window parent, String title, boolean modal, Vector data, G2dPanelProp props) {
		super(parent, title, modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
		build();
		// Null properties mean a toolbar and a legend are shown; the properties are applied only
		// after the components exist.
		_gfxPanel.buildComponents(data, null, props == null || props.hasToolbar, props == null || props.hasLegend);
		_gfxPanel.setProperties(props);
		updateUnitSystem(_gfxPanel);
	}

	void build() {
		// Closing the window disposes it, which fires windowClosed and so removes the dialog from
		// openDialogs; the Close menu item takes the same path through dispose.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().add(_gfxPanel);
		JMenuBar mb = new JMenuBar();
		JMenu file = new JMenu("File");
		file.add(item("Close", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		}));
		mb.add(file);
		JMenu edit = new JMenu("Edit");
		edit.add(item("Plot Properties...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PlotPropertiesDialog d = new PlotPropertiesDialog(frame(), false);
				d.setG2dPanel(_gfxPanel);
				d.setVisible(true);
			}
		}));
		edit.add(item("Configure Plot...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				LayoutPlotDialog d = new LayoutPlotDialog(G2dDialog.this, false);
				d.fillForm(G2dDialog.this);
				d.setVisible(true);
			}
		}));
		edit.add(item("Default Plot Properties...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new DefaultPlotPropertiesDialog(frame(), true).setVisible(true);
			}
		}));
		mb.add(edit);
		setJMenuBar(mb);
		setSize(700, 550);
		openDialogs.add(this);
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				openDialogs.remove(G2dDialog.this);
			}
		});
	}

	static JMenuItem item(String text, ActionListener l) {
		JMenuItem mi = new JMenuItem(text);
		mi.addActionListener(l);
		return mi;
	}

	Frame frame() {
		// Climbs the owner chain to the first Frame and returns null when no Frame owns this
		// window.
		Window w = getOwner();
		while (w != null && !(w instanceof Frame)) w = w.getOwner();
		return (Frame) w;
	}

	public G2dPanel getPlotpanel() {
		return _gfxPanel;
	}

	/** Shows each scale in the unit system its data are in, so axis labels name those units. */
	public void updateUnitSystem(G2dPanel panel) {
		Scale[] scales = panel.getScales();
		for (int i = 0; i < scales.length; i++) {
			// A data unit system of 0 leaves the scale's display system as it was; any other value
			// is copied into it.
			int u = scales[i].getDataUnitSystem();
			if (u != 0) scales[i].setDisplayUnitSystem(u);
		}
		panel.paintGfx();
	}

	public static Vector getVisibleDialogs() {
		Vector v = new Vector();
		// Hidden dialogs stay in openDialogs until they are closed but are left out of this list.
		for (int i = 0; i < openDialogs.size(); i++)
			if (((G2dDialog) openDialogs.get(i)).isVisible()) v.add(openDialogs.get(i));
		return v;
	}

	public static boolean getUseLineStyles() {
		return useLineStyles;
	}

	public static void setUseLineStyles(boolean b) {
		useLineStyles = b;
	}
}
