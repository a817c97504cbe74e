package javax.microedition.contactless.ndef;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * An NDEF message consists of one or more records. Each record consists of a
 * type (record type), an optional id and a payload.
 */
public class NDEFRecord {

    /**
     * Header flags of the NFC Forum record layout: message begin, message end,
     * short record and id length present; the low three bits hold the format.
     */
    private static final int MB = 0x80;

    private static final int ME = 0x40;

    private static final int SR = 0x10;

    private static final int IL = 0x08;

    private static final int TNF = 0x07;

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

        final int header = data[offset] & 0xFF;

        final int typeLength = data[offset + 1] & 0xFF;

        int position = offset + 2;

        int payloadLength = 0;

        // short records hold the payload length in one byte, others in four big-endian bytes
        if ((header & NDEFRecord.SR) != 0)
            payloadLength = data[position++] & 0xFF;
        else
            for (int i = 0; i < 4; i++)
                payloadLength = (payloadLength << 8) | (data[position++] & 0xFF);

        final int idLength = (header & NDEFRecord.IL) != 0 ? data[position++] & 0xFF : 0;

        this.recordType = new NDEFRecordType(header & NDEFRecord.TNF, new String(data, position,
                typeLength, StandardCharsets.US_ASCII));

        position += typeLength;

        if ((header & NDEFRecord.IL) != 0)
            this.id = Arrays.copyOfRange(data, position, position + idLength);

        position += idLength;

        this.payload = Arrays.copyOfRange(data, position, position + payloadLength);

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
        final byte[] appended = Arrays.copyOf(this.payload, this.payload.length + data.length);
        System.arraycopy(data, 0, appended, this.payload.length, data.length);
        this.payload = appended;
    }

    /**
     * Gets the length of payload in bytes.
     * 
     * @return the size of payload
     */
    public long getPayloadLength() {
        // Throws NullPointerException when the record was built with a null payload.
        return this.payload.length;
    }

    /**
     * Gets the embedded message.
     * 
     * @return the nested message
     */
    public NDEFMessage getNestedNDEFMessage(final int startOffset) {
        return new NDEFMessage(this.payload, startOffset);
    }

    /**
     * Gets the whole record in bytes including header, id length, id field, and
     * payload-length.
     * 
     * @return the whole record data
     */
    public byte[] toByteArray() {

        final byte[] type = this.recordType.getName().getBytes(StandardCharsets.US_ASCII);

        final boolean shortRecord = this.payload.length < 256;

        // this record alone makes a whole message, so it both begins and ends it
        int header = NDEFRecord.MB | NDEFRecord.ME | (this.recordType.getFormat() & NDEFRecord.TNF);

        if (shortRecord)
            header |= NDEFRecord.SR;

        if (this.id != null)
            header |= NDEFRecord.IL;

        final ByteArrayOutputStream out = new ByteArrayOutputStream();

        out.write(header);

        out.write(type.length);

        if (shortRecord)
            out.write(this.payload.length);
        else
            for (int shift = 24; shift >= 0; shift -= 8)
                out.write(this.payload.length >>> shift);

        if (this.id != null)
            out.write(this.id.length);

        out.write(type, 0, type.length);

        if (this.id != null)
            out.write(this.id, 0, this.id.length);

        out.write(this.payload, 0, this.payload.length);

        return out.toByteArray();

    }

}
