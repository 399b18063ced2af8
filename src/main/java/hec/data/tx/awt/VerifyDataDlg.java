/*
 * A non-modal dialog that goes through the data sources of a list one at a time. For each source
 * it wraps the value data in a TimeSeriesEditorDataSet, which serves as the table model, as a plot
 * curve and as an observed object. showDataSource does the work: it re-binds the observer,
 * rebuilds the grouped column headers and builds a new plot layout, and it is called from the
 * menu, the constructor and after a successful save. Row moves from the keys, Go To Date and plot
 * picks all end in moveToRow. Every action first commits any open table edit so typed estimates
 * reach the data set before it is replaced, changed or stored.
 */
package hec.data.tx.awt;

import hec.data.tx.ComparisonDataSource;
import hec.data.tx.DataSetTx;
import hec.data.tx.DataSource;
import hec.data.tx.DataSourceList;
import hec.data.tx.TimeSeriesEditorDataSet;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.Viewport;
import hec.gfx2d.ViewportLayout;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.Serializable;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.table.TableColumnModel;

import rma.awt.RMAJDialog;
import rma.awt.table.ColumnGroup;
import rma.awt.table.GroupableTableHeader;

/**
 * Verifies and edits the time series of a DataSourceList, one at a time: a plot of the series
 * (with the other series of the list to compare against), a table of its values, estimates and
 * revised values, and a log. Estimates are entered in the table or by dragging points on the
 * plot; Save stores the revised values back through the data source. The arrow keys move to the
 * previous or next row, with Alt to the previous or next missing value.
 */
public class VerifyDataDlg extends RMAJDialog implements Observer
{
	DataSourceList dataSources;
	/**
	 * Index of the source on show, -1 until one is shown; saveRevisedData uses it to retrieve and
	 * store through the same source.
	 */
	int current = -1;
	/**
	 * Stays null until a source with time series data is shown; every action returns early while
	 * it is null.
	 */
	TimeSeriesEditorDataSet dataSet = null;
	ScrollViewData scrollData = null;

	VerifyDataPanel plotPanel = new VerifyDataPanel(this);
	GroupableTable dataTable = new GroupableTable(this, this, new Object[0]);
	JScrollPane tableScrollPane = new JScrollPane(dataTable);
	JCheckBox optionCheckBox = new JCheckBox("Use Estimates", true);
	JTextArea logTextArea = new JTextArea(4, 40);
	JButton saveButton = new JButton("Save");
	JButton closeButton = new JButton("Close");

