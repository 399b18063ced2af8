/*
 * A model alternative that stores itself as ASCII text in the file held by an Identifier: readFile
 * fills this object's fields with an AsciiDeserializer, and writeFile writes the Manager header
 * through the superclass and then serializes this object. While writing, reloading is switched
 * off, and the modified flag is cleared only on success. When unloaded, it asks the container of
 * its proxy list to unload the held manager under the workspace group named by the model
 * reference. Reflective field get and set try this class first and fall back to the superclass.
 */
package hec.model;

import hec.io.AsciiDeserializer;
import hec.io.AsciiSerializable;
import hec.io.AsciiSerializer;
import hec.io.Identifier;
import hec.lang.ModelReference;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;

import rma.util.LongVector;

/**
 * A model alternative, stored as an ASCII serialized file.
 */
public class ModelAlt extends Manager implements AsciiSerializable, Serializable
{
    private static boolean initialized = false;
	private LongVector sequenceIds = new LongVector();

    private ModelReference modelRef;
    private transient Manager manager;

    public ModelAlt()
    {
    }

    public void init()
    {
    }


	public ModelReference getModelRef()
	{
		return modelRef;
	}


    /**
     * Returns false for a null id, an id without a file, or any IOException during reading;
     * otherwise returns true once the fields have been deserialized into this object.
     */
    public boolean readFile(Identifier id)
    {

        if ( id == null )
              return false;
        hec.io.HecFile hecFile = id.getFile();
        if ( hecFile == null )
            return false;

        System.out.println("opening "+hecFile.getPath());

        BufferedReader br = null;
        try
	{
            br = hecFile.getBufferedReader();
            AsciiDeserializer ias = new AsciiDeserializer( br );

            ias.deserializeObject( this );

            br.close();
        }
        catch(IOException e)
        {
            System.out.println("readFile: IOException reading " + hecFile.getPath()+" Error "+e);
            return false;
        }
        finally
        {
            // Closes the reader when deserializing throws, because the close inside the try is
            // skipped in that case.
            if ( br != null )
                try { br.close(); } catch(IOException ce) { }
        }


        return true;
    }

    public boolean writeFile(Identifier id)
    {
        if ( id == null )
            return false;
        hec.io.HecFile hecFile = id.getFile();
        if ( hecFile == null )
            return false;
        try
        {
            setReloadOk(false);  // reloading not ok while writing file
            BufferedWriter bw = null;
            try
            {
                bw = hecFile.getBufferedWriter();
                // Returning here still runs the outer finally, so reloading is enabled again even
                // when no writer could be obtained.
                if(bw == null)
                  return false;
                System.out.println("writing "+hecFile.getPath());
                super.writeFile(id);  //writes out header information for each file
                AsciiSerializer ias = new AsciiSerializer( bw );
                ias.serializeObject( this );
                bw.close();
                // Reached only after the header, the body and the close have all succeeded, so a
                // failed write leaves the manager marked as modified.
                setModified(false);
            }
            catch ( java.io.IOException io_e)
            {
                System.out.println("writeFile: IOException writing "+
                    hecFile.getPath()+" Error "+io_e);
                if ( bw != null )
                    try { bw.close(); } catch(IOException ce) { }
                return false;
            }
        }
        finally
        {
            setReloadOk(true);  // reloading ok again once writing is done
        }
        return true;

    }


    public String toString()
    {
        return getName();
    }

    /**
     * a chance for the manager to cleanup
     * when unloaded
     */
    public void unloading()
    {
		if (manager == null)
			return;

		ModelReference mr = getModelRef();
		ManagerProxyListContainer proxyListContainer = _proxyList.
			getContainer();

      // The workspace name is resolved from the model reference; a null result sends the unload to
      // the "supplemental" group.
      String wksp = hec.lang.WorkspaceNameFactory.getWorkspaceName(mr.wkspName,
          true);
      if (wksp == null)
					wksp = "supplemental"; // for now defaults to old none
      proxyListContainer.unloadManager(wksp, manager.getIdentifier());
    }

  /**
   * Reads the field reflectively on this object; if access is refused, the superclass accessor is
   * tried instead.
   */
  public Object getFieldObject(java.lang.reflect.Field field) {
    try {
      return field.get(this);
    }
    catch (IllegalAccessException ex) {
      //do not have to handle
    }
    return super.getFieldObject(field);
  }

  /**
   * Returns true once the field is set; if access is refused or the value's type does not fit the
   * field, the superclass setter is tried instead.
   */
  public boolean setFieldObject(java.lang.reflect.Field field, Object value) {
    try {
      field.set(this,value);
      return true;
    }
    catch (IllegalAccessException ex) {
      //do not have to handle
    }
    catch (IllegalArgumentException ex1) {
      //do not have to handle
    }
    return super.setFieldObject(field, value);
  }


}
