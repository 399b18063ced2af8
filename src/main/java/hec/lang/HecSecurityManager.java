package hec.lang;

import hec.security.ApplicationPermission;
import hec.security.ApplicationPermissionCollection;

/**
 * Security Manager for Application Permissions
 */

public class HecSecurityManager
{

  private static HecSecurityManager instance = null;

  //ApplicationPermissions
  ApplicationPermissionCollection[] permissionCollections;



  private static boolean debugEnabled = false;

  static
  {
    // Boolean.getBoolean is true only when the property is the text "true", ignoring case.
    debugEnabled = Boolean.getBoolean( "hec.security.debug" );
  }

  public static HecSecurityManager getSecurityManager()
  {

    return (HecSecurityManager)instance;
  }

  public int checkPermission( String target, String action )
  {
    return checkPermission( new ApplicationPermission(target, action) );
  }


/**
 * Returns the first positive action found for the permission name in the
 * permission collections, or 0 if there is none.
 *
 * @param uri String
 * @return int
 */
  public int getActionForPermission( String uri )
  {
      // The exception message names getModeForPermission.
      if (null == uri)
          throw new NullPointerException("getModeForPermission: Permission name can not be null");

      // No collections means no rights, so 0 is returned.
      if ((permissionCollections == null)||
          (permissionCollections.length == 0))
          return 0;
      //loop through the collections and return implication actions
      for (int i = 0; i < permissionCollections.length; i++)
      {
          if (permissionCollections[i] == null) continue;

          int act = permissionCollections[i].getAction(uri);
          // Collections are searched in array order; null entries are skipped and the first
          // positive action wins.
          if (act > 0) return act;
      }

      return 0;

    }

  public int checkPermission( ApplicationPermission ap )
  {
    if( ap == null )
    {
      throw new NullPointerException("checkPermission: Permission can not be null");
    }
    return HecSecurityManager.checkPermission(ap,permissionCollections);
  }


  /**
   * Static form, so any set of collections can be checked without an instance. The result is the
   * first positive implies value, or 0.
   */
  public static int checkPermission( ApplicationPermission ap, ApplicationPermissionCollection[] permissionCollections )
  {
    if( ap == null )
    {
      throw new NullPointerException("checkPermission: Permission can not be null");
    }

    if ((permissionCollections == null)||
        (permissionCollections.length == 0))
        return 0;

    //loop through the collections and return implication actions
    for (int i = 0; i < permissionCollections.length; i++)
    {
        if (permissionCollections[i] == null) continue;

        int act = permissionCollections[i].implies(ap);
        if (act > 0) return act;
    }

    return 0;
  }

}
