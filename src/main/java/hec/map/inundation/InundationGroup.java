/*
 * Map object holding a list of exceedence probabilities and a list of InundationParameters, each
 * keeping one layer per probability. The probability list is kept in descending order, and every
 * add or remove is applied to the list and to each parameter, so rows stay aligned across
 * parameters. State is read from and written to the map identifier's file through the ASCII
 * serializer and deserializer. getFieldObject and setFieldObject read and write a field of this
 * object by reflection. load and getExtent share the extentsPending flag, so the extent is grown
 * from the parameters once after each load.
 */
package hec.map.inundation;

import hec.io.AsciiDeserializer;
import hec.io.AsciiSerializable;
import hec.io.AsciiSerializer;
import hec.io.HecFile;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.WorldRect;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

public class InundationGroup
    extends MapObject
    implements AsciiSerializable
{
    /**
     * load sets this back to true so the next getExtent grows the extent again.
     */
    transient boolean extentsPending = true;
    /**
     * Cleared once the file has been read, so load reads it only if construction had no map
     * identifier.
     */
    transient boolean fileLoadPending = true;
    
    /** Required List of Exceedence Probabilities */
    List exceedenceProbabilities = new Vector(5);
    /**
     * Each entry is an InundationParameter; the first one added sets the initial probability list.
     */
    List parameters = new Vector( InundationConst.REQUIRED_PARAMETERS.length );
    
    public InundationGroup()
    {
        super();
        initFromFile();
    }
    
    public InundationGroup(MapIdentifier theIdentifier)
    {
        super(theIdentifier);
        initFromFile();
    }
    
    public int getNumberOfExceedenceProbabilities()
    {
        return exceedenceProbabilities.size();
    }
    
    public int getNumberOfParameters()
    {
        return parameters.size();
    }
    
    public InundationParameter getInundationParameter(int theIdx)
    {
        return (InundationParameter)parameters.get(theIdx);
    }
    
    public Object getFieldObject(Field theField)
    {
        try
        {
            return theField.get(this);
        }
        catch (IllegalAccessException err)
        {
            return null;
        }
    }
    
    public boolean setFieldObject(Field theField, Object theFieldValue)
    {
        try
        {
            // Returns false when the field is not accessible or the value's type does not fit it.
            theField.set(this, theFieldValue);
        }
        catch (IllegalAccessException err)
        {
            return false;
        }
        catch (IllegalArgumentException err)
        {
            return false;
        }
        return true;
    }
    
    private void initFromFile()
    {
        if (_mapId==null)
            return;
        readFile();
        // Cleared even when readFile returns false.
        fileLoadPending = false;
    }

    public boolean save()
    {
        return writeFile();
    }
    
    private boolean readFile()
    {
        if (_mapId==null)
            return false;
        
        HecFile f = _mapId.getFile();
        
        if (f==null)
            return false;
        
        BufferedReader br = f.getBufferedReader();
        AsciiDeserializer ad = new AsciiDeserializer(br);
        boolean b = ad.deserializeObject(this);
        // A failure to close makes the result false even if reading succeeded.
        try { br.close(); } catch (Exception err) { return false; }
        return b;
    }
    
    private boolean writeFile()
    {
        if (_mapId==null)
            return false;
        
        HecFile f = _mapId.getFile();
        if (f==null)
            return false;
        
        BufferedWriter bw = f.getBufferedWriter();
        AsciiSerializer as = new AsciiSerializer(bw);
        boolean b = as.serializeObject(this);
        try { bw.close(); }  catch (Exception err) { return false; }
        return b;
    }
    
    public WorldRect getExtent()
    {
        if (extentsPending)
        {
            // The flag is cleared first, so repeated calls return the stored extent without
            // visiting the parameters again.
            extentsPending = false;
            for (int i=0; i<parameters.size(); i++)
                ((InundationParameter)parameters.get(i)).growExtents(_extent);
        }
        return super.getExtent();
    }
    
    public void load()
    {
        if (fileLoadPending)
        {
            initFromFile();
        }

        for (int i=0; i<parameters.size(); i++)
                ((InundationParameter)parameters.get(i)).load();
                
        extentsPending = true;
        
        _loaded = true;
    }
    
    public void unload()
    {
        // The group file is read again into this object before the parameters unload.
        readFile();
        for (int i=0; i<parameters.size(); i++)
            ((InundationParameter)parameters.get(i)).unload();
        
        _loaded = false;
    }
    
    public Double getExceedenceProbability(int theIdx)
    {
        return  (Double)exceedenceProbabilities.get(theIdx);
    }
    
    public void addInundationParameter(InundationParameter thePrm)
    {
        parameters.add(thePrm);
        
        // the first parameter added defines the group's set of probabilities
        if (exceedenceProbabilities.size() < 1)
        {
            for (int pIdx = 0; pIdx < thePrm.size(); pIdx++)
            {
                double prob = thePrm.get(pIdx).getExceedenceProbability();
                
                Double dbl = new Double(prob);
                exceedenceProbabilities.add(dbl);
            }
        }
    }
    
    public static InundationGroup buildDefault()
    {
        InundationGroup group = new InundationGroup();
        InundationParameter prm = null;
        InundationLayer lyr = null;

        // One parameter per required name, each given a layer for every default probability; with
        // "WSE" and eight defaults this yields one parameter of eight layers in descending order.
        for (int i=0; i<InundationConst.REQUIRED_PARAMETERS.length; i++)
        {
            prm = new InundationParameter(InundationConst.REQUIRED_PARAMETERS[i]);
            for (int j=0; j<InundationConst.DEFAULT_EXCEEDENCE_PROBABILITIES.length; j++)
            {
                lyr = new InundationLayer(InundationConst.DEFAULT_EXCEEDENCE_PROBABILITIES[j]);

                prm.addInundationLayer(lyr);
            }

            group.addInundationParameter(prm);
        }

        return group;
    }
    
    public boolean addExceedenceProbability(Double theProbability)
    {
        // this function relies that the exceedence probabilities
        // currently in the group are strictly a descending list
        // of probabilities.
        
        Double dbl = null;
        for (int i = 0; i < exceedenceProbabilities.size(); i++)
        {
            dbl = (Double)exceedenceProbabilities.get(i);
            if (theProbability.equals(dbl))
                return false;
            // else if this is the slot to put it in
            if (dbl < theProbability)
            {
                exceedenceProbabilities.add(i, theProbability);
                for (int prmIdx = 0; prmIdx < parameters.size(); prmIdx++)
                {
                    ((InundationParameter)parameters.get(prmIdx)).addExceedenceProbability(i, theProbability);
                }
                return true;
            }
        }

        // No smaller entry was found, so the value is the smallest and is appended; a value added
        // to an empty list also lands here.
        exceedenceProbabilities.add(theProbability);
        for (int prmIdx = 0; prmIdx < parameters.size(); prmIdx++)
        {
            ((InundationParameter)parameters.get(prmIdx)).addExceedenceProbability(theProbability);
        }
        return true;
    }
    
    public boolean removeExceedenceProbability(Double theProbability)
    {
        // if the specified probability is not found, then fail
        if (!exceedenceProbabilities.remove(theProbability))
            return false;
        
        // Parameters are touched only after the group's list removed the value, so a missing
        // probability changes nothing.
        for (int prmIdx = 0; prmIdx < parameters.size(); prmIdx++)
        {
            ((InundationParameter)parameters.get(prmIdx)).removeExceedenceProbability(theProbability);
        }
        return true;
    }
}
