package hms.gui.basin;


import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import hms.model.basin.BasinModel;
import hms.model.basin.DiversionElement2;

/**
 * Base of the editors of a diversion's divert method: holds the diversion and its basin model,
 * builds the header that shows the basin model's name, follows its renames and keeps a status
 * line for messages from the model.
 */
public abstract class DiversionElementView extends BaseDataPanel {
	protected BasinModel basinModel;
	protected DiversionElement2 element;
	protected JLabel headerLabel;
	protected JLabel headerField;
	protected JButton headerSpacer;
	protected JLabel statusLabel;
	private NamedItemListener nameListener;

	public DiversionElementView(DiversionElement2 element, BasinModel model) {
		this.element = element;
		basinModel = model;
		nameListener = new NamedItemListener(this, this, model);
	}

	public void buildComponents() {
		headerLabel = label("Element_BasinName");
		headerField = new JLabel(basinModel.getName());
		headerField.setHorizontalAlignment(SwingConstants.LEADING);
		bold(headerLabel, headerField);
		headerSpacer = spacer();
		statusLabel = new JLabel(" ");
	}

	public void buildPanel() {
		buildComponents();
	}

	public String getProjectName() {
		return basinModel.getName();
	}

	@Override
	public boolean isEditable() {
		return basinModel.isWritable();
	}

	@Override
	public boolean save() {
		return isEmpty();
	}

	/**
	 * Writes the fields to the divert method.
	 * @return true when every value was accepted
	 */
	public boolean isEmpty() {
		return commit();
	}

	@Override
	public void setMessage(String message) {
		setStatusText(message);
	}

	public void setStatusText(String message) {
		SwingUtilities.invokeLater(new DiversionStatusTask(this, message));
	}

	/**
	 * Told by the NamedItemListener when the basin model is renamed.
	 */
	public void updateName(String basinName) {
		SwingUtilities.invokeLater(new DiversionStatusTask(this, basinName, true));
	}

	@Override
	public void dispose() {
		if (nameListener != null) {
			nameListener.dispose();
			nameListener = null;
		}
		disposed = true;
	}
}
