package hec.model;

/**
* Provides the functionality to print messages and status
* information.
*/
public interface UserInterface
{
   /** Prints a message string **/
   public void printMessage(String strMessage);
   /** Prints a status string **/
   public void printStatus(String strStatus);
}
