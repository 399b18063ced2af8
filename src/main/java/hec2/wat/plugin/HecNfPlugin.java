/*
 * HecNfServerHandler calls startApp through this interface when no browser exists yet.
 */
package hec2.wat.plugin;

public interface HecNfPlugin {
	public void startApp();

}
