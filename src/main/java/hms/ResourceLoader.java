/*
 * Loads six resource bundles for the default locale into static fields of Messages, sets all six
 * to null if any lookup fails, and then counts down Messages.loadLatch in every case that the two
 * catch blocks cover.
 */
package hms;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

final class ResourceLoader implements Runnable {

@Override
public void run() {
	// Attempt to load all required text resource bundles
	Messages.locale = Locale.getDefault ();
	try {
		// Loaded one at a time, so a failure on a later bundle leaves the earlier fields already
		// set until the catch block clears them.
		Messages.primaryBundle = ResourceBundle.getBundle ("ProjectInterfaceResources", Messages.locale);
		Messages.secondaryBundle = ResourceBundle.getBundle ("BasinInterfaceResources", Messages.locale);
		Messages.fallbackBundle = ResourceBundle.getBundle ("MetInterfaceResources", Messages.locale);
		Messages.primaryCodeBundle = ResourceBundle.getBundle ("ProjectMessageResources", Messages.locale);
		Messages.secondaryCodeBundle = ResourceBundle.getBundle ("BasinMessageResources", Messages.locale);
		Messages.fallbackCodeBundle = ResourceBundle.getBundle ("MetMessageResources", Messages.locale);
	} catch (MissingResourceException mse) {
		System.out.println ("Failed to load one or more text resource bundles");
		// Clears all six, including any that loaded successfully, so afterwards Messages holds
		// either the full set or none.
		Messages.primaryBundle = null;
		Messages.secondaryBundle = null;
		Messages.fallbackBundle = null;
		Messages.primaryCodeBundle = null;
		Messages.secondaryCodeBundle = null;
		Messages.fallbackCodeBundle = null;
	} catch (NullPointerException npe) {
		// ResourceBundle.getBundle throws NullPointerException for a null base name or locale;
		// this case gets the same reset.
		System.out.println ("Missing critical information needed to load one or more text resource bundles");
		Messages.primaryBundle = null;
		Messages.secondaryBundle = null;
		Messages.fallbackBundle = null;
		Messages.primaryCodeBundle = null;
		Messages.secondaryCodeBundle = null;
		Messages.fallbackCodeBundle = null;
	}

	// Placed after the try, so it runs on success and after either caught exception. An exception
	// of any other type would skip it.
	Messages.loadLatch.countDown ();
}

}
