package hec.lang;

/**
 * Title:        PasswordFileEntry.java<p>
 * Description:  Service class to hold a password file entry. <br><p>
 */
public class PasswordFileEntry{

  /**
   * Stays null until setId; the constructor sets only user name and password.
   */
  private String id = null;
  private String userName = null;
  /**
   * No getter exposes the password.
   */
  private String password = null;

//************************************************************************
// constructor
//************************************************************************
  public PasswordFileEntry( String username,String pwd ){
    this.userName = username;
    this.password = pwd;
  }

//************************************************************************
// public methods
//************************************************************************


    /**
     * Set the user id.
     */
    public void setId(String id){
      this.id = id;
    }

    /**
     * Get the user id.
     */
    public String getId(){
      return this.id;
    }

    /**
     * Get the username.
     */
    public String getUserName(){
      return this.userName;
    }

  /**
   * Return a sting representation of entry.
   */
  public String toString(){
    // Prints id and user name only; the password never appears in the text.
    StringBuffer buf = new StringBuffer("Id=");
    buf.append(this.id);
    buf.append(" User=");
    buf.append(this.userName);
    return buf.toString();
  }

}
