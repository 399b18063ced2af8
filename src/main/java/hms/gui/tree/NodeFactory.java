package hms.gui.tree;

import hms.model.ModelManager;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

/**
 * Keeps the project trees on the current project: a project opened or made current is loaded into
 * the trees, and the trees are emptied when it closes.
 */
class NodeFactory extends ProjectObserver
{
	private ModelTreePane tree;

	NodeFactory(ProjectManager manager, ModelTreePane tree)
	{
		super(manager);
		this.tree = tree;
	}

	@Override
	public void dispose()
	{
		super.dispose();
		tree = null;
	}

	@Override
	public void modelAdded(ModelManager project)
	{
		if (tree != null && project != null)
			tree.onProjectChanged(project);
	}

	@Override
	public void modelRemoved(ModelManager project)
	{
		if (tree != null)
			tree.refreshLater();
	}
}
