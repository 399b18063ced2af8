package hms.gui.basin;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import hms.ParamValue;
import hms.gui.editor.ModifiableTextField;
import hms.model.basin.BasinModel;
import hms.model.basin.BasinElement2;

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

	protected FormPanel(BasinElement2 element, BasinModel model) {
		this.element = element;
		basinModel = model;
	}

	/**
	 * Builds the form for the parameters named by the message keys: key + "_L" is the label and
	 * key + "_TT" its tool tip. Extra rows of label and component may follow the parameters.
	 */
	protected void buildForm(String[] parameterKeys, JComponent... extra) {
		buildForm(basinModel, element, parameterKeys, extra);
		titleLabel = form.titleLabel;
		valueField = fields.length > 0 ? fields[0] : null;
		statusField = form.statusField;
	}

	static String text(ParamValue value) {
		return ParameterForm.text(value);
	}

	/**
	 * Shows every parameter with its units; runs on the event thread.
	 */
	final void showValues() {
		form.showValues();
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
		return form.apply();
	}

	@Override
	public void refresh() {
		if (disposed)
			return;
		SwingUtilities.invokeLater(new FormTextTask(this, element.getName()));
		form.refreshLater();
	}

	@Override
	public void setMessage(String message) {
		SwingUtilities.invokeLater(new FormStatusTask(this, message));
	}
}
