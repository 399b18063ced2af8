/*
 * Form for the stream rating of the node passed to fillPanel, with tabs for its table, the shift
 * picked in the combo, and its offsets. fillPanel builds a fresh table model for each tab and
 * registers the panel as a listener on the rating, so shift additions and deletions rebuild the
 * form. Edits stay in the table models until savePanel saves each SimpleRatingTableModel's proxy.
 * updateDisplay then hands the chosen shift node, or the whole rating, back to the editor. The
 * populating flag is set while fillPanel and setSelectedShift run, and update checks it.
 */
package hec.data.rating.awt;

import hec.data.ParamDouble;
import hec.data.rating.RatingException;
import hec.data.rating.RatingValues;
import hec.data.rating.SimpleRating;
import hec.data.rating.SimpleRatingProxy;
import hec.data.rating.StreamRatingListener;
import hec.data.rating.StreamRatingProxy;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import rma.awt.AbstractRmaTableModel;
import rma.awt.RMACellEditor;
import rma.awt.RMADecimalField;
import rma.awt.table.AccessTable;

/**
 * Form of the rating selected in the editor's tree: its table, its shifts (one table for the shift
 * chosen) and its offsets (a constant one, or a table of variable ones by stage). Edits are stored
 * in the rating when saved; "Update" saves them and redraws the plot, "Refresh" shows the rating again.
 */
public class StreamRatingPanel extends JPanel implements StreamRatingListener
{
	final RatingEditor editor;
	/**
	 * Null when no rating is shown; proxy() then returns null and most methods return early.
	 */
	StreamRatingNode ratingNode;
	/** True while the form is being filled, when its listeners must not store anything. */
	boolean populating = false;
	final RMADecimalField constantOffsetField = new RMADecimalField();
	final AccessTable offsetTable = newTable();
	private final AccessTable ratingTable = newTable();
	private final AccessTable shiftTable = newTable();
	private final JComboBox shiftCombo = new JComboBox();
	private final JLabel offsetLabel = new JLabel();
	private final JButton[] ratingButtons = {new JButton("Insert Row"), new JButton("Delete Row")};
	private final JButton[] shiftButtons = {new JButton("Insert Row"), new JButton("Delete Row")};
	private final JButton[] offsetButtons = {new JButton("Insert Row"), new JButton("Delete Row")};

	public StreamRatingPanel(RatingEditor editor)
	{
		super(new BorderLayout());
		this.editor = editor;
		JTabbedPane tabs = new JTabbedPane();

		tabs.addTab("Rating", tablePanel(ratingTable, ratingButtons, null));

		JPanel shiftTop = new JPanel(new FlowLayout(FlowLayout.LEFT));
		shiftTop.add(new JLabel("Shift effective:"));
		shiftTop.add(shiftCombo);
		// Filling the combo in fillPanel and setSelectedShift fires these listeners; populating is
		// already true by then.
		shiftCombo.addItemListener(new PanelSaveItemListener(this));
		shiftCombo.addActionListener(new RefreshPanelAction(this));
		tabs.addTab("Shifts", tablePanel(shiftTable, shiftButtons, shiftTop));

		JPanel offsetTop = new JPanel(new FlowLayout(FlowLayout.LEFT));
		offsetTop.add(new JLabel("Constant offset:"));
		constantOffsetField.setColumns(8);
		offsetTop.add(constantOffsetField);
		JButton apply = new JButton("Apply");
		apply.addActionListener(new ApplyOffsetAction(this));
		offsetTop.add(apply);
		offsetTop.add(offsetLabel);
		JButton commit = new JButton("Commit Offsets");
		commit.addActionListener(new CommitOffsetAction(this));
		JPanel offsets = tablePanel(offsetTable, offsetButtons, offsetTop);
		((JPanel)offsets.getComponent(offsets.getComponentCount() - 1)).add(commit);
		tabs.addTab("Offsets", offsets);

		add(tabs, BorderLayout.CENTER);
		JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton update = new JButton("Update");
		update.addActionListener(new UpdatePanelAction(this));
		JButton refresh = new JButton("Refresh");
		refresh.addActionListener(new PanelRefreshAction(this));
		bottom.add(update);
		bottom.add(refresh);
		add(bottom, BorderLayout.SOUTH);
	}

