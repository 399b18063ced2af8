package hec.client;

import hec.csinterface.LoginCallback;
import hec.csinterface.RmiLogin;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.rmi.RemoteException;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import rma.awt.RMAJDialog;
import rma.rmi.Naming;

/**
 * Sends a text message to users logged in at the login server (or at another host's login
 * server): Send to the users chosen, Send to All to every user listed. Each message reaches the
 * user through the login callback of the user's client.
 */
public class SendMessageWindow extends RMAJDialog
{
	final DefaultListModel usersModel = new DefaultListModel();
	final SendMessageJList usersList = new SendMessageJList(this, usersModel);
	final JTextArea messageText = new JTextArea(6, 30);
	final JLabel hostLabel = new JLabel(" ");

	public SendMessageWindow(Frame parent)
	{
		super(parent, "Send Message", false);
		JPanel users = new JPanel(new BorderLayout());
		users.add(new JLabel("Users logged in:"), BorderLayout.NORTH);
		users.add(new JScrollPane(usersList), BorderLayout.CENTER);
		users.add(hostLabel, BorderLayout.SOUTH);
		JPanel text = new JPanel(new BorderLayout());
		text.add(new JLabel("Message:"), BorderLayout.NORTH);
		messageText.setLineWrap(true);
		messageText.setWrapStyleWord(true);
		text.add(new JScrollPane(messageText), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton send = new JButton("Send");
		send.addActionListener(new SendMessageSendAction(this));
		JButton all = new JButton("Send to All");
		all.addActionListener(new SendMessageTransmitAction(this));
		JButton host = new JButton("Other Host...");
		host.addActionListener(new SendMessageAltHostAction(this));
		JButton close = new JButton("Close");
		close.addActionListener(new SendMessageCloseAction(this));
		buttons.add(send);
		buttons.add(all);
		buttons.add(host);
		buttons.add(close);
		getContentPane().setLayout(new BorderLayout(5, 5));
		getContentPane().add(users, BorderLayout.WEST);
		getContentPane().add(text, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	/** Lists the users of the application's login server. */
	public void fillForm()
	{
		ClientApp app = ClientApp.app();
		fillUsers(app.getLoginServer(), app.getLoginServerUrl());
	}

	/** Lists the users logged in at the login server. */
	void fillUsers(RmiLogin server, String label)
	{
		usersModel.clear();
		hostLabel.setText(server == null ? "No login server" : label);
		if (server == null)
			return;
		try
		{
			String[] users = server.getLoggedInUsers();
			for (int i = 0; users != null && i < users.length; i++)
			{
				LoginCallback cb = server.getCallbackForUserId(users[i]);
				String name = server.getUserFullName(users[i]);
				usersModel.addElement(new LoginEntry(this, users[i], name == null ? users[i] : name, cb));
			}
		}
		catch (RemoteException e)
		{
			JOptionPane.showMessageDialog(this, "Cannot list the users: " + e, "Send Message",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Lists the users of another host's login server (its RMI address). */
	void altHost()
	{
		String url = JOptionPane.showInputDialog(this, "Login server address (//host:port/LoginServer):",
				"Other Host", JOptionPane.QUESTION_MESSAGE);
		if (url == null || url.trim().length() == 0)
			return;
		try
		{
			fillUsers((RmiLogin) Naming.lookup(url.trim()), url.trim());
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(this, "Cannot reach " + url + ": " + e, "Other Host",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Sends the message to the users chosen in the list. */
	void sendMessage()
	{
		List chosen = usersList.getSelectedValuesList();
		if (chosen.isEmpty())
		{
			JOptionPane.showMessageDialog(this, "Choose the users to send to.", "Send Message",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		transmit(false, chosen);
	}

	/**
	 * Sends the message to every listed user (all) or to the entries given; reports the users it
	 * could not reach.
	 */
	void transmit(boolean all, List entries)
	{
		String text = messageText.getText().trim();
		if (text.length() == 0)
			return;
		String from = ClientApp.app() == null ? System.getProperty("user.name") : ClientApp.app().getUserFullName();
		StringBuffer failed = new StringBuffer();
		int n = all ? usersModel.size() : entries.size();
		for (int i = 0; i < n; i++)
		{
			LoginEntry e = (LoginEntry) (all ? usersModel.get(i) : entries.get(i));
			try
			{
				if (e.loginCallback == null)
					throw new RemoteException("no callback");
				e.loginCallback.postMessage("Message", "Message from " + from, text, 0);
			}
			catch (RemoteException ex)
			{
				failed.append("\n").append(e);
			}
		}
		if (failed.length() > 0)
			JOptionPane.showMessageDialog(this, "The message did not reach:" + failed, "Send Message",
					JOptionPane.WARNING_MESSAGE);
		else
			messageText.setText("");
	}

	void closeDialog()
	{
		setVisible(false);
	}
}
