/*
 * A plot title label whose text, alignment, rotation, spacing and visibility live in a
 * TitleDrawProp object shared with the superclass. editProperties copies the current text into
 * that object and opens a dialog whose panel edits it. The OK listener saves the panel and
 * re-splits the text into lines at newlines. measureText sizes the label from the line count and
 * rotation, and paintGfx draws nothing while the title is switched off.
 */
package hec.gfx2d;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observer;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.awt.DefaultJPanel;
import rma.awt.RMAJMenuLabel;

public class G2dTitle extends G2dLabel implements Observer {
	/**
	 * Replaced by setProperties. The label, the properties panel and the OK listener all read this
	 * one object.
	 */
	public TitleDrawProp _drawProp = new TitleDrawProp();

	public G2dTitle(G2dPanel parent) {
		super(parent, 1, 0);
		setProperties(_drawProp);
		setText(_drawProp.text);
	}

	public G2dTitle(G2dPanel parent, int align) {
		this(parent);

		_drawProp.align = align;
	}

	public void createPopupMenu() {
		_popupMenu = new JPopupMenu("Label Properties");

		RMAJMenuLabel l = new RMAJMenuLabel("Title");
		_popupMenu.add(l);
		_popupMenu.addSeparator();
		JMenuItem menuItem = new JMenuItem("Edit Properties");
		menuItem.setName("EDIT_PROPERTIES");
		menuItem.addActionListener(new G2dComponent.EditPropertyListener(this));
		_popupMenu.add(menuItem);

		_popupMenu.add(menuItem);
	}

	public void editProperties() {
		Cursor oldCursor = this.getCursor();
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		G2dTitlePropertiesPanel titlePnl = new G2dTitlePropertiesPanel();
		// The current label text is copied into the properties first, so the panel shows text set
		// through setText.
		_drawProp.text = getText();
		titlePnl.setData(_drawProp);

		PropertiesOKListener listener = new PropertiesOKListener();
		G2dPropertiesDlg dialog = null;
		Window parent = SwingUtilities.windowForComponent(this);
		// A window that is neither a Frame nor a Dialog, such as a JWindow, hands on to its owner.
		while (parent != null && !(parent instanceof Frame) && !(parent instanceof Dialog))
			parent = parent.getOwner();

		if (parent instanceof Dialog) {
			dialog = new G2dPropertiesDlg((Dialog) parent, false, "Edit Title Properties", new DefaultJPanel[] { titlePnl });
		} else {
			dialog = new G2dPropertiesDlg((Frame) parent, false, "Edit Title Properties", new DefaultJPanel[] { titlePnl });

		}
		if (dialog == null)
			return;
		dialog.addOKListener(listener);
		this.setCursor(oldCursor);
		dialog.setVisible(true);
	}

	private class PropertiesOKListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			Object o = evt.getSource();
			if (o instanceof G2dPropertiesDlg) {
				G2dPropertiesDlg dlg = (G2dPropertiesDlg) o;
				DefaultJPanel[] arr = dlg.getPanels();

				for (int i = 0; i < arr.length; i++) {
					if (arr[i] instanceof G2dTitlePropertiesPanel) {
						G2dTitlePropertiesPanel x = (G2dTitlePropertiesPanel) arr[i];
						x.savePanel();
					}
				}
				// After the save, the edited text is split at newlines into the label's lines.
				setText(_drawProp.text,"\n");
			}
		}
	}

	/**
	 * A null argument is ignored and the current properties are kept. Otherwise the field and the
	 * superclass both take the new object, and its text is re-split.
	 */
	public void setProperties(TitleDrawProp _prop) {
		if (_prop == null)
			return;
		_drawProp = _prop;
		super.setProperties(_prop);
		setText(_prop.text,"\n");
	}

	public TitleDrawProp getTitleProperties() {
		return _drawProp;
	}

	@Override
	Dimension measureText(Graphics g) {

		Dimension textDim = computeTextSize(g.getFontMetrics());
		Dimension labelDim = new Dimension();

		// Uses the real line count only when there are lines and the title is drawn; otherwise it
		// counts one line. With 3 lines, a text size of 80×14 and space 4, the label is 88 wide by
		// 50 high. At 90 or 270 degrees it is 248 wide by 22 high.
		int nL = 1;
		if (lines != null && lines.length != 0 && _drawProp.drawTitle) {
			nL = lines.length;
		}

		if (_drawProp.rotation == 90 || _drawProp.rotation == 270) {
			labelDim.height = textDim.height + 2 * _drawProp.space;
			labelDim.width = nL * textDim.width + 2 * _drawProp.space;
		} else {
			labelDim.width = textDim.width + 2 * _drawProp.space;
			labelDim.height = nL * textDim.height + 2 * _drawProp.space;
		}

		return labelDim;
	}

	public void setDrawTitleOn() {
		_drawProp.setDrawTitle(true);
	}

	public void setDrawTitleOff() {
		_drawProp.setDrawTitle(false);
	}

	public void paintGfx(Graphics g) {
		// Switching the title off skips drawing only. measureText still reserves room for one
		// line.
		if (!_drawProp.getDrawTitle())
			return;

		super.paintGfx(g);

	}

}
