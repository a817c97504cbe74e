package javax.microedition.contactless;

/**
 * Listener interface for receiving notifications of detected targets.
 */
public interface TargetListener {

    /**
     * Notifies that targets of the registered type were detected.
     * 
     * @param properties
     *            the properties of the detected targets
     */
    public void targetDetected(TargetProperties[] properties);

}
