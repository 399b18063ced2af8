package hms.gui.basin;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import hms.Messages;
import hms.ParamValue;
import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.TableLayout;
import hms.model.basin.BasinModel;
import hms.model.basin.BasinElement2;
import hms.model.data.FieldTypes;

/**
 * Base of the editors of one method of an element whose parameters are plain values: shows the
 * basin and element names, one labelled field a parameter with its units, and a status line for
 * messages. A subclass names its parameters and reads and writes them.
 */
public abstract class FormPanel extends BaseDataPanel {
	protected BasinModel basinModel;
	protected BasinElement2 element;
	/**
	 * Shows the element's name.
	 */
	protected JLabel titleLabel;
	/**
	 * The field of the first parameter.
	 */
	protected ModifiableTextField valueField;
	protected ModifiableTextField statusField;
	protected JLabel[] labels;
	protected ModifiableTextField[] fields;
	private String[] keys;
	private ElementListener elementListener;

	protected FormPanel(BasinElement2 element, BasinModel model) {
		this.element = element;
		basinModel = model;
	}

	/**
	 * Builds the form for the parameters named by the message keys: key + "_L" is the label and
	 * key + "_TT" its tool tip. Extra rows of label and component may follow the parameters.
	 */
	protected void buildForm(String[] parameterKeys, JComponent... extra) {
		keys = parameterKeys;
		Font font = getFont();
		Font bold = new Font(font.getName(), Font.BOLD, font.getSize());
		JLabel basinLabel = label("Element_BasinName_L");
		basinLabel.setFont(bold);
		JLabel basinField = new JLabel(basinModel.getName());
		basinField.setFont(bold);
		JLabel nameLabel = label("Element_Name_L");
		nameLabel.setFont(bold);
		titleLabel = new JLabel(element.getName());
		titleLabel.setFont(bold);
		labels = new JLabel[keys.length];
		fields = new ModifiableTextField[keys.length];
		for (int i = 0; i < keys.length; i++) {
			labels[i] = label(keys[i] + "_L");
			labels[i].setToolTipText(Messages.getMessage(keys[i] + "_TT"));
			fields[i] = new ModifiableTextField("", FieldTypes.NUMBER.getType());
		}
		valueField = keys.length > 0 ? fields[0] : null;
		statusField = new ModifiableTextField("", FieldTypes.TEXT.getType());
		statusField.setEditable(false);
		showValues();
		TableLayout layout = new TableLayout(3 + keys.length + extra.length / 2, 2, TableLayout.FILL,
				TableLayout.PREFERRED, 3, 0);
		layout.setColumnWeight(0, 0.0);
		layout.setColumnWeight(1, 1.0);
		layout.setInsets(12, 4, 4, 4);
		setLayout(layout);
		add(basinLabel);
		add(basinField);
		add(nameLabel);
		add(titleLabel);
		for (int i = 0; i < keys.length; i++) {
			add(labels[i]);
			add(fields[i]);
		}
		for (int i = 0; i < extra.length; i++)
			add(extra[i]);
		add(new JLabel());
		add(statusField);
		boolean editable = basinModel.isWritable();
		for (int i = 0; i < keys.length; i++)
			fields[i].setEnabled(editable);
		elementListener = new ElementListener(this, this, element);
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
	 * The value of a parameter, by its row.
	 */
	protected abstract ParamValue value(int row);

	/**
	 * Stores the text of a parameter's field.
	 * @return 0 when the text was accepted
	 */
	protected abstract int store(int row, String text);

	/**
	 * Shows every parameter with its units; runs on the event thread.
	 */
	final void showValues() {
		for (int i = 0; i < keys.length; i++) {
			ParamValue v = value(i);
			String units = v == null ? "" : v.getUnitsLabel();
			String label = Messages.getMessage(keys[i] + "_L");
			labels[i].setText(units == null || units.length() == 0 ? label : label + " (" + units + ")");
			fields[i].resetText(text(v));
		}
	}

	public String getProjectName() {
		return basinModel.getName();
	}

	@Override
	public boolean isEditable() {
		return basinModel.isWritable();
	}

	@Override
	public boolean applyChanges() {
		int status = 0;
		for (int i = 0; i < keys.length; i++)
			status |= store(i, fields[i].getText());
		showValues();
		return status == 0;
	}

	@Override
	public void refresh() {
		if (!disposed)
			SwingUtilities.invokeLater(new FormValuesTask(this));
	}

	@Override
	public void setMessage(String message) {
		SwingUtilities.invokeLater(new FormStatusTask(this, message));
	}

	@Override
	public void dispose() {
		if (elementListener != null) {
			elementListener.dispose();
			elementListener = null;
		}
		disposed = true;
	}
}
