package hec.client;

import hec.model.ManagerProxy;
import hec.model.ManagerProxyList;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.RMAJDialog;

/**
 * The managers of the open workspace, list by list: each proxy with its class, file, observers,
 * last change, whether it was garbage collected and whether its manager is loaded ("Enabled").
 * Disable unloads the managers chosen; a double click shows a manager serialized.
 */
public class ManagerInfoDialog extends RMAJDialog
{
	static final String MAIN_LIST = "Workspace";
	static final Object[] COLUMNS = {"Manager", "Class", "File", "Index", "Observers", "Last Modified",
			"Collected", "Enabled"};

	final ClientWorkspace workspace;
	final ManagerTable table;
	final JComboBox nameComboBox = new JComboBox();
	final JButton disableButton = new JButton("Disable");

	public ManagerInfoDialog(HecClientFrame parent, ClientWorkspace workspace)
	{
		super(parent, "Manager Information", false);
		this.workspace = workspace;
		table = new ManagerTable(this, this, COLUMNS);
		table.setEditable(false);
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel("Manager List:"));
		top.add(nameComboBox);
		nameComboBox.addItem(MAIN_LIST);
		if (workspace != null)
		{
			for (Enumeration e = workspace.childManagerLists.keys(); e.hasMoreElements();)
				nameComboBox.addItem(e.nextElement());
		}
		nameComboBox.addActionListener(new FillFormOnSelectListener(this));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		disableButton.setEnabled(false);
		disableButton.addActionListener(new DisableSelectedRowsListener(this));
		JButton close = new JButton("Close");
		close.addActionListener(new CloseDialogListener(this));
		buttons.add(disableButton);
		buttons.add(close);
		table.addMouseListener(new ManagerClickListener(this));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(table.getScrollPane(), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		fillForm(MAIN_LIST);
		pack();
		setLocationRelativeTo(parent);
	}

	/** Shows the proxies of the named manager list. */
	void fillForm(String name)
	{
		table.deleteCells();
		if (workspace == null || name == null)
			return;
		ManagerProxyList list = MAIN_LIST.equals(name) ? workspace._managerVector
				: (ManagerProxyList) workspace.childManagerLists.get(name);
		for (int i = 0; list != null && i < list.size(); i++)
		{
			ManagerProxy p = (ManagerProxy) list.get(i);
			Vector row = new Vector(COLUMNS.length);
			row.add(p);
			row.add(p.getClassName());
			row.add(p.getPath());
			row.add(String.valueOf(p.getIndex()));
			row.add(String.valueOf(p.getObserverCount()));
			row.add(new Date(p.getLastModifiedTime()).toString());
			row.add(String.valueOf(p.hasBeenGCd()));
			row.add(String.valueOf(p.getManager() != null));
			table.appendRow(row);
		}
		disableButton.setEnabled(false);
	}

	/** Unloads the proxy's manager; true when it is no longer loaded. */
	boolean disableManager(ManagerProxy proxy)
	{
		proxy.closeWorkspace();
		return proxy.getManager() == null;
	}
}
