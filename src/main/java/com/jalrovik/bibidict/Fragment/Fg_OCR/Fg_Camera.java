package com.jalrovik.bibidict.Fragment.Fg_OCR;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import b.o.b.a_2;
import b.o.b.b_2;
import b.o.b.o;
import b.o.b.v;

import c.e.a.c.k_2;
import c.e.a.c.q;
import c.h.a.c_2;
import c.h.a.l_2;
import c.h.a.n.e_2;
import c.h.a.n.f_2;

import com.jalrovik.bibidict.R;
import com.esafirm.imagepicker.features.ImagePickerActivity;
import com.esafirm.imagepicker.features.ImagePickerConfig;
import com.esafirm.imagepicker.features.ImagePickerSavePath;
import com.esafirm.imagepicker.model.Image;
import com.otaliastudios.cameraview.CameraView;

import java.util.ArrayList;

/**
 * Camera screen that either takes a photo or picks one from the gallery, then opens
 * Fg_PicturePreView.
 */
public class Fg_Camera extends Fragment implements View.OnClickListener {
    public CameraView cameraView;

    public Spinner flashSpinner;

    public ArrayList<Image> selectedImages = new ArrayList<>();

    public o fragmentManager;
    public v fragmentTransaction;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fg_camera, container, false);
        cameraView = view.findViewById(R.id.camera);
        // Tying the camera to the view lifecycle lets CameraView open and close itself, which is
        // why onResume and onPause only call super.
        cameraView.setLifecycleOwner(getViewLifecycleOwner());


        cameraView.s.add(new c_2() {
            @Override
            public void a(l_2 result) {
                // The capture is handed over through a static field before the preview opens.
                // keySearch is empty here, while a gallery pick passes the first image's e field.
                Fg_PicturePreView.pendingCapture = result;
                showPicturePreview("");
            }
        });
        cameraView.setAutoFocusMarker(new c.h.a.t.c_2());

        view.findViewById(R.id.scanGalaxy).setOnClickListener(this);
        view.findViewById(R.id.capturePictureSnapshot).setOnClickListener(this);
        view.findViewById(R.id.toggleCamera).setOnClickListener(this);

        flashSpinner = view.findViewById(R.id.spFlashCamera);

        // Positions map 0 to AUTO, 1 to ON, 2 to OFF and 3 to TORCH, with anything else falling
        // back to AUTO. The order must match the spinner's entries, and the listener below repeats
        // the same mapping, so change both together.
        switch (flashSpinner.getSelectedItemPosition()) {
            case 0:
                cameraView.setFlash(f_2.AUTO);
                break;
            case 1:
                cameraView.setFlash(f_2.ON);
                break;
            case 2:
                cameraView.setFlash(f_2.OFF);
                break;
            case 3:
                cameraView.setFlash(f_2.TORCH);
                break;
            default:
                cameraView.setFlash(f_2.AUTO);
                break;
        }
        flashSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                switch (position) {
                    case 0:
                        cameraView.setFlash(f_2.AUTO);
                        break;
                    case 1:
                        cameraView.setFlash(f_2.ON);
                        break;
                    case 2:
                        cameraView.setFlash(f_2.OFF);
                        break;
                    case 3:
                        cameraView.setFlash(f_2.TORCH);
                        break;
                    default:
                        cameraView.setFlash(f_2.AUTO);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.capturePictureSnapshot:
                cameraView.o.R0(new l_2.a_2());
                break;

            case R.id.toggleCamera:
                // Facing is left unchanged while P() or Q() returns true. Only BACK and FRONT are
                // switched.
                if (cameraView.o.P() || cameraView.o.Q()) return;
                switch (cameraView.o.l()) {
                    case BACK:
                        cameraView.setFacing(e_2.FRONT);
                        break;

                    case FRONT:
                        cameraView.setFacing(e_2.BACK);
                        break;
                }
                break;

            case R.id.scanGalaxy:
                requireContext();
                ImagePickerConfig imagePickerConfig = new ImagePickerConfig();
                // Several fields are assigned twice and the later value wins: k ends at 1, l at 1,
                // r and n at false, c_4 at NONE, and e at selectedImages.
                imagePickerConfig.k = 2;
                imagePickerConfig.l = 999;
                imagePickerConfig.r = true;
                imagePickerConfig.n = false;
                imagePickerConfig.e = new ArrayList<>();
                imagePickerConfig.b = ImagePickerSavePath.d;
                imagePickerConfig.c_4 = q.NONE;
                imagePickerConfig.d = true;
                imagePickerConfig.s = "en";
                imagePickerConfig.m = R.style.ImagePickerTheme;
                imagePickerConfig.c_4 = q.NONE;
                imagePickerConfig.k = 1;
                imagePickerConfig.n = false;
                imagePickerConfig.o = false;
                imagePickerConfig.p = false;
                imagePickerConfig.j = -65536;
                imagePickerConfig.g = getString(R.string.folder);
                imagePickerConfig.h = getString(R.string.select_image);
                imagePickerConfig.i = getString(R.string.done);

                k_2.a().a = new c.e.a.c.u.a_2();
                imagePickerConfig.e = selectedImages;
                imagePickerConfig.l = 1;
                imagePickerConfig.r = false;
                b_2 activity = getLifecycleActivity();
                c.e.a.a_2.a = imagePickerConfig.s;
                // k was just set to 1 and c_4 to NONE, so this check never throws here.
                if (imagePickerConfig.k != 1
                        && (imagePickerConfig.c_4 == q.GALLERY_ONLY || imagePickerConfig.c_4 == q.ALL)) {
                    throw new IllegalStateException("ReturnMode.GALLERY_ONLY and ReturnMode.ALL is only applicable in Single Mode!");
                }
                Intent intent = new Intent(activity, ImagePickerActivity.class);
                intent.putExtra(ImagePickerConfig.class.getSimpleName(), imagePickerConfig);
                // Request code 553 must match the check in onActivityResult.
                startActivityForResult(intent, 553);

                break;
        }
    }

    public void showPicturePreview(String keySearch) {
        fragmentManager = getLifecycleActivity().p();
        Fragment fragment = new Fg_PicturePreView();
        //Send key search to Result
        Bundle bundle = new Bundle();
        bundle.putString("keySearch", keySearch);
        fragment.setArguments(bundle);
        // The class name is both the name passed to Y and the back-stack name given to d, so the
        // two stay in step.
        String backStateName = fragment.getClass().getName();
        boolean fragmentPopped = fragmentManager.Y(backStateName, -1, 0);
        //true: co trong cache, false: ko co trong cache
        if (!fragmentPopped) {
            fragmentTransaction = new a_2(fragmentManager);
            fragmentTransaction.i(R.id.frame_layout, fragment);
            fragmentTransaction.d(backStateName);
            fragmentTransaction.e();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled picker, another request code or a null intent leaves selectedImages as it
        // was.
        boolean isImagePickerResult = resultCode == Activity.RESULT_OK && requestCode == 553 && intent != null;

        if (isImagePickerResult) {
            // Clearing first keeps only the latest pick; earlier selections are dropped.
            selectedImages.clear();
            selectedImages.addAll(intent == null ? null : intent.getParcelableArrayListExtra("selectedImages"));
            if (selectedImages != null && !selectedImages.isEmpty()) {
                // Only the first selected image is passed on to the preview.
                showPicturePreview(selectedImages.get(0).e);
            }
        }
    }

}
