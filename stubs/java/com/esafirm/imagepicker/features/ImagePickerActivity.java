/*
 * Reads settings from the intent, lists picture files and finishes on the first tap, ignoring the
 * config's mode and limit, unlike the library's picker, which can pick several.
 */
package com.esafirm.imagepicker.features;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for the esafirm ImagePicker library's picking screen (not served): a grid of the
 * pictures in the device's Pictures and DCIM folders, newest first. A tap returns that picture in
 * the result's "selectedImages" (the app picks one). No camera and no folder view.
 */
public class ImagePickerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private final ArrayList<Image> images = new ArrayList<>();
    private final ArrayList<Image> picked = new ArrayList<>();
    private ImagePickerConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        config = (ImagePickerConfig) getIntent().getSerializableExtra(ImagePickerConfig.class.getSimpleName());
        if (config.theme != 0) setTheme(config.theme);
        super.onCreate(savedInstanceState);
        setTitle(config.imageTitle);
        ArrayList<File> files = new ArrayList<>();
        for (String folder : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}) {
            // Only files directly inside each folder are listed, not subfolders such as a camera
            // folder under DCIM; the library's picker queries the media store instead.
            File[] list = Environment.getExternalStoragePublicDirectory(folder).listFiles();
            if (list != null) files.addAll(Arrays.asList(list));
        }
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            if (file.getName().toLowerCase().matches(".*\\.(png|jpe?g|webp|gif|bmp)")) {
                images.add(new Image(file.getAbsolutePath()));
            }
        }
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView == null ? new ImageView(parent.getContext()) : (ImageView) convertView;
                view.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImagePickerComponentHolder.getInstance().getImageLoader().loadImage(images.get(position).getPath(), view);
                return view;
            }
        });
        grid.setOnItemClickListener(this);
        setContentView(grid);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        picked.add(images.get(position));
        finish();
    }

    @Override
    public void finish() {
        if (!picked.isEmpty()) setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("selectedImages", picked));
        super.finish();
    }
}
