/*
 * Frame that shows text in a plain-text editor pane, filled from a TextContainer or from a file.
 * The constructor builds the menu and then the layout, and one of the initialize methods must
 * follow, because they use the pane and the command panel. Save and Save As put the edited text
 * into a clone of the container and hand it to the parent when that parent is a SavableDataFrame.
 * On success the frame is disposed; otherwise it is brought to the front. Menu items are routed
 * through actionPerformed, button clicks through TextFrameButtonListener, and printing runs on new
 * threads.
 */
package hec.dssgui;

import hec.dataTable.SavableDataFrame;
import hec.io.TextContainer;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.FileReader;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import lombok.SneakyThrows;

import rma.awt.ButtonCmdPanel;
import rma.awt.FontChooser;
import rma.awt.print.DocumentRenderer;

/**
 * Title:        Data Storage System
 *
 */
public class TextFrame extends JFrame implements ActionListener
{
	protected JFrame _parent;
	protected JEditorPane _textPane;
	/**
	 * Stays null when the frame was opened from a file, and then save and saveAs do nothing.
	 */
	protected TextContainer _textContainer = null;
	/**
	 * Set only by the file form of initialize, which also uses it as the title.
	 */
	protected String _fileName = null;

	protected JMenuBar _menuBar;
	protected JMenu _fileMenu;
	protected JMenuItem _saveItem;
	protected JMenuItem _saveAsItem;
	protected JMenuItem _saveAsTxtItem;
	protected JMenuItem _insertItem;
	protected JMenuItem _fontItem;
	protected JMenuItem _printSetupItem;
	protected JMenuItem _printItem;
	protected JMenuItem _exitItem;

	protected boolean _editMode = false;
	protected ButtonCmdPanel _cmdPanel;
	protected JButton _saveButton;

	protected Font _font;
	/**
	 * Created once with the frame.
	 */
	final DocumentRenderer documentRenderer = new DocumentRenderer();

	/**
	 *  @param parent The parent frame of this one.
	 */
	public TextFrame(JFrame parent)
	{
		_parent = parent;
		// The menu is built first, but setEditMode needs both the menu items and _cmdPanel, so
		// initialize works only after the constructor.
		buildMenu();
		buildFrame();
	}

