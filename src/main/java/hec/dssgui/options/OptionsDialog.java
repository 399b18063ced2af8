package hec.dssgui.options;

import hec.dssgui.ObservableClass;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.util.Observer;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rma.awt.ButtonCmdPanel;
import rma.awt.DefaultJPanel;
import rma.awt.RMAJDialog;

/**
 * The Class OptionsDialog.
 */
public class OptionsDialog extends RMAJDialog {
	
	/** The initialized. */
	private boolean _initialized = false;
	
	/** The owner. */
	private Frame _owner;
	
	/** The preferences. */
	protected Preferences _preferences;
	
	/** The app directory. */
	protected String _appDirectory;
	
	/** The button panel. */
	private ButtonCmdPanel _buttonPanel;
	
	/** The content panel. */
	private JPanel _contentPanel;
	
	/** The tabbed pane. */
	private JTabbedPane _tabbedPane;
	
	/** The observer. */
	protected ObservableClass _observer;
	
	/** The general panel. */
	protected GeneralPanel _generalPanel;
	
	/** The shef panel. */
	protected ShefPanel _shefPanel;
	
	/** The size adjusted. */
	boolean _sizeAdjusted = false;

	/**
	 * Instantiates a new options dialog.
	 *
	 * @param owner the owner
	 * @param preferences the preferences
	 * @param appDirectory the app directory
	 * @param modal the modal
	 */
	public OptionsDialog(Frame owner, Preferences preferences,
			String appDirectory, boolean modal) {
		super(owner, modal);
		_owner = owner;
		_preferences = preferences;
		_appDirectory = appDirectory;

		_observer = new ObservableClass();
		_generalPanel = new GeneralPanel(this);
		_shefPanel = new ShefPanel(_preferences, _appDirectory);
		// The SHEF panel is loaded here, again when the UI is built, and again on cancel to drop
		// unsaved edits.
		load();
	}

	/**
	 * Load.
	 */
	protected void load() {
		_shefPanel.load();
	}

	/**
	 * Gets the shef parm file.
	 *
	 * @return the shef parm file
	 */
	public String getShefParmFile() {
		return _shefPanel.getShefParmFile();
	}

	/**
	 * Gets the shef sensor file.
	 *
	 * @return the shef sensor file
	 */
	public String getShefSensorFile() {
		return _shefPanel.getShefSensorFile();
	}

	/**
	 * Gets the shef parameter file.
	 *
	 * @return the shef parameter file
	 */
	public String getShefParameterFile() {
		return _shefPanel.getShefParameterFile();
	}

	/**
	 * Builds the UI.
	 */
	private void buildUi() {
		// Built on the first setVisible(true); the _initialized flag keeps this to once.
		load();

		this.setTitle("Options");
		GridBagLayout layout = new GridBagLayout();
		this.getContentPane().setLayout(layout);
		this.setVisible(false);
		// 620 by 200 is the content size; addNotify later grows the window by its insets.
		this.setSize(620, 200);
		this.setDefaultSize(620, 200);
		_contentPanel = new JPanel();
		GridBagLayout contentLayout = new GridBagLayout();
		_contentPanel.setLayout(contentLayout);
		GridBagConstraints contentConstraints = new GridBagConstraints();
		contentConstraints.gridx = 0;
		contentConstraints.gridy = 0;
		contentConstraints.weightx = 1.0;
		contentConstraints.weighty = 1.0;
		contentConstraints.fill = GridBagConstraints.BOTH;
		contentConstraints.insets = new Insets(0, 0, 0, 0);
		contentConstraints.ipady = 0;
		getContentPane().add(_contentPanel, contentConstraints);

		_tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		ImageIcon icon = new ImageIcon("images/middle.gif");
		_tabbedPane.addTab("General", icon, _generalPanel,
				"General program options");
		_tabbedPane.addTab("SHEF", icon, _shefPanel,
				"Set SHEF import parameter files");
		GridBagConstraints tabConstraints = new GridBagConstraints();
		tabConstraints.gridx = 0;
		tabConstraints.gridy = 0;
		tabConstraints.weightx = 1.0;
		tabConstraints.weighty = 1.0;
		tabConstraints.fill = GridBagConstraints.BOTH;
		tabConstraints.anchor = GridBagConstraints.NORTHWEST;
		tabConstraints.insets = new Insets(0, 5, 0, 5);
		_contentPanel.add(_tabbedPane, tabConstraints);
		_buttonPanel = new ButtonCmdPanel(12);
		GridBagConstraints buttonConstraints = new GridBagConstraints();
		buttonConstraints.gridx = 0;
		buttonConstraints.gridy = 1;
		buttonConstraints.weightx = 1.0;
		buttonConstraints.weighty = 0.0;
		buttonConstraints.anchor = GridBagConstraints.SOUTH;
		buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
		buttonConstraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(_buttonPanel, buttonConstraints);
		addWindowListener(new WindowCloseListener(this));
		_buttonPanel.addCmdPanelListener(new CmdPanelListener(this));
		registerEnterKey(true);
		registerEscapeKey(true);
		_initialized = true;
	}

