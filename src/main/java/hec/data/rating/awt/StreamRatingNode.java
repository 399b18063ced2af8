/*
 * Builds the top node of a rating editor tree for a stream rating. It holds child nodes for base
 * data, effective date, activated date, gage datum, serial number and shifts. The constructor only
 * allows children; fillForm must run before getShiftNode, because _shiftsNode is set only there.
 * Calling fillForm again swaps in the new proxy, rebuilds every child and fires a change event.
 * The popup menu offers a disabled title and a Close item that passes this node to the editor's
 * actions.
 */
package hec.data.rating.awt;

import hec.data.rating.StreamRatingProxy;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import rma.awt.tree.RmaMutableTreeNode;
import rma.awt.tree.RmaTreeModel;

/**
* Root tree node for the entire stream rating
 */

public class StreamRatingNode extends AbstractRatingNode
{
	protected EffectiveDateNode _effectiveDateNode;
	protected ActivatedDateNode _activatedDateNode;
	protected GageDatumNode _gageDatumNode;
	protected SerialNumberNode _serialNumberNode;
	protected ShiftListNode _shiftsNode;

	public StreamRatingNode(RmaTreeModel model, StreamRatingProxy streamRatingProxy)
	{
		super(model, streamRatingProxy);
		setAllowsChildren(true);
	}

	public StreamRatingProxy getStreamRatingProxy()
	{
		return (StreamRatingProxy) _ratingProxy;
	}

	public ShiftNode getShiftNode(String shiftName)
	{
		return _shiftsNode.getShiftNode(shiftName);
	}

	/**
	 * Fill the tree node with data from the StreamRatingProxy
	 */
	public void fillForm(StreamRatingProxy streamRatingProxy)
	{
		_ratingProxy = streamRatingProxy;

		setUserObject(streamRatingProxy.toString());
		// Old children are removed first, so that repeated calls do not leave duplicate nodes.
		removeAllChildren();

		// Base data group
		RmaMutableTreeNode baseDataGroup = new RmaMutableTreeNode(_treeModel);
		baseDataGroup.setUserObject("Base Data");
		baseDataGroup.setIsEditable(false);
		// This non-editable label is added as a sibling placed before the other children, not as
		// their parent.
		add(baseDataGroup);

		// Effective date
		_effectiveDateNode = new EffectiveDateNode(_treeModel, streamRatingProxy);
		add(_effectiveDateNode);

		// Activated date
		_activatedDateNode = new ActivatedDateNode(_treeModel, streamRatingProxy);
		add(_activatedDateNode);


		// Gage datum
		_gageDatumNode = new GageDatumNode(_treeModel, streamRatingProxy);
		add(_gageDatumNode);

		// Serial number
		_serialNumberNode = new SerialNumberNode(_treeModel, streamRatingProxy);
		add(_serialNumberNode);


		// Shifts
		_shiftsNode = new ShiftListNode(_treeModel, streamRatingProxy);
		add(_shiftsNode);

		// Notify listeners that this node has changed
		this.fireNodeChanged();
	}

	@Override
	protected void buildPopupMenu(JPopupMenu menu, IRatingEditorNodeActions listener)
	{
		// Title of rating
		JMenuItem title = new JMenuItem(_ratingProxy.toString());
		title.setEnabled(false);
		menu.add(title);
		menu.addSeparator();

		// Close
		JMenuItem closeMenuItem = new JMenuItem("Close");
		// The action gets both this node and the listener, so closing can be routed through
		// close(IRatingEditorNodeActions).
		closeMenuItem.addActionListener(new CloseNodeAction(this, listener));
		menu.add(closeMenuItem);
	}

	public void close(IRatingEditorNodeActions actions)
	{
		actions.close(this);
	}
}
