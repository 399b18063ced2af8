package hms.gui.tree;

/**
 * A run was added: its node, with the ratio, start-state and save-state nodes, goes into the
 * compute tree's runs group, made first when this is the first run.
 */
final class RefreshOpTask implements Runnable {
	final ModelTreePane owner;
	private final String name;

	RefreshOpTask(ModelTreePane owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void run() {
		RunTreeNodes.group(owner, RunTreeNodes.runs());
		// Replacing the name by itself removes a node already listed, so a run is never shown twice.
		new RunReplacer(owner, name, name).run();
	}
}
