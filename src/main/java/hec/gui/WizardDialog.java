package hec.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import rma.awt.RMAJDialog;

/**
 * A dialog that walks through its panels with Back and Next and ends with Finish or Cancel. A
 * panel is a card named by its getName(); when it has getBackPanelName()/getNextPanelName(),
 * those name the panels Back and Next go to, otherwise the order of addWizardPanel does.
 */
public class WizardDialog extends RMAJDialog implements ActionListener
{
	protected JPanel _cards = new JPanel(new CardLayout());
	protected List<Component> _panels = new ArrayList<Component>();
	protected JButton _backButton = new JButton("< Back");
	protected JButton _nextButton = new JButton("Next >");
	protected JButton _finishButton = new JButton("Finish");
	protected JButton _cancelButton = new JButton("Cancel");
	protected int _current = -1;

	public WizardDialog(JFrame parent, boolean modal)
	{
		super(parent, modal);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton[] b = {_backButton, _nextButton, _finishButton, _cancelButton};
		for (int i = 0; i < b.length; i++)
		{
			b[i].addActionListener(this);
			buttons.add(b[i]);
		}
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_cards, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				dialogCanceled();
			}
		});
	}

	public void addWizardPanel(JPanel panel)
	{
		_panels.add(panel);
		_cards.add(panel, panel.getName());
		if (_current < 0)
			showPanel(0);
		else
			updateButtons();
	}

	protected void showPanel(int index)
	{
		if (index < 0 || index >= _panels.size())
			return;
		_current = index;
		((CardLayout) _cards.getLayout()).show(_cards, _panels.get(index).getName());
		updateButtons();
	}

	/** The index of the panel Back (-1) or Next (1) leads to, or -1 for none. */
	protected int linkedPanel(int dir)
	{
		Component p = _panels.get(_current);
		try
		{
			Object name = p.getClass().getMethod(dir < 0 ? "getBackPanelName" : "getNextPanelName").invoke(p);
			if (name == null)
				return -1;
			for (int i = 0; i < _panels.size(); i++)
			{
				if (name.equals(_panels.get(i).getName()))
					return i;
			}
			return -1;
		}
		catch (ReflectiveOperationException e)
		{
			int i = _current + dir;
			return i >= 0 && i < _panels.size() ? i : -1;
		}
	}

	protected void updateButtons()
	{
		if (_current < 0)
			return;
		_backButton.setEnabled(linkedPanel(-1) >= 0);
		boolean next = linkedPanel(1) >= 0;
		_nextButton.setEnabled(next);
		_finishButton.setEnabled(!next);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object src = e.getSource();
		if (src == _backButton)
			showPanel(linkedPanel(-1));
		else if (src == _nextButton)
			showPanel(linkedPanel(1));
		else if (src == _finishButton)
			dialogFinished();
		else if (src == _cancelButton)
		{
			dialogCanceled();
			setVisible(false);
		}
	}

	/** Called when the user cancels (Cancel or closing the window). */
	protected void dialogCanceled()
	{
	}

	/** Called on Finish; hides the dialog. */
	protected void dialogFinished()
	{
		setVisible(false);
	}
}
