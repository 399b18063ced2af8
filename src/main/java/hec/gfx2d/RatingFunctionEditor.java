package hec.gfx2d;

import hec.geometry.DefaultRatingFunction;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Table of rating points for an axis: each row pairs an axis value with the rated value on the
 * opposite axis that sits at the same height.
 */
public class RatingFunctionEditor extends JDialog {
	static final int ROWS = 25;
	DefaultTableModel model = new DefaultTableModel(new Object[] { "Axis Value", "Rated Value" }, ROWS);
	JTable table = new JTable(model);
	boolean canceled = true;

	public RatingFunctionEditor(JDialog owner, boolean modal, String title) {
		super(owner, title, modal);
		build();
	}

	public RatingFunctionEditor(Frame owner, boolean modal, String title) {
		super(owner, title, modal);
		build();
	}

	void build() {
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (table.isEditing()) table.getCellEditor().stopCellEditing();
				canceled = false;
				setVisible(false);
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				canceled = true;
				setVisible(false);
			}
		});
	}

	public boolean isCanceled() {
		return canceled;
	}

	/** Shows the points of the rating. */
	public void fillForm(DefaultRatingFunction rf) {
		double[] b = rf.getBaseValues(), r = rf.getRatedValues();
		int n = (b == null || r == null) ? 0 : Math.min(b.length, r.length);
		model.setRowCount(Math.max(ROWS, n + 5));
		for (int i = 0; i < n; i++) {
			model.setValueAt(Double.toString(b[i]), i, 0);
			model.setValueAt(Double.toString(r[i]), i, 1);
		}
	}

	/**
	 * The rows with two numbers, in order of axis value: element 0 holds the rated values and
	 * element 1 the axis values.
	 */
	public double[][] saveForm() {
		double[][] pts = new double[model.getRowCount()][];
		int n = 0;
		for (int i = 0; i < model.getRowCount(); i++) {
			try {
				double b = Double.parseDouble(String.valueOf(model.getValueAt(i, 0)).trim());
				double r = Double.parseDouble(String.valueOf(model.getValueAt(i, 1)).trim());
				pts[n++] = new double[] { b, r };
			}
			catch (NumberFormatException e) {
				// a blank or unreadable row is no point
			}
		}
		pts = Arrays.copyOf(pts, n);
		Arrays.sort(pts, (p, q) -> Double.compare(p[0], q[0]));
		double[][] out = new double[2][n];
		for (int i = 0; i < n; i++) {
			out[0][i] = pts[i][1];
			out[1][i] = pts[i][0];
		}
		return out;
	}
}
