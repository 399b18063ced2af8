/*
 * Resolves the current user's name from a single process-wide instance, falling back to the
 * "user.name" system property. buildUserId creates that instance once, and its flag sets the mode:
 * shared mode reads one UserIdKey for every thread, while the other mode looks up the calling
 * thread's entry in threadKeys, locking that map during the read. getUserId reaches the instance
 * through getUserIDObj, so until buildUserId has been called it returns the system property.
 */
package hec.lang;

import java.util.Hashtable;

import rma.util.SoftHashMap;

public class UserId
{
    private boolean useSharedKey = false;
    private Hashtable keyTable = new Hashtable();
    private UserIdKey  sharedKey = new UserIdKey();
    private SoftHashMap threadKeys = new SoftHashMap();  // key is Thread object; value is a UserIdKey object
    private static UserId instance = null;
    /**
     * Evaluated once when the class loads, so debug printing cannot be switched on or off
     * afterwards.
     */
    private static boolean debugEnabled = Logger.canDebug("UserId");
    private String osUserName;

    private UserId(boolean useSharedKey)
    {
        this.useSharedKey = useSharedKey;
        if(!this.useSharedKey)
        {
            // Captured only in per-thread mode; in shared mode this stays null, but the shared
            // branch of getUserId never reads it.
            this.osUserName = System.getProperty("user.name");
        }
    }

    /**
     * Only the first call creates the instance; later calls return it unchanged and ignore their
     * argument, so the mode cannot be switched later.
     */
    public static UserId buildUserId(boolean useSharedKey)
    {
        if(instance == null)
        {
            instance = new UserId(useSharedKey);
        }
        return instance;
    }

    public static String getUserId()
    {
        return UserId.getUserId(false);
    }

    /**
     * Passing true returns the name captured at construction, but only in per-thread mode; in
     * shared mode the flag has no effect.
     */
    public static String getUserId(boolean osUserName)
    {
        // if shared key, return key.userId. 
        // otherwise, use thread store to look up UserIdKey for thread. If found, return UserIdKey.userId

        String rValue = null;

        UserId uId = UserId.getUserIDObj();

        if(uId == null)
        {
            if(debugEnabled)
            {
                System.out.println("getUserId: no UserID Object! returning user.name");
            }

            return System.getProperty("user.name");
        }

        if(uId.useSharedKey)
        {
            rValue = uId.sharedKey.userId;
        }
        else
        {
            if(osUserName)
            {
                if(debugEnabled)
                {
                    System.out.println("getUserId: return user.name " + uId.osUserName);
                }
                return uId.osUserName;
            }

            Thread thread = Thread.currentThread();
            if(debugEnabled)
            {
                System.out.println("getUserId: using thread " + thread);
            }

            // The read locks the map object itself, so a writer that locks the same map cannot
            // interleave with it.
            synchronized(uId.threadKeys)
            {
                UserIdKey key = (UserIdKey)uId.threadKeys.get(thread);
                if(key != null)
                {
                    rValue = key.userId;
                    if(debugEnabled)
                    {
                        System.out.println("getUserId: return " + rValue + " for thread " + thread);
                    }
                } 
            }
        }

        // A null here, from an unset shared id or a thread with no entry, falls through to the
        // system property.
        if(rValue != null)
        {
            if(debugEnabled)
            {
                System.out.println("getUserId: returning " + rValue);
            }
            return rValue;
        }

        if(debugEnabled)
        {
            System.out.println("getUserId: No userId. Returning user.name");
        }

        return System.getProperty("user.name");
    }

    public static UserId getUserIDObj()
    {
        return instance;
    }
}
