/*
 * Builds a modal dialog on a CardLayout. The first card is a pick list of factories; every other
 * card is a factory's open panel, named by that factory's toString(). Next, Open, Back and Cancel
 * go to separate listener objects that hold this dialog and use its package fields. _canceled
 * starts true and is reset each time the dialog is shown, so isCanceled() reports true unless a
 * listener clears it while the dialog is up.
 */
package com.ixnebex.ui;

import com.ixnebex.factories.NewObjectFactory;
import com.ixnebex.factories.NewObjectFactoryList;
import com.ixnebex.util.I18n;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import rma.awt.RMAJDialog;

/**
 * Opens an existing object: the user picks the kind (one of the factories that can open
 * objects), Next shows that factory's panel and Open opens what it names. Given one factory, the
 * dialog starts at its panel.
 */
public class OpenObjectDialog extends RMAJDialog
{
	final JPanel cardPanel = new JPanel(new CardLayout());
	final PickPanel pickPanel;
	/** Next (from the pick list to a factory's panel). */
	final JButton okButton;
	/** Open (from a factory's panel). */
	final JButton newButton;
	final JButton backButton;
	/**
	 * True until something sets it false while the dialog is showing; setVisible(true) puts it
	 * back to true.
	 */
	boolean _canceled = true;

	public OpenObjectDialog(Frame parent, NewObjectFactory factory)
	{
		super(parent, true);
		setTitle(I18n.getI18n("OpenObjectDialog.Title").getText());
		List factories = new ArrayList();
		// A given factory is the only candidate; with null, every registered factory is offered.
		if (factory != null)
			factories.add(factory);
		else
		{
			List all = NewObjectFactoryList.getNewObjectFactoryList();
			for (int i = 0; i < all.size(); i++)
				factories.add(all.get(i));
		}
		pickPanel = new PickPanel(getTitle());
		cardPanel.add(pickPanel, "PickObject");
		for (int i = 0; i < factories.size(); i++)
		{
			NewObjectFactory f = (NewObjectFactory)factories.get(i);
			JComponent panel = f.createOpenObjectPanel();
			// Factories whose createOpenObjectPanel() returns null get no card and no list entry,
			// so each listed factory has a card to show.
			if (panel != null)
			{
				cardPanel.add(panel, f.toString());
				pickPanel.model.add(f);
			}
		}
		pickPanel.list.setListData(pickPanel.model.toArray());
		okButton = I18n.getI18n("NewObjectDialog.NextButton").createJButton();
		newButton = I18n.getI18n("OpenObjectDialog.OpenButton").createJButton();
		backButton = I18n.getI18n("NewObjectDialog.BackButton").createJButton();
		JButton cancel = I18n.getI18n("NewObjectDialog.CancelButton").createJButton();
		okButton.addActionListener(new CreateObjectListener(this));
		newButton.addActionListener(new OpenObjectOkListener(this));
		backButton.addActionListener(new PickObjectListener(this));
		cancel.addActionListener(new OpenObjectCancelListener(this));
		// Cancel can take focus even when a focused field's InputVerifier would refuse to give it
		// up, so the dialog can always be abandoned.
		cancel.setVerifyInputWhenFocusTarget(false);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(backButton);
		buttons.add(okButton);
		buttons.add(newButton);
		buttons.add(cancel);
		// Open and Back start hidden because the dialog opens on the pick list, where only Next
		// applies.
		newButton.setVisible(false);
		backButton.setVisible(false);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(cardPanel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		if (pickPanel.model.size() > 0)
			pickPanel.list.setSelectedIndex(0);
		// The test counts factories that produced a panel, not the ones passed in. If the full
		// list yields only one panel, the pick list is still skipped.
		if (pickPanel.model.size() == 1)
		{
			// Clicking Next on the preselected only entry runs the Next listener as the user
			// would. Back is then hidden because the one-entry list has no other choice to go back
			// to.
			okButton.doClick();
			backButton.setVisible(false);
		}
		pack();
		setLocationRelativeTo(parent);
	}

	public void setVisible(boolean visible)
	{
		// Resets the result on each showing, so an earlier Open does not carry over into a later
		// cancel.
		if (visible)
			_canceled = true;
		super.setVisible(visible);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	/** The list of the kinds of objects that can be opened. */
	static final class PickPanel extends JPanel
	{
		/**
		 * Holds the factories in list order; the JList gets a snapshot array of this, so later
		 * changes to the model need another setListData.
		 */
		final List model = new ArrayList();
		final JList list = new JList();
		private final String title;

		PickPanel(String title)
		{
			super(new BorderLayout());
			this.title = title;
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			add(I18n.getI18n("NewObjectDIalog.ListLabel").createJLabel(), BorderLayout.NORTH);
			add(new JScrollPane(list), BorderLayout.CENTER);
		}

		NewObjectFactory getSelectedFactory()
		{
			return (NewObjectFactory)list.getSelectedValue();
		}

		String getDialogTitle()
		{
			return title;
		}
	}
}
