/*
 * Action listener that calls a named no-argument method on a target object by reflection when an
 * action fires. The method is looked up on the first event and cached in a field. Lookup and
 * invocation failures are printed to standard output rather than thrown.
 */
package rma.awt.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class ReflectActionListener implements ActionListener {
  Object target;
  String methodName;
  Method method;
  public ReflectActionListener(Object o,String m) {
    target=o;
    methodName=m;
  }

  @Override
  public void actionPerformed(ActionEvent e) {

    if (target == null || methodName == null) return;
    if (method == null) {
      Class tc = target.getClass();

      try {
        Class parameterTypes[] = {};
        // getDeclaredMethod searches only the target's own class, so a method inherited from a
        // superclass is not found here.
        method = tc.getDeclaredMethod(methodName, parameterTypes);
    }
    catch (Exception t) {
      System.out.println("Error finding method " + methodName +
          "in class " + tc.getName());
      return;
    }
    }
    try {
      Object args[] = {};
      method.invoke(target,args);
    }
    catch (Exception t) {
      System.out.println("actionPerformed:error invoking " +method.getName()+" Error "+t);
      if (!Modifier.isPublic(method.getModifiers()))
      System.out.println(method.getName() + " method is not public");
    }
  }
}
