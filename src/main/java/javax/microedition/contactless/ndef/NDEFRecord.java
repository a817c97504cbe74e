package javax.microedition.contactless.ndef;

/**
 * An NDEF message consists of one or more records. Each record consists of a
 * type (record type), an optional id and a payload.
 */
public class NDEFRecord {

    private byte[] id;

    private byte[] payload;

    private NDEFRecordType recordType;

    /**
     * Deserialises this record.
     * 
     * @param data
     *            The serialised record.
     * @param offset
     *            Offset within the message.
     */
    public NDEFRecord(final byte[] data, final int offset) {
        // TODO deserialize records
    }

    /**
     * Creates a new record for a given type.
     * 
     * @param recordType
     *            the record type
     * @param id
     *            the id field's value
     * @param payload
     *            the payload data in bytes
     */
    public NDEFRecord(final NDEFRecordType recordType, final byte[] id, final byte[] payload) {
        // Arrays are kept by reference, so later changes by the caller show through this record.
        this.id = id;
        this.payload = payload;
        this.recordType = recordType;
    }

    /**
     * Gets the record type of this record object.
     * 
     * @return the record type
     */
    public NDEFRecordType getRecordType() {
        return this.recordType;
    }

    /**
     * Gets the ID field of NDEF record. The return value may be null if there is
     * not ID field in the record.
     * 
     * @return the value of ID field
     */
    public byte[] getId() {
        return this.id;
    }

    /**
     * Set the ID field of the NDEF record.
     * 
     * @param id
     *            the ID field's value
     */
    public void setId(final byte[] id) {
        this.id = id;
    }

    /**
     * Gets the payload data.
     * 
     * @return the payload in bytes
     */
    public byte[] getPayload() {
        return this.payload;
    }

    /**
     * Appends some bytes at the end of current payload.
     * 
     * @param data
     */
    public void appendPayload(final byte[] data) {
        // TODO append data to the end of payload
    }

    /**
     * Gets the length of payload in bytes.
     * 
     * @return the size of payload
     */
    public long getPayloadLength() {
        // Throws NullPointerException when the record was built with a null payload or through the
        // byte-array constructor, which sets nothing.
        return this.payload.length;
    }

    /**
     * Gets the embedded message.
     * 
     * @return the nested message
     */
    public NDEFMessage getNestedNDEFMessage(final int startOffset) {
        // TODO get a nested NDEF message at startOffset
        return null;
    }

    /**
     * Gets the whole record in bytes including header, id length, id field, and
     * payload-length.
     * 
     * @return the whole record data
     */
    public byte[] toByteArray() {
        // TODO return whole record as a byte array
        return null;
    }

}
