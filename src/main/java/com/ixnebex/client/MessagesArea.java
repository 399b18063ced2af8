package com.ixnebex.client;

import com.ixnebex.factories.MessageTabFactory;
import com.ixnebex.ui.ButtonTabComponent;
import com.ixnebex.util.I18n;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.help.CSH;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import rma.awt.RMAInsets;

public class MessagesArea
	extends JPanel
	implements MessageTaker,
	DropTargetListener
{
	/**
	 * MESSAGES_VIEW is a localized label. Tabs are found by their title, so a view key is always
	 * the displayed label.
	 */
	JTabbedPane tabbedPane;
// the View's name is the same as the view key.
	public final static String MESSAGES_VIEW =
		I18n.getI18n("MessagesArea.MessagesTabName").getText();

	public MessagesArea()
	{
		super(new GridBagLayout());
		buildControls();
	}

	protected void buildControls()
	{
		GridBagConstraints gbCons;

		tabbedPane = new JTabbedPane(SwingConstants.BOTTOM);

		gbCons = new GridBagConstraints();
		gbCons.gridx = 0;
		gbCons.gridy = 0;
		gbCons.gridheight = 1;
		gbCons.gridwidth = 1;
		gbCons.anchor = GridBagConstraints.NORTHWEST;
		gbCons.fill = GridBagConstraints.BOTH;
		gbCons.weightx = 1;
		gbCons.weighty = 0.5;
		gbCons.insets = RMAInsets.insets(0, 0, 0, 0);

		this.add(tabbedPane, gbCons);

		// Help System
		CSH.setHelpIDString(tabbedPane, "message_pane_htm");

		// popup menu listeners
		tabbedPane.addMouseListener(new MessagesAreaPopupListener(this));

		// the desktop detects a drag has begun and notifies this object
		DropTarget dropTarget = new DropTarget(this, this);
	}

	/**
	 * Only tabs of our tabbed pane that are not the default tab can close.
	 */
	protected void displayPopupMenu(Point opener)
	{
		// indexAtLocation gives -1 when the point is not on a tab, and then no menu is shown.
		int tabIndex = tabbedPane.indexAtLocation((int)opener.getX(), (int)opener.getY());
		if (tabIndex < 0)
		{
			return;
		}

		Component tabComponent = tabbedPane.getComponentAt(tabIndex);
		if (tabComponent instanceof MessageTab)
		{
			if (((MessageTab)tabComponent).isDefaultTab())
			{
				return;
			}
		}

		JPopupMenu closeMenu = new JPopupMenu();
		JMenuItem closeItem = null;

		closeItem = I18n.getI18n("MessagesArea.CloseTabMenu").createMenuItem();
		// The index is fixed when the menu opens, not when the item is clicked.
		closeItem.addActionListener(new MessageTabCloseListener(this, tabIndex));

		closeMenu.add(closeItem);

		closeMenu.show(tabbedPane, (int)opener.getX(), (int)opener.getY());

	}

	/**
	 * A one-shot String for the default View
	 *
	 * @see {@link MessageTaker}
	 */
	@Override
	public void addMessage(String message)
	{
		addMessage(MESSAGES_VIEW, new Message(message));
	}

	/**
	 *
	 * @see {@link MessageTaker}
	 */
	@Override
	public void addMessage(Message messageObject)
	{
		addMessage(MESSAGES_VIEW, messageObject);
	}

	/**
	 * This method is used when Strings have formatting of their own
	 * and/or they are directed to a specific view.
	 *
	 * @see {@link MessageTaker}
	 */
	public void addMessage(String
		messageFor,
		String message)
	{
		addMessage(messageFor, new Message(message));
	}

	/**
	 *
	 * @see {@link MessageTaker}
	 */
	public void addMessage(String messageFor, Message messageObject)
	{

		// A null message is dropped. A null view sends the message to the default messages tab.
		if (messageObject == null)
		{
			return;
		}

		if (messageFor == null)
		{
			messageFor = MESSAGES_VIEW;
		}

		MessageTab messageTab = getMessageView(messageFor);

		// Selecting the tab is deferred with invokeLater, so it happens after the new message is
		// in the tab.
		if (messageTab != null)
		{
			((MessageTab)messageTab).addMessage(messageObject);

			// put focus in the tab containing the modified data
			SwingUtilities.invokeLater(new MessageTabSelectTask(this, messageTab));
		}
	}

	/**
	 * 获取标题为key的MessageTab
	 * <br>
	 * 如果tabbedPane中没有标题为key的MessageTab，就通过MessageTabFactory创建一个，并插入到tabbedPane
	 * <br>
	 * setDefaultTab设置默认Tab
	 */
	public MessageTab getMessageView(String key)
	{

		MessageTab messageTab = null;

		int numComponents = tabbedPane.getTabCount();

		// The first tab whose title equals the key and which holds a MessageTab wins, so two tabs
		// with the same title never both receive messages.
		for (int i = 0; i < numComponents; ++i)
		{
			// match on the UI label, not the name
			if (tabbedPane.getTitleAt(i).equals(key))
			{
				Component foundComp = tabbedPane.getComponentAt(i);
				if (foundComp instanceof MessageTab)
				{
					messageTab = (MessageTab)foundComp;
					break;
				}
			}
		}

		if (messageTab == null)
		{
			// create a new view
			messageTab = MessageTabFactory.createMessageTab(key);

			// When the factory has no tab for this key, the message is lost and only a console
			// line records it.
			if (messageTab == null)
			{
				System.out.println("getMessageView:no MessageTab for view " + key);
				return null;
			}

			// Add the new tab
			if (key.equals(MESSAGES_VIEW))
			{
				// The messages view is always inserted at index 0, so it stays first. It becomes
				// the default only if no tabs existed yet. Other views are appended with a
				// ButtonTabComponent header.
				if (numComponents == 0)
				{
					messageTab.setDefaultTab(true);
				}
				tabbedPane.insertTab(
					MESSAGES_VIEW, null, messageTab, null, 0);
			}
			else
			{
				tabbedPane.addTab(key, messageTab);
				int index = tabbedPane.indexOfComponent(messageTab);
				ButtonTabComponent tabComponent =
					new ButtonTabComponent(key, tabbedPane);
				tabbedPane.setTabComponentAt(index, tabComponent);
			}
		}

		return messageTab;
	}

/*
 * Implement DropTargetListener
 */
@Override
	public void dragEnter(DropTargetDragEvent dtde)
	{

		// if starting data flavor not acceptable, reject the drag
		if (dtde.isDataFlavorSupported(DataFlavor.stringFlavor))
		{
			// Only drags that offer plain strings are accepted, and they are accepted as links.
			dtde.acceptDrag(DnDConstants.ACTION_LINK);
		}
		else
		{
			dtde.rejectDrag();
		}
	}

	@Override
	public void dragExit(DropTargetEvent dte)
	{
	}

	@Override
	public void dragOver(DropTargetDragEvent dtde)
	{
	}

	@Override
	public void drop(DropTargetDropEvent drop)
	{

		// start with the simplest transferable target flavor text
		DataFlavor[] flavors = null;
		DataFlavor targetFlavor = DataFlavor.stringFlavor;
		Transferable transferable = drop.getTransferable();
		Object objectTarget = null;

		if (transferable.isDataFlavorSupported(targetFlavor))
		{

			// use the best text flavor available
			try
			{
				drop.acceptDrop(DnDConstants.ACTION_LINK);
				flavors = transferable.getTransferDataFlavors();
				targetFlavor = DataFlavor.selectBestTextFlavor(flavors);
				if (targetFlavor == null || !String.class.equals(targetFlavor.getRepresentationClass()))
				{
					targetFlavor = DataFlavor.stringFlavor;
				}
				objectTarget = transferable.getTransferData(targetFlavor);
			}
			catch (UnsupportedFlavorException ufe)
			{
				// A read failure reports the drop as failed, and nothing is added.
				drop.dropComplete(false);
				return;
			}
			catch (IOException ioe)
			{
				drop.dropComplete(false);
				return;
			}
		}
		else
		{
			return;
		}

		if (objectTarget != null)
		{

			Date date = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
			// Each drop goes to a tab titled with the label plus the hour and minute, for example
			// "<label> 14:05". Drops within the same minute share one tab, because tabs are
			// matched by title.
			addMessage(MESSAGES_VIEW + " " + formatter.format(date), objectTarget.toString());

			drop.dropComplete(true);
		}
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent dtde)
	{
	}

}
