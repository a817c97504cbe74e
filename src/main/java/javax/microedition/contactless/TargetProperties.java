package javax.microedition.contactless;

/**
 * Defines the properties of the target.
 * 
 * This interface describes all the properties that are reported in the detected
 * target, as well as provides means to interact with it. The interactions are
 * dependent on the type of the target.
 */
public interface TargetProperties {

    /**
     * Get types of the target.
     * 
     * @return an array of this target types
     */
    TargetType[] getTargetTypes();

    /**
     * Check if the target was of certain type.
     * 
     * @param type
     *            the type to check can be {@link TargetType#NDEF_TAG},
     *            {@link TargetType#ISO14443_CARD}, {@link TargetType#RFID_TAG}
     *            or {@link TargetType#VISUAL_TAG}
     * @return true if the target is of given type
     */
    public boolean hasTargetType(TargetType type);

    /**
     * Gets a URL that identifies the target.
     * 
     * If the device does not support this method a null URL is returned.
     * 
     * @return the URL of the target or null if this implementation does not
     *         support URL identification.
     */
    public String getUrl();

    /**
     * Gets a URL that identifies the target and can be used to get a connection to
     * the target specified. The connection class may be specified.
     * 
     * If the device does not support this method a null URL is returned.
     * 
     * @return the URL of the target or null if this implementation does not
     *         support URL identification.
     */
    public String getUrl(Class connectionName);

    /**
     * Encodes a unique identification of this target as a string.
     * 
     * The UID may be null, if it is not disclosed, or is not available.
     * 
     * @return the unique identifier for this target, or null if not available
     */
    public String getUid();

    /**
     * Returns a Class array of connection names.
     * 
     * @return the connection names in an array
     */
    public Class[] getConnectionNames();

    /**
     * Returns a string which describes the relation between the connections
     * supported by the target.
     * 
     * @return a string describing the mapping or null if there is only one
     *         connection to the target.
     */
    public String getMapping();

    /**
     * Get the specific property indicated by the property key.
     * 
     * If the specified property key is not relevant to the target, or no such a
     * property exists, null is returned.
     * 
     * @param key
     *            the key of the property.
     * @return the value of the property or null if not existing or available for
     *         this target.
     */
    public String getProperty(String key);

}
