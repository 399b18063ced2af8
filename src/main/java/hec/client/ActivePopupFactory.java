package hec.client;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

/**
 * Popup factory that attaches popups to the shared <code>JOptionPane</code>
 * root frame when the owner's window is not active.
 */
final class ActivePopupFactory extends javax.swing.PopupFactory {
	
	/**
	 * Returns a popup for the owner if the owner's window is active, otherwise
	 * a popup owned by the <code>JOptionPane</code> root frame.
	 * 
	 * @param owner
	 *                Popup owner.
	 * @param contents
	 *                Popup contents.
	 * @param x
	 *                Popup x co-ordinate.
	 * @param y
	 *                Popup y co-ordinate.
	 * 
	 * @return Popup component.
	 */
	public Popup getPopup(Component owner, Component contents, int x, int y) {
		Window w = SwingUtilities.getWindowAncestor(owner);
		
		Popup p;
		
		// Only the owner differs between the branches. An inactive window's popup is parented to
		// the shared JOptionPane root frame.
		if (w.isActive()) {
			p = super.getPopup(owner, contents, x, y);
		} else {
			// The contents and the x, y screen position are passed through unchanged in both
			// branches.
			p = super.getPopup(JOptionPane.getRootFrame(), contents, x, y);
		}
		
		return p;
	}
}
