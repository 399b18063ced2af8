/*
 * Shows a modal dialog for picking a kind of object from a list of factories, followed by that
 * factory's own panel. A CardLayout panel holds the picker card and one card per usable factory.
 * Back, Next, Finish and Cancel are wired to listener objects that receive this dialog. After the
 * dialog closes, the result is read through getNewObject and isCanceled.
 */
package com.ixnebex.client;

import com.ixnebex.factories.NewObjectFactory;
import com.ixnebex.factories.NewObjectFactoryList;
import com.ixnebex.util.I18n;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;

public class NewObjectDialog
	extends RMAJDialog
{
	// ---------------------------------------------------------------------
	//
	// 	Data
	//
	// ---------------------------------------------------------------------

	// Contains all the possible forms
	JPanel cardPanel;

	NewObjectListPanel objectPicker;
	private JPanel buttonPanel;
	JButton backButton;
	JButton nextButton;
	JButton finishButton;
	private JButton cancelButton;

	/**
	 * We did not get the new object
	 */
	protected boolean _canceled;

	/**
	 * The Object created by this dialog
	 */
	Object newObject;

	// ---------------------------------------------------------------------
	//
	// 	Constructors
	//
	// ---------------------------------------------------------------------

	/**
	 * 创建modal对话框，填充所有可用的NewObjectFactory并显示，详细参看buildControls
	 * */
	public NewObjectDialog(Frame parent)
	{
		super(parent, true);  //创建modal对话框

		// Order matters: fillForm adds cards to cardPanel and items to objectPicker, both created
		// by buildControls, and pack must follow both so the dialog fits the largest card.
		buildControls();
		fillForm();
		pack();
		setLocationRelativeTo(getParent());
		// The dialog is modal, so this call blocks until it closes. By the time the constructor
		// returns, getNewObject and isCanceled already hold the outcome.
		setVisible(true);
	}

	// Skips the object picker when it accepts the factory.
	public NewObjectDialog(Frame parent,
		NewObjectFactory factory)
	{
		super(parent, true);
		boolean skipPicker = false;

		buildControls();

		// fillForm is not called here, so only this one factory is offered. When the picker
		// accepts it, doClick runs the Next listener just as a user press would, moving past the
		// picker.
		if (objectPicker.addFactory(factory))
		{
			nextButton.doClick();
			// With the picker skipped there is no earlier step to go back to, so Back stays hidden
			// and Finish is relabelled OK.
			backButton.setVisible(false);
			finishButton.setText(I18n.getI18n("Button.OK").getText());
			skipPicker = true;
		}

		pack();

		// Widths are read after pack, since components have no size before layout. Finish takes
		// Cancel's width and keeps its own height, set as size, preferred and minimum so the
		// GridBagLayout keeps it.
		if (skipPicker)
		{
			Dimension dim = new Dimension(
				cancelButton.getWidth(), finishButton.getHeight());
			finishButton.setSize(dim);
			finishButton.setPreferredSize(dim);
			finishButton.setMinimumSize(dim);
			buttonPanel.revalidate();
		}
		// Unlike the other constructor, this one does not show the dialog; the caller must call
		// setVisible(true).
		setLocationRelativeTo(getParent());
	}

	protected void buildControls()
	{

		GridBagConstraints gbCons;

		getContentPane().setLayout(new GridBagLayout());

		setTitle(I18n.getI18n("NewObjectDialog.Title").getText());

		// CardLayout shows one card at a time, and the first card added, the picker, shows first.
		cardPanel = new JPanel(new CardLayout());

		gbCons = new GridBagConstraints();
		gbCons.gridx = 0;
		gbCons.gridy = 0;
		gbCons.gridheight = 1;
		gbCons.gridwidth = 1;
		gbCons.anchor = GridBagConstraints.NORTHWEST;
		gbCons.fill = GridBagConstraints.BOTH;
		gbCons.weightx = 1;
		gbCons.weighty = 1;
		gbCons.insets = RMAInsets.insets(5, 5, 0, 5);

		getContentPane().add(cardPanel, gbCons);

		buttonPanel = new JPanel(new GridBagLayout());
		// gbCons is reused, so gridx stays 0 and weightx stays 1 from the card panel's settings.
		gbCons.gridy = 1;
		gbCons.fill = GridBagConstraints.NONE;
		gbCons.weighty = 0;
		gbCons.anchor = GridBagConstraints.SOUTHEAST;
		gbCons.insets = RMAInsets.insets(5, 5, 5, 5);
		getContentPane().add(buttonPanel, gbCons);

		backButton = I18n.getI18n("NewObjectDialog.BackButton").createJButton();
		// gridy goes back to 0 because these constraints now place buttons inside buttonPanel, not
		// the content pane.
		gbCons.gridy = 0;
		gbCons.insets = RMAInsets.insets(0, 5, 0, 5);
		gbCons.fill = GridBagConstraints.NONE;
		buttonPanel.add(backButton, gbCons);
		backButton.setVisible(false);

		nextButton = I18n.getI18n("NewObjectDialog.NextButton").createJButton();
		gbCons.gridx = 1;
		gbCons.insets = RMAInsets.insets(0, 0, 0, 5);
		buttonPanel.add(nextButton, gbCons);
		nextButton.setEnabled(false);

		finishButton = I18n.getI18n("NewObjectDialog.FinishButton").createJButton();
		// Finish shares gridx 1 with Next and starts hidden, so the two take the same cell in
		// turn.
		buttonPanel.add(finishButton, gbCons);
		finishButton.setVisible(false);

		cancelButton = I18n.getI18n("NewObjectDialog.CancelButton").createJButton();
		gbCons.insets = RMAInsets.insets(0, 5, 0, 5);
		gbCons.gridx = 2;
		buttonPanel.add(cancelButton, gbCons);
		// Cancel does not trigger the focused field's input verifier, so it still responds when
		// that field holds invalid input.
		cancelButton.setVerifyInputWhenFocusTarget(false);

		objectPicker = new NewObjectListPanel(this, this.getTitle());
		cardPanel.add("PickObject", objectPicker);

		// Listeners
		nextButton.addActionListener(new NewObjectCreateListener(this));
		backButton.addActionListener(new NewObjectPickListener(this));
		cancelButton.addActionListener(new NewObjectCancelListener(this));
		finishButton.addActionListener(new NewObjectOkListener(this));
		registerEscapeKey(true);
		// Pressing Enter fires Next.
		getRootPane().setDefaultButton(nextButton);
	}

	/**
	 * The new Object, if one was created
	 */
	public Object getNewObject()
	{
		return newObject;
	}

	protected void fillForm()
	{
		fillForm(NewObjectFactoryList.getNewObjectFactoryList());
	}

	protected void fillForm(List factoryList)
	{

		NewObjectFactory factory;
		JComponent comp;

		for (int an = 0; an < factoryList.size(); an++)
		{
			factory = (NewObjectFactory)factoryList.get(an);

			// Null or unavailable factories get no card. A factory whose panel creation throws is
			// logged and skipped, and a null panel adds no card.
			if (factory == null
				|| factory.isAvailable() == false)
			{
				continue;
			}

			try
			{
				comp = factory.createNewObjectPanel();
			}
			catch (Exception e)
			{
				System.out.println("fillForm:error creating panel for " + factory.toString());
				continue;
			}

			if (comp != null)
			{
				// Cards are keyed by the factory's toString, so two factories with equal strings
				// share one key.
				cardPanel.add(factory.toString(), comp);
			}
		}
		// The picker receives the full list, including the factories skipped above.
		objectPicker.setItems(factoryList);
	}

	public boolean isCanceled()
	{
		return _canceled;
	}

	public static void main(String[] args)
	{
		// The bare Frame only serves as the parent; the constructor blocks until the dialog
		// closes.
		new NewObjectDialog(new Frame());
	}

} // End of NewObjectDialog