	private static AccessTable newTable()
	{
		AccessTable table = new AccessTable();
		// Cells of class ParamDouble are edited with a decimal field.
		table.setDefaultEditor(ParamDouble.class, new RMACellEditor(new RMADecimalField()));
		return table;
	}

	private static JPanel tablePanel(AccessTable table, JButton[] buttons, JPanel top)
	{
		JPanel panel = new JPanel(new BorderLayout());
		if (top != null) panel.add(top, BorderLayout.NORTH);
		panel.add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel south = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (int i = 0; i < buttons.length; i++) south.add(buttons[i]);
		panel.add(south, BorderLayout.SOUTH);
		return panel;
	}

	/** Shows the table in the model and points the insert and delete buttons at it. */
	private void setModel(AccessTable table, JButton[] buttons, AbstractRmaTableModel model)
	{
		// A null model is replaced by an empty DefaultTableModel, so the table shows nothing.
		table.setModel(model == null ? new DefaultTableModel() : (TableModel)model);
		// actions[i] is matched with buttons[i], so each button array must be ordered Insert, then
		// Delete.
		ActionListener[] actions = {new InsertRowAction(this, table, model), new DeleteRowAction(this, table, model)};
		for (int i = 0; i < buttons.length; i++) {
			ActionListener[] old = buttons[i].getActionListeners();
			// Old listeners are removed so that a button never acts on a model that is no longer
			// shown.
			for (int j = 0; j < old.length; j++) buttons[i].removeActionListener(old[j]);
			if (model != null) buttons[i].addActionListener(actions[i]);
			buttons[i].setEnabled(model != null);
		}
	}

	private StreamRatingProxy proxy()
	{
		return ratingNode == null ? null : ratingNode.getStreamRatingProxy();
	}

	/** Fills the form from the node's rating; null empties it. */
	public void fillPanel(StreamRatingNode node)
	{
		populating = true;
		try {
			StreamRatingProxy old = proxy();
			// The panel detaches from the previous rating so that only the current rating's shift
			// events call fillPanel.
			if (old != null) old.removeStreamRatingListener(this);
			ratingNode = node;
			StreamRatingProxy proxy = proxy();
			shiftCombo.removeAllItems();
			if (proxy == null) {
				setModel(ratingTable, ratingButtons, null);
				setModel(shiftTable, shiftButtons, null);
				setModel(offsetTable, offsetButtons, null);
				constantOffsetField.setValue(-3.4028234663852886E38);
				return;
			}
			proxy.addStreamRatingListener(this);
			SimpleRatingTableModel model = new SimpleRatingTableModel(proxy);
			setModel(ratingTable, ratingButtons, model);
			String[] times = proxy.getShiftEffectiveTimeStrings();
			// A null array of times leaves the combo empty. Adding to an empty combo selects the
			// first item, which is kept when the rating reports no selected shift (-1).
			for (int i = 0; times != null && i < times.length; i++) shiftCombo.addItem(times[i]);
			int selected = proxy.getSelectedShiftIndex();
			if (selected >= 0) shiftCombo.setSelectedIndex(selected);
			showShift(shiftCombo.getSelectedIndex());
			SimpleRatingProxy offsets = proxy.getVariableOffset();
			// A rating without variable offsets is given an empty offset table here. Showing a
			// rating therefore changes it, and the Offsets tab always has a model.
			if (offsets == null) {
				offsets = newOffsets(proxy);
				proxy.setVariableOffset(offsets);
			}
			setModel(offsetTable, offsetButtons, new OffsetTableModel(offsets));
			showOffset();
		}
		finally {
			populating = false;
		}
	}

