package hec2.wat.plugin;

/**
 * Base of the servers whose client runs imports (JavaPluginClient); a program without an import
 * keeps this one.
 */
public abstract class AbstractJavaPluginServer extends AbstractBasicJavaPluginServer
	implements JavaPluginServer
{
	public void importData()
	{
		System.out.println("importData:" + getClass().getName() + " has no import");
	}
}
