package javax.microedition.contactless;

/**
 * Listener interface for receiving notifications of contactless transactions
 * completed in a secure element.
 */
public interface TransactionListener {

}
