package stubs.backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;
import stubs.backend.BackendServer.Fail;
import stubs.backend.BackendServer.Raw;
import stubs.backend.BackendServer.Req;

/**
 * Part of the backend stand-in (stubs/backend): the file store. The OSS client uploads with a PUT
 * to /BUCKET/KEY on this server (its endpoint setting points here, path-style); the bytes are kept
 * and a GET of the same path serves them back. Paths under /files/gen/ are made on request for
 * what the AI stand-in "generates": NAME.png is one solid square whose colour comes from NAME,
 * NAME.wav a one-second tone whose pitch comes from NAME, NAME.mp4 a one-second video of one such
 * solid frame. /h5/NAME.html is a plain page for the agreement links of the app configuration.
 */
final class Files {

    private static final Map<String, Raw> STORED = new HashMap<>();

    private Files() {}

    static String genUrl(String name, String ext) {
        return BackendServer.baseUrl() + "files/gen/" + Integer.toHexString(name.hashCode()) + "." + ext;
    }

    static Object serve(Req r) throws IOException {
        synchronized (STORED) {
            if (r.method.equals("PUT") || r.method.equals("POST")) {
                STORED.put(r.path, new Raw(r.contentType(), r.bytes));
                return new Raw("application/octet-stream", new byte[0]);
            }
            Raw raw = STORED.get(r.path);
            if (raw != null) return raw;
        }
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (r.path.startsWith("/files/gen/") && name.endsWith(".png")) return new Raw("image/png", png(name));
        if (r.path.startsWith("/files/gen/") && name.endsWith(".wav")) return new Raw("audio/wav", wav(name));
        if (r.path.startsWith("/files/gen/") && name.endsWith(".mp4")) return new Raw("video/mp4", mp4(name));
        if (r.path.startsWith("/h5/")) {
            return new Raw("text/html;charset=UTF-8", ("<html><body><h1>" + name + "</h1></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        throw new Fail(404, "no file " + r.path);
    }

    /** Whether an uploaded file is kept under this path. */
    static boolean stored(String path) {
        synchronized (STORED) { return STORED.containsKey(path); }
    }

    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static byte[] wav(String name) {
        int rate = 8000;
        double hz = 220 + (name.hashCode() & 0x1ff);
        ByteBuffer b = ByteBuffer.allocate(44 + rate * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + rate * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
            .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
            .put("data".getBytes()).putInt(rate * 2);
        for (int i = 0; i < rate; i++) b.putShort((short) (Math.sin(2 * Math.PI * hz * i / rate) * 8000));
        return b.array();
    }

    /**
     * An MP4 (ISO BMFF) of one 64x64 H.264 frame shown for a second: baseline SPS and PPS, and an
     * IDR slice of 16 uncompressed (I_PCM) macroblocks in NAME's colour as YUV 4:2:0. The samples
     * stay within 16..240, so the stream needs no emulation-prevention bytes.
     */
    private static byte[] mp4(String name) throws IOException {
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        int r = rgb >> 16 & 0xff, g = rgb >> 8 & 0xff, b = rgb & 0xff;
        int y = 16 + ((66 * r + 129 * g + 25 * b + 128) >> 8);
        int u = 128 + ((-38 * r - 74 * g + 112 * b + 128) >> 8), v = 128 + ((112 * r - 94 * g - 18 * b + 128) >> 8);
        byte[] sps = nal(0x67, "01000010" + "11000000" + "00001010" + ue(0) + ue(0) + ue(2) + ue(1) + "0" + ue(3) + ue(3) + "1100");
        byte[] pps = nal(0x68, ue(0) + ue(0) + "00" + ue(0) + ue(0) + ue(0) + "000" + ue(0) + ue(0) + ue(0) + "000");
        StringBuilder slice = new StringBuilder(ue(0) + ue(7) + ue(0) + "0000" + ue(0) + "00" + ue(0));
        for (int mb = 0; mb < 16; mb++) {
            slice.append(ue(25)); // mb_type I_PCM, then zero bits to the byte boundary and the samples
            while (slice.length() % 8 != 0) slice.append('0');
            for (int i = 0; i < 384; i++) slice.append(String.format("%8s", Integer.toBinaryString(i < 256 ? y : i < 320 ? u : v)).replace(' ', '0'));
        }
        byte[] idr = nal(0x65, slice.toString());
        byte[] avcC = concat(new byte[] {1, 66, (byte) 0xc0, 10, (byte) 0xff, (byte) 0xe1, 0, (byte) sps.length}, sps,
            new byte[] {1, 0, (byte) pps.length}, pps);
        byte[] ftyp = box("ftyp", "isom", 0x200, "isom", "iso2", "avc1", "mp41");
        byte[] moov = null;
        for (int pass = 0; pass < 2; pass++) { // the second pass knows where the frame lies
            int offset = moov == null ? 0 : ftyp.length + moov.length + 8;
            int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
            byte[] stsd = box("stsd", 0, 1, box("avc1", 0, 1, 0, 0, 0, 0, 64 << 16 | 64, 0x480000, 0x480000, 0, (short) 1, new byte[32],
                (short) 24, (short) -1, box("avcC", avcC)));
            byte[] stbl = box("stbl", stsd, box("stts", 0, 1, 1, 1000), box("stsc", 0, 1, 1, 1, 1), box("stsz", 0, 0, 1, 4 + idr.length),
                box("stco", 0, 1, offset));
            byte[] minf = box("minf", box("vmhd", 1, 0, 0), box("dinf", box("dref", 0, 1, box("url ", 1))), stbl);
            byte[] mdia = box("mdia", box("mdhd", 0, 0, 0, 1000, 1000, 0x55c40000), box("hdlr", 0, 0, "vide", 0, 0, 0, new byte[] {0}), minf);
            moov = box("moov", box("mvhd", 0, 0, 0, 1000, 1000, 0x10000, 0x1000000, 0, 0, matrix, 0, 0, 0, 0, 0, 0, 2),
                box("trak", box("tkhd", 3, 0, 0, 1, 0, 1000, 0, 0, 0, 0, matrix, 64 << 16, 64 << 16), mdia));
        }
        return concat(ftyp, moov, box("mdat", idr.length, idr));
    }

    /** Exp-Golomb code of k. */
    private static String ue(int k) {
        String bits = Integer.toBinaryString(k + 1);
        return "0".repeat(bits.length() - 1) + bits;
    }

    /** A NAL unit (its 1-byte header, then the bits with the RBSP stop bit and zero padding). */
    private static byte[] nal(int header, String bits) {
        StringBuilder b = new StringBuilder(bits).append('1');
        while (b.length() % 8 != 0) b.append('0');
        byte[] out = new byte[1 + b.length() / 8];
        out[0] = (byte) header;
        for (int i = 1; i < out.length; i++) out[i] = (byte) Integer.parseInt(b.substring(i * 8 - 8, i * 8), 2);
        return out;
    }

    /** An MP4 box: Integer fields take 4 bytes, Short 2, int[] 4 each, String its 4 letters, byte[] as is. */
    private static byte[] box(String type, Object... fields) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (Object f : fields) {
            if (f instanceof Integer i) out.writeInt(i);
            else if (f instanceof Short s) out.writeShort(s);
            else if (f instanceof int[] a) for (int i : a) out.writeInt(i);
            else if (f instanceof String s) out.writeBytes(s);
            else out.write((byte[]) f);
        }
        return concat(ByteBuffer.allocate(8).putInt(8 + bytes.size()).put(type.getBytes()).array(), bytes.toByteArray());
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.writeBytes(p);
        return out.toByteArray();
    }
}
