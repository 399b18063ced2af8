/*
 * Extends the plain editor so its text can come from an identifier: through the identifier's file
 * object when it has one, otherwise from its local path. showEditor builds the window in a fixed
 * order: the panel goes into the frame, createMenus then finds the root pane for its menu bar, and
 * init loads the text. Every menu item reports to actionPerformed, which dispatches on the item's
 * text to the editor actions. A read-only HTML panel swaps its text view for a rendered one once
 * text holding an html tag is loaded.
 */
package hec.client;

import hec.io.HecFile;
import hec.io.Identifier;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import rma.awt.RmaJFrame;

/**
 * Text editor for a file named by an identifier (local or through the file server), with File and
 * Edit menus. A read-only HTML document is shown rendered.
 */
public class TextEditorPanel extends TextEditorPanel2 implements ActionListener
{
	protected Identifier _id;
	protected boolean _isHTML;
	protected JEditorPane _htmlPane;
	/**
	 * Set when reading through the file object fails; saveAction then refuses to write, so text
	 * that failed to load isn't written back.
	 */
	private boolean _readFailed;

	public TextEditorPanel(Identifier id, boolean editable, boolean isHTML)
	{
		super();
		_id = id;
		_isHTML = isHTML;
		setEditable(editable);
	}

	/** Opens a text editor window on the file (none: an empty text). */
	public static TextEditorPanel showEditor(Frame owner, Identifier id)
	{
		final RmaJFrame frame = new RmaJFrame("Text Editor" + (id == null ? "" : " - " + id.getPath()));
		final TextEditorPanel panel = new TextEditorPanel(id, true, false);
		frame.getContentPane().add(panel);
		// Must follow adding the panel to the frame; before that createMenus finds no root pane
		// and puts the menu bar above the text instead.
		panel.createMenus();
		panel.init();
		// The close box is routed to closeAction so the save prompt can keep the window open when
		// the user cancels.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				panel.closeAction();
			}
		});
		frame.setSize(600, 450);
		frame.setLocationRelativeTo(owner);
		frame.setVisible(true);
		return panel;
	}

	/** Loads the identifier's file. */
	public void init()
	{
		if (_id == null)
			return;
		HecFile hf = _id.getFile();
		if (hf == null)
		{
			// With no file object the identifier's path is read as a local file, which also sets
			// the file that later saves use.
			openFile(new File(_id.getPath()));
		}
		else
		{
			try (BufferedReader br = hf.getBufferedReader())
			{
				_txtArea.read(br, null);
				// Loading fires the document listener, which marks the text changed; clearing the
				// flag afterwards keeps a fresh load from prompting to save.
				_modified = false;
			}
			catch (IOException e)
			{
				System.out.println("TextEditorPanel: cannot read " + _id.getPath() + " " + e);
				_readFailed = true;
				setEditable(false);
			}
		}
		showHtml();
	}

	/** Shows the text given instead of a file's. */
	public void fillForm(String text)
	{
		setText(text == null ? "" : text);
		showHtml();
	}

	private void showHtml()
	{
		// Renders only read-only HTML panels whose text contains "<html" in any letter case;
		// editable panels keep the raw text.
		if (!_isHTML || isEditable() || getText().toLowerCase().indexOf("<html") < 0)
			return;
		if (_htmlPane == null)
		{
			_htmlPane = new JEditorPane("text/html", "");
			_htmlPane.setEditable(false);
			// The first child is replaced once, at the same index, by the rendered pane; later
			// calls only refresh its text.
			remove(0);
			add(new JScrollPane(_htmlPane), BorderLayout.CENTER, 0);
		}
		_htmlPane.setText(getText());
		_htmlPane.setCaretPosition(0);
		revalidate();
	}

	@Override
	public boolean saveAction()
	{
		// Without a file object the base class writes the local file or asks for one.
		if (_id == null || _id.getFile() == null)
			return super.saveAction();
		if (_readFailed)
			return false;
		try (BufferedWriter bw = _id.getFile().getBufferedWriter())
		{
			_txtArea.write(bw);
			_modified = false;
			return true;
		}
		catch (IOException e)
		{
			System.out.println("TextEditorPanel: cannot save " + _id.getPath() + " " + e);
			return false;
		}
	}

	private JMenuItem item(JMenu menu, String text, char mnemonic, KeyStroke key)
	{
		// The item's action command is its text, which is what actionPerformed compares against,
		// so renaming an item means changing both places.
		JMenuItem mi = new JMenuItem(text, mnemonic);
		mi.setAccelerator(key);
		mi.addActionListener(this);
		menu.add(mi);
		return mi;
	}

	/** File and Edit menus, in the window's menu bar (or above the text without a window). */
	public void createMenus()
	{
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu("File");
		file.setMnemonic('F');
		if (isEditable())
		{
			item(file, "Open...", 'O', KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_DOWN_MASK));
			item(file, "Save", 'S', KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_DOWN_MASK));
			item(file, "Save As...", 'A', null);
			file.addSeparator();
		}
		item(file, "Close", 'C', null);
		JMenu edit = new JMenu("Edit");
		edit.setMnemonic('E');
		if (isEditable())
		{
			item(edit, "Cut", 't', KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_DOWN_MASK));
			item(edit, "Paste", 'P', KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_DOWN_MASK));
		}
		item(edit, "Copy", 'C', KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_DOWN_MASK));
		item(edit, "Select All", 'A', KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_DOWN_MASK));
		edit.addSeparator();
		item(edit, "Find...", 'F', KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_DOWN_MASK));
		item(edit, "Find Next", 'N', KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0));
		bar.add(file);
		bar.add(edit);
		JRootPane root = SwingUtilities.getRootPane(this);
		if (root != null)
			root.setJMenuBar(bar);
		else
			add(bar, BorderLayout.NORTH);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		if ("Open...".equals(cmd))
			openAction();
		else if ("Save".equals(cmd))
			saveAction();
		else if ("Save As...".equals(cmd))
			saveAsAction();
		else if ("Close".equals(cmd))
			closeAction();
		else if ("Cut".equals(cmd))
			_txtArea.cut();
		else if ("Copy".equals(cmd))
			_txtArea.copy();
		else if ("Paste".equals(cmd))
			_txtArea.paste();
		else if ("Select All".equals(cmd))
			_txtArea.selectAll();
		else if ("Find...".equals(cmd))
			find();
		else if ("Find Next".equals(cmd))
			findNext();
	}

	/** Closes the editor's window after changed text is saved if the user wants. */
	public void closeAction()
	{
		if (!checkSave())
			return;
		Window w = SwingUtilities.getWindowAncestor(this);
		if (w != null)
		{
			w.setVisible(false);
			w.dispose();
		}
	}
}
