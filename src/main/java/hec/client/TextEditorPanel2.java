package hec.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rma.awt.AbstractTextEditorPanel;
import rma.awt.TextSearcher;

/**
 * A plain text editor: the text area, a status line showing the caret's line:column and the
 * selection's offsets, loading and saving a local file, and searching the text.
 */
public class TextEditorPanel2 extends AbstractTextEditorPanel
{
	/** The status line below the text. */
	static final class StatusPanel extends JPanel
	{
		final JLabel lineLabel = new JLabel(" ");
		final JLabel selectionLabel = new JLabel(" ");

		StatusPanel()
		{
			super(new FlowLayout(FlowLayout.LEFT, 10, 0));
			add(lineLabel);
			add(selectionLabel);
		}
	}

	final StatusPanel statusPanel = new StatusPanel();
	protected File _file;
	protected boolean _modified;
	protected TextSearcher _searcher;

	public TextEditorPanel2()
	{
		_txtArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		add(statusPanel, BorderLayout.SOUTH);
		_txtArea.addCaretListener(new CaretStatusListener(this));
		_txtArea.getDocument().addDocumentListener(new DocumentListener()
		{
			public void insertUpdate(DocumentEvent e)
			{
				_modified = true;
			}

			public void removeUpdate(DocumentEvent e)
			{
				_modified = true;
			}

			public void changedUpdate(DocumentEvent e)
			{
			}
		});
		_searcher = new TextSearcher(_txtArea);
	}

	/** An offset as shown in the status line. */
	String formatOffset(int offset)
	{
		return String.valueOf(offset);
	}

	public boolean isModified()
	{
		return _modified;
	}

	/** No popup menu. */
	protected boolean canCreateMenus()
	{
		return false;
	}

	public void setText(String text)
	{
		super.setText(text);
		_modified = false;
	}

	/** Opens the file into the editor. */
	public boolean openFile(File f)
	{
		try
		{
			setText(new String(Files.readAllBytes(f.toPath())));
		}
		catch (IOException e)
		{
			System.out.println("openFile: can't read " + f + " " + e);
			return false;
		}
		_file = f;
		return true;
	}

	/** Chooses a file and opens it, after the current text is saved if the user wants. */
	public boolean openAction()
	{
		if (!checkSave())
			return false;
		JFileChooser chooser = new JFileChooser(_file == null ? null : _file.getParentFile());
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return false;
		return openFile(chooser.getSelectedFile());
	}

	/** Saves the text to its file, asking for one when it has none. */
	public boolean saveAction()
	{
		if (_file == null)
			return saveAsAction();
		try (Writer w = new FileWriter(_file))
		{
			w.write(getText());
			_modified = false;
			return true;
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(this, "Cannot save " + _file + "\n" + e, "Save Error",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	public boolean saveAsAction()
	{
		JFileChooser chooser = new JFileChooser(_file == null ? null : _file.getParentFile());
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return false;
		_file = chooser.getSelectedFile();
		return saveAction();
	}

	/** Asks to save changed text; false when the user cancels. */
	public boolean checkSave()
	{
		if (!_modified || !isEditable())
			return true;
		int answer = JOptionPane.showConfirmDialog(this, "Save the changes?", "Text Editor",
				JOptionPane.YES_NO_CANCEL_OPTION);
		if (answer == JOptionPane.YES_OPTION)
			return saveAction();
		return answer == JOptionPane.NO_OPTION;
	}

	public void find()
	{
		_searcher.displayFindDialog();
	}

	public void findNext()
	{
		_searcher.search();
	}
}
