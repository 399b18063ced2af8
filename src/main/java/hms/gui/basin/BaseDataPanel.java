package hms.gui.basin;

import java.awt.Font;
import java.awt.Frame;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.function.Function;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.ParamValue;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.TableLayout;
import hms.model.ComputeControl;
import hms.model.basin.BasinModel;
import hms.model.data.FieldTypes;
import hms.model.data.ModelSettings;

/**
 * Base of the editor panels shown in the component tabs. The tabs call apply, refresh,
 * validateInput and dispose; a panel writes its edits in apply or in one of the commit hooks that
 * apply reaches, and shows the model's values in refresh or in one of the refresh hooks.
 */
public abstract class BaseDataPanel extends JPanel {
	/**
	 * Owner of the dialogs the panels open, set once when the main window is built.
	 */
	protected static Frame frame;

	/**
	 * Set once the panel has released its model; queued updates check it and do nothing.
	 */
	protected boolean disposed;
	/**
	 * Set while apply runs, so a hook that checks the input on the way does not apply again.
	 */
	private boolean applying;
	/**
	 * The rows of an editor whose parameters are plain values, once buildForm has laid them out.
	 */
	ParameterForm form;
	protected JLabel[] labels;
	protected ModifiableTextField[] fields;

	public static void initialize(Frame owner) {
		frame = owner;
	}

	/**
	 * Runs an update on the event thread later, unless the panel has been disposed by then.
	 */
	void later(Runnable update) {
		SwingUtilities.invokeLater(() -> {
			if (!disposed)
				update.run();
		});
	}

	/**
	 * A caption from the messages under key + "_L", with its tool tip under key + "_TT".
	 */
	static JLabel label(String key) {
		return label(key + "_L", key + "_TT");
	}

	static JLabel label(String key, String tip) {
		JLabel l = new JLabel(Messages.getMessage(key));
		l.setHorizontalTextPosition(SwingConstants.RIGHT);
		l.setToolTipText(Messages.getMessage(tip));
		return l;
	}

	/**
	 * Lays the panel out in rows of a caption, its field and, with three columns, a button; only
	 * the fields widen with the panel.
	 */
	void formLayout(int rows, int columns) {
		TableLayout layout = new TableLayout(rows, columns, TableLayout.FILL, TableLayout.PREFERRED, 3, 0);
		for (int c = 0; c < columns; c++)
			layout.setColumnWeight(c, c == 1 ? 1.0 : 0.0);
		layout.setInsets(12, 4, 4, 4);
		setLayout(layout);
	}

	/**
	 * Shows the components in the bold face of the panel's font.
	 */
	void bold(JComponent... components) {
		Font font = getFont();
		Font bold = new Font(font.getName(), Font.BOLD, font.getSize());
		for (JComponent c : components)
			c.setFont(bold);
	}

	static String text(String s) {
		return s == null ? "" : s;
	}

	/**
	 * Selects the item in the box and shows it as the box's text.
	 */
	static void select(ModifiableComboBox box, String item) {
		box.setSelectedItem(item);
		box.setText(item);
	}

	/**
	 * An empty field for a number.
	 */
	static ModifiableTextField number() {
		return new ModifiableTextField("", FieldTypes.NUMBER.getType());
	}

	/**
	 * A choice of the messages the keys name, in that order.
	 */
	static ModifiableComboBox combo(String... keys) {
		Vector<String> items = new Vector<String>();
		for (String key : keys)
			items.add(Messages.getMessage(key));
		return combo(items);
	}

	static ModifiableComboBox combo(Vector<String> items) {
		ModifiableComboBox box = new ModifiableComboBox(FieldTypes.COMBO.getType());
		box.setModel(new DefaultComboBoxModel<String>(items));
		return box;
	}

	/**
	 * The names of the items, sorted, with the entry the message key names first.
	 */
	@SuppressWarnings("unchecked")
	static <T> Vector<String> choices(List items, Function<T, String> name, String noneKey) {
		Vector<String> names = new Vector<String>();
		for (int i = 0; i < items.size(); i++)
			names.add(name.apply((T) items.get(i)));
		Collections.sort(names, ModelSettings.getNameComparator());
		names.add(0, Messages.getMessage(noneKey));
		return names;
	}

	/**
	 * A hidden button that fills the button column of a row.
	 */
	static JButton spacer() {
		JButton b = new JButton();
		b.setVisible(false);
		return b;
	}

	/**
	 * Builds the form for the element's parameters named by the message keys: key + "_L" is the
	 * label and key + "_TT" its tool tip. Extra rows of label and component may follow them.
	 */
	void buildForm(BasinModel model, ComputeControl element, String[] keys, JComponent... extra) {
		form = new ParameterForm(this, model, element, keys, this::value, this::store, extra);
		labels = form.labels;
		fields = form.fields;
	}

	/**
	 * The value of a parameter of the form, by its row.
	 */
	ParamValue value(int row) {
		return null;
	}

	/**
	 * Stores the text of a parameter's field of the form.
	 * @return 0 when the text was accepted
	 */
	int store(int row, String text) {
		return 0;
	}

	/**
	 * Writes the edits to the model. Nothing is written once the panel is disposed or when it
	 * does not edit its model.
	 */
	public boolean apply() {
		if (disposed || !isEditable() || applying)
			return true;
		applying = true;
		try {
			return applyChanges();
		} finally {
			applying = false;
		}
	}

	public boolean applyChanges() {
		return save();
	}

	public boolean save() {
		return commit();
	}

	public boolean commit() {
		return commitValues();
	}

	public boolean commitValues() {
		return commitTableEdits();
	}

	public boolean commitTableEdits() {
		return true;
	}

	/**
	 * Shows the model's current values.
	 */
	public void refresh() {
		if (disposed)
			return;
		if (form != null)
			form.refreshLater();
		else
			refreshFromModel();
	}

	public void refreshFromModel() {
		refreshValues();
	}

	public void refreshValues() {
		refreshDisplay();
	}

	protected void refreshDisplay() {
		loadValues();
	}

	public void loadValues() {
		reset();
	}

	public void reset() {
		scheduleRefresh();
	}

	void scheduleRefresh() {
	}

	/**
	 * The tabs validate before the tree shows another component: the edits are written then too.
	 */
	public boolean validateInput() {
		return (applying || apply()) && isReady();
	}

	public boolean isReady() {
		return true;
	}

	public boolean isEditable() {
		return true;
	}

	/**
	 * Shows a message from the model in the panel.
	 */
	public void setMessage(String message) {
		if (form != null)
			form.showMessage(message);
	}

	public void onShow() {
	}

	public void dispose() {
		if (form != null)
			form.dispose();
		disposed = true;
	}

	public void cleanup() {
		dispose();
	}
}
