package javax.microedition.contactless.ndef;

/**
 * Listener interface for receiving notifications of detected NDEF records.
 */
public interface NDEFRecordListener {

    /**
     * Notifies that a message holding a record of the registered type was
     * detected.
     * 
     * @param message
     *            the detected message
     */
    public void recordDetected(NDEFMessage message);

}
