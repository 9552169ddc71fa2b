/*
 * Holds what is known about one archive entry: its name, size, compression method, two state flags
 * and the raw header bytes. All fields are final and set once by the constructor. Equality and
 * hashing cover all six fields, so instances can serve as keys or be compared in tests.
 */
package app.archive;

import java.util.Arrays;

public final class ZipEntryInfo {
    public final boolean isEndOfArchive;
    public final boolean isPartial;
    public final byte[] headerBytes;
    public final long size;
    public final String name;
    public final int compressionMethod;

    public ZipEntryInfo(String name, long size, int compressionMethod, boolean isPartial, boolean isEndOfArchive, byte[] headerBytes) {
        this.name = name;
        this.size = size;
        this.compressionMethod = compressionMethod;
        this.isPartial = isPartial;
        this.isEndOfArchive = isEndOfArchive;
        this.headerBytes = headerBytes;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ZipEntryInfo) {
            ZipEntryInfo zipEntryInfo = (ZipEntryInfo) obj;
            // The name is compared null-safely, and headerBytes is compared by content through
            // Arrays.equals, so two entries holding different arrays with the same bytes are
            // equal.
            return (name == null ? zipEntryInfo.name == null : name.equals(zipEntryInfo.name)) && size == zipEntryInfo.size && compressionMethod == zipEntryInfo.compressionMethod && isPartial == zipEntryInfo.isPartial && isEndOfArchive == zipEntryInfo.isEndOfArchive && Arrays.equals(headerBytes, zipEntryInfo.headerBytes);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the fields in the same order equals checks them, using xor and multiply by
        // 1000003. The long size is folded as high half xor low half, and each boolean becomes
        // 1231 or 1237 as Boolean.hashCode does.
        return (((((((((((name == null ? 0 : name.hashCode()) ^ 1000003) * 1000003) ^ ((int) ((size >>> 32) ^ size))) * 1000003) ^ compressionMethod) * 1000003) ^ (!isPartial ? 1237 : 1231)) * 1000003) ^ (!isEndOfArchive ? 1237 : 1231)) * 1000003) ^ Arrays.hashCode(headerBytes);
    }

    @Override
    public String toString() {
        String arrays = Arrays.toString(headerBytes);
        int nameLength = String.valueOf(name).length();
        // The builder capacity is the name length plus 126 for the literal text plus the array
        // text, so a null name counts as the four characters of "null".
        return new StringBuilder(nameLength + 126 + String.valueOf(arrays).length()).append("ZipEntry{name=").append(name).append(", size=").append(size).append(", compressionMethod=").append(compressionMethod).append(", isPartial=").append(isPartial).append(", isEndOfArchive=").append(isEndOfArchive).append(", headerBytes=").append(arrays).append("}").toString();
    }
}
