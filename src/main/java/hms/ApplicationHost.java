package hms;

import hec.appInterface.AppDaddy;
import hec.appInterface.Application;

public class ApplicationHost extends AppDaddy
{
	/**
	 * Registers the given application with AppDaddy.
	 * 
	 * @param in_app
	 */
	public ApplicationHost(Application in_app)
	{
		// The setter is static, so the application is registered for AppDaddy as a whole rather
		// than per instance.
		AppDaddy.setApp(in_app);
	}

}
