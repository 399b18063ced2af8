package hec.lang;

import java.util.StringTokenizer;

/**
 * Holds the six parts of a DSS pathname, without the separating slashes.
 */
public class DSSPathString  implements java.io.Serializable
{

    String[] pathParts = new String[6];

    public DSSPathString()
    {
    }
    public DSSPathString(String pathName)
    {
        setPathname(pathName);
    }



    //////////////////////////////////////////////////////////////////////////////////
    //                         pathname Handling Methods                            //
    //////////////////////////////////////////////////////////////////////////////////
    /**
     * @return String with preceeding and trailing '/' characters.
     * <b>if pathname has not been accurately set the return value will be
     * "Invalid DSSPathString".
     */
    public String toString()
    {
        // must be 6 parts with no subparts i.e. ///////
        if ( !isValid() )
        {
            // An invalid path gives this text here, but null from getPathname.
            return "Invalid DSSPathString";
        }
        // Parts A to F give "/A/B/C/D/E/F/", and an empty part gives "//".
        return (new StringBuilder("/").append(pathParts[0]).
                     append("/").append(pathParts[1]).append("/").append(pathParts[2]).
                     append("/").append(pathParts[3]).append("/").append(pathParts[4])
                     .append("/").append(pathParts[5]).append("/")).toString();
    }
    /**
     * gets the pathname
     * @return String with preceeding and trailing '/' characters.
     * <b>if pathname has not been accurately set the return value will be null.
     */
    public String getPathname()
    {
        // must be 6 parts with no subparts i.e. ///////
        if ( !isValid() )
        {
            return null;
        }
        return (new StringBuilder("/").append(pathParts[0]).
                     append("/").append(pathParts[1]).append("/").append(pathParts[2]).
                     append("/").append(pathParts[3]).append("/").append(pathParts[4])
                     .append("/").append(pathParts[5]).append("/")).toString();
    }
    /**
     * This sets the pathname.  If the given pathname is bad, then the pathname remains the same.
     * @param pathname pathname string
     * @see getPathname
     */
    public void setPathname(String pathname)
    {
        String[] tempPathParts = parsePathname(pathname);
        if(tempPathParts == null)
        {
            // A pathname that cannot be parsed leaves the current parts untouched.
            return;
        }
        pathParts = tempPathParts;
        cleanPathParts();
    }

    /**
     * Check's a string to see if it makes a valid pathname.  This validation does not modify
     * any pathname, but just checks it.
     * @param pathname pathname string
     * @return array of string with six elements that are valid dss pathname parts for each part of the pathname.
     */
    public static String[] parsePathname(String pathname)
    {
        // The first token is discarded without a check; it is expected to be the leading '/'. For
        // "/A//C/D/E/F/" the result is {A, "", C, D, E, F}. Tokens after the sixth part are
        // ignored.
        if(pathname == null) return null;
        //check to see that pathString has only 6 parts
        pathname = pathname.trim();
        String delim = "/";
        StringTokenizer st = new StringTokenizer(pathname,delim,true);
        int numTokens = st.countTokens();
        int i = 0;
        String[] tempPathParts = new String[6];
        String token = st.hasMoreTokens() ? st.nextToken() : null;
        while(i < 6 && st.hasMoreTokens())
        {
            token = st.nextToken();
            if(token.equals(delim))
            {
                tempPathParts[i] = "";
                i++;
            }
            else
            {
                tempPathParts[i] = token;
                //this should be a delim
                token = st.hasMoreTokens() ? st.nextToken() : "";
                // A non-empty part must be followed by '/', otherwise the whole pathname is
                // rejected.
                if(!token.equals(delim))
                    return null;
                i++;
            }
        }
        // Fewer than six parts makes the pathname invalid.
        if(i != 6) return null;
        return tempPathParts;
    }

    /**
     * This checks to see if the pathParts are acceptable according to HEC's DSS standards.
     * @return true if the six pathname parts are non-null and can be successfully concatenated
     * to match HEC's acceptable DSS pathname standards.
     * @see parsePathname
     */
    public boolean isValid()
    {
        if(pathParts == null) return false;
        for(int i = 0; i < 6; i++)
        {
            if(pathParts[i] == null) return false;
        }
        return true;
    }
    /**
     * This will fix names that are too long.
     */
    public void cleanPathParts()
    {
        cleanPathParts(pathParts);
    }
    /**
     * This will fix names that are too long.
     */
    public static void cleanPathParts(String[] pathParts)
    {
        // Parts are shortened in place. Arrays that are null or not exactly six long are left
        // alone.
        if(pathParts == null || pathParts.length != 6) return;
        int len = 0;
        int maxTotal = 64 * 6;
        int maxCPart = 64;
        for(int i = 0; i < pathParts.length; i++)
        {
            // Each part is cut to its first 64 characters.
            if(pathParts[i].length() > maxCPart) pathParts[i] = pathParts[i].substring(0,maxCPart);
            len += pathParts[i].length();
        }
        // If the total still exceeds maxTotal, the parts at indexes 2, 0, 5 and 1 are shortened in
        // that order until it fits. Example: 10 characters over with part 2 at 30 long cuts part 2
        // to 20.
        int[] list = {2,0,5,1};
        if (len > maxTotal)
        {
            for(int i = 0; i < list.length; i++)
            {
                int toRemove = len - maxTotal;
                int f_len = pathParts[list[i]].length();
                if(f_len <= toRemove)
                {
                    pathParts[list[i]] = "";
                    len += -f_len;
                }
                else if(f_len > toRemove)
                {
                    pathParts[list[i]] = pathParts[list[i]].substring(0,f_len - toRemove);
                    len += -toRemove;
                }
                if(len <= maxTotal) return;
            }

        }
    }
}
