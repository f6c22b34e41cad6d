// Build step (run by pom.xml after aapt): R.java puts `anim` at type id 0x01, where aapt v1 only
// accepts `attr`. public.xml pins anim at the free type id 0x0e; this moves it to 0x01 in the apk:
// swaps type names 0 and 13 in the package's type string pool, swaps the id byte of the type-spec
// and type chunks, and rewrites every aligned reference 0x7f0eXXXX to 0x7f01XXXX (and back).
import java.io.*;
import java.nio.*;
import java.nio.file.*;
import java.util.zip.*;

public class AnimTypeFix {
    static final int FROM = 0x0e, TO = 0x01;

    public static void main(String[] args) throws IOException {
        Path apk = Paths.get(args[0]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(apk));
             ZipOutputStream zip = new ZipOutputStream(out)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().equals("resources.arsc")) fixTable(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN));
                if (e.getName().equals("resources.arsc") || e.getName().endsWith(".xml")) swapRefs(data);
                ZipEntry n = new ZipEntry(e.getName());
                n.setMethod(e.getMethod());
                // A STORED entry needs its size and CRC before putNextEntry, or ZipOutputStream
                // throws; deflated entries get them computed while writing.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    n.setSize(data.length);
                    n.setCompressedSize(data.length);
                    n.setCrc(crc.getValue());
                }
                zip.putNextEntry(n);
                zip.write(data);
                zip.closeEntry();
            }
        }
        // The apk is overwritten only after the try block has closed the zip, so the buffer holds
        // a complete archive.
        Files.write(apk, out.toByteArray());
    }

    static void fixTable(ByteBuffer b) {
        // The walk starts after the table header, whose size is the short at offset 2, and steps
        // by each chunk's size at offset 4; only package chunks, type 0x0200, are changed.
        int pos = b.getShort(2) & 0xffff;
        while (pos < b.limit()) {
            int type = b.getShort(pos) & 0xffff, size = b.getInt(pos + 4);
            if (type == 0x0200) fixPackage(b, pos);
            pos += size;
        }
    }

    static void fixPackage(ByteBuffer b, int pkg) {
        // typeStrings sits at offset 268 of the package header, after the 8-byte chunk header, the
        // 4-byte id and the 256-byte name.
        int typeStrings = pkg + b.getInt(pkg + 268);
        int offsets = typeStrings + (b.getShort(typeStrings + 2) & 0xffff);
        // Type id n is named by string n-1, so swapping offset entries 0 and 13 swaps the names of
        // types 0x01 and 0x0e without moving any string data.
        int first = b.getInt(offsets), other = b.getInt(offsets + 4 * (FROM - 1));
        b.putInt(offsets, other);
        b.putInt(offsets + 4 * (FROM - 1), first);
        int end = pkg + b.getInt(pkg + 4);
        int pos = pkg + (b.getShort(pkg + 2) & 0xffff);
        while (pos < end) {
            int type = b.getShort(pos) & 0xffff;
            if (type == 0x0201 || type == 0x0202) {
                // The id byte follows the 8-byte header of type (0x0201) and type-spec (0x0202)
                // chunks.
                int id = b.get(pos + 8) & 0xff;
                if (id == FROM) b.put(pos + 8, (byte) TO);
                else if (id == TO) b.put(pos + 8, (byte) FROM);
            }
            pos += b.getInt(pos + 4);
        }
    }

    static void swapRefs(byte[] data) {
        for (int i = 0; i + 4 <= data.length; i += 4) {
            // Ids are little-endian, so 0x7f0e0003 is stored as 03 00 0e 7f and becomes 03 00 01
            // 7f; only 4-byte-aligned words are checked.
            if ((data[i + 3] & 0xff) == 0x7f) {
                int t = data[i + 2] & 0xff;
                if (t == FROM) data[i + 2] = TO;
                else if (t == TO) data[i + 2] = FROM;
            }
        }
    }
}
