package hec.script;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.undo.UndoManager;

/**
 * Builds a script from a tree of the things a script can use (objects, functions, snippets):
 * a double click on a node inserts its text at the caret, F1 shows its help. The script text has
 * undo and redo, and a tool tip for the word under the mouse. Subclasses give the tree, the text
 * and help of its nodes.
 */
public abstract class AbstractScriptBuilderPanel extends JPanel
{
	/** The tree of script elements. */
	protected class ElementTree extends JTree
	{
		ElementTree(TreeModel model)
		{
			super(model);
		}

		public DefaultMutableTreeNode getSelectedNode()
		{
			Object node = getLastSelectedPathComponent();
			return node instanceof DefaultMutableTreeNode ? (DefaultMutableTreeNode) node : null;
		}
	}

	protected ElementTree _tree;
	protected ScriptTextArea _scriptText;
	protected UndoManager _undoManager = new UndoManager();
	protected AlwaysEnabledTextField _statusField;
	protected JPopupMenu _popup;
	protected JMenuItem _undoItem, _redoItem;

	public AbstractScriptBuilderPanel()
	{
		super(new BorderLayout());
		_tree = new ElementTree(buildTreeModel());
		_tree.addMouseListener(new TreeDoubleClickAdapter(this));
		_tree.getInputMap().put(KeyStroke.getKeyStroke("F1"), "treeHelp");
		_tree.getActionMap().put("treeHelp", new TreeHelpAction(this));
		_scriptText = new ScriptTextArea(this, 20, 60);
		_scriptText.setToolTipText("");
		_scriptText.addMouseListener(new PopupTriggerAdapter(this));
		_scriptText.addPropertyChangeListener(new ScriptTextPropertyListener(this));
		addUndoDocumentListener();
		_statusField = new AlwaysEnabledTextField(this);
		_statusField.setEditable(false);
		add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(_tree), new JScrollPane(_scriptText)), BorderLayout.CENTER);
		add(_statusField, BorderLayout.SOUTH);
		SwingUtilities.invokeLater(new TabSizeUpdater(this));
	}

	/** The tree of script elements; its nodes are DefaultMutableTreeNodes. */
	protected abstract TreeModel buildTreeModel();

	/** The text a node puts into the script. */
	protected abstract String getNodeText(DefaultMutableTreeNode node);

	/** The help of a node, or null. */
	protected abstract String getNodeHelp(DefaultMutableTreeNode node);

	public String getScript()
	{
		return _scriptText.getText();
	}

	public void setScript(String script)
	{
		_scriptText.setText(script);
		_undoManager.discardAllEdits();
		updateMenus();
	}

	/** Inserts the selected node's text at the caret. */
	void insertNodeInScript()
	{
		DefaultMutableTreeNode node = _tree.getSelectedNode();
		String text = node == null ? null : getNodeText(node);
		if (text == null) return;
		_scriptText.replaceSelection(text);
		_scriptText.requestFocusInWindow();
	}

	void displayTreeHelp()
	{
		DefaultMutableTreeNode node = _tree.getSelectedNode();
		if (node == null) return;
		String help = getNodeHelp(node);
		JOptionPane.showMessageDialog(this, help == null ? "No help for " + node : help, "Help: " + node,
			JOptionPane.INFORMATION_MESSAGE);
	}

	/** The help of the tree node whose name is the word under the mouse, or null. */
	String getScriptTextToolTip(MouseEvent event)
	{
		int offset = _scriptText.viewToModel(event.getPoint());
		String text = _scriptText.getText();
		if (offset < 0 || offset >= text.length()) return null;
		int start = offset, end = offset;
		while (start > 0 && Character.isJavaIdentifierPart(text.charAt(start - 1))) start--;
		while (end < text.length() && Character.isJavaIdentifierPart(text.charAt(end))) end++;
		if (start == end) return null;
		String word = text.substring(start, end);
		for (java.util.Enumeration e = ((DefaultMutableTreeNode) _tree.getModel().getRoot()).depthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (word.equals(node.toString())) return getNodeHelp(node);
		}
		return null;
	}

	/** Listens for edits of the script's document, for undo; called again when the document changes. */
	void addUndoDocumentListener()
	{
		_undoManager.discardAllEdits();
		_scriptText.getDocument().addUndoableEditListener(new UndoEditListener(this));
		updateMenus();
	}

	void updateMenus()
	{
		if (_undoItem != null) _undoItem.setEnabled(_undoManager.canUndo());
		if (_redoItem != null) _redoItem.setEnabled(_undoManager.canRedo());
		try {
			int caret = _scriptText.getCaretPosition();
			int line = _scriptText.getLineOfOffset(caret);
			_statusField.setText((line + 1) + ":" + (caret - _scriptText.getLineStartOffset(line) + 1));
		}
		catch (BadLocationException e) {
			_statusField.setText("");
		}
	}

	void popupMenu(Point point)
	{
		if (_popup == null) {
			_popup = new JPopupMenu();
			_undoItem = item("Undo", new Runnable() { public void run() { if (_undoManager.canUndo()) _undoManager.undo(); } });
			_redoItem = item("Redo", new Runnable() { public void run() { if (_undoManager.canRedo()) _undoManager.redo(); } });
			_popup.addSeparator();
			item("Cut", new Runnable() { public void run() { _scriptText.cut(); } });
			item("Copy", new Runnable() { public void run() { _scriptText.copy(); } });
			item("Paste", new Runnable() { public void run() { _scriptText.paste(); } });
			item("Select All", new Runnable() { public void run() { _scriptText.selectAll(); } });
		}
		updateMenus();
		_popup.show((JComponent) _scriptText, point.x, point.y);
	}

	private JMenuItem item(String text, final Runnable action)
	{
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				action.run();
				updateMenus();
			}
		});
		_popup.add(item);
		return item;
	}
}
