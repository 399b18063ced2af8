package hms;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.CountDownLatch;

/**
 * This class looks up messages for the application from resource bundles.
 *
 */
public class Messages {

  /** The primary human-readable messages file. */
  static ResourceBundle primaryBundle;
  /** The secondary human-readable messages file. */
  static ResourceBundle secondaryBundle;
  /** The fallback human-readable messages file. */
  static ResourceBundle fallbackBundle;
  /** The primary messages file keyed by numeric code. */
  static ResourceBundle primaryCodeBundle;
  /** The secondary messages file keyed by numeric code. */
  static ResourceBundle secondaryCodeBundle;
  /** The fallback messages file keyed by numeric code. */
  static ResourceBundle fallbackCodeBundle;
  /** The locale for selecting specific messages. */
  static Locale locale;
  /** Manages initialization of resources. */
  static CountDownLatch loadLatch = new CountDownLatch(1);

  /** Keeps track of whether the loader has been started. */
  private static boolean started = false;

  /**
   * Constructor is private to prevent this class from being instantiated.
   */
  private Messages() {
  }

  /**
   * Starts, in a thread with slightly raised priority, loading external
   * resources.
   */
  public static synchronized void startLoader() {
    // Repeated calls start at most one loader thread, since started is read and written under the
    // class lock.
    if (started) {
      return;
    }
    ResourceLoader loader = new ResourceLoader();
    Thread loaderThread = new Thread(loader);
    // Priority 6 is one above Thread.NORM_PRIORITY (5).
    loaderThread.setPriority(6);
    loaderThread.start();
    // This is set only after start() returns, so a failure to start leaves a later call free to
    // try again.
    started = true;
  }

  /**
   * Gets a human-readable message identified by its name.
   *
   * @param message
   *          Name of the String to load.
   * @return Human-readable message.
   */
  public static String getMessage(String message) {
    try {
      // This blocks until loadLatch counts down. An interrupt ends the wait early and the lookup
      // goes on with whatever bundles are set.
      loadLatch.await();
    } catch (InterruptedException ignored) {
    }
    // If any of the three bundles is null, no lookup is tried.
    if (primaryBundle == null || secondaryBundle == null
        || fallbackBundle == null) {
      return new String("Could not load resources");
    }
    // A null or empty key skips every lookup and gives "Unspecified resource".
    if (message != null && message.length() > 0) {
      try {
        // Bundles are tried in the order primary, secondary, fallback. A key that is missing or
        // maps to an empty value passes to the next bundle.
        String result = primaryBundle.getString(message);
        if (result.length() > 0) {
          return result;
        }
      } catch (MissingResourceException ex) {
        // ignore if the key is not in the primary bundle
      }
      try {
        String result = secondaryBundle.getString(message);
        if (result.length() > 0) {
          return result;
        }
      } catch (MissingResourceException ex) {
        // ignore if the key is not in the secondary bundle
      }
      try {
        String result = fallbackBundle.getString(message);
        if (result.length() > 0) {
          return result;
        }
      } catch (MissingResourceException ex) {
        // Only a key missing from the fallback bundle gives this text. An empty fallback value
        // gives "Unspecified resource" instead.
        return new String("Could not find requested resource: " + message);
      }
    }
    return new String("Unspecified resource");
  }

  /**
   * Gets a human-readable message, identified by its message code.
   *
   * @param code
   *          Numeric code of the message to load.
   * @return Human-readable message.
   */
  public static String getMessageByCode(int code) {
    try {
      loadLatch.await();
    } catch (InterruptedException ignored) {
    }
    if (primaryCodeBundle == null || secondaryCodeBundle == null
        || fallbackCodeBundle == null) {
      return new String("Could not load resources");
    }
    // A code of zero or below skips every lookup and gives "Unspecified resource".
    if (code > 0) {
      // The code is used as a decimal string key, so 42 looks up "42".
      String message = Integer.toString(code);
      try {
        String result = primaryCodeBundle.getString(message);
        if (result.length() > 0) {
          return result;
        }
      } catch (MissingResourceException ex) {
        // ignore if the key is not in the primary bundle
      }
      try {
        String result = secondaryCodeBundle.getString(message);
        if (result.length() > 0) {
          return result;
        }
      } catch (MissingResourceException ex) {
        // ignore if the key is not in the secondary bundle
      }
      try {
        String result = fallbackCodeBundle.getString(message);
        if (result.length() > 0) {
          return result;
        }
      } catch (MissingResourceException ex) {
        return new String("Could not find requested resource: " + message);
      }
    }
    return new String("Unspecified resource");
  }

}
