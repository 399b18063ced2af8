package hms.gui.basin;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import hms.Messages;
import hms.gui.editor.ModifiableTextField;
import hms.model.basin.BasinModel;
import hms.model.basin.SedimentReach;

/**
 * Base of the editors of a reach routed by a lag method: the reach's name, its lag, and a listener
 * that shows the values again when a parameter changes.
 */
public abstract class ReachLagView extends BasinEditorBase {
	protected JLabel nameLabel;
	protected JLabel lagLabel;
	protected ModifiableTextField lagField;
	private BasinParameterListener parameterListener;

	protected ReachLagView(SedimentReach reach, BasinModel model) {
		super(reach, model);
	}

	/**
	 * Starts following the reach's parameters and builds the editor, once the routing method is held.
	 */
	protected final void start() {
		parameterListener = new BasinParameterListener(this, this, reach);
		buildLayout();
	}

	abstract void showValues();

	/**
	 * Lays out the header, the name and the lag (its tool tip under the given key), then the further
	 * label and field pairs given, and shows the values.
	 */
	protected void layoutRows(String lagTip, JComponent... more) {
		JLabel nameCaption = label("Element_Name");
		nameLabel = new JLabel(reach.getName());
		bold(nameCaption, nameLabel);
		lagLabel = new JLabel();
		lagLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
		lagLabel.setToolTipText(Messages.getMessage(lagTip));
		lagField = number();
		showValues();

		formLayout(3 + more.length / 2, 2);
		add(headerLabel);
		add(headerField);
		add(nameCaption);
		add(nameLabel);
		add(lagLabel);
		add(lagField);
		for (JComponent c : more)
			add(c);
		lagField.setEnabled(basinModel.isWritable());
	}

	@Override
	public void refreshAll() {
		later(this::showValues);
	}

	@Override
	public void setElementName(String name) {
		later(() -> nameLabel.setText(name));
	}

	@Override
	public void dispose() {
		super.dispose();
		if (parameterListener != null) {
			parameterListener.visitReset();
			parameterListener = null;
		}
	}
}
