/*
 * Holds one list entry as a value object. Title and subtitle must be non-null, and equals,
 * hashCode and toString cover all six fields, so two items with the same content are
 * interchangeable in sets and maps. Position, enabled and timestamp can change after construction,
 * which changes the hash of an item already stored in a hash-based collection.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

public final class ListItem {
    public final String title;
    public final String subtitle;
    public int position;
    public final int capacity;
    public boolean enabled;
    public Long timestamp;

    /**
     * Only title and subtitle are checked for null; timestamp may be null.
     */
    public ListItem(String title, String subtitle, int position, int capacity, boolean enabled, Long timestamp) {
        Preconditions.checkNotNullParameter(title, StringDecoder._se_v1("").intern());
        Preconditions.checkNotNullParameter(subtitle, StringDecoder._se_v1("").intern());
        this.title = title;
        this.subtitle = subtitle;
        this.position = position;
        this.capacity = capacity;
        this.enabled = enabled;
        this.timestamp = timestamp;
    }

    // Bits 0x10 and 0x20 of the mask select the defaults for enabled and timestamp.
    public ListItem(String title, String subtitle, int position, int capacity, boolean enabled, Long timestamp, int mask, DefaultConstructorMarker marker) {
        // Bits other than 0x10 and 0x20 leave the arguments untouched. With mask 0x30, for
        // example, enabled becomes false and timestamp becomes null, whatever was passed in.
        this(title, subtitle, position, capacity, (mask & 0x10) != 0 ? false : enabled, (mask & 0x20) != 0 ? null : timestamp);
    }

    public final int getPosition() {
        return this.position;
    }

    public final String getTitle() {
        return this.title;
    }

    public final Long getTimestamp() {
        return this.timestamp;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(StringDecoder._se_v1("").intern());
        builder.append(this.title);
        builder.append(StringDecoder._se_v1("").intern());
        builder.append(this.subtitle);
        builder.append(StringDecoder._se_v1("").intern());
        builder.append(this.position);
        builder.append(StringDecoder._se_v1("").intern());
        builder.append(this.capacity);
        builder.append(StringDecoder._se_v1("").intern());
        builder.append(this.enabled);
        builder.append(StringDecoder._se_v1("").intern());
        builder.append(this.timestamp);
        builder.append("");
        return builder.toString();
    }

    @Override
    public int hashCode() {
        // Combines the fields in declaration order with the multiplier 31, using the same fields
        // that equals compares.
        int result = this.title.hashCode();
        result = result * 31 + this.subtitle.hashCode();
        int partial = result * 31 + Integer.hashCode(this.position);
        result = partial * 31 + Integer.hashCode(this.capacity);
        result = (result * 31 + Boolean.hashCode(this.enabled)) * 31;
        Long timestamp = this.timestamp;
        // A null timestamp contributes 0, consistent with equals, which treats two null timestamps
        // as equal.
        return result + (timestamp != null ? timestamp.hashCode() : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ListItem) {
                ListItem other = (ListItem) o;
                if (Preconditions.areEqual(this.title, other.title) && Preconditions.areEqual(this.subtitle, other.subtitle) && this.position == other.position && this.capacity == other.capacity && this.enabled == other.enabled && Preconditions.areEqual(this.timestamp, other.timestamp)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }
}
