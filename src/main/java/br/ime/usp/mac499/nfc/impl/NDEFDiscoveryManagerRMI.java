package br.ime.usp.mac499.nfc.impl;

import java.io.FileReader;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Semaphore;

import javax.microedition.contactless.TargetListener;
import javax.microedition.contactless.TargetProperties;
import javax.microedition.contactless.ndef.NDEFMessage;
import javax.microedition.contactless.ndef.NDEFRecord;
import javax.microedition.contactless.ndef.NDEFRecordListener;
import javax.microedition.contactless.ndef.NDEFRecordType;

/**
 * Esta classe implementa o nosso detector de tags NFC emulado para o guarda.
 */
public class NDEFDiscoveryManagerRMI implements NFCTouchNotify {

    /**
     * Relative path, resolved against the process working directory, not the classpath.
     */
    private static final String CONFIG_PATH = "./config/nfctouch.properties";

    private final List<NDEFRecordListener> ndefListenerList;

    private final List<TargetListener> targetListenerList;

    private final Semaphore nfcSemaphore;

    /**
     * Cosntrutor que inicializa o servico e define o numero de leitores virtuais
     * lendo as configuracoes localmente.
     * 
     * @param ndefListenerList
     *            lista de ouvintes de deteccao.
     * @param targetListenerList
     *            lista de ouvintes de deteccao de alvos.
     */
    public NDEFDiscoveryManagerRMI(
            final List<NDEFRecordListener> ndefListenerList,
            final List<TargetListener> targetListenerList) {

        this.ndefListenerList = ndefListenerList;

        this.targetListenerList = targetListenerList;

        // May be null when the file cannot be read; the null then fails inside the try below and
        // lands in the default branch.
        final Properties configProperties = this.loadConfiguration();

        int readers = 1;

        try {

            final String readersString = configProperties
                    .getProperty("nfc.readers");

            // A missing key gives null and a non-number throws NumberFormatException; both are
            // caught below and fall back to 1 reader.
            readers = Integer.parseInt(readersString);

            System.out.println("[NFC EMULATOR] " + readers
                    + " reader(s) available");

        } catch (final Exception e) {

            // Any failure, not only a missing file, ends here, so the message can be misleading
            // for a malformed value.
            readers = 1;

            System.err
                    .println("[NFC EMULATOR] Config file not found, using 1 reader as default");

        }

        // cria um semaforo para limitar o numero de leitores virtuais.
        this.nfcSemaphore = new Semaphore(readers);

    }

    /**
     * Este metodo carrega o arquivo de propriedades para inicializar o valor de
     * leitores
     * 
     * @return O objeto de propriedades carregado, ou null se nao puder ser lido.
     */
    private Properties loadConfiguration() {

        // Only returned on success; on IOException the caller receives null instead of this empty
        // object.
        final Properties configProperties = new Properties();

        // The reader is closed when loading ends or fails.
        try (final FileReader fileReader = new FileReader(
                NDEFDiscoveryManagerRMI.CONFIG_PATH)) {

            configProperties.load(fileReader);

            return configProperties;

        } catch (final IOException e) {

            e.printStackTrace();

            System.err.println("[ERROR] Cannot load configuration for NFC");

            return null;

        }

    }

    /*
     * @see
     * br.ime.usp.mac499.nfc.impl.NFCTouchNotify#notifyTouch(java.lang.String,
     * java.lang.String)
     */
    @Override
    public void notifyTouch(final String macAddress,
            final String connectionURL) throws RemoteException {

        // Blocks while all permits are taken, so at most "nfc.readers" touches are delivered at
        // once; the MAC address becomes the uid of the detected target.
        boolean acquired = false;

        try {

            // adquire a autorizacao de leitura do semaforo
            this.nfcSemaphore.acquire();

            acquired = true;

            // define um tipo de midia "text/plain"
            final NDEFRecordType ndefRecordType = new NDEFRecordType(
                    2, "text/plain");

            // Payload is the URL in the platform default charset, with no id; the type's format 2
            // matches the listener list this object was given.
            final NDEFRecord ndefRecord = new NDEFRecord(ndefRecordType, null,
                    connectionURL.getBytes());

            final NDEFMessage ndefMessage = new NDEFMessage(
                    new NDEFRecord[] { ndefRecord });

            // The shared lists are copy-on-write, so a listener added or removed during a touch
            // does not disturb the iteration.
            for (final NDEFRecordListener listener : this.ndefListenerList)

                listener.recordDetected(ndefMessage);

            // o toque tambem e a deteccao de uma tag NDEF
            final TargetProperties[] targetProperties = { new NDEFTargetProperties(
                    macAddress, connectionURL) };

            for (final TargetListener listener : this.targetListenerList)

                listener.targetDetected(targetProperties);

        } catch (final InterruptedException e) {

            // Reached only if acquire was interrupted; no permit was taken, so none is released.
            e.printStackTrace();

        } finally {

            // libera a permissao de simular uma leitura
            if (acquired)

                this.nfcSemaphore.release();

        }

    }

}
