package hec.event;

import java.util.EventListener;

/**
 * Told of script events (a script added, changed, run, ...).
 */
public interface ScriptEventListener extends EventListener
{
	public void scriptEventPerformed(ScriptEvent event);
}
