/*
 * Pairs a KeyType's type name with a value, replacing every comma in the value by an escape token
 * so entries can be joined with commas; toString renders key="value", and equality and hashing use
 * both strings.
 */
package us.zoom.video_sdk;

import java.util.Objects;

import us.zoom.libtools.sysinfo.KeyType;

public class KeyValueEntry {

    private static final String COMMA = ",";

    private static final String ESCAPED_COMMA = "@#$";

    private String key = "";

    private String value = "";

    private KeyValueEntry() {}

    /**
     * value must be non-null because replace is called on it.
     */
    public KeyValueEntry(KeyType type, String value) {
        this.key = type.getTypeName();
        this.value = value.replace(COMMA, ESCAPED_COMMA);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        KeyValueEntry that = (KeyValueEntry) o;
        return (this.key.equals(that.key) && this.value.equals(that.value));
    }

    @Override
    public int hashCode() {

        return Objects.hash(key, value);
    }

    @Override
    public String toString() {
        return key + "=\"" + value + "\"";
    }
}
