/*
 * Exercises the shared DiscoveryManager together with the RMI touch service it binds as NFCTouch
 * on localhost port 1099. Registered listeners append each delivered message or target array to a
 * list, and the assertions read those lists right after notifyTouch returns, so delivery must
 * finish within the remote call. Each touch test ends by removing its listeners and checking that
 * the NFCTouch lookup then fails.
 */
package javax.microedition.contactless;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.ime.usp.mac499.nfc.impl.NFCTouchNotify;

import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.contactless.ndef.NDEFMessage;
import javax.microedition.contactless.ndef.NDEFRecord;
import javax.microedition.contactless.ndef.NDEFRecordListener;
import javax.microedition.contactless.ndef.NDEFRecordType;

import org.junit.Test;

public class DiscoveryManagerTest {

    /**
     * NDEFRecordType compares by format and name, so this constant equals the record types that
     * the service builds.
     */
    private static final NDEFRecordType TEXT_PLAIN = new NDEFRecordType(2, "text/plain");

    /**
     * The instance is shared by every test method, so a listener left registered would keep the
     * service running into the next test.
     */
    private final DiscoveryManager discoveryManager = DiscoveryManager.getInstance();

    private final List<NDEFMessage> messages = new ArrayList<NDEFMessage>();

    private final NDEFRecordListener recordListener = new NDEFRecordListener() {

        @Override
        public void recordDetected(final NDEFMessage message) {
            DiscoveryManagerTest.this.messages.add(message);
        }

    };

    private final List<TargetProperties[]> targets = new ArrayList<TargetProperties[]>();

    private final TargetListener targetListener = new TargetListener() {

        @Override
        public void targetDetected(final TargetProperties[] properties) {
            DiscoveryManagerTest.this.targets.add(properties);
        }

    };

    /**
     * This throws when no registry is reachable or nothing is bound under NFCTouch.
     */
    private static NFCTouchNotify lookup() throws Exception {
        return (NFCTouchNotify) LocateRegistry.getRegistry("localhost", 1099).lookup("NFCTouch");
    }

    /**
     * Any exception from the lookup counts as stopped, so the cause of the failure is not checked.
     */
    private static void assertServiceStopped() {
        try {
            DiscoveryManagerTest.lookup();
            fail("NFCTouch is still bound");
        } catch (final Exception expected) {
            // the registry is gone
        }
    }

    @Test
    public void touchOverRmiReachesRecordListenerUntilItIsRemoved() throws Exception {

        this.discoveryManager.addNDEFRecordListener(this.recordListener, TEXT_PLAIN);

        final NFCTouchNotify touchNotify = DiscoveryManagerTest.lookup();
        touchNotify.notifyTouch("00:11:22:33:44:55", "http://example.com/a");
        touchNotify.notifyTouch("66:77:88:99:AA:BB", "http://example.com/b");

        // Each touch gives exactly one message, in the order the touches were made.
        assertEquals(2, this.messages.size());
        final String[] urls = { "http://example.com/a", "http://example.com/b" };
        for (int i = 0; i < urls.length; i++) {
            final NDEFRecord[] records = this.messages.get(i).getRecords();
            assertEquals(1, records.length);
            assertEquals(TEXT_PLAIN, records[0].getRecordType());
            // The record payload holds the URL bytes only; the MAC address does not appear in it.
            assertArrayEquals(urls[i].getBytes(), records[0].getPayload());
        }

        this.discoveryManager.removeNDEFRecordListener(this.recordListener, TEXT_PLAIN);
        DiscoveryManagerTest.assertServiceStopped();
    }

    @Test
    public void serviceRunsWhileAnyListenerIsRegistered() throws Exception {

        // A target listener on its own is enough to bind the service.
        this.discoveryManager.addTargetListener(this.targetListener, TargetType.NDEF_TAG);
        DiscoveryManagerTest.lookup().notifyTouch("00:11:22:33:44:55", "http://example.com/a");

        assertEquals(1, this.targets.size());
        assertEquals(1, this.targets.get(0).length);
        final TargetProperties target = this.targets.get(0)[0];
        // The uid is the MAC address of the touch and the url is its connection URL.
        assertEquals("00:11:22:33:44:55", target.getUid());
        assertEquals("http://example.com/a", target.getUrl());
        assertTrue(target.hasTargetType(TargetType.NDEF_TAG));
        assertFalse(target.hasTargetType(TargetType.RFID_TAG));

        // The record listener is added before the target listener is removed, so a listener stays
        // registered throughout and the lookup below still finds the service.
        this.discoveryManager.addNDEFRecordListener(this.recordListener, TEXT_PLAIN);
        this.discoveryManager.removeTargetListener(this.targetListener, TargetType.NDEF_TAG);
        DiscoveryManagerTest.lookup().notifyTouch("66:77:88:99:AA:BB", "http://example.com/b");
        // The second touch reaches only the record listener, because the target listener was
        // removed before it.
        assertEquals(1, this.messages.size());

        this.discoveryManager.removeNDEFRecordListener(this.recordListener, TEXT_PLAIN);
        DiscoveryManagerTest.assertServiceStopped();
    }

    @Test
    public void getPropertyFallsBackToSystemProperties() {

        this.discoveryManager.setProperty("nfc.test", "set");

        assertEquals("set", this.discoveryManager.getProperty("nfc.test"));
        // Keys never set on the manager fall back to the system properties, and a key found in
        // neither gives null.
        assertEquals(System.getProperty("java.version"), this.discoveryManager.getProperty("java.version"));
        assertNull(this.discoveryManager.getProperty("nfc.unknown"));
    }

    @Test
    public void rejectedListenersThrow() throws Exception {

        try {
            // Format 7 is refused with ContactlessException rather than stored.
            this.discoveryManager.addNDEFRecordListener(this.recordListener, new NDEFRecordType(7, "x"));
            fail("format 7 accepted");
        } catch (final ContactlessException expected) {
            // no list for format 7
        }

        try {
            this.discoveryManager.addNDEFRecordListener(null, TEXT_PLAIN);
            fail("null listener accepted");
        } catch (final NullPointerException expected) {
            // listener is required
        }

        try {
            this.discoveryManager.addTargetListener(this.targetListener, TargetType.RFID_TAG);
            fail("RFID_TAG accepted");
        } catch (final ContactlessException expected) {
            // NDEF tags only
        }

        try {
            // Every transaction listener is refused, even one with no methods.
            this.discoveryManager.addTransactionListener(new TransactionListener() {
            });
            fail("transaction listener accepted");
        } catch (final ContactlessException expected) {
            // no secure element
        }
    }

}
