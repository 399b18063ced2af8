/*
 * Holds an action type and a watershed path, both checked when constructed: the type must be 0, 1
 * or 2, and the path must not be null.
 */
package hec.script;

import hec.lang.Action;

public class ScriptAction implements Action {
	private int actionType;
	private String path;
	
	public ScriptAction(int action, String path) {
		if (action < 0 || action > 2)
			throw new IllegalArgumentException("ScriptAction: unknown Action type "+ action);
		if (path == null)
			throw new NullPointerException("Watershed path can not be null");
		this.path = path;
		this.actionType = action;
	}
	
}
