/*
 * Checked exception carrying only a message; HecNfServerHandler.openProject throws it when no
 * application, frame, name or project file is available.
 */
package hec2.wat.plugin;

public class PluginException extends Exception {
	public PluginException(String text) {
		super(text);
	}
}
