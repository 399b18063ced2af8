package hec.client;

import hec.io.Identifier;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Browses the files of the file server and shows who holds locks on the one chosen, refreshed
 * every ten seconds while the browser is open.
 */
public class RemoteFileBrowser extends RemoteFileChooser
{
	final FileLockInfoJDialog session;
	final Timer refresh;

	public RemoteFileBrowser(Frame parent)
	{
		super(parent);
		setTitle("Browse Files");
		setModal(false);
		session = new FileLockInfoJDialog(this);
		session.setUserId(ClientApp.app() == null ? null : ClientApp.app().getUser());
		refresh = new Timer(10000, new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if (session.isVisible() && session.path != null)
					SwingUtilities.invokeLater(new LockerRefreshTask(RemoteFileBrowser.this));
			}
		});
	}

	/** A file chosen: its locks are shown. */
	@Override
	void updateSelection()
	{
		super.updateSelection();
		Identifier id = selected();
		if (id == null || id.isDirectory())
			return;
		session.fillForm(id, null);
		session.pack();
		session.setVisible(true);
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (visible)
			refresh.start();
		else
		{
			refresh.stop();
			session.setVisible(false);
		}
		super.setVisible(visible);
	}
}
