/*
 * When run, clicks the given menu item in code with a zero-millisecond press, which fires its
 * action listeners.
 */
package com.ixnebex.client;

import javax.swing.JMenuItem;

final class MenuItemClicker implements Runnable
{
    MenuItemClicker(BrowserFrame browserframe, JMenuItem jmenuitem)
    {
        frame = browserframe;
        menuParam = jmenuitem;
    }

    @Override
    public void run()
    {
        menuParam.doClick(0);
    }

    final BrowserFrame frame;
    private final JMenuItem menuParam;
}
