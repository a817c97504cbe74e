package javax.microedition.contactless.ndef;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * This class represents a collection of NDEF records. An NDEF message can
 * handle an arbitrary number of records.
 */
public class NDEFMessage {

    private final List<NDEFRecord> recordsList = new LinkedList<NDEFRecord>();

    private byte[] data;

    /**
     * Creates an empty message.
     */
    public NDEFMessage() {
    }

    /**
     * Creates a message holding a copy of the given data starting at offset.
     * 
     * @param data
     *            The message data.
     * @param offset
     *            The message offset.
     */
    public NDEFMessage(final byte[] data, final int offset) {
        this();
        // The copy runs to the end of data; offset beyond length throws.
        this.data = Arrays.copyOfRange(data, offset, data.length);
    }

    /**
     * Creates a message containing the given records.
     * 
     * @param records
     */
    public NDEFMessage(final NDEFRecord[] records) {
        // Records are stored by reference in array order; a null entry is kept as is.
        this();
        for (int i = 0; i < records.length; i++)
            this.recordsList.add(records[i]);

    }

    /**
     * @return the byte data associate
     */
    public byte[] toByteArray() {
        // Null unless the byte-array constructor was used; it does not encode the records.
        return this.data;
    }

    /**
     * Returns the number of records in this message.
     * 
     * @return the integer NDEF records.
     */
    public int getNumberOfRecords() {
        return this.recordsList.size();
    }

    /**
     * Returns the record types of the NDEF message.
     * 
     * @return record types in an array
     */
    public NDEFRecordType[] getRecordTypes() {

        final List<NDEFRecordType> recordTypeList = new LinkedList<NDEFRecordType>();

        for (final NDEFRecord record : this.recordsList) {

            final NDEFRecordType recordType = record.getRecordType();

            // Duplicates are removed through equals, which NDEFRecordType must define for this to
            // merge equal types.
            if (recordType != null && !recordTypeList.contains(recordType))

                recordTypeList.add(recordType);

        }

        // A zero-length array lets toArray allocate one of the exact size.
        return recordTypeList.toArray(new NDEFRecordType[0]);

    }

    /**
     * Gets a record object based on the index.
     * 
     * @param index
     *            the index of the record, the index starts from 0
     * @return the record object
     */
    public NDEFRecord getRecord(final int index) {
        return this.recordsList.get(index);
    }

    /**
     * Gets record objects based on the type. This method returns record objects in
     * an array. If there are no record objects with the type specified, a zero
     * length array is returned.
     * 
     * @param type
     * @return the record objects in an array, or a zero length array if no record
     *         objects found.
     */
    public NDEFRecord[] getRecord(final NDEFRecordType type) {

        final List<NDEFRecord> recordList = new LinkedList<NDEFRecord>();

        // A record whose type is null is skipped.
        for (final NDEFRecord record : this.recordsList)

            if (type.equals(record.getRecordType()))

                recordList.add(record);

        return recordList.toArray(new NDEFRecord[0]);

    }

    /**
     * Gets a record object based on the id field.
     * 
     * @param id
     *            the id field's value
     * @return the record object, or null if none matches
     */
    public NDEFRecord getRecord(final byte[] id) {

        for (final NDEFRecord record : this.recordsList)

            if (Arrays.equals(record.getId(), id))

                return record;

        return null;

    }

    /**
     * Gets all record objects from this message
     * 
     * @return an array of records objects
     */
    public NDEFRecord[] getRecords() {

        return this.recordsList.toArray(new NDEFRecord[0]);

    }

    /**
     * Set a record object to this messages specified by an index.
     * 
     * @param index
     *            the index of record, starts from 0.
     * @param record
     *            the record object to set
     */
    public void setRecord(final int index, final NDEFRecord record) {
        // Out-of-range index throws IndexOutOfBoundsException from the list.
        this.recordsList.set(index, record);
    }

    /**
     * Append a record to the end of the message.
     * 
     * @param record
     *            the record object to append
     */
    public void appendRecord(final NDEFRecord record) {
        this.recordsList.add(record);
    }

    /**
     * Insert a record to this message to a position of index.
     * 
     * @param index
     *            the index of the record, starts from 0.
     * @param record
     *            the record to add
     */
    public void insertRecord(final int index, final NDEFRecord record) {
        // Index may equal the size to append; larger throws IndexOutOfBoundsException.
        this.recordsList.add(index, record);
    }

    /**
     * Remove record to this message from a position of index. If the index is not
     * valid an IndexOutOfBoundsException is thrown.
     * 
     * @param index
     *            the record index from 0
     */
    public void removeRecord(final int index) {
        this.recordsList.remove(index);
    }

}
