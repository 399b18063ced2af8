package hec.dssgui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * A frame that lists parts of a data file in a read-only table; a right click on a row selects it
 * and shows the popup menu.
 */
public abstract class DebugTableFrame extends JFrame
{
	protected DefaultTableModel _model;
	protected JTable _table;
	protected JPopupMenu _popup = new JPopupMenu();

	protected DebugTableFrame(String title, String[] columns)
	{
		super(title);
		_model = new DefaultTableModel(columns, 0) {
			@Override
			public boolean isCellEditable(int row, int col)
			{
				return false;
			}
		};
		_table = new JTable(_model);
		_table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e)
			{
				int row = _table.rowAtPoint(e.getPoint());
				if (SwingUtilities.isRightMouseButton(e) && row >= 0) {
					_table.setRowSelectionInterval(row, row);
					_popup.show(_table, e.getX(), e.getY());
				}
			}
		});
	}
}
