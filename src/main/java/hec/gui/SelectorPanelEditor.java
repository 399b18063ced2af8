package hec.gui;

import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rma.awt.RMAJDialog;

/**
 * Editor of one object out of a list: a selector of the objects above a tab for each editor
 * panel. Choosing another object stores the edits of the one shown first; closing the window does
 * too.
 */
public class SelectorPanelEditor extends RMAJDialog
{
	protected JComboBox _selector = new JComboBox();
	protected JTabbedPane _tabs = new JTabbedPane();
	protected List<AbstractEditorPanel> _panels = new ArrayList<AbstractEditorPanel>();
	protected NamedType _current;
	private boolean _filling;

	public SelectorPanelEditor(Frame parent, boolean modal)
	{
		super(parent, modal);
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel("Select:"));
		top.add(_selector);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(_tabs, BorderLayout.CENTER);
		_selector.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if (!_filling && _selector.getSelectedItem() instanceof NamedType
						&& _selector.getSelectedItem() != _current)
					fillForm((NamedType) _selector.getSelectedItem());
			}
		});
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				SelectorPanelEditor.this.windowClosing();
			}
		});
	}

	public void addPanel(AbstractEditorPanel panel)
	{
		_panels.add(panel);
		_tabs.addTab(panel.getTabname(), panel);
	}

	/** The objects the selector offers. */
	public void setSelectionList(Vector list)
	{
		_filling = true;
		_selector.setModel(new DefaultComboBoxModel(list == null ? new Vector() : list));
		_filling = false;
	}

	/** Stores the edits of the object shown, then shows obj in every panel. */
	public void fillForm(NamedType obj)
	{
		if (_current != null && _current != obj && isModified())
		{
			if (!saveForm())
			{
				_filling = true;
				_selector.setSelectedItem(_current);
				_filling = false;
				return;
			}
		}
		_current = obj;
		_filling = true;
		_selector.setSelectedItem(obj);
		_filling = false;
		for (AbstractEditorPanel p : _panels)
			p.fillPanel(obj);
		setModified(false);
	}

	/** Stores every panel into the object shown; false when a panel refuses. */
	public boolean saveForm()
	{
		if (_current == null)
			return true;
		for (AbstractEditorPanel p : _panels)
		{
			if (!p.savePanel(_current))
				return false;
		}
		setModified(false);
		return true;
	}

	/** Stores the edits when the editor closes. */
	public void windowClosing()
	{
		if (isModified())
			saveForm();
		setVisible(false);
	}
}
