package com.ixnebex.factories;

import javax.swing.JComponent;

/** A common interface for factories that will create new models objects
 *  This interface defines the methods that an object factory must implement.
 */
public interface NewObjectFactory {

    /** This method is called to get the menu choice for this object factory.
     * @return the text of the menu choice.
     */
    public String toString();

    /**
     * This method returns a generic new object panel to the
     * New Object Dialog.
     */
    public JComponent createNewObjectPanel();

   /**
     * This method returns a panel to the
     * Open Object Dialog Dialog.
     *
     * @return null to indicate that this type of object can not
     * be opened.
     */
    public JComponent createOpenObjectPanel();

    /**
     * This method creates a new instance of the object type
     * this factory knows about.
     *
     * @param c The component that was used to get the necessary
     * data to create the new object. This component is returned in
     * the {@link #createNewObjectPanel createNewObjectPanel} method.
     *
     * @return the new model object created.
     *
     */
    public Object createObject( JComponent c );

    /**
     * This method opens a model object of the type
     * this factory knows about.
     *
     * @param c The component that was used to get the necessary
     * data to open the object.
     *
     */
    public void openObject( JComponent c );

    /** This method lets the application decide if this factory
     *  is available.
     */
    public boolean isAvailable();

    /* This method lets the factory validate a content panel.
    */
    public void validPanel(JComponent panel);


}
