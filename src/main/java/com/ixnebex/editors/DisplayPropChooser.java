/*
 * Edits a glyph's display properties in a non-modal dialog. The list shows the glyph's display
 * list with its current properties selected, and the right side holds the editor of the selected
 * entry. Saving gives the glyph the selected or edited properties and repaints the map.
 * windowActivated reloads the list from the glyph, so it reflects changes made elsewhere, and when
 * a map frame is given, a frame listener is added to it. The modified state combines the chooser's
 * own flag with the value editor's.
 */
package com.ixnebex.editors;

import com.ixnebex.map.AbstractDisplayProperties;
import com.ixnebex.map.DisplayPropertiesGlyph;
import com.ixnebex.map.ValueDisplayProperties;

import hec.map.MapPanel;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.InternalFrameListener;

import rma.awt.ButtonCmdPanel;
import rma.awt.RMAJDialog;

/**
 * Chooses how a map glyph shows its values: one of the glyph's display properties, edited
 * before it is applied. It follows the map window it was opened from.
 */
public class DisplayPropChooser extends RMAJDialog
{
	private final DisplayPropertiesGlyph glyph;
	private final MapPanel mapPanel;
	private final JList list = new JList();
	private final JPanel editorHolder = new JPanel(new BorderLayout());
	private final ValuePropEditorPanel valueEditor = new ValuePropEditorPanel();
	private boolean modified;
	/**
	 * Held as a field, so the listener added to the map frame is this same object.
	 */
	final InternalFrameListener frameListener = new DisplayPropFrameAdapter(this);

	public DisplayPropChooser(Frame parent, DisplayPropertiesGlyph glyph, MapPanel mapPanel, JInternalFrame mapFrame)
	{
		super(parent, false);
		this.glyph = glyph;
		this.mapPanel = mapPanel;
		setTitle(glyph.getDisplayProperties().getChooserTitle());
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(new DisplayPropSelectionListener(this));
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL | ButtonCmdPanel.APPLY);
		buttons.addCmdPanelListener(new DisplayPropButtonListener(this));
		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(new JScrollPane(list), BorderLayout.WEST);
		getContentPane().add(editorHolder, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		addWindowListener(new DisplayPropWindowAdapter(this));
		if (mapFrame != null)
			mapFrame.addInternalFrameListener(frameListener);
		// Fills the list once at construction, before pack sizes the dialog around it.
		windowActivated();
		pack();
		setLocationRelativeTo(parent);
	}

	/** Lists the glyph's display properties again, the current one selected. */
	void windowActivated()
	{
		list.setListData(glyph.getDisplayProperties().getDisplayList().toArray());
		// Selecting the current properties also scrolls the list to them; the reload then clears
		// the chooser's own modified flag.
		list.setSelectedValue(glyph.getCurrentDisplayProperties(), true);
		setModified(false);
	}

	/** Shows the editor of the properties selected. */
	void selectPanelAction()
	{
		// One value editor is reused for every value properties entry; other entries show only
		// their text.
		editorHolder.removeAll();
		Object selected = list.getSelectedValue();
		if (selected instanceof ValueDisplayProperties)
		{
			valueEditor.fillPanel((ValueDisplayProperties)selected);
			editorHolder.add(valueEditor, BorderLayout.CENTER);
		}
		else if (selected != null)
			editorHolder.add(new JLabel(selected.toString()), BorderLayout.NORTH);
		// Needed because the holder's children change after it may already be shown; without it
		// the old editor stays laid out.
		editorHolder.revalidate();
		editorHolder.repaint();
	}

	/** Gives the glyph the properties selected (as edited) and draws the map again. */
	void saveForm()
	{
		Object selected = list.getSelectedValue();
		// When nothing is selected, or the entry isn't an AbstractDisplayProperties, nothing
		// changes.
		if (!(selected instanceof AbstractDisplayProperties))
			return;
		AbstractDisplayProperties props = (AbstractDisplayProperties)selected;
		// The editor's edited properties replace the listed entry when the editor has some;
		// otherwise the entry is set as it is.
		if (selected instanceof ValueDisplayProperties && valueEditor.getProperties() != null)
			props = valueEditor.getProperties();
		glyph.setCurrentDisplayProperties(props);
		if (mapPanel != null)
			mapPanel.paintMap();
		setModified(false);
	}

	public boolean isModified()
	{
		// True when either this chooser or the value editor has unsaved changes.
		return modified || valueEditor.isModified();
	}

	public void setModified(boolean b)
	{
		modified = b;
	}
}
