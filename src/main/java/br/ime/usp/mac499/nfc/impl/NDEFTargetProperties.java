package br.ime.usp.mac499.nfc.impl;

import javax.microedition.contactless.TargetProperties;
import javax.microedition.contactless.TargetType;
import javax.microedition.contactless.ndef.NDEFTagConnection;

/**
 * As propriedades de uma tag NDEF emulada, detectada por um toque no servico
 * RMI.
 */
public class NDEFTargetProperties implements TargetProperties {

    /**
     * The MAC address doubles as the uid returned by getUid.
     */
    private final String macAddress;

    private final String connectionURL;

    /**
     * Construtor que guarda os dados do toque.
     * 
     * @param macAddress
     *            o endereço MAC do objeto alvo
     * @param connectionURL
     *            a URL de conexao do objeto alvo
     */
    public NDEFTargetProperties(final String macAddress,
            final String connectionURL) {

        this.macAddress = macAddress;

        this.connectionURL = connectionURL;

    }

    @Override
    public TargetType[] getTargetTypes() {
        // A new array on each call, so a caller changing it affects no later call.
        return new TargetType[] { TargetType.NDEF_TAG };
    }

    @Override
    public boolean hasTargetType(final TargetType type) {
        // Only NDEF_TAG matches; every other type, RFID_TAG included, gives false.
        return type == TargetType.NDEF_TAG;
    }

    @Override
    public String getUrl() {
        return this.connectionURL;
    }

    @Override
    public String getUrl(final Class connectionName) {
        // Only NDEFTagConnection gets the URL. Any other class, or null, gives null.
        return NDEFTagConnection.class.equals(connectionName) ? this.connectionURL
                : null;
    }

    @Override
    public String getUid() {
        return this.macAddress;
    }

    @Override
    public Class[] getConnectionNames() {
        return new Class[] { NDEFTagConnection.class };
    }

    @Override
    public String getMapping() {
        // uma unica conexao com a tag
        return null;
    }

    @Override
    public String getProperty(final String key) {
        // uma tag emulada nao tem propriedades
        return null;
    }

}
