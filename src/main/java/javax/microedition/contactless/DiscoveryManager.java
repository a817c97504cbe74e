package javax.microedition.contactless;

import br.ime.usp.mac499.nfc.impl.NDEFDiscoveryManagerRMI;
import br.ime.usp.mac499.nfc.impl.NFCTouchNotify;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.contactless.ndef.NDEFRecordListener;
import javax.microedition.contactless.ndef.NDEFRecordType;

/**
 * The Discovery Manager is a singleton and central component for all target
 * detection.
 * 
 * The Discovery Manager singleton provides methods for listener registrations
 * for NDEF records, targets and messages associated with them.
 * 
 * NDEF record and target listeners are served through an RMI service that emulates the
 * touch of an NFC tag.
 */
public class DiscoveryManager {

    /**
     * The same port serves both the exported object and the registry created in initializeRMI.
     */
    private static final int RMI_PORT = 1099;

    private static final String RMI_NAME_BIND = "NFCTouch";

    /**
     * We do this map different lists in order we can support many types of tags.
     */
    private final Map<Integer, List<NDEFRecordListener>> ndefListenerMap = new HashMap<Integer, List<NDEFRecordListener>>();

    private final List<TargetListener> targetListenerList = new CopyOnWriteArrayList<TargetListener>();

    private final Map<String, String> properties = new HashMap<String, String>();

    /**
     * Created lazily and guarded by the class lock in getInstance.
     */
    private static DiscoveryManager discoveryManager;

    /**
     * Null while the RMI service is not running.
     */
    private NDEFDiscoveryManagerRMI ndefDiscoveryManagerRMI;

    private Registry rmiRegistry;

    /**
     * Gets an instance of the Discovery Manager.
     * 
     * Use this method to get and access to the DiscoveryManager singleton
     * instance.
     * 
     * @return An instance of the DiscoveryManager.
     */
    public static DiscoveryManager getInstance() {

        // Locking every call keeps creation to one instance across threads at the cost of a
        // monitor per lookup.
        synchronized (DiscoveryManager.class) {

            if (DiscoveryManager.discoveryManager == null)

                DiscoveryManager.discoveryManager = new DiscoveryManager();

            return DiscoveryManager.discoveryManager;

        }

    }

    /**
     * Default private contructor.
     */
    private DiscoveryManager() {

        // one listener list per supported record format
        this.ndefListenerMap.put(0,
                new CopyOnWriteArrayList<NDEFRecordListener>());
        // Keys are record formats; a format without an entry makes addNDEFRecordListener throw
        // ContactlessException.
        this.ndefListenerMap.put(4,
                new CopyOnWriteArrayList<NDEFRecordListener>());
        this.ndefListenerMap.put(2,
                new CopyOnWriteArrayList<NDEFRecordListener>());
        this.ndefListenerMap.put(1,
                new CopyOnWriteArrayList<NDEFRecordListener>());
        this.ndefListenerMap.put(5,
                new CopyOnWriteArrayList<NDEFRecordListener>());
        this.ndefListenerMap.put(3,
                new CopyOnWriteArrayList<NDEFRecordListener>());

    }

    /**
     * This method inicialize all steps to enable RMI support.
     */
    private synchronized void initializeRMI() {

        // One service serves all lists, so a first listener of another list finds it running.
        if (this.ndefDiscoveryManagerRMI != null)

            return;

        // Only format 2 record listeners and the target listeners are wired to the RMI emulator,
        // so record listeners of other formats are stored but never notified.
        final List<NDEFRecordListener> ndefListenerList = this.ndefListenerMap
                .get(2);

        this.ndefDiscoveryManagerRMI = new NDEFDiscoveryManagerRMI(
                ndefListenerList, this.targetListenerList);

        try {

            // Stubs advertise localhost, so only clients on the same machine can reach the
            // service.
            System.setProperty("java.rmi.server.hostname", "localhost");

            final NFCTouchNotify touchNotify = (NFCTouchNotify) UnicastRemoteObject
                    .exportObject(this.ndefDiscoveryManagerRMI,
                            DiscoveryManager.RMI_PORT);

            // Creating a registry fails if one already runs on this port; the exception is only
            // printed and the bind is skipped.
            this.rmiRegistry = LocateRegistry
                    .createRegistry(DiscoveryManager.RMI_PORT);

            // bind, not rebind: an existing "NFCTouch" entry raises AlreadyBoundException, printed
            // like other failures.
            this.rmiRegistry.bind(DiscoveryManager.RMI_NAME_BIND, touchNotify);

        } catch (final Exception e) {

            e.printStackTrace();

        }

    }

    /**
     * This method shutdown the server RMI and other tasks.
     */
    private synchronized void shutdownRMI() {

        // The service runs while any list holds a listener.
        if (this.ndefDiscoveryManagerRMI == null
                || !this.targetListenerList.isEmpty())

            return;

        for (final List<NDEFRecordListener> listenerList : this.ndefListenerMap
                .values())

            if (!listenerList.isEmpty())

                return;

        try {

            // Forced unexport drops in-flight calls.
            UnicastRemoteObject.unexportObject(this.ndefDiscoveryManagerRMI,
                    true);

            // Looked up by port on the local host rather than reusing rmiRegistry, then the same
            // registry is unexported.
            final Registry registry = LocateRegistry
                    .getRegistry(DiscoveryManager.RMI_PORT);

            registry.unbind(DiscoveryManager.RMI_NAME_BIND);

            UnicastRemoteObject.unexportObject(this.rmiRegistry, true);

        } catch (final RemoteException e) {

            e.printStackTrace();

        } catch (final NotBoundException e) {

            e.printStackTrace();

        }

        this.ndefDiscoveryManagerRMI = null;

    }

