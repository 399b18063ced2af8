package hec.client;

import hec.csinterface.LoginCallback;

/**
 * class LoginEntry represents a login with its label and callback
 */
class LoginEntry
{
    /**
     * The owner is fixed; login, label and callback can change after construction.
     */
    public LoginEntry(SendMessageWindow messageWindow, String loginName, String loginLabel, LoginCallback callback)
    {
        owner=messageWindow;
        login = loginName;
        label = loginLabel;
        loginCallback = callback;
    }//end LoginEntry(SendMessageWindow messageWindow, String loginName, String loginLabel, LoginCallback callback)

    public String toString()
    {
        // Displayed as "label (login)", for example "Admin (admin1)".
        return label + " (" + login + ")";
    }//end toString()

    public boolean equals(Object obj)
    {
        if(obj instanceof LoginEntry)
            return matches((LoginEntry)obj);
        else
            return false;
    }//end equals(Object obj)

    /**
     * Equal when login and label match; the callback and owner are not compared. A null argument
     * returns false.
     */
    public boolean matches(LoginEntry loginentry)
    {
        if(loginentry == null)
            return false;
        if(login.equals(loginentry.login) && label.equals(loginentry.label))
            return true;
        return false;
    }//end matches(LoginEntry loginentry)

    String login;
    String label;
    LoginCallback loginCallback;
    final SendMessageWindow owner;

}
