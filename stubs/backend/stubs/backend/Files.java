package stubs.backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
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
 * NAME.wav a one-second tone whose pitch comes from NAME. /h5/NAME.html is a plain page for the
 * agreement links of the app configuration.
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
}
