/*
 * Deletes a manager by constructing a delete command reflectively, so the deletion happens inside
 * that command's constructor. The command class is looked up by the manager's exact class, falling
 * back to DeleteManagerCmd, and it must have a public constructor taking a Manager. The result is
 * true only when that constructor returns normally; every failure is printed and gives false.
 */
package com.ixnebex.factories;

import com.ixnebex.commands.DeleteManagerCmd;
import com.ixnebex.model.Manager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class DeleteManagerFactory {
    
    /**
     * Maps an exact manager class to a command class name; superclasses of the manager are not
     * searched.
     */
    private static Map commandClassNames = 
        new HashMap();

    private DeleteManagerFactory() {
        super();
    }
    
    public static boolean deleteManager( Manager manager ){
        
        if( manager == null )
            return false;
        
        String cn = (String)commandClassNames.get(manager.getClass());
        
        if( cn == null )
            cn = DeleteManagerCmd.class.getName();
        
        Constructor con = getManagerConstructor(cn);
        if( con == null )
            return false;
        
        Object[] arguments = {manager};
        
        try {
            con.newInstance(arguments);
            return true;
        } catch (IllegalArgumentException e) {
            System.out.println("deleteManager: IllegalArgumentException "+e); //$NON-NLS-1$
        } catch (InstantiationException e) {
            System.out.println("deleteManager: InstantiationException "+e); //$NON-NLS-1$
        } catch (IllegalAccessException e) {
            System.out.println("deleteManager:IllegalAccessException "+e); //$NON-NLS-1$
        } catch (InvocationTargetException e) {
            // An exception thrown inside the command's constructor is unwrapped so that its own
            // message and stack trace are shown.
            System.out.println("deleteManager:InvocationTargetException "+e.getTargetException()); //$NON-NLS-1$
            e.getTargetException().printStackTrace();
        }
        return false;
    }
    
    private static Constructor getManagerConstructor( String cn ){
        
        Class manClass = null;
        try {
            manClass = Class.forName(cn);
        } catch (ClassNotFoundException e) {
            System.out.println("getConstructor: ClassNotFoundException "+e); //$NON-NLS-1$
            return null;
        }
        
        Class[] constArgs = { Manager.class };
        Constructor con = null;
        try {
            // getConstructor finds only public constructors whose single parameter type is exactly
            // Manager, so a constructor declared with a Manager subclass is not found and null is
            // returned.
            con = manClass.getConstructor(constArgs);
        } catch (SecurityException e) {
            System.out.println("getConstructor:SecurityException "+e); //$NON-NLS-1$
        } catch (NoSuchMethodException e) {
            System.out.println("getConstructor: NoSuchMethodException "+e); //$NON-NLS-1$
        }
        
        return con;
    }
}
