package hms.gui.basin2;

import hms.Messages;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

/**
 * Builds the kinematic wave transform editor: its element, collector and main channel tables, one
 * tab each, the row editors of its subbasins, and shows it.
 */
final class LinearUnitsListener implements Runnable {
	final KWaveTransformEditor owner;

	LinearUnitsListener(KWaveTransformEditor owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.setupFrame();
		// Table edits made while the tables are built are not reported back.
		owner.suspended = true;
		owner.setupElementTable();
		owner.setupCollectorTable();
		owner.setupMainTable();
		// The base class closes and checks its own table; here that is the element table.
		owner.table = owner.elementTable;
		owner.basinScrollPane = scrollPane(owner.elementTable);
		owner.collectorScrollPane = scrollPane(owner.collectorTable);
		owner.mainScrollPane = scrollPane(owner.mainTable);
		owner.tabbedPane = new JTabbedPane();
		owner.tabbedPane.addTab(Messages.getMessage("Global_KWaveTransform_Planes"), owner.basinScrollPane);
		owner.tabbedPane.addTab(Messages.getMessage("Global_KWaveTransform_Collectors"), owner.collectorScrollPane);
		owner.tabbedPane.addTab(Messages.getMessage("Global_KWaveTransform_MainChannel"), owner.mainScrollPane);
		owner.buildLayout(new JPanel());
		owner.loadEditors();
		owner.suspended = false;
		owner.setVisible(true);
	}

	private static JScrollPane scrollPane(hms.gui.table.DataTable table) {
		JScrollPane pane = new JScrollPane(table);
		// Columns keep their widths; the scroll bars appear when the table overflows the view.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		pane.setBorder(new EmptyBorder(1, 1, 1, 1));
		return pane;
	}
}
