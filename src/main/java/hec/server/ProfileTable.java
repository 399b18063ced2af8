package hec.server;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * ProfileTable
 * class containing a vector of user profiles Class is based on Profile class.
 * Profile data is stored externally for persistence. All profiles are loaded
 * on startup
 */

public class ProfileTable
{
    // data members
    String fileName = new String("users.dat"); // name of data store file

    /**
     * Set from users.dat, or to an empty Vector when loading fails; it is only assigned when
     * readObject succeeds.
     */
    Vector profiles = null; // vector of profile objects

    FileInputStream inputStream = null; // fs to read object

    FileOutputStream outputStream = null; // fs to write object

    ObjectInputStream objectInput = null; // os to read object

    ObjectOutputStream objectOutput = null; // os to write object

    /**
     * ProfileTable constructor
     * 
     */
    public ProfileTable()
    {
        // call loadProfiles to try to load users.dat
        if (loadProfiles() == -1)
        {
            // data file could not be read - start with an empty table
            profiles = new Vector(0);
        }
    }

    /**
     * loadProfiles
     * 
     * @return int
     */
    int loadProfiles()
    {
        try
        {
            // A relative name, resolved against the process working directory.
            inputStream = new FileInputStream(fileName);
            objectInput = new ObjectInputStream(inputStream);
            // The whole table is read as one serialized Vector, the same shape save writes. Any
            // read or class error returns -1 and the constructor starts empty.
            profiles = (Vector) objectInput.readObject();
            inputStream.close();
        }
        catch (FileNotFoundException e)
        {
            // users.dat file not found
            System.err.println(e.toString());
            return -1;
        }
        catch (ClassNotFoundException e)
        {
            // Profile class not found
            System.err.println(e.toString());
            return -1;
        }
        catch (IOException e)
        {
            // couldn't read Profile file for some other reason
            System.err.println(e.toString());
            return -1;
        }
        finally
        {
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                    // nothing more to do if close fails
                }
            }
        }

        return 0; // success
    }

    /**
     * save
     * 
     * @return int
     */
    public int save()
    {
        try
        {
            // Rewrites users.dat with the whole table each time. Any IOException returns -1
            // without a message.
            outputStream = new FileOutputStream(fileName);
            objectOutput = new ObjectOutputStream(outputStream);
            objectOutput.writeObject(profiles);
            objectOutput.flush();
            outputStream.close();
        }
        catch (IOException e)
        {
            // couldn't write the profiles for some reason
            return -1;
        }
        finally
        {
            if (outputStream != null)
            {
                try
                {
                    outputStream.close();
                }
                catch (IOException e)
                {
                    // nothing more to do if close fails
                }
            }
        }
        
        return 0; // success
    }

    /**
     * addUser
     * 
     * @param profile - the profile to add
     * @return 0 if successful else -1 (e.g. already a user)
     */
    public int addUser(Profile profile)
    {
        // check if uid is already in table
        if (isUID(profile.getuid()))
            return -1;

        // Reached only when no profile has this uid, so uids stay unique within the table.
        profiles.addElement(profile);
        return 0;
    }

    /**
     * isUID - determine if uid is already in table
     * 
     * @param uid - the uid of the profile
     * @return true if the profile is already in table
     */
    public boolean isUID(String uid)
    {
        // check if uid is already in table
        int size = profiles.size();
        for (int i = 0; i < size; i++)
        {
            Profile nextProfile = (Profile) profiles.elementAt(i);
            // Exact, case-sensitive match. A null uid here or in a stored profile throws
            // NullPointerException. Each check scans the whole table.
            if (nextProfile.getuid().compareTo(uid) == 0)
                return true;
        }
        return false;
    }
}
