/*
 * Shows a data table's title as a bold, centred 14-point label whose popup menu item passes edits
 * to a listener. The draw properties keep a copy of the title text for the plot title properties
 * dialog.
 */
package hec.dataTable;

import hec.gfx2d.G2dPropertiesDlg;
import hec.gfx2d.G2dTitlePropertiesPanel;
import hec.gfx2d.TitleDrawProp;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import rma.awt.DefaultJPanel;

/**
 * The title above a data table; its text and font are edited through the plot title properties.
 */
public class Title extends JLabel
{
	TitleDrawProp _drawProp = new TitleDrawProp();

	public Title(String text)
	{
		super(text, SwingConstants.CENTER);
		_drawProp.text = text;
		setFont(getFont().deriveFont(Font.BOLD, 14f));
		JPopupMenu popup = new JPopupMenu();
		JMenuItem edit = new JMenuItem("Edit Title...");
		edit.addActionListener(new TitleEditListener(this));
		popup.add(edit);
		setComponentPopupMenu(popup);
	}

	public void setTitle(String text)
	{
		_drawProp.text = text;
		setText(text);
	}

	/** Opens the title's properties; OK shows the text edited. */
	public void editPropertiesAction()
	{
		// The label text is copied in first because setText on the label bypasses setTitle, so the
		// dialog always starts from the text shown.
		_drawProp.text = getText();
		G2dTitlePropertiesPanel panel = new G2dTitlePropertiesPanel();
		panel.setData(_drawProp);
		// A Dialog window gets the Dialog constructor, and any other window is cast to Frame.
		Window parent = SwingUtilities.windowForComponent(this);
		G2dPropertiesDlg dialog = parent instanceof Dialog
			? new G2dPropertiesDlg((Dialog)parent, false, "Edit Title Properties", new DefaultJPanel[] {panel})
			: new G2dPropertiesDlg((Frame)parent, false, "Edit Title Properties", new DefaultJPanel[] {panel});
		dialog.addOKListener(new TitleRefreshListener(this));
		dialog.setVisible(true);
	}
}
