package javax.microedition.contactless.ndef;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * Builds a message through a fixed series of edits and then checks lookup by index, by record
 * type, by id and the list of types.
 */
public class NDEFMessageTest {

    @Test
    public void editsRecordsAndFindsThemByIndexTypeAndId() {

        final NDEFRecordType text = new NDEFRecordType(2, "text/plain");
        final NDEFRecord first = new NDEFRecord(text, new byte[] { 1 }, new byte[0]);
        final NDEFRecord second = new NDEFRecord(new NDEFRecordType(1, "U"), new byte[] { 2 }, new byte[0]);
        final NDEFRecord third = new NDEFRecord(new NDEFRecordType(2, "text/plain"), null, new byte[0]);
        final NDEFRecord fourth = new NDEFRecord(new NDEFRecordType(1, "T"), null, new byte[0]);

        final NDEFMessage message = new NDEFMessage(new NDEFRecord[] { first });
        message.appendRecord(third);
        // After the append and this insert, the order is first, second, third; the later edits
        // give second, third, first and then the record with no type.
        message.insertRecord(1, second);
        message.appendRecord(fourth);
        message.setRecord(3, first);
        message.removeRecord(0);
        message.appendRecord(new NDEFRecord(null, null, new byte[0]));

        assertEquals(4, message.getNumberOfRecords());
        assertSame(second, message.getRecord(0));
        // The lookup matches types by equality, so third is found even though its type is a
        // separate instance; results follow message order.
        assertArrayEquals(new NDEFRecord[] { third, first }, message.getRecord(text));
        // The first constructor argument after the type is the id, so only first has the id {1}.
        assertSame(first, message.getRecord(new byte[] { 1 }));
        assertNull(message.getRecord(new byte[] { 9 }));
        // Types are listed once each, in message order: the duplicate text/plain and the null type
        // add nothing, and T vanished when setRecord replaced fourth.
        assertArrayEquals(new NDEFRecordType[] { new NDEFRecordType(1, "U"), text },
                message.getRecordTypes());
    }

}
