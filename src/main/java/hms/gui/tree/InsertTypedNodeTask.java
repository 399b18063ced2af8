package hms.gui.tree;

import hms.model.optimization.ElementKind;

/**
 * An analysis was removed: its node leaves the compute tree, with its kind's group and the
 * analyses group when they are left empty, and the tree stops following it.
 */
final class InsertTypedNodeTask implements Runnable {
	final ModelTreePane owner;
	private final ElementKind kind;
	private final String name;

	InsertTypedNodeTask(ModelTreePane owner, ElementKind kind, String name) {
		this.owner = owner;
		this.kind = kind;
		this.name = name;
	}

	public void run() {
		owner.removeDataHandle(name);
		RunTreeNodes.remove(owner, owner.findChildByName(name, kind));
	}
}
