package hms.gui.basin;

import java.util.function.IntFunction;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.ParamValue;
import hms.gui.editor.ModifiableTextField;
import hms.model.ComputeControl;
import hms.model.basin.BasinModel;
import hms.model.data.FieldTypes;

/**
 * The rows of an editor whose parameters are plain values, laid out in its panel: the basin and
 * element names, one labelled field a parameter with its units, extra rows, and a status line for
 * messages. The panel reads and writes the parameters by their row.
 */
final class ParameterForm {
	interface Store {
		int store(int row, String text);
	}

	final BaseDataPanel panel;
	final JLabel titleLabel;
	/**
	 * Shows the basin model's name.
	 */
	final JLabel basinField;
	final JLabel[] labels;
	final ModifiableTextField[] fields;
	final ModifiableTextField statusField;
	private final ComputeControl element;
	private final String[] keys;
	private final IntFunction<ParamValue> values;
	private final Store store;
	private ElementListener elementListener;

	/**
	 * Builds the form for the parameters named by the message keys: key + "_L" is the label and
	 * key + "_TT" its tool tip. Extra rows of label and component follow the parameters.
	 */
	ParameterForm(BaseDataPanel panel, BasinModel basinModel, ComputeControl element, String[] keys,
			IntFunction<ParamValue> values, Store store, JComponent... extra) {
		this.panel = panel;
		this.element = element;
		this.keys = keys;
		this.values = values;
		this.store = store;
		JLabel basinLabel = label("Element_BasinName_L");
		basinField = new JLabel(basinModel.getName());
		JLabel nameLabel = label("Element_Name_L");
		titleLabel = new JLabel(element.getName());
		panel.bold(basinLabel, basinField, nameLabel, titleLabel);
		labels = new JLabel[keys.length];
		fields = new ModifiableTextField[keys.length];
		for (int i = 0; i < keys.length; i++) {
			labels[i] = label(keys[i] + "_L");
			labels[i].setToolTipText(Messages.getMessage(keys[i] + "_TT"));
			fields[i] = BaseDataPanel.number();
		}
		statusField = new ModifiableTextField("", FieldTypes.TEXT.getType());
		statusField.setEditable(false);
		// the status line shows only while it has a message
		statusField.setVisible(false);
		showValues();
		panel.formLayout(3 + keys.length + extra.length / 2, 2);
		panel.add(basinLabel);
		panel.add(basinField);
		panel.add(nameLabel);
		panel.add(titleLabel);
		for (int i = 0; i < keys.length; i++) {
			panel.add(labels[i]);
			panel.add(fields[i]);
		}
		for (int i = 0; i < extra.length; i++)
			panel.add(extra[i]);
		panel.add(new JLabel());
		panel.add(statusField);
		boolean editable = basinModel.isWritable();
		for (int i = 0; i < keys.length; i++)
			fields[i].setEnabled(editable);
		elementListener = new ElementListener(panel, panel, element);
	}

	private static JLabel label(String key) {
		JLabel l = new JLabel(Messages.getMessage(key));
		l.setHorizontalTextPosition(SwingConstants.RIGHT);
		return l;
	}

	static String text(ParamValue value) {
		return value != null && value.isSet() ? value.toString() : "";
	}

	/**
	 * Shows every parameter with its units; runs on the event thread.
	 */
	void showValues() {
		for (int i = 0; i < keys.length; i++) {
			ParamValue v = values.apply(i);
			String units = v == null ? "" : v.getUnitsLabel();
			String label = Messages.getMessage(keys[i] + "_L");
			labels[i].setText(units == null || units.length() == 0 ? label : label + " (" + units + ")");
			fields[i].resetText(text(v));
		}
	}

	/**
	 * Stores every field in the model.
	 * @return true when every text was accepted
	 */
	boolean apply() {
		int status = 0;
		for (int i = 0; i < keys.length; i++)
			status |= store.store(i, fields[i].getText());
		showValues();
		return status == 0;
	}

	/**
	 * Shows the element's name and the parameters again, on the event thread.
	 */
	void refreshLater() {
		SwingUtilities.invokeLater(() -> {
			if (panel.disposed)
				return;
			titleLabel.setText(element.getName());
			showValues();
		});
	}

	void showMessage(String message) {
		SwingUtilities.invokeLater(() -> {
			if (!panel.disposed) {
				statusField.resetText(message);
				statusField.setVisible(message != null && message.length() > 0);
			}
		});
	}

	void dispose() {
		if (elementListener != null) {
			elementListener.dispose();
			elementListener = null;
		}
	}
}
