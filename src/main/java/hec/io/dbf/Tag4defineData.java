package hec.io.dbf;

/**
 * Holds the definition of a single index tag.
 */
public class Tag4defineData implements java.io.Serializable 
{
  /**
   * Plain serializable holder, so tag definitions survive when the container is serialized.
   */
  public String name;
  public String expression;
  public String filter;
  public byte unique;
  public boolean descending;
}