    /**
     * Add a target listener from some kind of targets specified.
     * 
     * @param type
     *            the type
     * @param listener
     *            the listener object to add
     * @throws ContactlessException
     *             thrown by the API
     */
    public void addTargetListener(final TargetListener listener,
            final TargetType type) throws ContactlessException,
            IllegalStateException {

        if (listener == null)

            throw new NullPointerException("Listener is null");

        if (type == null)

            throw new NullPointerException("TargetType is null");

        // the emulator detects NDEF tags only
        if (type != TargetType.NDEF_TAG)

            throw new ContactlessException("Target type not supported");

        if (this.targetListenerList.isEmpty()) // the first listener starts
            this.initializeRMI(); // the server

        this.targetListenerList.add(listener);

    }

    /**
     * Add a NDEF record listener. NDEF Record listeners can be added by
     * specifying the record type. Whenever a matching record is detected by the
     * discovery manager, these listeners will be notified of it.
     * 
     * @param type
     *            the type of NDEF record
     * @param listener
     *            the listener object
     * @throws ContactlessException
     *             if the record type is not supported
     * @throws NullPointerException
     *             if the listener or the type is null
     */
    public void addNDEFRecordListener(final NDEFRecordListener listener,
            final NDEFRecordType type) throws ContactlessException {

        // Null checks come first so a bad argument never starts the RMI server.
        if (listener == null)

            throw new NullPointerException("Listener is null");

        if (type == null)

            throw new NullPointerException("RecordType is null");

        final List<NDEFRecordListener> listenerList = this.ndefListenerMap
                .get(type.getFormat());

        if (listenerList != null) {

            // Empty before the add means first listener of this format, which triggers server
            // start-up.
            if (listenerList.isEmpty()) // that mean it was empty and we need to
                this.initializeRMI(); // startup the server

            // Duplicates are allowed, so the same listener may be notified more than once per
            // touch.
            listenerList.add(listener);

        } else
            throw new ContactlessException("Record type " + type.getFormat()
                    + " not supported");

    }

    /**
     * Unregister all target types supported by a specific listener.
     * 
     * @param type
     *            the type of target
     * @param listener
     *            the listener object to remove
     */
    public void removeTargetListener(final TargetListener listener,
            final TargetType type) {

        this.targetListenerList.remove(listener);

        if (this.targetListenerList.isEmpty())
            this.shutdownRMI();

    }

    /**
     * Unregister an existing NDEF record listener of a certain record type. When
     * no listener of any kind is left, the RMI server is shut down.
     * 
     * @param type
     *            the type of NDEF record
     * @param listener
     *            the listener object
     */
    public void removeNDEFRecordListener(final NDEFRecordListener listener,
            final NDEFRecordType type) {

        // A null type throws NullPointerException here; there is no explicit check as in add.
        final List<NDEFRecordListener> listenerList = this.ndefListenerMap
                .get(type.getFormat());

        if (listenerList != null) {

            // Removes one occurrence; shutdownRMI stops the server only when no listener is left.
            listenerList.remove(listener);

            if (listenerList.isEmpty()) // that mean it is empty and we need to
                this.shutdownRMI(); // shutdown the server

        }

    }

    /**
     * Add a transaction listener. Transaction listener will be notified when a
     * transaction was completed in a SE supporting contactless transactions.
     * 
     * @param listener
     *            the listener object
     * @throws ContactlessException
     *             if the listener cannot be added
     */
    public void addTransactionListener(final TransactionListener listener)
            throws ContactlessException {

        throw new ContactlessException(
                "No secure element: contactless transactions are not supported");

    }

    /**
     * Remove a transaction listener. If the listener was not existing in the
     * first place, this call has no effect.
     * 
     * @param listener
     *            the listener object to remove
     */
    public void removeTransactionListener(final TransactionListener listener) {

        // addTransactionListener never adds one, so there is nothing to remove.

    }

    /**
     * Gets an array of all supported target types. This may return null if the
     * feature is not supported in the implementation.
     * 
     * @return an array containing all supported target types
     */
    public static TargetType[] getSupportedTargetTypes() {

        return new TargetType[] { TargetType.NDEF_TAG };

    }

    /**
     * Gets the value of a standard or system property.
     * 
     * @param key
     *            the name of the property
     * @return the value of the property
     */
    public String getProperty(final String key) {

        final String value = this.properties.get(key);

        return value != null ? value : System.getProperty(key);

    }

    /**
     * Set the value of a implementation or applet specific property.
     * 
     * @param key
     *            the name of the property
     * @param value
     *            the desired value
     */
    public void setProperty(final String key, final String value) {

        this.properties.put(key, value);

    }

}
