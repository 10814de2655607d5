// Stand-in replacement server (stubs/): draws the pictures the server has no file for (seeded photos, ads, poster, type icons) and scales photos.
package com.syrolix.bivy.stubserver;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

final class Pictures {

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private Pictures() {
    }

    /** A landscape-coloured card with the text wrapped on it; the colours follow the seed number. */
    static BufferedImage draw(int w, int h, String text, long seed) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        float hue = (Math.floorMod(seed * 2654435761L, 1000)) / 1000f;
        g.setPaint(new GradientPaint(0, 0, Color.getHSBColor(hue, 0.45f, 0.85f), 0, h, Color.getHSBColor(hue + 0.08f, 0.6f, 0.45f)));
        g.fillRect(0, 0, w, h);
        // a ridge line, so photos read as landscapes
        g.setColor(Color.getHSBColor(hue + 0.3f, 0.35f, 0.3f));
        int[] xs = new int[12], ys = new int[12];
        for (int i = 0; i < 10; i++) {
            xs[i] = i * w / 9;
            ys[i] = (int) (h * (0.55 + 0.15 * Math.sin(seed + i * 1.7)));
        }
        xs[10] = w;
        ys[10] = h;
        xs[11] = 0;
        ys[11] = h;
        g.fillPolygon(xs, ys, 12);
        if (text != null && !text.isEmpty()) {
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(12, Math.min(w, h) / 8)));
            FontMetrics fm = g.getFontMetrics();
            List<String> lines = wrap(text, fm, w - w / 10);
            int y = (h - lines.size() * fm.getHeight()) / 2 + fm.getAscent();
            for (String line : lines) {
                g.drawString(line, (w - fm.stringWidth(line)) / 2, y);
                y += fm.getHeight();
            }
        }
        g.dispose();
        return img;
    }

    /** A round type icon with the name's initial; unselected icons are grey. */
    static BufferedImage icon(String name, boolean selected) {
        int size = 64;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        float hue = name == null ? 0 : Math.floorMod(name.hashCode(), 360) / 360f;
        g.setColor(selected ? Color.getHSBColor(hue, 0.6f, 0.8f) : Color.GRAY);
        g.fillOval(2, 2, size - 4, size - 4);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 32));
        String initial = name == null || name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase();
        FontMetrics fm = g.getFontMetrics();
        g.drawString(initial, (size - fm.stringWidth(initial)) / 2, (size - fm.getHeight()) / 2 + fm.getAscent());
        g.dispose();
        return img;
    }

    private static List<String> wrap(String text, FontMetrics fm, int width) {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.split("\\s+")) {
            String next = line.length() == 0 ? word : line + " " + word;
            if (fm.stringWidth(next) > width && line.length() > 0) {
                lines.add(line.toString());
                line = new StringBuilder(word);
            } else {
                line = new StringBuilder(next);
            }
        }
        if (line.length() > 0) lines.add(line.toString());
        return lines;
    }

    static byte[] png(BufferedImage img) {
        return encode(img, "png");
    }

    static byte[] jpeg(BufferedImage img) {
        return encode(img, "jpg");
    }

    private static byte[] encode(BufferedImage img, String format) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The photo no larger than maxSide on its longer side, as JPEG; data no decoder reads comes back as sent. */
    static byte[] toJpeg(byte[] data, int maxSide) {
        try {
            BufferedImage in = ImageIO.read(new ByteArrayInputStream(data));
            if (in == null) return data;
            double scale = Math.min(1.0, maxSide / (double) Math.max(in.getWidth(), in.getHeight()));
            int w = Math.max(1, (int) Math.round(in.getWidth() * scale)), h = Math.max(1, (int) Math.round(in.getHeight() * scale));
            BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = out.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(in, 0, 0, w, h, Color.WHITE, null);
            g.dispose();
            return jpeg(out);
        } catch (IOException | RuntimeException e) {
            return data;
        }
    }
}
