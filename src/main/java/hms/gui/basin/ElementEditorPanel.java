package hms.gui.basin;

import javax.swing.JLabel;

import hms.gui.editor.ModifiableComboBox;

/**
 * Base of an editor that shows one value of an element beside its label; DeferredLabelSetter and
 * DeferredValueSetter update the two on the event thread.
 */
public abstract class ElementEditorPanel extends BaseDataPanel {
	protected JLabel label;
	protected ModifiableComboBox valueBox;
}