	protected void buildMenu()
	{
		_menuBar = new JMenuBar();

		_fileMenu = new JMenu("File");
		_fileMenu.setMnemonic('F');
		_menuBar.add(_fileMenu);
		
		_saveItem = new JMenuItem("Save", 's');
		_saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, 
			InputEvent.CTRL_MASK, false));
		_saveItem.addActionListener(this);
		// Starts disabled; setEditMode changes only its visibility.
		_saveItem.setEnabled(false);
		_fileMenu.add(_saveItem);

		_saveAsItem = new JMenuItem("Save As...");
		_saveAsItem.addActionListener(this);
		_fileMenu.add(_saveAsItem);

		_saveAsTxtItem = new JMenuItem("Save As .txt ...");
		_saveAsTxtItem.addActionListener(this);
		_fileMenu.add(_saveAsTxtItem);

		_fileMenu.addSeparator();

		_insertItem = new JMenuItem("Insert .txt file...", 'I');
		_insertItem.addActionListener(this);
		_fileMenu.add(_insertItem);

		_fileMenu.addSeparator();

		_fontItem = new JMenuItem("Font...", 'F');
		_fontItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, 
			InputEvent.CTRL_MASK, false));
		_fontItem.addActionListener(this);
		_fileMenu.add(_fontItem);

		_printSetupItem = new JMenuItem("Print Setup...");
		_printSetupItem.addActionListener(this);
		_fileMenu.add(_printSetupItem);

		_printItem = new JMenuItem("Print...", 'P');
		_printItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, 
			InputEvent.CTRL_MASK, false));
		_printItem.addActionListener(this);
		_fileMenu.add(_printItem);

		_fileMenu.addSeparator();

		_exitItem = new JMenuItem("Close", 'C');
		// Close is bound to Ctrl+W and disposes the frame through Exit_Action.
		_exitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, 
			InputEvent.CTRL_MASK, false));
		_exitItem.addActionListener(this);
		_fileMenu.add(_exitItem);

		setJMenuBar(_menuBar);
		_menuBar.setVisible(true);
	}

	/**
	 * Used when opening a text frame from a container.
	 * @param container the data container to send to the text pane.
	 * @param editMode true for editable, false for read-only.
	 */
	public void initialize(TextContainer container, boolean editMode)
	{
		_textContainer = container;
		// The container's full name becomes the window title.
		setTitle(_textContainer.fullName);
		_textPane.setText(_textContainer.text);
		setEditMode(editMode);
	}

	/**
	 * Used when opening a text frame from a file.
	 * @param fileName the name of the file to display in the text pane.
	 * @param editMode true for editable, false for read-only.
	 */
	@SneakyThrows
	public void initialize(String fileName, boolean editMode)
	{
		// Recorded before reading, so it is set even if the read fails.
		_fileName = fileName;

		try (FileReader fileReader = new FileReader(fileName)) {
			_textPane.read(fileReader, null);
		}
		catch (Exception e) {
			// A read failure is wrapped in an Exception that @SneakyThrows lets escape without a
			// throws clause; the title and edit mode are then not set.
			throw new Exception(e);
		}

		setTitle(_fileName);

		setEditMode(editMode);
	}

	/**
	 * Sets the edit mode.
	 * Shows or hides the command panel and the save and save as items, and hides
	 * the save button when the container has no usable name.
	 *
	 * @param editMode true to edit, false for read only.
	 */
	public void setEditMode(boolean editMode)
	{
		_editMode = editMode;
		_cmdPanel.setVisible(_editMode);
		_saveAsItem.setVisible(_editMode);
		_saveItem.setVisible(_editMode);

		// Names that are null or shorter than 7 characters (for example "ABC") hide the Save
		// button; this method only hides it and never shows it again.
		if (_editMode && _textContainer != null && 
			(_textContainer.fullName == null || 
			 _textContainer.fullName.length() < 7)) 
		{
			_saveButton.setVisible(false);
		}
	}

	protected void buildFrame()
	{
		GridBagLayout gb = new GridBagLayout();
		getContentPane().setLayout(gb);

		// Initial font, which stays until fontDialog replaces it.
		_font= new Font("Courier New", Font.PLAIN, 12);

		_textPane = new JEditorPane(); 
		_textPane.setContentType("text/plain");
		_textPane.setFont(_font);
		JScrollPane textScrollPane = new JScrollPane(_textPane);
		textScrollPane.setVerticalScrollBarPolicy(
			JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gb.setConstraints(textScrollPane, gbc);
		getContentPane().add(textScrollPane);
		// Buttons fetched from the command panel by index are relabelled Save and Save As..., and
		// their clicks go to TextFrameButtonListener.
		_cmdPanel = new ButtonCmdPanel(14);
		_cmdPanel.setApplyAlwaysOn(true);
		_saveButton = _cmdPanel.getButton(8);
		_saveButton.setText("Save");
		_cmdPanel.getButton(2).setText("Save As...");
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(2, 2, 2, 2);
		gb.setConstraints(_cmdPanel, gbc);
		getContentPane().add(_cmdPanel);
		_cmdPanel.addCmdPanelListener(new TextFrameButtonListener(this) );
	}

	protected void save()
	{
		if (_textContainer == null) return;
		// Uses the same name rule as setEditMode, so a short or missing name turns Save into Save
		// As.
		if (_textContainer.fullName == null || _textContainer.fullName.length() < 7)
		{
			saveAs(); // Default to "Save as..."
			return;
		}
		// The edited text goes into a clone, leaving _textContainer holding the text it was opened
		// with.
		TextContainer container = (TextContainer)_textContainer.clone();
		container.text = _textPane.getText();
		container.modified = true;
		boolean rc = false;
		// rc stays false when the parent is not a SavableDataFrame, so the frame only comes to the
		// front.
		if (_parent instanceof SavableDataFrame)
			rc = ((SavableDataFrame)_parent).save(container);
		if (rc)
			cancel();
		else
			toFront();
	}

	protected void saveAs()
	{
		if (_textContainer == null) return;
		// Same steps as save, but without the name check.
		TextContainer container = (TextContainer)_textContainer.clone();
		container.text = _textPane.getText();
		container.modified = true;
		boolean rc = false;
		if (_parent instanceof SavableDataFrame)
			rc = ((SavableDataFrame)_parent).saveAs(container);
		if (rc)
			cancel();
		else
			toFront();
	}

	protected void saveAsTxt()
	{
	}

	protected void insertTxtFile()
	{
	}

	protected void cancel()
	{
		dispose();
	}

	/**
	 *  Overridden method for action listeners.
	 */
	public void actionPerformed(ActionEvent event)
  	{
		Object source = event.getSource();
		// Dispatches by comparing the source object; unknown sources are ignored.
		if (source == _exitItem)
			Exit_Action();
		else if (source == _saveItem)
			save();
		else if (source == _saveAsItem)
			saveAs();
		else if (source == _saveAsTxtItem)
			saveAsTxt();
		else if (source == _insertItem)
			insertTxtFile();
		else if (source == _printSetupItem)
			printSetup();
		else if (source == _printItem)
			print();
		else if (source == _fontItem)
			fontDialog();
	}

	protected void Exit_Action()
	{
		terminate();
	}

	/**
	 * Terminates by disposing the frame.
	 */
	protected void terminate()
	{
		dispose();
	}

	/**
	 * Brings up a font dialog and changes the font of the frame as requested.
	 */
	protected void fontDialog()
	{
		// If the chooser yields null, the current font is kept.
		FontChooser fc = new FontChooser(this, "Select Font", true, _font);
		Font font = fc.getSelectedFont();
		if (font != null)
		{
			_font = font;
			_textPane.setFont(_font);
		}
	}

	public void printSetup()
	{
		// The page setup and printing runnables each start on a new thread rather than the event
		// thread.
		new Thread(new PageSetupRunnable(this)).start();
	}

	public void print()
	{
		new Thread(new PrintRunnable(this)).start();
	}
}
