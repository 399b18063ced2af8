/*
 * Calls a named no-argument method on a target object by reflection whenever an action, change or
 * selecting item event arrives. All three callbacks funnel into one private call path. That path
 * resolves the method on first use, caches it in a field, and prints rather than throws any lookup
 * or invocation failure.
 */
package rma.awt.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ReflectListener implements ActionListener, ItemListener, ChangeListener {
  Object target;
  String methodName;
  Method method;
  public ReflectListener(Object o,String m) {
    target=o;
    methodName=m;
  }

  @Override
  public void stateChanged(ChangeEvent e) {
    invokeMethod();
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    invokeMethod();
  }

  @Override
  public void itemStateChanged(ItemEvent e) {
    // Deselection events are skipped, so the target is called only for the SELECTED half of an
    // item change.
    if (e.getStateChange() == ItemEvent.DESELECTED) return;
    invokeMethod();
  }

  private void invokeMethod() {
      if (target == null || methodName == null) return;
    if (method == null) {      
      Class tc = target.getClass();
      if (!findMethod(tc)) {
        System.out.println("Error finding method " + methodName +
                           " in class " + tc.getName());
        return;
      }
    }
    try {
      Object args[] = {};
      method.invoke(target,args);
    }
    catch (InvocationTargetException t) {
      // An exception thrown inside the target method arrives wrapped; the wrapped cause is printed
      // with its stack trace.
      System.out.println("actionPerformed:error in " +method.getName()+" Error "+t.getTargetException());
      t.getTargetException().printStackTrace();
    }
      catch (Exception t) {
      System.out.println("actionPerformed:error invoking " +method.getName()+" Error "+t);
      if (!Modifier.isPublic(method.getModifiers()))
      System.out.println(method.getName() + " method is not public");
    }
  }

  // looks the method up in the given class and then in its superclasses
  private boolean findMethod(Class tc) {
    if (target == null || methodName == null) return false;
    try {
      Class parameterTypes[] = {};
      // Any exception here means the name is not declared at this level; the recursion ends with
      // false once getSuperclass yields null past Object.
      method = tc.getDeclaredMethod(methodName, parameterTypes);
    }
    catch (Exception t) {
      Class sc = tc.getSuperclass();
      if (sc != null) return findMethod(sc);
      else return false;
    }
    return true;
  }

}
