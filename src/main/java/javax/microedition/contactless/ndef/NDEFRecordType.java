package javax.microedition.contactless.ndef;

/**
 * The type of an NDEF record: its format and its name.
 */
public class NDEFRecordType {

    private final int format;

    private final String name;

    /**
     * Creates a record type.
     * 
     * @param format
     *            the format of the record type
     * @param name
     *            the name of the record type
     */
    public NDEFRecordType(final int format, final String name) {
        this.format = format;
        this.name = name;
    }

    /**
     * Gets the format of this record type.
     * 
     * @return the format
     */
    public int getFormat() {
        return this.format;
    }

    /**
     * Gets the name of this record type.
     * 
     * @return the name
     */
    public String getName() {
        return this.name;
    }

    @Override
    public boolean equals(final Object object) {

        // Also false for null, since null is no instance.
        if (!(object instanceof NDEFRecordType))

            return false;

        final NDEFRecordType other = (NDEFRecordType) object;

        // Two types with null names are equal when their formats match.
        return this.format == other.format
                && (this.name == null ? other.name == null : this.name
                        .equals(other.name));

    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null name hashes as 0. For example, format 2 with a null name
        // gives 62.
        return 31 * this.format + (this.name == null ? 0 : this.name.hashCode());
    }

}