	public VerifyDataDlg(DataSourceList dataSources)
	{
		super();
		setTitle("Verify Data");
		setModal(false);
		this.dataSources = dataSources;

		JMenuBar bar = new JMenuBar();
		JMenu menu = new JMenu("Data Set");
		ButtonGroup group = new ButtonGroup();
		ActionListener choose = new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				showDataSource(((VerifyDataRadioMenuItem)e.getSource()).getIndex());
			}
		};
		// One radio item per source carrying its list index. The first item is marked selected
		// even if showDataSource(0) later finds no data for it.
		for (int i = 0; i < dataSources.size(); i++) {
			VerifyDataRadioMenuItem item = new VerifyDataRadioMenuItem(this, dataSources.get(i).getName(), i);
			item.setSelected(i == 0);
			item.addActionListener(choose);
			group.add(item);
			menu.add(item);
		}
		bar.add(menu);
		JMenu edit = new JMenu("Edit");
		JMenuItem goTo = new JMenuItem("Go To Date...");
		goTo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				goToDate();
			}
		});
		edit.add(goTo);
		bar.add(edit);
		setJMenuBar(bar);

		plotPanel.setIgnorePopupPlotEvents(true);
		plotPanel.setPreferredSize(new Dimension(600, 300));
		logTextArea.setEditable(false);
		JPanel lower = new JPanel(new BorderLayout());
		lower.add(tableScrollPane, BorderLayout.CENTER);
		JPanel south = new JPanel(new BorderLayout());
		south.add(optionCheckBox, BorderLayout.NORTH);
		south.add(new JScrollPane(logTextArea), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(saveButton);
		buttons.add(closeButton);
		south.add(buttons, BorderLayout.SOUTH);
		lower.add(south, BorderLayout.SOUTH);
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, plotPanel, lower);
		split.setResizeWeight(0.5);
		getContentPane().add(split, BorderLayout.CENTER);

		optionCheckBox.addActionListener(new CheckBoxActionListener(this));
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				saveRevisedData();
			}
		});
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				closeDialog(null);
			}
		});
		// These bindings fire whenever the focus is anywhere inside the table, not only on the
		// table itself.
		int ancestor = JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT;
		dataTable.registerKeyboardAction(new UpArrowListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), ancestor);
		dataTable.registerKeyboardAction(new DownArrowListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), ancestor);
		dataTable.registerKeyboardAction(new AltUpArrowListener(this),
				KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.ALT_DOWN_MASK), ancestor);
		dataTable.registerKeyboardAction(new AltDownArrowListener(this),
				KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK), ancestor);
		dataTable.addFocusListener(new TableFocusListener(this));
		// Closing is left to the window listener, so the title bar close can go through the same
		// path as the Close button.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new DialogWindowListener(this));

		// With an empty list no data set is ever made, and the menus and buttons do nothing.
		if (dataSources.size() > 0)
			showDataSource(0);
		pack();
	}

	/** Shows the data source at the index of the list in the plot and the table. */
	public void showDataSource(int index)
	{
		// Commits before the model is replaced so that an estimate still being typed goes to the
		// old data set.
		dataTable.commitEdit(true);
		DataSource ds = dataSources.get(index);
		Serializable data = ds.retrieveValueData();
		TimeSeriesContainer source = null;
		TimeSeriesEditorDataSet set;
		// Only a TimeSeriesContainer is kept as source; the comparison curves below need it, and
		// DataSetTx data gets none.
		if (data instanceof TimeSeriesContainer) {
			source = (TimeSeriesContainer)data;
			set = new TimeSeriesEditorDataSet(1, 0, source);
		}
		else if (data instanceof DataSetTx)
			set = new TimeSeriesEditorDataSet(ds.getName(), 1, 0, (DataSetTx)data);
		else {
			// Any other data leaves the current index, data set, table and plot unchanged.
			log("No data for " + ds.getName());
			return;
		}
		// Detaching the old set stops its notifications from moving rows in the new table.
		if (dataSet != null)
			dataSet.deleteObserver(this);
		current = index;
		dataSet = set;
		// The new set takes over the check box state so the revised column matches what the user
		// sees checked.
		dataSet.setUseEstimates(optionCheckBox.isSelected());
		dataSet.addObserver(this);

		dataTable.setModel(dataSet);
		// A new header is needed because setModel creates new columns. A negative or out of range
		// index means that column is absent, and it gets no group.
		GroupableTableHeader header = new GroupableTableHeader(dataTable.getColumnModel());
		TableColumnModel cm = dataTable.getColumnModel();
		int[] columns = { dataSet.getValueDataColumnIndex(), dataSet.getEstimateDataColumnIndex(),
				dataSet.getRevisedDataColumnIndex() };
		String[] names = { "Value", "Estimate", "Revised" };
		for (int i = 0; i < columns.length; i++) {
			if (columns[i] < 0 || columns[i] >= cm.getColumnCount())
				continue;
			ColumnGroup g = new ColumnGroup(names[i]);
			g.add(cm.getColumn(columns[i]));
			header.addColumnGroup(g);
		}
		dataTable.setTableHeader(header);
		tableScrollPane.setColumnHeaderView(header);

		PlotLayout layout = new PlotLayout();
		layout.setHasToolbar(false);
		ViewportLayout vl = layout.addViewport(1.0);
		vl.setAxisLabel("Y1", dataSet.getYAxisName());
		// Comparison series are added before the set's own curve, so they are drawn beneath it.
		if (ds instanceof ComparisonDataSource && source != null) {
			List others = ((ComparisonDataSource)ds).retrieveComparisonList();
			for (int i = 0; others != null && i < others.size(); i++)
				vl.addCurve("Y1", new ContainerDataSet(this, (TimeSeriesContainer)others.get(i), source), null);
		}
		vl.addCurve("Y1", dataSet, null);
		scrollData = new ScrollViewData();
		scrollData.setData(dataTable, tableScrollPane, dataSet.getValueDataColumnIndex(), dataSet);
		vl.addCurve("Y1", scrollData, null);
		plotPanel.buildComponents(layout);
		Viewport[] vps = plotPanel.getViewports();
		// The plot is rebuilt each time, so every new viewport must be given the edit mouse
		// adapter again for points to be dragged.
		for (int i = 0; i < vps.length; i++)
			vps[i].setMouseAdapter("hec.gfx2d.G2dEditAdapter");
		plotPanel.revalidate();
		plotPanel.repaint();
		log("Showing " + ds.getName());
	}

	/** Selects a row picked on the plot. */
	public void update(Observable o, Object arg)
	{
		// Notifications from a replaced set, and any argument that is not an Integer row, are
		// ignored.
		if (o == dataSet && arg instanceof Integer)
			moveToRow(((Integer)arg).intValue());
	}

	/** Selects the row, its estimate cell taking the focus, and shows it. */
	void moveToRow(int row)
	{
		// Rows outside the table are ignored, so stepping past either end leaves the selection
		// where it is.
		if (dataSet == null || row < 0 || row >= dataTable.getRowCount())
			return;
		dataTable.commitEdit(true);
		int column = dataSet.getEstimateDataColumnIndex();
		// The estimate cell takes the focus so typing enters an estimate; column 0 is used when
		// the set has no estimate column.
		dataTable.changeSelection(row, column < 0 ? 0 : column, false, false);
		dataTable.scrollRectToVisible(dataTable.getCellRect(row, 0, true));
		plotPanel.repaint();
	}

	/** The next row from the selected one in the direction, with a missing value when asked. */
	void step(int direction, boolean missingOnly)
	{
		if (dataSet == null)
			return;
		// With no row selected the row is -1, so Down goes to row 0 and Up gives -2, which
		// moveToRow ignores.
		int row = dataTable.getSelectedRow() + direction;
		// Skips rows with a value until a missing one is found. For example, from row 5 with
		// Alt+Down, rows 6 and 7 have values and row 8 is missing, so the move is to 8. If none is
		// missing, the row runs off the end and nothing moves.
		if (missingOnly) {
			while (row >= 0 && row < dataTable.getRowCount() && !dataSet.isValueMissing(row))
				row += direction;
		}
		moveToRow(row);
	}

	void upArrowKey()
	{
		step(-1, false);
	}

	void downArrowKey(ActionEvent e)
	{
		step(1, false);
	}

	void altUpArrowKey()
	{
		step(-1, true);
	}

	void altDownArrowKey()
	{
		step(1, true);
	}

	void optionCheckBoxChanged(boolean useEstimates)
	{
		if (dataSet == null)
			return;
		dataTable.commitEdit(true);
		dataSet.setUseEstimates(useEstimates);
		log(useEstimates ? "Revised values take the estimates" : "Revised values are the values");
	}

	/** Asks for a date and moves to the first row at or after it. */
	void goToDate()
	{
		if (dataSet == null || dataTable.getRowCount() == 0)
			return;
		// The dialog opens at the selected row's time, or at row 0's time when nothing is
		// selected.
		int row = Math.max(0, dataTable.getSelectedRow());
		HecTime t = new HecTime();
		t.set(dataSet.getTimes()[row]);
		InputDateDialog dlg = new InputDateDialog(this, "Go To Date", t.dateAndTime());
		dlg.setVisible(true);
		if (dlg.getDate() == null)
			return;
		int[] times = dataSet.getTimes();
		// Defaults to the last row when the date is after every time. With times 100, 160, 220, a
		// date of 150 gives row 1 and a date of 300 gives row 2.
		row = times.length - 1;
		for (int i = 0; i < times.length; i++) {
			if (times[i] >= dlg.getDate().value()) {
				row = i;
				break;
			}
		}
		moveToRow(row);
	}

	/** Stores the revised values through the data source shown. */
	void saveRevisedData()
	{
		if (dataSet == null)
			return;
		dataTable.commitEdit(true);
		// Whether the source's data is retrieved again as a container decides between the DSS form
		// and the generic form of the revised data.
		DataSource ds = dataSources.get(current);
		Serializable revised = (ds.retrieveValueData() instanceof TimeSeriesContainer)
				? (Serializable)dataSet.storeRevisedDssData() : (Serializable)dataSet.storeRevisedData();
		// On success the source is shown again so that the table reflects what was stored. A null
		// result and a refused store both log the same failure.
		if (revised != null && ds.storeRevisedData(revised)) {
			log("Saved " + ds.getName());
			showDataSource(current);
		}
		else
			log("Could not save " + ds.getName());
	}

	/** Adds a line to the log; may be called from any thread. */
	public void log(Object message)
	{
		// Posted to the event thread so the text area is only touched there, whatever thread logs.
		SwingUtilities.invokeLater(new VerifyDataDlg$UpdateRunnable(this, message));
	}

	void closeDialog(WindowEvent event)
	{
		// Nothing is saved here; revisions not saved are lost with the dialog.
		dataTable.commitEdit(true);
		setVisible(false);
		dispose();
	}
}
