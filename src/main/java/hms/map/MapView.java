/*
 * Non-modal dialog over the basin schematic's list of background maps. open fills the table with
 * one row per map, each a BooleanCell whose check box is the map's shown flag. Add and remove
 * change the schematic's list and the panel's layers together and mark the basin changed. refresh
 * applies the check boxes to the layers. While the dialog is busy, a glass pane and a key
 * dispatcher turn input into beeps.
 */
package hms.map;

import hec.map.MapGlyph;
import hec.map.MapObject;
import hms.Messages;
import hms.model.basin.BasinMaps;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import hms.gui.editor.CheckBoxCellEditor;

/**
 * Dialog listing the background maps of the basin map: each can be shown or hidden, added from
 * a map file or removed. The list is the basin schematic's.
 */
public class MapView extends JDialog implements ActionListener {
	protected MapGlyphSet glyphSet;
	protected DefaultTableModel model = new DefaultTableModel(new Object[] {Messages.getMessage("MapView_Maps")}, 0);
	protected JTable table = new JTable(model);
	private BeepOnClickAdapter beeper = new BeepOnClickAdapter(this);
	private DescendantBeepKeyDispatcher keyBeeper = new DescendantBeepKeyDispatcher(this);

	public MapView(MapGlyphSet glyphSet) {
		super((java.awt.Frame) SwingUtilities.getAncestorOfClass(java.awt.Frame.class, glyphSet),
			Messages.getMessage("MapView_Title"), false);
		this.glyphSet = glyphSet;
		table.getColumnModel().getColumn(0).setCellEditor(new CheckBoxCellEditor(this));
		// One check box is reused for every row. Its text comes from BooleanCell.toString and its
		// tick from isChecked, so every value in the column must be a BooleanCell.
		table.getColumnModel().getColumn(0).setCellRenderer(new TableCellRenderer() {
			private JCheckBox box = new JCheckBox();
			public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focus, int row, int col) {
				box.setText(value.toString());
				box.setSelected(((BooleanCell) value).isChecked());
				box.setBackground(selected ? t.getSelectionBackground() : t.getBackground());
				return box;
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		buttons.add(button("MapView_Add", "add"));
		buttons.add(button("MapView_Remove", "remove"));
		buttons.add(button("MapView_Close", "close"));
		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(new EmptyBorder(10, 10, 10, 10));
		content.add(new JScrollPane(table), BorderLayout.CENTER);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		// The glass pane stays hidden until setBusy(true); then it catches the clicks over the
		// dialog.
		getGlassPane().addMouseListener(beeper);
		setSize(350, 300);
	}

	private JButton button(String key, String command) {
		JButton b = new JButton(Messages.getMessage(key));
		b.setActionCommand(command);
		b.addActionListener(this);
		return b;
	}

	protected BasinMaps getSchematic() {
		return glyphSet.getBasinGlyph().getBasin().getSchematic();
	}

	/** The maps changed: the basin model is to be saved with them. */
	protected void mapsChanged() {
		getSchematic().update();
		glyphSet.getBasinGlyph().getBasin().setChanged(true);
	}

	/** Fills the list from the schematic and shows the dialog. */
	public void open() {
		// The rows are rebuilt on each open, so maps added or removed elsewhere since the last
		// open appear.
		model.setRowCount(0);
		List maps = getSchematic().getMaps();
		for (int i = 0; i < maps.size(); i++) {
			MapObject map = (MapObject) maps.get(i);
			model.addRow(new Object[] {new BooleanCell(map.getName(), map.getMapIdentifier().getMapShown(), map)});
		}
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	/** Shows each map as its check box says. */
	public void refresh() {
		// Each row's map is matched to its glyphs by identity across all glyphs. A map with no
		// glyph still gets its shown flag set.
		List glyphs = glyphSet.allGlyphList();
		for (int i = 0; i < model.getRowCount(); i++) {
			BooleanCell cell = (BooleanCell) model.getValueAt(i, 0);
			MapObject map = (MapObject) cell.getItem();
			map.getMapIdentifier().setMapShown(cell.isChecked());
			for (int j = 0; j < glyphs.size(); j++)
				if (((MapGlyph) glyphs.get(j)).getMap() == map)
					((MapGlyph) glyphs.get(j)).setShown(cell.isChecked());
		}
		glyphSet.paintMap();
	}

	/** While busy, clicks and typing in the dialog only beep. */
	public void setBusy(boolean busy) {
		getGlassPane().setVisible(busy);
		// The dispatcher is registered with the global focus manager, so every setBusy(true) needs
		// a matching setBusy(false), or the dispatcher stays registered after the dialog closes.
		if (busy)
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyBeeper);
		else
			KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyBeeper);
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if ("add".equals(command)) {
			JFileChooser chooser = new JFileChooser();
			if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
				return;
			File file = chooser.getSelectedFile();
			// The size is taken before addMap and compared after it. If the list did not grow,
			// addMap made no map and nothing else happens.
			List maps = getSchematic().getMaps();
			int count = maps.size();
			getSchematic().addMap(file.getName(), file.getPath());
			if (maps.size() == count)
				return;
			// The new map is taken to be the last one in the list.
			MapObject map = (MapObject) maps.get(maps.size() - 1);
			map.getMapIdentifier().setIsBackground(true);
			map.getMapIdentifier().setMapShown(true);
			try {
				map.load();
			} catch (IOException ex) {
				// A map that fails to load is taken back out of the schematic's list. The error
				// message names the file and the reason.
				maps.remove(map);
				JOptionPane.showMessageDialog(this, MessageFormat.format(Messages.getMessage("MapView_LoadError"), file,
					ex.getMessage()), getTitle(), JOptionPane.ERROR_MESSAGE);
				return;
			}
			// The layer is added shown, matching the ticked box of the new row and the shown flag
			// set above.
			glyphSet.addMap(map, true);
			model.addRow(new Object[] {new BooleanCell(map.getName(), true, map)});
			mapsChanged();
		} else if ("remove".equals(command)) {
			int row = table.getSelectedRow();
			// With no row selected, nothing happens.
			if (row < 0)
				return;
			MapObject map = (MapObject) ((BooleanCell) model.getValueAt(row, 0)).getItem();
			// The map leaves the schematic's list, then the panel's layers, then the table, before
			// the basin is marked changed.
			getSchematic().getMaps().remove(map);
			glyphSet.removeMap(map.getMapIdentifier());
			model.removeRow(row);
			mapsChanged();
		} else if ("close".equals(command)) {
			// closes as the title-bar box does, so the next request builds the list of the basin then shown
			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		}
	}
}
