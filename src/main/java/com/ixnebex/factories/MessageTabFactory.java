/*
 * Keeps one shared message tab instance per type string, seeded with a SimpleMessagesTab for the
 * messages view. Registered types return the same instance on every call, while an unknown type
 * gets a fresh SimpleMessagesTab that is not stored.
 */
package com.ixnebex.factories;

import com.ixnebex.client.MessageTab;
import com.ixnebex.client.MessagesArea;
import com.ixnebex.ui.SimpleMessagesTab;

import java.util.HashMap;
import java.util.Map;

/**
 * This class provides the message tabs registered by type.
 */
public class MessageTabFactory {

    private static Map tabs = new HashMap();

    static {
        tabs.put(MessagesArea.MESSAGES_VIEW, new SimpleMessagesTab());
    }

    public  MessageTabFactory() {
        super();
    }

    public static MessageTab createMessageTab( String type ){
        if( type == null )
            return null;

        MessageTab mt = (MessageTab)tabs.get(type);
        if( mt == null )
            mt = new SimpleMessagesTab();
        return mt;
    }

    public static void addMessageTab( String type, MessageTab tab ){
        if( type == null || tab == null )
            return;
        // Registering under an existing type replaces that tab.
        tabs.put(type, tab);
    }
}