	/**
	 * Adds the notify.
	 *
	 * @see java.awt.Component#addNotify()
	 */
	@Override
	public void addNotify() {
		// Size is read before super.addNotify because insets are only known once the peer exists.
		// For example, insets of 30 top and 4 elsewhere turn 620 by 200 into 628 by 234. The flag
		// keeps a second addNotify from growing the window again.
		Dimension size = getSize();
		super.addNotify();
		if (_sizeAdjusted)
			return;

		setSize(getInsets().left + getInsets().right + size.width, getInsets().top + getInsets().bottom + size.height );

		Component[] components = getContentPane().getComponents();
		// Each content component is shifted by the left and top insets to match the grown window.
		for (int i = 0; i < components.length; i++) {
			Point location = components[i].getLocation();
			location.translate(getInsets().left, getInsets().top);
			components[i].setLocation(location);
		}
		_sizeAdjusted = true;
	}
	
	/**
	 * Close dialog.
	 *
	 * @param event the event
	 */
	void closeDialog(WindowEvent event) {
		// Only hides, so the built UI is reused on the next show.
		this.setVisible(false);
	}

	/**
	 * Save panels.
	 */
	final void savePanels() {
		int n = _tabbedPane.getTabCount();
		for (int i = 0; i < n; i++) {
			// Every tab must be a DefaultJPanel. Saving stops at the first panel that refuses,
			// which leaves the dialog open with the earlier tabs already saved.
			DefaultJPanel panel = (DefaultJPanel) _tabbedPane
					.getComponentAt(i);
			if (!panel.savePanel())
				return;
		}
		setVisible(false);
	}

	/**
	 * Cancel changes.
	 */
	final void cancelChanges() {
		load();
		setVisible(false);
	}

	/**
	 * Sets the visible.
	 *
	 * @param value the new visible
	 * @see rma.awt.RMAJDialog#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean value) {
		if (value) {
			if (!_initialized) {
				buildUi();
			}
			// Centers on the parent. For example, a parent at x 100 with width 800 and a dialog
			// 628 wide give x 186.
			Rectangle rect = getParent().getBounds();
			Rectangle bnds = this.getBounds();
			setLocation(rect.x + (rect.width - bnds.width) / 2, rect.y
					+ (rect.height - bnds.height) / 2);
			int n = _tabbedPane.getTabCount();
			// Starts at 1, so the General tab is not refilled and only the later tabs are.
			for (int i = 1; i < n; i++) {
				DefaultJPanel panel = (DefaultJPanel) _tabbedPane
						.getComponentAt(i);
				panel.fillPanel();
			}
		}
		super.setVisible(value);
	}

	/**
	 * Adds the observer.
	 *
	 * @param obs the obs
	 */
	public void addObserver(Observer obs) {
		if (_observer != null) {
			// Observers are registered on both the dialog's observable and the general panel's.
			_observer.addObserver(obs);
			_generalPanel.addObserver(obs);
		}
	}
}
