/*
 * Runs the camera search path with Robolectric's native graphics. It copies the OCR language data
 * into OcrEngine's data path and draws a picture of the word into the public Pictures folder. It
 * then goes from the dictionary's camera button through the camera screen, the image picker and
 * the preview with its word boxes, ending on the word page. Recognition runs on the drawn picture,
 * so the test waits for the preview's boxes and captured text instead of assuming them. touch
 * sends motion events to the preview image, and drawText makes the picture.
 */
package com.jalrovik.bibidict.Fragment.Fg_OCR;

import static com.jalrovik.bibidict.SampleData.idle;
import static com.jalrovik.bibidict.SampleData.shown;
import static com.jalrovik.bibidict.SampleData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;

import app.ocr.OcrEngine;

import com.esafirm.imagepicker.features.ImagePickerActivity;
import com.otaliastudios.cameraview.controls.Flash;
import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.Object.ObjectWordGeneral;
import com.jalrovik.bibidict.R;
import com.jalrovik.bibidict.SampleData;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import stubs.DownloadHost;

/**
 * NATIVE graphics back bitmaps with real pixels, which the width check and the recognition both
 * need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraOcrTest {

    /** The dictionary's camera button, a picture of 学习 picked from the gallery, a drag over its first box, then the go button. */
    @Test
    public void pickedPictureIsReadAndLookedUp() throws Exception {
        // The language data is in place before the app starts, so the camera button opens the
        // camera screen.
        File tessdata = new File(OcrEngine.dataPath, "tessdata");
        tessdata.mkdirs();
        Files.copy(DownloadHost.tessData(), new File(tessdata, "chi_sim.traineddata").toPath());
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        drawText("学习", new File(pictures, "word.png"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        MainActivity activity = SampleData.start();
        shown(activity).getView().findViewById(R.id.imgCameraSearch).performClick();
        idle();
        Fg_Camera camera = (Fg_Camera) shown(activity);
        // Item 3 of the flash spinner sets Flash.TORCH on the camera view.
        camera.flashSpinner.setSelection(3);
        idle();
        assertEquals(Flash.TORCH, camera.cameraView.getFlash());

        // Leaving the picker without a pick keeps the camera screen; a pick opens the preview.
        camera.getView().findViewById(R.id.scanGalaxy).performClick();
        // The picker is started for a result, and Robolectric only records the intent. The test
        // therefore builds the picker itself and feeds its result back by hand.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        // Finishing without a pick returns the picker's default result, and the camera screen must
        // stay the same instance.
        picker.finish();
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        assertSame(camera, shown(activity));
        camera.getView().findViewById(R.id.scanGalaxy).performClick();
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        // The first child of the picker's content view is used as its grid. Clicking item 0 picks
        // the first picture, which finishes the picker.
        GridView grid = (GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ShadowActivity pickerShadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(pick, pickerShadow.getResultCode(), pickerShadow.getResultIntent());
        idle();

        Fg_PicturePreView preview = (Fg_PicturePreView) shown(activity);
        // The preview shows the picture at its drawn width of 300 pixels.
        assertEquals(300, ((BitmapDrawable) preview.imageView.getDrawable()).getBitmap().getWidth());
        // Boxes appear only after recognition finishes, hence the wait.
        waitFor(() -> !preview.imageView.boxes.isEmpty());

        // Tesseract's box for the first word of a Chinese line spans the whole word here; the drag keeps clear of the next box.
        Rect first = preview.wordRects.get(0).bounds;
        // Down, move and up at one point, five pixels inside the first box's left edge at its
        // vertical centre, select that box alone.
        touch(preview, MotionEvent.ACTION_DOWN, first.left + 5, first.centerY());
        touch(preview, MotionEvent.ACTION_MOVE, first.left + 5, first.centerY());
        touch(preview, MotionEvent.ACTION_UP, first.left + 5, first.centerY());
        // The selected text fills both the caption and searchText, which the go button looks up.
        waitFor(() -> preview.captureText.getText().length() > 0);
        assertEquals("学习", preview.captureText.getText().toString());
        assertEquals("学习", preview.searchText);

        preview.gotoDetailButton.performClick();
        // The word page is recognised by its "obj" argument, which carries the looked-up word.
        waitFor(() -> shown(activity).getArguments() != null && shown(activity).getArguments().containsKey("obj"));
        assertEquals("学习", ((ObjectWordGeneral) shown(activity).getArguments().getParcelable("obj")).w);
    }

    private static void touch(Fg_PicturePreView preview, int action, int x, int y) {
        // Down time and event time are both now, and the meta state is 0.
        long now = SystemClock.uptimeMillis();
        preview.imageView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A 300x100 picture of the text in black on white, drawn with the machine's CJK font (fonts-wqy-zenhei). */
    private static void drawText(String text, File file) throws Exception {
        // Headless AWT lets the drawing run without a display.
        System.setProperty("java.awt.headless", "true");
        Font font = Font.createFonts(new File("/usr/share/fonts/truetype/wqy/wqy-zenhei.ttc"))[0].deriveFont(48f);
        BufferedImage image = new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 300, 100);
        g.setColor(Color.BLACK);
        g.setFont(font);
        // At 48 points, a baseline at y 70 keeps the glyphs inside the 100-pixel height, starting
        // 20 pixels from the left.
        g.drawString(text, 20, 70);
        ImageIO.write(image, "png", file);
    }
}
