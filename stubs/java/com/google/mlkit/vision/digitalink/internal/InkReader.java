// Stand-in for the on-device handwriting model of ML Kit digital-ink-recognition (not served): draws the strokes
// into a picture and hands it to Debian's tesseract (chi_sim, single-character mode). The online stand-in
// (stubs/server/stubs/HandwritingHost.java) reads ink through this same class.
package com.google.mlkit.vision.digitalink.internal;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

public final class InkReader {
    private static final int SIZE = 64, MARGIN = 24;

    private InkReader() {
    }

    /** Each stroke is {xs, ys}; returns the characters tesseract reads (empty when it reads none). */
    public static List<String> read(List<float[][]> strokes) throws IOException {
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (float[][] s : strokes) {
            for (int i = 0; i < s[0].length; i++) {
                minX = Math.min(minX, s[0][i]);
                maxX = Math.max(maxX, s[0][i]);
                minY = Math.min(minY, s[1][i]);
                maxY = Math.max(maxY, s[1][i]);
            }
        }
        float scale = SIZE / Math.max(1f, Math.max(maxX - minX, maxY - minY));
        float dx = MARGIN + (SIZE - (maxX - minX) * scale) / 2, dy = MARGIN + (SIZE - (maxY - minY) * scale) / 2;
        BufferedImage image = new BufferedImage(SIZE + 2 * MARGIN, SIZE + 2 * MARGIN, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setStroke(new BasicStroke(SIZE / 6f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        for (float[][] s : strokes) {
            for (int i = 0; i < s[0].length; i++) {
                int j = Math.max(0, i - 1);
                g.drawLine(Math.round(dx + (s[0][j] - minX) * scale), Math.round(dy + (s[1][j] - minY) * scale),
                        Math.round(dx + (s[0][i] - minX) * scale), Math.round(dy + (s[1][i] - minY) * scale));
            }
        }
        g.dispose();
        File png = File.createTempFile("ink", ".png");
        try {
            ImageIO.write(image, "png", png);
            Process p = new ProcessBuilder("tesseract", png.getPath(), "stdout", "-l", "chi_sim", "--psm", "10")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).replaceAll("\\s", "");
            p.waitFor();
            List<String> texts = new ArrayList<>();
            if (!text.isEmpty()) texts.add(text);
            return texts;
        } catch (InterruptedException e) {
            throw new IOException(e);
        } finally {
            png.delete();
        }
    }
}
