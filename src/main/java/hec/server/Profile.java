package hec.server;

import java.io.Serializable;
import java.util.Vector;

/**
 * Profile
 * Class holding the profile information of a user.
 *  
 */

public class Profile implements Serializable
{
    // data members

    // uid
    String uid = null;

    // associated groups
    Vector groups = null;

    // associated displayName
    String displayName = null;

    /**
     * Profile
     * 
     */
    public Profile()
    {
        // Empty values rather than nulls, so getuid on a default profile is never null. Profiles
        // are stored by Java serialization in users.dat, so changing fields affects reading
        // existing files.
        this(new String(), new Vector(), new String());
    }

    /**
     * Profile constructor
     * 
     * @param uid -
     *            uid
     * @param groups -
     *            groups
     * @param displayName -
     *            displayName
     */

    public Profile(String uid, Vector groups, String displayName)
    {
        // set the uid
        this.uid = uid;

        // set the groups
        this.groups = groups;

        // set the displayName
        this.displayName = displayName;
    }

    /**
     * getuid
     * 
     * @return String
     */
    public String getuid()
    {
        return uid;
    }
}
