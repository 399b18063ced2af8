package hec.script;

/**
 * Gives the focus to the editor's label display text.
 */
final class LabelFocusRunnable implements Runnable{
 	 final AbstractScriptEditor editor;

	 LabelFocusRunnable(AbstractScriptEditor scriptEditor){
	  editor = scriptEditor;
	 }
	 /**
	  * Asks for focus and then grabs it directly on the label display text.
	  */
	 public void run(){
	  editor._labelDisplayText.requestFocus();
	  editor._labelDisplayText.grabFocus();
	 }
	}