	/** An empty table of variable offsets for the rating. */
	private static SimpleRatingProxy newOffsets(StreamRatingProxy proxy)
	{
		try {
			return new SimpleRatingProxy(new SimpleRating(proxy.getLocation(), proxy.getEffectiveTime(), Long.MIN_VALUE,
				proxy.getMeasured1ParameterName(), proxy.getMeasured1UnitsName(), proxy.getMeasured1ParameterName() + "-Offset",
				proxy.getMeasured1UnitsName(), new RatingValues(null, RatingValues.PREVIOUS, RatingValues.NEAREST, RatingValues.PREVIOUS),
				new RatingValues(null, RatingValues.PREVIOUS, RatingValues.NEAREST, RatingValues.PREVIOUS)));
		}
		catch (RatingException e) {
			// Only the message of the RatingException is kept in the unchecked exception.
			throw new IllegalStateException(e.getMessage());
		}
	}

	private void showShift(int index)
	{
		StreamRatingProxy proxy = proxy();
		// An empty combo (-1) or no rating clears the shift table and disables its buttons.
		if (index < 0 || proxy == null) {
			setModel(shiftTable, shiftButtons, null);
			return;
		}
		setModel(shiftTable, shiftButtons, new ShiftTableModel(proxy.getShift(index)));
	}

	private void showOffset()
	{
		StreamRatingProxy proxy = proxy();
		// This needs a rating; both callers check for one first.
		constantOffsetField.setValue(proxy.getConstantOffset());
		// Variable offsets take priority over a constant one in the label.
		offsetLabel.setText(proxy.hasVariableOffset() ? "(variable offsets in use)"
			: proxy.hasConstantOffset() ? "(constant offset in use)" : "(no offset)");
	}

	/** Shows the shift of the effective time (as the shift nodes show it) and selects it in the rating. */
	public void setSelectedShift(String effectiveTime)
	{
		populating = true;
		try {
			// An effective time that is not in the combo leaves the previous selection in place,
			// so the index is still the one shown. It is -1 only when there are no shifts.
			shiftCombo.setSelectedItem(effectiveTime);
			int index = shiftCombo.getSelectedIndex();
			showShift(index);
			if (proxy() != null) proxy().setSelectedShift(index);
		}
		finally {
			populating = false;
		}
	}

	/** Stores the edits of the tables in the rating. */
	public void savePanel()
	{
		if (proxy() == null) return;
		AccessTable[] tables = {ratingTable, shiftTable, offsetTable};
		for (int i = 0; i < tables.length; i++) {
			tables[i].commitEdit(true);
			// OffsetTableModel is a SimpleRatingTableModel, so offsets are saved too; the empty
			// DefaultTableModel is skipped.
			if (tables[i].getModel() instanceof SimpleRatingTableModel) {
				((SimpleRatingTableModel)tables[i].getModel()).getRatingProxy().save();
			}
		}
	}

	/** Stores the edits and redraws. */
	public void update()
	{
		// Calls made while the form is being filled are ignored, so combo events during fillPanel
		// do not save half-built tables.
		if (populating || proxy() == null) return;
		savePanel();
		updateDisplay();
	}

	/** Shows the rating again as it is stored. */
	public void refresh()
	{
		StreamRatingNode node = ratingNode;
		// New models are built from the stored rating, so any unsaved edits in the tables are
		// discarded.
		fillPanel(node);
		updateDisplay();
	}

	/** Shows the offsets and the shift chosen, and plots the rating with that shift. */
	public void updateDisplay()
	{
		StreamRatingProxy proxy = proxy();
		if (proxy == null) return;
		showOffset();
		int index = shiftCombo.getSelectedIndex();
		String time = index < 0 ? null : (String)shiftCombo.getSelectedItem();
		// The editor is given the selected shift's node when the node has one for that time.
		// Otherwise, for example with no shifts, the editor is given the rating itself.
		ShiftNode node = time == null ? null : ratingNode.getShiftNode(time);
		if (node != null) {
			editor.handleNodeSelected(node);
		}
		else {
			editor.fillForm(proxy);
		}
	}

	public void shiftAdded(StreamRatingProxy proxy)
	{
		// The form is rebuilt so the combo lists the changed set of shifts.
		fillPanel(ratingNode);
	}

	public void shiftDeleted(StreamRatingProxy proxy)
	{
		fillPanel(ratingNode);
	}
}
