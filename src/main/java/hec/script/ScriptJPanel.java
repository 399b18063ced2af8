package hec.script;

import hec.client.ClientApp;
import hec.lang.ClientAppCheck;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A row of buttons for the scripts a user picked for a mode of the program. A click runs the
 * script; the right-click menu edits it, takes it off the panel, schedules it, or prints its
 * settings.
 */
public class ScriptJPanel extends JPanel
{
	public ScriptJPanel()
	{
		super(new FlowLayout(FlowLayout.LEFT));
	}

	/** Shows a button for each identifier; null or empty leaves the panel empty. */
	public void setScriptIdentifiers(Vector scriptIds)
	{
		removeAll();
		for (int i = 0; scriptIds != null && i < scriptIds.size(); i++) {
			if (!(scriptIds.get(i) instanceof ScriptIdentifier)) continue;
			ScriptJButton button = new ScriptJButton((ScriptIdentifier)scriptIds.get(i));
			button.addActionListener(new RunScriptPanelListener(this));
			button.addMouseListener(new ScriptPanelPopupMouseListener(this));
			add(button);
		}
		revalidate();
		repaint();
	}

	/** The identifiers of the buttons shown. */
	public Vector getScriptIdentifiers()
	{
		Vector ids = new Vector();
		for (int i = 0; i < getComponentCount(); i++) {
			if (getComponent(i) instanceof ScriptJButton) ids.add(((ScriptJButton)getComponent(i)).getScriptIdentifier());
		}
		return ids;
	}

	ScriptManager scriptManager()
	{
		if (ClientAppCheck.haveClientApp() && ClientApp.app().Workspace() != null) {
			return ClientApp.app().Workspace().getScriptManager();
		}
		return ScriptManagerImpl.getInstance();
	}

	/** The script of the button last right-clicked (the root pane's default button), or null. */
	ScriptIdentifier selectedScript()
	{
		JButton button = getRootPane() == null ? null : getRootPane().getDefaultButton();
		return button instanceof ScriptJButton ? ((ScriptJButton)button).getScriptIdentifier() : null;
	}

	private Frame frame()
	{
		Window window = SwingUtilities.getWindowAncestor(this);
		return window instanceof Frame ? (Frame)window : null;
	}

	/** The "Edit" item: opens the script browser on the selected script. */
	void stopScript()
	{
		ScriptIdentifier id = selectedScript();
		if (id == null) return;
		ScriptEditorDialog editor = new ScriptEditorDialog(frame(), true);
		editor.clearForm();
		editor.setSelectedNode(id);
		editor.setVisible(true);
	}

	/** The "Delete" item: takes the selected script's button off the panel. */
	void executeScriptCommand()
	{
		ScriptIdentifier id = selectedScript();
		if (id == null) return;
		Vector ids = getScriptIdentifiers();
		ids.remove(id);
		setScriptIdentifiers(ids);
	}

	/** Opens the job scheduler, with the selected script chosen when presetCurrentScript. */
	void scheduleJob(boolean presetCurrentScript)
	{
		ScriptSchedulerJDialog dialog = new ScriptSchedulerJDialog(frame(), true);
		dialog.fillForm();
		for (int i = 0; i < getComponentCount(); i++) {
			if (getComponent(i) instanceof ScriptJButton) dialog.addScript(((ScriptJButton)getComponent(i)).getScriptIdentifier());
		}
		if (presetCurrentScript && selectedScript() != null) dialog.setSelectedScript(selectedScript());
		dialog.setVisible(true);
	}

	void scriptInfo()
	{
		ScriptIdentifier id = selectedScript();
		if (id == null) return;
		System.out.println("Info for button for " + id.getUserDisplayedName());
		System.out.println("\tname=" + id.getName());
		System.out.println("\tDescription=" + id.getDescription());
		System.out.println("\tscriptID=" + id.getScriptId());
		System.out.println("\tfileName=" + id.getFileName());
		System.out.println("\tmodulePath=" + id.getModulePath());
	}
}
