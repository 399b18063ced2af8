/*
 * Pairs a user id with a numeric key that defaults to -1. Equality and hashing use only userId, so
 * two keys with the same id but different numbers match as map keys; toString gives, for example,
 * "admin:-1".
 */
package hec.lang;

import java.io.Serializable;

public class UserIdKey implements Serializable
{
    public String userId;
    public long   key = -1l;

    public UserIdKey()
    {
        super();
    }
    public String toString()
    {
        return userId+ ":" + key;
    }
    public int hashCode()
    {
        return userId.hashCode();
    }
    public boolean equals(Object obj)
    {
        if(!(obj instanceof UserIdKey)) return false;
        return userId.equals(((UserIdKey)obj).userId);
    }
}
