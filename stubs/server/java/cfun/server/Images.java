// Stand-in for the app's image host: plain solid-colour placeholder PNGs made in memory (not real art).
package cfun.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * One solid-colour PNG per file name; the colour comes from the name, the size from its prefix.
 */
class Images {

    private final Map<String, byte[]> mFiles = new ConcurrentHashMap<>();

    void add(String name) {
        if (name == null || name.isEmpty() || mFiles.containsKey(name)) {
            return;
        }
        int w = 240, h = 320;
        if (name.startsWith("page_")) {
            w = 360;
            h = 540;
        } else if (name.startsWith("banner_")) {
            w = 750;
            h = 320;
        } else if (name.startsWith("avatar_")) {
            w = 120;
            h = 120;
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        mFiles.put(name, out.toByteArray());
    }

    byte[] get(String name) {
        return mFiles.get(name);
    }
}
