package com.googlecode.tesseract.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.googlecode.leptonica.android.Pixa;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for tess-two's TessBaseAPI (served only as Android native code, which cannot load here):
 * hands each image on to the `tesseract` command (Debian's tesseract-ocr) with the traineddata
 * found under the data path given to init, as tess-two does.
 */
public class TessBaseAPI {
    public static final int OEM_DEFAULT = 3;

    public static final class PageSegMode {
        public static final int PSM_SINGLE_BLOCK = 6;
    }

    /** White margin around a rectangle cut out of the image: tesseract reads nothing at a cut edge. */
    private static final int MARGIN = 10;

    private File tessdata;
    private String language;
    private int engineMode = OEM_DEFAULT;
    private int pageSegMode = PageSegMode.PSM_SINGLE_BLOCK;
    private Bitmap image;
    private Rect rectangle;

    /** datapath is the parent of the tessdata folder; false when the language's traineddata is not there. */
    public boolean init(String datapath, String language, int ocrEngineMode) {
        this.tessdata = new File(datapath, "tessdata");
        this.language = language;
        this.engineMode = ocrEngineMode;
        return new File(tessdata, language + ".traineddata").isFile();
    }

    public void setPageSegMode(int mode) {
        pageSegMode = mode;
    }

    public void setImage(Bitmap bmp) {
        image = bmp;
        rectangle = null;
    }

    /** Later reads look only at this part of the image. */
    public void setRectangle(Rect rect) {
        rectangle = new Rect(rect);
    }

    /** The word boxes, in image pixels. */
    public Pixa getWords() {
        ArrayList<Rect> boxes = new ArrayList<>();
        int dx = rectangle == null ? 0 : rectangle.left - MARGIN, dy = rectangle == null ? 0 : rectangle.top - MARGIN;
        for (String line : run("tsv").split("\n")) {
            String[] f = line.split("\t");
            // level 5 rows are words: level, page, block, paragraph, line, word, left, top, width, height, conf, text
            if (f.length >= 10 && f[0].equals("5")) {
                int left = Integer.parseInt(f[6]) + dx, top = Integer.parseInt(f[7]) + dy;
                boxes.add(new Rect(left, top, left + Integer.parseInt(f[8]), top + Integer.parseInt(f[9])));
            }
        }
        return new Pixa(boxes);
    }

    public String getUTF8Text() {
        return run("txt").trim();
    }

    /** Frees the engine: it reads nothing more. */
    public void end() {
        // Only the image and rectangle are dropped, so a new setImage works again; tess-two's end
        // frees the native engine, which must be init again before reuse.
        image = null;
        rectangle = null;
    }

    private String run(String format) {
        if (image == null) throw new IllegalStateException("no image set");
        Bitmap part = image;
        if (rectangle != null) {
            Rect r = new Rect(rectangle);
            if (!r.intersect(0, 0, image.getWidth(), image.getHeight())) return "";
            part = Bitmap.createBitmap(r.width() + 2 * MARGIN, r.height() + 2 * MARGIN, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(part);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(image, r, new Rect(MARGIN, MARGIN, MARGIN + r.width(), MARGIN + r.height()), null);
        }
        File png = null;
        try {
            png = File.createTempFile("tess", ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                part.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            List<String> cmd = new ArrayList<>(Arrays.asList("tesseract", png.getPath(), "stdout", "--tessdata-dir", tessdata.getPath(),
                    "-l", language, "--oem", String.valueOf(engineMode), "--psm", String.valueOf(pageSegMode)));
            if (format.equals("tsv")) cmd.addAll(Arrays.asList("-c", "tessedit_create_tsv=1"));
            Process process = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) throw new IllegalStateException("tesseract failed");
            return text;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        } finally {
            if (png != null) png.delete();
        }
    }
}
