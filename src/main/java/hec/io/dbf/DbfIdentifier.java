/*
 * Identifier that only accepts a DbfFile as its file and only compares equal to another
 * DbfIdentifier.
 */
package hec.io.dbf;

import hec.io.HecFile;
import hec.io.Identifier;

public class DbfIdentifier
    extends Identifier
    implements java.io.Serializable, Comparable
{
  public DbfIdentifier()
  {
  }

  public DbfIdentifier(DbfIdentifier id)
  {

  }

  public void setFile(HecFile file)
  {
    // The stack is dumped before the throw so the caller's path shows on the console even if the
    // exception is caught.
    if (! (file instanceof DbfFile) )
    {
      Thread.dumpStack();
      throw new IllegalArgumentException("Argument is not an instance of hec.io.dbf.DbfFile.");
    }

    super.setFile(file);
  }

  public boolean equals(Object o)
  {
    if (! (o instanceof DbfIdentifier) )
    {
      return false;
    }

    return super.equals(o);
  }


}
