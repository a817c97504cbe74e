package javax.microedition.contactless;

/**
 * The base exception of the Contactless Services API.
 */
public class ContactlessException extends Exception {

    /**
     * Fixed so serialized forms stay compatible across builds of this class.
     */
    private static final long serialVersionUID = -3204569551015960621L;

    /**
     * Constructs an instance of <code>ContactlessException</code> with the specified
     * detail message.
     * 
     * @param msg
     *            the detail message.
     */
    public ContactlessException(final String msg) {

        // Only a message constructor exists; a cause must be attached separately.
        super(msg);

    }

}
