package rma.awt.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A single listener for many sources. Each event source key maps to its own target and no-argument
 * method.
 */
public class ReflectMultiListener implements ActionListener, ItemListener, ChangeListener {
  
  public class ObjectMethodItem {
      Object target;
      String methodName;
      Method method;      
      public ObjectMethodItem(Object o,String m) {
        target=o;
        methodName=m;
      }
  }
  
  /**
   * Keyed by event source through equals and hashCode. Adding the same key again replaces the
   * earlier target and method.
   */
  HashMap items = new HashMap();

  // constant empty parameter types and arguments for the reflective lookup and call
  static Class noParamTypes[] = {};
  static Object noArgs[] = {};

  public ReflectMultiListener() {   
  }
  
  /**
   * Add an Object to be notified.
   * The given Object must have a method without parameters.
   * @param o Object that can be reflexed upon.
   * @param key event source whose events trigger the call.
   * @param m Method to call in the Object.
   * @return this ReflectMultiListener
   */
  public ReflectMultiListener add(Object o,Object key, String m) {
     items.put(key,new ObjectMethodItem(o,m));
     return this;
  }
  
  @Override
  public void stateChanged(ChangeEvent e) {
      
    // Events that carry no modifiers reset the field, so it never keeps a value left by an earlier
    // action event.
    modifiers = 0;
    dispatch(e.getSource());
  }
  
  private int modifiers;

  @Override
  public void actionPerformed(ActionEvent e) {
    modifiers = e.getModifiers();
    dispatch(e.getSource());
  }

  @Override
  public void itemStateChanged(ItemEvent e) {      
    modifiers = 0;
    // Deselection is ignored, so a switch between items dispatches once.
    if (e.getStateChange() == ItemEvent.DESELECTED) return;
    dispatch(e.getSource());
  }
  
  private void dispatch(Object source) {
      
      if (source==null) return;
      ObjectMethodItem item = (ObjectMethodItem)items.get(source);
      if (item==null) return;

      if (item.methodName == null || item.target == null)  return;
    // Resolved once per item and cached on it. After a failure method stays null and later events
    // retry the lookup.
    if (item.method == null) {      
      Class tc = item.target.getClass();
      if(!resolveMethod(tc, item.methodName, item)) {
        System.out.println("Error finding method " + item.methodName +
                           " in class " + tc.getName());
        return;
      }
    }
    // on an access error retry once with the method made accessible
    if (invokeItem(item,false)==2) {
      boolean accessible = item.method.isAccessible();
      // This runs only when the method was not already accessible. If the call still failed while
      // accessible, nothing more is tried.
      if (!accessible) {
       item.method.setAccessible(true);
       // printerror is true only here, so the "not public" message appears only when the retry
       // also fails.
       invokeItem(item,true);
       // The original flag is restored after the call, so each dispatch repeats this toggle.
       if (item.method.isAccessible()!=accessible){
           item.method.setAccessible(accessible);
       }
      }
    } 
  }

  // returns 0 on success, 1 on an error and 2 when the method was not accessible
  private int invokeItem(ObjectMethodItem item, boolean printerror) {
     try {
         item.method.invoke(item.target,noArgs);
         return 0;
     }
     catch (InvocationTargetException t) {
       System.out.println("actionPerformed:error in " +item.method.getName()+" Error "+t.getTargetException());
       t.getTargetException().printStackTrace();
       return 1;
     }catch (IllegalAccessException ex){
             if (printerror && !Modifier.isPublic(item.method.getModifiers())){
                 System.out.println(item.method.getName() + " method is not public");
             }
             return 2;
     }
     catch (Exception t) {
       System.out.println("actionPerformed:error invoking " +item.method.getName()+" Error "+t);
       return 1;
     }    
  }
  /**
   * Searches the class, then its superclasses, storing the first match in item.method. Returns
   * false when tc becomes null.
   */
  private boolean resolveMethod(Class tc, String methodName, ObjectMethodItem item) {
    if (tc == null || methodName == null) return false;
    try {
      item.method = tc.getDeclaredMethod(methodName, noParamTypes);
    }
    catch (Exception t) {
      Class sc = tc.getSuperclass();
      if (sc != null) return resolveMethod(sc,methodName,item);
      else return false;
    }
    return true;
  }

}
