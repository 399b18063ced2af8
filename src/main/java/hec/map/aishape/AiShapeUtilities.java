/*
 * Returns one Attribute for each distinct value in column columnIndex across the map's attributes,
 * ordered by that value through a TreeMap.
 */
package hec.map.aishape;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class AiShapeUtilities {

    
  public static  List getUniqueAttributeList(AiShapeMap sh, int columnIndex){
        
        ((AiShapeFieldDescriptor)sh.getFieldDescriptors().get(columnIndex)).getType();
        List attrib = sh.getAttributes();
        
        Map m = new HashMap();
        List sl = new ArrayList();
        
        SortedMap sm = new TreeMap(); 
        
        for (int i = 0;i<attrib.size();i++){
        Attribute attr = (Attribute)attrib.get(i);
            if(attr==null) continue;
            Field field = attr.getField(columnIndex);
            Object o = m.get(field.getValue());
            // Only the first attribute carrying a given value is kept; later duplicates, and null
            // attributes above, are passed over.
            if (o==null){
                m.put(field.getValue(),field);
                // Sorting relies on the column's field values being comparable with each other.
                sm.put(field.getValue(),attr);
            }
        }
        Iterator itr = sm.values().iterator();
        List retval = new ArrayList();
        while(itr.hasNext()){
          Attribute attr = (Attribute)itr.next();
          retval.add(attr);
        }
        return retval;
    
    }
    

}
