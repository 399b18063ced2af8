/*
 * Restricts a file wrapper to endian byte streams, which is the access its dBase code uses. The
 * two endian getters pass straight through to the base class, while each reader, writer and data
 * or byte-array stream getter throws UnsupportedOperationException. Every getter is synchronized
 * on the instance, so stream requests on one file object run one at a time.
 */
package hec.io.dbf;

import hec.io.EndianInputStream;
import hec.io.EndianOutputStream;
import hec.io.HecFileImpl;
import hec.server.RemoteWrapper;

public class DbfFile extends HecFileImpl
    implements java.io.Serializable
{

  public DbfFile(RemoteWrapper parent)
  {
    super(parent);
  }

  public synchronized EndianInputStream getEndianInputStream()
  {
    return super.getEndianInputStream();
  }

  public synchronized EndianOutputStream getEndianOutputStream()
  {
    return super.getEndianOutputStream();
  }

  /**
   * Callers that ask for any other stream kind get UnsupportedOperationException at once instead
   * of a stream.
   */
  public synchronized java.io.BufferedWriter getBufferedWriter()
  {
    throw new UnsupportedOperationException();
  }

  public synchronized java.io.DataOutputStream getDataOutputStream()
  {
    throw new UnsupportedOperationException();
  }

  public synchronized java.io.DataOutputStream getAppendedDataOutputStream()
  {
    throw new UnsupportedOperationException();
  }

  public synchronized java.io.ByteArrayOutputStream getByteArrayOutputStream()
  {
    throw new UnsupportedOperationException();
  }

  public synchronized java.io.ByteArrayInputStream getByteArrayInputStream()
  {
    throw new UnsupportedOperationException();
  }

  public synchronized java.io.BufferedReader getBufferedReader()
  {
    throw new UnsupportedOperationException();
  }

}
