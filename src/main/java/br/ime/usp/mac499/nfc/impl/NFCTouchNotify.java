package br.ime.usp.mac499.nfc.impl;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A interface padrao do servico de notificacao de toque.
 */
public interface NFCTouchNotify extends Remote {

    /**
     * Notifica o comando de tocar.
     * 
     * @param macAddress
     *            o endereço MAC do objeto alvo
     * @param connectionURL
     *            a URL de conexao do objeto alvo
     * @throws RemoteException
     *             excessao de objeto remoto
     */
    public void notifyTouch(String macAddress, String connectionURL)
            throws RemoteException;

}
