package hec.client;

import java.awt.event.ActionEvent;

/**
 * Listens to actions in the <code>TimeWindowEditor</code>.
 */

final class TimeWindowEditorAction extends EditorAction {
	/**
	 * Kept as the specific editor type so handleAction can be called without a cast.
	 */
	final TimeWindowEditor timeWindowEditor;
	
	/**
	 * Constructor.
	 * 
	 * @param editor
	 *                The time window editor being listened to.
	 */
	TimeWindowEditorAction(TimeWindowEditor editor) {
		super(editor);
		
		timeWindowEditor = editor;
	}
	
	/**
	 * Handles the action event.
	 * 
	 * @param e
	 *                The action event.
	 */
	public void actionPerformed(ActionEvent e) {
		// All handling lives in the editor; the event is forwarded without being inspected.
		timeWindowEditor.handleAction(e);
	}
}
