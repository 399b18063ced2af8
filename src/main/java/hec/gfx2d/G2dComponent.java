package hec.gfx2d;

import hec.geometry.LocalPt;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * A part of a G2dPanel (viewport, axis tics, label, legend ...). It draws itself in
 * paintGfx(Graphics), shows its popup menu for points given in its parent's coordinates, and
 * takes the mouse mode (pointer, zoom, edit) chosen on the panel's toolbar.
 */
public class G2dComponent extends JPanel implements G2dToolbarListener {
	protected G2dPanel _parent = null;
	/** Side of an axis component: 0 right, 1 left, 2 top, 3 bottom. */
	protected int position = 0;
	protected int orientation = 0;
	protected JPopupMenu _popupMenu = null;
	G2dMouseAdapter _mouseAdapter = null;

	public G2dComponent() {
		super();
	}

	public G2dComponent(G2dPanel parent) {
		super();
		_parent = parent;
	}

	public G2dPanel getG2dPanel() {
		return _parent;
	}

	/** The popup menu is built once the component is in a window, when its fields are all set. */
	public void addNotify() {
		super.addNotify();
		if (_popupMenu == null) createPopupMenu();
	}

	public void createPopupMenu() {
		_popupMenu = new JPopupMenu();
	}

	/** Opens the properties dialog of this component; components with properties override it. */
	public void editProperties() {
	}

	/** Shows the popup menu when the point, in the parent's coordinates, lies on this component. */
	public boolean objectPopupMenu(LocalPt pt, int modifiers) {
		Rectangle r = getBounds();
		if (!r.contains(new Point(pt.x, pt.y))) return false;
		if (_popupMenu == null) createPopupMenu();
		_popupMenu.show(this, pt.x - r.x, pt.y - r.y);
		return true;
	}

	public boolean objectSelect(LocalPt pt, int modifiers) {
		return false;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		paintGfx(g);
	}

	/** Draws the component; subclasses draw their content here. */
	public void paintGfx(Graphics g) {
	}

	/** Redraws the component. */
	public void paintGfx() {
		repaint();
	}

	/**
	 * Puts this component in the mouse mode named by an adapter class: a zoom adapter works on
	 * zoomable components, pointer and edit adapters on components holding glyphs (viewports).
	 * Other components get no adapter, so their clicks reach the panel, which hands popups on.
	 */
	public void setMouseAdapter(String adapterClass) {
		G2dMouseAdapter adapter = null;
		if (adapterClass != null && adapterClass.length() > 0) {
			try {
				Class c = Class.forName(adapterClass);
				if (G2dZoomAdapter.class.isAssignableFrom(c)) {
					if (this instanceof G2dZoomComponent) {
						Constructor k = c.getConstructor(new Class[] { G2dZoomComponent.class, JPanel.class });
						adapter = (G2dMouseAdapter) k.newInstance(new Object[] { this, _parent });
					}
				}
				else if (this instanceof G2dEditComponent) {
					if (G2dPointerAdapter.class.isAssignableFrom(c)) {
						Constructor k = c.getConstructor(new Class[] { G2dPointerComponent.class, JPanel.class });
						adapter = (G2dMouseAdapter) k.newInstance(new Object[] { this, _parent });
					}
					else {
						adapter = (G2dMouseAdapter) c.newInstance();
						if (adapter instanceof G2dEditAdapter)
							((G2dEditAdapter) adapter).component = (G2dEditComponent) this;
					}
				}
			}
			catch (Exception e) {
				System.out.println("G2dComponent.setMouseAdapter: cannot use " + adapterClass + " " + e);
			}
		}
		setMouseAdapter(adapter);
	}

	/** Replaces the mouse adapter, returning the one it replaces. */
	public G2dMouseAdapter setMouseAdapter(G2dMouseAdapter m) {
		G2dMouseAdapter old = _mouseAdapter;
		if (old != null) {
			removeMouseListener(old);
			removeMouseMotionListener(old);
		}
		_mouseAdapter = m;
		if (m != null) {
			addMouseListener(m);
			addMouseMotionListener(m);
			setCursor(m.getCursor());
		}
		else {
			setCursor(null);
		}
		return old;
	}

	/** Menu item action opening the component's properties dialog. */
	public class EditPropertyListener implements ActionListener {
		final G2dComponent component;

		public EditPropertyListener() {
			component = G2dComponent.this;
		}

		public EditPropertyListener(G2dComponent c) {
			component = c;
		}

		public void actionPerformed(ActionEvent e) {
			component.editProperties();
		}
	}
}
