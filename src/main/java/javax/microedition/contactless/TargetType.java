package javax.microedition.contactless;

/**
 * Identification types for the corresponding target types.
 */
public class TargetType {

    /**
     * A tag following the NFC Forum NDEF specification.
     */
    public static final TargetType NDEF_TAG = new TargetType();

    /**
     * An RFID tag.
     */
    public static final TargetType RFID_TAG = new TargetType();

    /**
     * A card responding to the ISO 14443 protocol.
     */
    public static final TargetType ISO14443_CARD = new TargetType();

    /**
     * A visual tag can be one or two dimensional barcode or another visually
     * identifiable tag.
     */
    public static final TargetType VISUAL_TAG = new TargetType();

}
