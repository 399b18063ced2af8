/*
 * Binds the generic script button frame to the running client app, taking the scriptable name,
 * script manager, menu editing and network flag from ClientApp's current mode and workspace. New
 * and edit requests share one modal editor dialog, built on first use and registered for script
 * events. Each request clears the dialog, points it at a tree node, and shows it. After that the
 * frame repaints and refreshes its script buttons.
 */
package hec.script;

import hec.client.ClientApp;

import java.awt.Frame;

import javax.swing.JButton;

public class ScriptButtonFrame extends AbstractScriptButtonFrame {

	ScriptEditorDialog editorDialog;

	public ScriptButtonFrame(Frame parent) {
		super(parent);
	}

	protected String getScriptableName() {
		return ClientApp.app().frame().getCurrentMode().getScriptableName();
	}

	protected ScriptManager getScriptManager() {
		return ClientApp.app().Workspace().getScriptManager();
	}

	protected void addScriptMenu() {
		ClientApp.app().frame().getCurrentMode().editScriptList();
	}

	protected boolean isNetworked() {
		return ClientApp.app().networked;
	}

	protected void newScript() {
		if (editorDialog == null) {
			editorDialog = new ScriptEditorDialog(this, true);
			editorDialog.addScriptEventListener(this);
		}
		editorDialog.clearForm();
		editorDialog.setSelectedNode("ClientModule:" + getScriptableName(),
															 "Current Watershed");
		// setVisible blocks until the modal dialog closes, so the repaint and the button update
		// below run only after editing ends.
		editorDialog.setVisible(true);	// modal
		getContentPane().repaint();
		updateScriptButtons();
	}

	protected void editScript() {
		// did they select a button?
		JButton activeButton = getActiveButton();
		// With no active button, the root pane's default button is used instead; if neither
		// exists, editing is skipped.
		if (activeButton == null) {
			activeButton = getRootPane().getDefaultButton();
			if (activeButton == null) {
				System.out.println("editScript: no button selected");
				return;
			}
		}
		ScriptIdentifier scriptIdent = ((ScriptJButton) activeButton).getScriptIdentifier();

		// make a modifiable script editor dialog and show it.
		if (editorDialog == null) {
			editorDialog = new ScriptEditorDialog(this, true);
			editorDialog.addScriptEventListener(this);
		}
		editorDialog.clearForm();
		if (scriptIdent != null) editorDialog.setSelectedNode(scriptIdent);
			// if scriptIdent is null, don't set the selected node
		editorDialog.setVisible(true);	// modal
		getContentPane().repaint();
		updateScriptButtons();
	}

}
