package javax.microedition.contactless.ndef;

import java.io.IOException;

import javax.microedition.contactless.ContactlessException;

/**
 * Provides method for accessing and interacting with a standard NDEF tag.
 */
public interface NDEFTagConnection {

    /**
     * Reads a message from this NDEF tag.
     * 
     * @return the message read from the tag.
     * @throws ContactlessException
     *             thrown when there is a communication error in the protocol, or if
     *             the tag is not an NDEF tag.
     * @throws IOException
     *             if the tag is not in range, gone away.
     */
    public NDEFMessage readNDEF() throws ContactlessException, IOException;

    /**
     * Writes an NDEF message to tag. Overwrites any existing content stored into
     * tag with the new data.
     * 
     * @param msg
     *            the message object containing the data to be written
     * @throws ContactlessException
     *             if the tag is not an NDEF tag, is a secured one, or is too small
     *             to hold the message.
     * @throws IOException
     *             if the tag is not in range or moved away.
     */
    public void writeNDEF(final NDEFMessage msg) throws ContactlessException, IOException;

}
