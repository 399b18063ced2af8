package hec.data.rating.awt;

import hec.data.rating.SimpleRatingProxy;

import java.awt.Component;

import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import rma.awt.tree.RmaMutableTreeNode;
import rma.awt.tree.RmaTreeModel;

/**
 * Node of the rating editor's tree over a rating proxy. Nodes are not editable in the tree unless
 * made so; an editable node gives the component that edits it and, when the edit stops, the value
 * it then shows (after storing the edit in the rating).
 */
public abstract class AbstractRatingNode extends RmaMutableTreeNode
{
	protected SimpleRatingProxy _ratingProxy;
	private JTextField textEditor;

	public AbstractRatingNode(RmaTreeModel model, SimpleRatingProxy proxy)
	{
		super(model);
		_ratingProxy = proxy;
		setIsEditable(false);
	}

	public SimpleRatingProxy getRatingProxy()
	{
		return _ratingProxy;
	}

	/** The node's popup menu, built anew each time. */
	public JPopupMenu getPopupMenu(IRatingEditorNodeActions actions)
	{
		JPopupMenu popup = new JPopupMenu();
		buildPopupMenu(popup, actions);
		return popup;
	}

	protected abstract void buildPopupMenu(JPopupMenu popupMenu, IRatingEditorNodeActions actions);

	/** A text field holding the node's text. */
	public Component getEditorComponent()
	{
		if (textEditor == null) textEditor = new JTextField(12);
		textEditor.setText(getEditorText());
		return textEditor;
	}

	/** The text the editor starts with. */
	protected String getEditorText()
	{
		return String.valueOf(getUserObject());
	}

	/** The text edited, stored by storeEditorText; the node's text when that refuses it. */
	public Object getEditorValue()
	{
		if (textEditor != null && storeEditorText(textEditor.getText().trim())) return getDisplayText();
		return getUserObject();
	}

	/** Stores the edited text in the rating; false when the text is not acceptable. */
	protected boolean storeEditorText(String text)
	{
		return false;
	}

	/** The node's text after an edit. */
	protected Object getDisplayText()
	{
		return getUserObject();
	}

	/** Tells the tree the node and its children have changed. */
	public void fireNodeChanged()
	{
		_treeModel.nodeStructureChanged(this);
	}
}
