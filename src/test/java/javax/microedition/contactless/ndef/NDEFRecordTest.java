package javax.microedition.contactless.ndef;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Checks how NDEFRecord decodes a record from raw bytes at an offset, encodes one with and without
 * an id, extends a payload, and reads a nested message from a payload.
 */
public class NDEFRecordTest {

    @Test
    public void decodesShortUriRecordAtOffset() {

        final byte[] uri = "example.com".getBytes();
        // The array holds two leading bytes, five header bytes, the 11 URI bytes and one trailing
        // byte, 19 in all.
        final byte[] data = new byte[2 + 5 + uri.length + 1];
        data[2] = (byte) 0xD1;
        data[3] = 0x01;
        data[4] = 0x0C;
        data[5] = 0x55;
        data[6] = 0x01;
        System.arraycopy(uri, 0, data, 7, uri.length);
        // The trailing byte lies past the record, so a decoder that read too far would return a
        // longer payload than asserted.
        data[data.length - 1] = (byte) 0xFF;

        // Decoding starts at offset 2, so the two zero bytes in front must be skipped.
        final NDEFRecord record = new NDEFRecord(data, 2);

        assertEquals(1, record.getRecordType().getFormat());
        assertEquals("U", record.getRecordType().getName());
        assertNull(record.getId());
        final byte[] payload = new byte[1 + uri.length];
        payload[0] = 0x01;
        System.arraycopy(uri, 0, payload, 1, uri.length);
        // The expected payload is the byte 0x01 followed by the URI, 12 bytes in all, ending just
        // before the trailing 0xFF.
        assertArrayEquals(payload, record.getPayload());
    }

    @Test
    public void toByteArraySetsHeaderFlagsAndDecodesBack() {

        final NDEFRecordType type = new NDEFRecordType(2, "text/plain");
        // Three hundred bytes cannot be counted in a single byte, so the round trip covers the
        // longer length form.
        final byte[] payload = new byte[300];
        for (int i = 0; i < payload.length; i++)
            payload[i] = (byte) i;

        final byte[] bytes = new NDEFRecord(type, new byte[] { 7, 8 }, payload).toByteArray();
        // The first header byte is a flag value ORed with the format, 2; it differs from the
        // short, id-less record checked below.
        assertEquals((byte) (0xC8 | 2), bytes[0]);

        final NDEFRecord decoded = new NDEFRecord(bytes, 0);
        assertEquals(type, decoded.getRecordType());
        assertArrayEquals(new byte[] { 7, 8 }, decoded.getId());
        assertArrayEquals(payload, decoded.getPayload());

        final byte[] shortBytes = new NDEFRecord(type, null, new byte[] { 1 }).toByteArray();
        assertEquals((byte) (0xD0 | 2), shortBytes[0]);
    }

    @Test
    public void appendPayloadExtendsPayload() {

        final NDEFRecord record = new NDEFRecord(new NDEFRecordType(2, "text/plain"), null,
                new byte[] { 1, 2 });

        record.appendPayload(new byte[] { 3 });

        assertArrayEquals(new byte[] { 1, 2, 3 }, record.getPayload());
        assertEquals(3, record.getPayloadLength());
    }

    @Test
    public void nestedMessageHoldsPayloadToItsLastByte() {

        // The inner record is encoded first, and its bytes become the whole payload of the outer
        // record.
        final byte[] inner = new NDEFRecord(new NDEFRecordType(1, "U"), null,
                new byte[] { 1, 2, 3 }).toByteArray();
        final NDEFRecord outer = new NDEFRecord(new NDEFRecordType(1, "Sp"), null, inner);

        // Re-encoding the nested message must give back every byte of the inner record, so parsing
        // runs to the payload's last byte.
        assertArrayEquals(inner, outer.getNestedNDEFMessage(0).toByteArray());
    }

}
