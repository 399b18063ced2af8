package com.ixnebex.client;

import com.ixnebex.util.I18n;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * An action that calls a method of its target (the Browser's frame when none is given): the one
 * taking the ActionEvent if there is one, else the one without arguments.
 */
public class BrowserAction extends AbstractAction
{
	private final Object target;
	private final String methodName;

	/** Calls the frame's method. */
	public BrowserAction(String name, Icon icon, String methodName)
	{
		this(name, icon, null, methodName);
	}

	public BrowserAction(String name, Icon icon, Object target, String methodName)
	{
		super(name, icon);
		this.target = target;
		this.methodName = methodName;
	}

	/** An action named, described and bound to keys by the text key. */
	public static BrowserAction getAction(String i18nKey, Object target, String methodName)
	{
		I18n i18n = I18n.getI18n(i18nKey);
		BrowserAction action = new BrowserAction(i18n.getText(), i18n.getIcon(), target, methodName);
		action.putValue(SHORT_DESCRIPTION, i18n.getToolTipText());
		action.putValue(ACCELERATOR_KEY, i18n.getKeyStroke());
		if (i18n.getMnemonic() != 0)
			action.putValue(MNEMONIC_KEY, Integer.valueOf(i18n.getMnemonic()));
		return action;
	}

	public String getMethodName()
	{
		return methodName;
	}

	public Object getTarget()
	{
		return target == null ? Browser.getBrowserFrame() : target;
	}

	public void actionPerformed(ActionEvent e)
	{
		Object t = getTarget();
		if (t == null)
			return;
		try
		{
			Method m;
			try
			{
				m = t.getClass().getMethod(methodName, ActionEvent.class);
				m.invoke(t, e);
			}
			catch (NoSuchMethodException x)
			{
				m = t.getClass().getMethod(methodName);
				m.invoke(t);
			}
		}
		catch (NoSuchMethodException x)
		{
			System.out.println("actionPerformed:no method " + methodName + " in " + t.getClass().getName());
		}
		catch (IllegalAccessException x)
		{
			System.out.println("actionPerformed:can't call " + methodName + " " + x);
		}
		catch (InvocationTargetException x)
		{
			System.out.println("actionPerformed:" + methodName + " failed " + x.getCause());
			x.getCause().printStackTrace();
		}
	}
}
