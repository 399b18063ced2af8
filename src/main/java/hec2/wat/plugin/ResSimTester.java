package hec2.wat.plugin;

/**
 * Starts the ResSim plugin client
 *
 */
public class ResSimTester {
	
	public static void main(String [] args) {
		// Starts the client without the WAT check that ResSimPluginClient.main makes.
		new ResSimPluginClient(1900);
	}	
}
