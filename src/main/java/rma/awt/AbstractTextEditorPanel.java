package rma.awt;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A text area in a scroll pane for editing or showing a file's text, with a Cut, Copy, Paste and
 * Select All popup menu when the subclass allows menus.
 */
public abstract class AbstractTextEditorPanel extends JPanel
{
	/** Public: hec.client.CaretStatusListener reads it. */
	public JTextArea _txtArea = new JTextArea();

	public AbstractTextEditorPanel()
	{
		super(new BorderLayout());
		add(new JScrollPane(_txtArea), BorderLayout.CENTER);
		if(canCreateMenus())
			createPopupMenu();
	}

	/** Whether the panel gets its popup menu. */
	protected abstract boolean canCreateMenus();

	/** Saves the text; false when it wasn't saved. */
	public abstract boolean saveAction();

	private void createPopupMenu()
	{
		final JPopupMenu popup = new JPopupMenu();
		String[] names = {"Cut", "Copy", "Paste", "Select All"};
		for(int i = 0; i < names.length; i++)
		{
			final int which = i;
			JMenuItem item = new JMenuItem(names[i]);
			item.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					switch(which)
					{
					case 0:
						_txtArea.cut();
						break;
					case 1:
						_txtArea.copy();
						break;
					case 2:
						_txtArea.paste();
						break;
					default:
						_txtArea.selectAll();
					}
				}
			});
			popup.add(item);
		}
		_txtArea.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				show(e);
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				show(e);
			}

			private void show(MouseEvent e)
			{
				if(e.isPopupTrigger())
				{
					popup.getComponent(0).setEnabled(_txtArea.isEditable());
					popup.getComponent(2).setEnabled(_txtArea.isEditable());
					popup.show(_txtArea, e.getX(), e.getY());
				}
			}
		});
	}

	/** Shows the file's text; false when it can't be read. */
	protected boolean load(File f)
	{
		if(f == null)
			return false;
		try
		{
			setText(new String(Files.readAllBytes(f.toPath())));
			return true;
		}
		catch(IOException e)
		{
			System.out.println("load: can't read " + f + " " + e);
			return false;
		}
	}

	public JTextArea getTextArea()
	{
		return _txtArea;
	}

	public void setText(String text)
	{
		_txtArea.setText(text);
		_txtArea.setCaretPosition(0);
	}

	public String getText()
	{
		return _txtArea.getText();
	}

	public void setEditable(boolean editable)
	{
		_txtArea.setEditable(editable);
	}

	public boolean isEditable()
	{
		return _txtArea.isEditable();
	}
}
