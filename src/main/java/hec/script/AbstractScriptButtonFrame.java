/*
 * Abstract window that shows scripts as a grid of buttons, laid out in columns of a configurable
 * height, with menu commands to delete, schedule and check the status of script jobs. Subclasses
 * supply the script manager, the scriptable name that picks which scripts are listed, the
 * networked flag and the edit actions. Showing the frame rebuilds the buttons and registers it as
 * a configuration change listener; hiding it unregisters it and hides the job status window.
 * Listeners created once in the constructor are attached to every button on each rebuild. The root
 * pane's default button serves as the current script for info and scheduling.
 */
package hec.script;

import hec.event.ConfigChangeListener;
import hec.event.ScriptEvent;
import hec.event.ScriptEventListener;
import hec.gui.MoverDialog;
import hec.lang.ClientAppCheck;
import hec.lang.Logger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import rma.awt.RMAInsets;
import rma.awt.RmaJFrame;
import rma.util.RMAIO;

/**
 * Frame showing a button for each available script.
 */
public abstract class AbstractScriptButtonFrame extends RmaJFrame 
	implements ConfigChangeListener,ScriptEventListener{
	/**
	 * Holds one ScriptJButton per displayed script; updateScriptButtons empties and refills it,
	 * and deleteSelectedScripts reads it.
	 */
	JPanel buttonPanel;
	int startColumn = 1;
	/**
	 * One instance shared by every script button; it is attached to each new button during
	 * updateScriptButtons.
	 */
	ActionListener buttonActionListener;
	MouseListener buttonMouseListener;
	/**
	 * Maximum number of buttons stacked in one column before the layout starts the next column.
	 */
	int buttonsPerColumn;
	/**
	 * Created on first use and kept for later calls, as is jobStatusFrame.
	 */
	ScriptSchedulerJDialog schedulerDialog;
	ScriptJobStatusJFrame jobStatusFrame;
	protected JButton _activeButton;
	/**
	 * Set once addNotify has grown the frame by its insets, so a later addNotify does not grow it
	 * again.
	 */
	boolean sizeAdjusted = false;

	/**
	 * Create the frame.
	 * @param parent the parent frame
	 */
	public AbstractScriptButtonFrame(Frame parent) {
		// Read from the scriptFrame.buttonsPerColumn system property, with "10" used when the
		// property is unset.
		buttonsPerColumn = RMAIO.parseInt(System.getProperty("scriptFrame.buttonsPerColumn", "10"), 10);
		if (Logger.canDebug("scripting")) {
			System.out.println("sb:init: buttons per column is "+buttonsPerColumn);
		}
		setTitle("Available Scripts");
		setSize(300,300);
		getContentPane().setLayout(new java.awt.GridBagLayout());
		getContentPane().setBackground(Color.blue);
		createMenuBar();
		{
			// The button panel sits in a scroll pane that fills the content pane, so a long script
			// list scrolls instead of growing the frame.
			buttonPanel = new JPanel(new java.awt.GridBagLayout());
			JScrollPane scrollPane = new JScrollPane(buttonPanel);
	        GridBagConstraints gridConstraints = new GridBagConstraints();
			gridConstraints.gridx = 0;
			gridConstraints.gridy = 0;
			gridConstraints.ipadx = 290;
			gridConstraints.ipady = 290;
			gridConstraints.insets = RMAInsets.insets(0,0,0,0);
			gridConstraints.anchor = GridBagConstraints.NORTHWEST;
			gridConstraints.fill = GridBagConstraints.BOTH;
			gridConstraints.weightx = 1.0;
			gridConstraints.weighty = 1.0;
			getContentPane().add(scrollPane,gridConstraints);
			// Places the frame near the parent's bottom-right, 10 pixels in from its edges, but no
			// nearer than 10 to the screen origin. For example, a parent at x 0 that is 1000 wide
			// gives x = 1000 - 300 - 10 = 690, while a parent 200 wide gives -110, which is
			// clamped to 10.
			Rectangle parentBounds = parent.getBounds();
			Rectangle thisBounds = this.getBounds();
			int x = parentBounds.x + (parentBounds.width - thisBounds.width - 10);
			if (x < 10) {
				x = 10;
			}
			int y = parentBounds.y + (parentBounds.height - thisBounds.height - 10);
			if (y < 10) {
				y = 10;
			}
			setLocation(x,y);
		}
		// set the actionlistener for the buttons
		buttonActionListener = new RunScriptButtonListener(this);
		// Receives mouse events on every script button and is given this frame, so its popup
		// actions can call back into it.
		buttonMouseListener =  new ButtonFramePopupMouseListener(this);
	}

	/**
	 * Run the selected script.
	 * @param scriptID the script to run
	 * @return true if the script was run, false otherwise
	 */
	protected boolean runScript(ScriptIdentifier scriptID) {
		// Returns true only when the manager finds the script and the engine's execute returns 0;
		// a missing script or any nonzero engine result gives false.
		boolean result = true;
		Script script = getScriptManager().getScript(scriptID);
		if (script != null) {
			int scriptResult = ScriptEngine.engine().execute(script, scriptID.getUserDisplayedName(),scriptID.getName());
			if (scriptResult != 0) {
				result = false;
			}
		}
		else {
			result = false;
		}
		return result;
	}

	/**
	 * create the menu bar
	 */
	private void createMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		{
			JMenu scriptMenu = new JMenu("Script");
			scriptMenu.setMnemonic('s');
			// The browser, delete, add, schedule and status items are only built when
			// ClientAppCheck reports a client app; the Close item is added in every case.
			if (ClientAppCheck.haveClientApp()) {
				JMenuItem scriptMenuItem = new JMenuItem("Script Browser...", KeyEvent.VK_E);
				scriptMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, java.awt.Event.CTRL_MASK ,false));
				scriptMenu.add(scriptMenuItem);
				scriptMenuItem.addActionListener(new NewScriptListener(this));
				scriptMenuItem = new JMenuItem("Delete", 'd');
				scriptMenuItem.setAccelerator(KeyStroke.getKeyStroke("DELETE"));
				scriptMenu.add(scriptMenuItem);
				scriptMenuItem.addActionListener(new ButtonFrameActionListener(this));
				scriptMenuItem = new JMenuItem("Add to Panel...");
				scriptMenuItem.addActionListener(new AddScriptMenuListener(this));
				scriptMenu.add(scriptMenuItem);
				scriptMenu.addSeparator();
				scriptMenuItem = new JMenuItem("Schedule Script Job...",'j');
				scriptMenu.add(scriptMenuItem);
				scriptMenuItem.addActionListener(new ScheduleJobListener(this));
				scriptMenuItem = new JMenuItem("Status...",'s');
				scriptMenu.add(scriptMenuItem);
				scriptMenuItem.addActionListener(new JobStatusListener(this));
				scriptMenu.addSeparator();
			}
			JMenuItem scriptMenuItem = new JMenuItem("Close",'c');
			scriptMenu.add(scriptMenuItem);
			scriptMenuItem.addActionListener(new ButtonFrameCommandListener(this));
			menuBar.add(scriptMenu);
		}
		setJMenuBar(menuBar);
		
	}

	@Override
	public void addNotify() {
		// The size is read before super.addNotify because the frame insets are only known once the
		// native peer exists. The frame then grows by the insets so the content keeps its
		// requested size; for example, 300x300 with insets 8, 8, 30, 8 becomes 316x338.
		Dimension d = getSize();
		super.addNotify();

		if (sizeAdjusted) {
			return;
		}

		setSize(getInsets().left + getInsets().right + d.width,
			getInsets().top + getInsets().bottom + d.height);
		// Each content component is shifted by the left and top insets to match the grown frame.
		Component[] pcomps = this.getContentPane().getComponents();
		for (int j = 0; j < pcomps.length; j++) {
			Point point = pcomps[j].getLocation();
			point.translate(getInsets().left, getInsets().top);
			pcomps[j].setLocation(point);
		}
		sizeAdjusted = true;
	}

	/**
	 * Edit a new script
	 */
	protected abstract void newScript();

	protected void addScriptMenu() {
		
	}
	/**
	 * allow deletion of 0 or more scripts.  Deletes the script and removes the
	 * button.
	 */
	final void deleteSelectedScripts() {
		// Only ScriptJButton children contribute identifiers; if there are none, the method
		// returns before showing any dialog.
		Component[] comps = buttonPanel.getComponents();
		List<ScriptIdentifier> scriptIdList = new ArrayList<ScriptIdentifier>(comps.length);
		for (int i=0; i<comps.length; i++) {
			if (comps[i] instanceof ScriptJButton) {
				scriptIdList.add(((ScriptJButton)comps[i]).getScriptIdentifier());
			}
		}
		if (scriptIdList.size() == 0) {
			return;
		}
		// The user picks from the collected identifiers; a cancel, an empty selection or any
		// answer other than Yes ends the method before anything is deleted.
		MoverDialog selectionDialog = new MoverDialog(this,true);
		selectionDialog.setTitle("Select Scripts to Delete");
		selectionDialog.setDescVisible(false);
		selectionDialog.setData(scriptIdList,new ArrayList<Object>(0));
		selectionDialog.setVisible(true);
		if (selectionDialog.isCanceled()) {
			return;
		}
		Object[] scriptIds = selectionDialog.getSelectedObjects();
		if (scriptIds == null || scriptIds.length == 0) {
			return;
		}
		List<JButton> buttonsToRemoveList = new ArrayList<JButton>();
    // Lists each chosen identifier's toString on its own line for the confirmation prompt.
    String msg = "The following scripts will be deleted:\n";
    for (int i=0; i<scriptIds.length; i++) {
    	msg += scriptIds[i].toString() + "\n";
    }
		int confirm = JOptionPane.showConfirmDialog(this, msg, "Confirm Delete", JOptionPane.YES_NO_OPTION);
		if (confirm != JOptionPane.YES_OPTION) {
			return;
		}

		// Each chosen script is deleted through the manager, and its button is looked up in the
		// earlier snapshot of the panel; the collected buttons are removed afterwards and the
		// panel is laid out again so the gaps close.
		for (int i=0; i<scriptIds.length; i++) {
			ScriptIdentifier id = (ScriptIdentifier)scriptIds[i];
			getScriptManager().deleteScript(id);
			for (int j=0; j<comps.length; j++) {
				if (comps[i] instanceof ScriptJButton && ((ScriptJButton)comps[j]).getScriptIdentifier().equals(id)) {
					buttonsToRemoveList.add((JButton)comps[j]);
					break;
				}
			}
		}
		for (int i=0; i<buttonsToRemoveList.size(); i++) {
			buttonPanel.remove(buttonsToRemoveList.get(i));
		}
		buttonPanel.revalidate();
		invalidate();
		validate();
		repaint();
	}

	/**
	 * Edit an existing script
	 */
	protected abstract void editScript();

	/**
	 * hide this window
	 */
	final void hideWindow() {
		setVisible(false);
	}

	@Override
	public void setVisible(boolean t) {
		// Buttons are rebuilt before super.setVisible so the frame appears with the current list.
		if (t) {
			updateScriptButtons();
			getScriptManager().addConfigChangeListener(this);  // so the buttons update when the configuration changes
		}
		else {
			// Unregistering on hide pairs with the registration made when the frame is shown; the
			// job status window, if it was created, is hidden as well.
			getScriptManager().removeConfigChangeListener(this);
			if (jobStatusFrame != null) {
				jobStatusFrame.setVisible(false);
			}
		}
		super.setVisible(t);
	}

	/**
	 * Adds a button for each script from this group
	 */
	public void updateScriptButtons() {
		// Shows a wait cursor during the rebuild; both branches below restore the default cursor.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		buttonPanel.removeAll();
		buttonPanel.revalidate();
		final String scriptableName = getScriptableName();
		setTitle(scriptableName+" Scripts");
		// Identifiers come from the manager for the subclass's scriptable name, which also sets
		// the title; a null or empty result leaves the panel empty.
		final Vector<ScriptIdentifier> scriptIdentifiers = getScriptManager().getScriptIdsForMode(scriptableName);
		int scriptCount = 0;
		if (scriptIdentifiers != null && (scriptCount = scriptIdentifiers.size()) >= 1) {
			int colCount = 0;
			int rowCount = 0;
			Insets insets = RMAInsets.insets(5,5,0,0);
			for (int i=0;i<scriptCount;i++) {
				// Null entries and identifiers not displayed to the user are skipped and do not
				// count toward the column height.
				if (scriptIdentifiers.elementAt(i) != null) {
					ScriptIdentifier scriptId = scriptIdentifiers.elementAt(i);
					if (scriptId.isDisplayedToUser()) {
						ScriptJButton button = new ScriptJButton(scriptId);
						GridBagConstraints gridConstraints = new GridBagConstraints();
						gridConstraints.gridx = colCount;
						// With gridx fixed and gridy RELATIVE, GridBagLayout stacks each button
						// below those already in its column.
						gridConstraints.gridy = GridBagConstraints.RELATIVE;
						rowCount++;
						gridConstraints.insets = insets;
						gridConstraints.anchor = GridBagConstraints.CENTER;
						gridConstraints.fill = GridBagConstraints.HORIZONTAL;
						gridConstraints.weighty = 1.0;
						if (i==scriptCount-1) {
							gridConstraints.weighty = 1.0;
						}
						buttonPanel.add(button,gridConstraints);
						button.addActionListener(buttonActionListener);
						button.addMouseListener(buttonMouseListener);
						// After buttonsPerColumn buttons the next column starts. With 10 per
						// column, 25 shown scripts fill columns 0 and 1 with 10 buttons each and
						// column 2 with 5.
						if (rowCount >= buttonsPerColumn) {
							colCount++;
							rowCount = 0;
						}
					}
				}
			}
			buttonPanel.revalidate();
			setCursor(Cursor.getDefaultCursor());
			invalidate();
			validate();
			repaint();
		}
		else {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * @return a string name
	 */
	protected abstract String getScriptableName();

	/**
	 * @return a ScriptManager
	 */
	protected abstract ScriptManager getScriptManager();

	/**
	 * Get the ScriptIdentifier for the default button and print its info
	 */
	protected void scriptInfo() {
		// The root pane's default button is taken as the current script and must be a
		// ScriptJButton for the cast; the details are printed to standard output.
		ScriptJButton button = (ScriptJButton)getRootPane().getDefaultButton();
		if (button == null) {
			return;
		}
		ScriptIdentifier id = button.getScriptIdentifier();
		if (id == null) {
			return;
		}		
		System.out.println("Info for button for "+id.getUserDisplayedName());
		System.out.println("\tname="+id.getName());
		System.out.println("\tDescription="+id.getDescription());
		System.out.println("\tscriptID="+id.getScriptId());
		System.out.println("\tfileName="+id.getFileName());
		System.out.println("\tfileName overridden="+id.getFileNameOverridden());
		System.out.println("\tmodulePath="+id.getModulePath());
	}

	/**
	 * Show the ScriptSchedulerJDialog, optionally selecting the current script.
	 * @param presetCurrentScript true to select the current script if scheduling as a ScriptJob
	 */
	public void scheduleJob(boolean presetCurrentScript) {
		// Created on the first call and reused; fillForm runs on every call to refresh the
		// dialog's contents.
		if (schedulerDialog == null) {
			schedulerDialog = new ScriptSchedulerJDialog(this,true);
		}
		schedulerDialog.fillForm();
		if (presetCurrentScript) {
			// When asked, the default button's script is preselected; with no default button, the
			// dialog opens with no preset.
			JButton rootPaneButton = (JButton)getRootPane().getDefaultButton();
			if (rootPaneButton != null) {
				ScriptIdentifier id = ((ScriptJButton)rootPaneButton).getScriptIdentifier();
				schedulerDialog.setSelectedScript(id);
			}
		}
		schedulerDialog.setVisible(true);
		repaint();
	}

	/**
	 * Show the ScriptJobStatusJFrame
	 */
	public void jobStatus() {
		if (jobStatusFrame == null) {
			// Created once and reused; the networked flag and form contents are refreshed every
			// time before it is shown.
			jobStatusFrame = new ScriptJobStatusJFrame();
		}
		jobStatusFrame.setNetworked(isNetworked());
		jobStatusFrame.fillForm();
		jobStatusFrame.setVisible(true);
		repaint();
	}

	/**
	 * @return true if networked
	 */
	protected abstract boolean isNetworked();

	@Override
	public void scriptEventPerformed(ScriptEvent event) {
		event.getScriptIdentifier();
		// Any script event rebuilds the whole button panel.
		updateScriptButtons();
	}

	/**
	 * set the current active button
	 * @param button the new current button
	 */
	public void setActiveButton(JButton button) {
		// Stores the button as given; passing null clears it.
		_activeButton = button;
	}

	/**
	 * @return the currently active button, could be null
	 */
	public JButton getActiveButton() {
		return _activeButton;
	}
}
