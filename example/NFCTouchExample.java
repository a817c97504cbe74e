/*
 * Binds the emulated NFC touch service by registering a text/plain record listener and an NDEF tag
 * listener, then reports one touch over RMI for each MAC/URL pair on the command line. Each touch
 * reaches both listeners, which print the record payloads and the target uid and url. Both
 * listeners are removed at the end, once every touch has been reported.
 */
import br.ime.usp.mac499.nfc.impl.NFCTouchNotify;

import java.rmi.registry.LocateRegistry;

import javax.microedition.contactless.DiscoveryManager;
import javax.microedition.contactless.TargetListener;
import javax.microedition.contactless.TargetProperties;
import javax.microedition.contactless.TargetType;
import javax.microedition.contactless.ndef.NDEFMessage;
import javax.microedition.contactless.ndef.NDEFRecord;
import javax.microedition.contactless.ndef.NDEFRecordListener;
import javax.microedition.contactless.ndef.NDEFRecordType;

/**
 * Registers a listener of text/plain records, touches a tag over RMI for each
 * MAC/URL pair of the arguments and prints the payloads that the listener gets,
 * and the uid and url of each NDEF tag that a target listener gets.
 */
public class NFCTouchExample {

    public static void main(final String[] args) throws Exception {

        // Arguments are read as MAC/URL pairs, so an empty list or an odd count such as 3 is
        // refused before any listener is registered.
        if (args.length == 0 || args.length % 2 != 0) {

            System.out.println("usage: NFCTouchExample MAC URL [MAC URL ...]");

            return;

        }

        final NDEFRecordType type = new NDEFRecordType(2, "text/plain");

        final NDEFRecordListener listener = new NDEFRecordListener() {

            @Override
            public void recordDetected(final NDEFMessage message) {

                // The payload bytes are turned into text with the platform default charset.
                for (final NDEFRecord record : message.getRecords())

                    System.out.println("record: " + new String(record.getPayload()));

            }

        };

        final TargetListener targetListener = new TargetListener() {

            @Override
            public void targetDetected(final TargetProperties[] properties) {

                for (final TargetProperties target : properties)

                    System.out.println("target: " + target.getUid() + " " + target.getUrl());

            }

        };

        final DiscoveryManager discoveryManager = DiscoveryManager.getInstance();

        // Registering a listener is what binds the NFCTouch service, so this must come before the
        // registry lookup below.
        discoveryManager.addNDEFRecordListener(listener, type);

        discoveryManager.addTargetListener(targetListener, TargetType.NDEF_TAG);

        // The lookup fails unless the service is bound on localhost at port 1099.
        final NFCTouchNotify touchNotify = (NFCTouchNotify) LocateRegistry
                .getRegistry("localhost", 1099).lookup("NFCTouch");

        // The loop steps by two, so with four arguments the pairs at indexes 0,1 and 2,3 give two
        // touches.
        for (int i = 0; i < args.length; i += 2)

            touchNotify.notifyTouch(args[i], args[i + 1]);

        // Once both listeners are gone, the service is no longer bound.
        discoveryManager.removeNDEFRecordListener(listener, type);

        discoveryManager.removeTargetListener(targetListener, TargetType.NDEF_TAG);

    }

}
