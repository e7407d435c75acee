/*
 * Runs a camera preview with a flash selector, a front/back switch, a snapshot button and a
 * gallery button, and hands the picture from either source to a Fg_PicturePreView screen. A
 * snapshot result is stored in Fg_PicturePreView.pendingCapture before showPicturePreview is
 * called with an empty key. A gallery pick goes through ImagePickerActivity and returns in
 * onActivityResult, where the first image path becomes the key. The camera follows this fragment's
 * view lifecycle owner. showPicturePreview either pops back to an existing preview entry or
 * replaces the frame_layout container with a new one.
 */
package com.jalrovik.bibidict.Fragment.Fg_OCR;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.esafirm.imagepicker.features.ImagePickerComponentHolder;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.features.imageloader.DefaultImageLoader;
import com.esafirm.imagepicker.helper.LocaleManager;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.markers.DefaultAutoFocusMarker;

import com.jalrovik.bibidict.R;
import com.esafirm.imagepicker.features.ImagePickerActivity;
import com.esafirm.imagepicker.features.ImagePickerConfig;
import com.esafirm.imagepicker.features.ImagePickerSavePath;
import com.esafirm.imagepicker.model.Image;
import com.otaliastudios.cameraview.CameraView;

import java.util.ArrayList;

public class Fg_Camera extends Fragment implements View.OnClickListener {
    public CameraView cameraView;

    public Spinner flashSpinner;

    /**
     * Passed to the picker as its preselected images and refilled from the picker's result; only
     * the first entry is used.
     */
    public ArrayList<Image> selectedImages = new ArrayList<>();

    /**
     * Both are assigned in showPicturePreview each time a preview is requested.
     */
    public FragmentManager fragmentManager;
    public FragmentTransaction fragmentTransaction;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fg_camera, container, false);
        cameraView = view.findViewById(R.id.camera);
        // Binding to the view lifecycle lets the camera library open and close the camera along
        // with this fragment's view.
        cameraView.setLifecycleOwner(getViewLifecycleOwner());


        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                // The picture is handed over through a static field on the preview class, set
                // before navigating. The key is empty here, whereas a gallery pick passes the
                // image path.
                Fg_PicturePreView.pendingCapture = result;
                showPicturePreview("");
            }
        });
        cameraView.setAutoFocusMarker(new DefaultAutoFocusMarker());

        view.findViewById(R.id.scanGalaxy).setOnClickListener(this);
        view.findViewById(R.id.capturePictureSnapshot).setOnClickListener(this);
        view.findViewById(R.id.toggleCamera).setOnClickListener(this);

        flashSpinner = view.findViewById(R.id.spFlashCamera);

        // Applies the spinner's current position at creation so the flash matches the spinner
        // before any selection event arrives. Positions 0 to 3 map to auto, on, off and torch; any
        // other position falls back to auto.
        switch (flashSpinner.getSelectedItemPosition()) {
            case 0:
                cameraView.setFlash(Flash.AUTO);
                break;
            case 1:
                cameraView.setFlash(Flash.ON);
                break;
            case 2:
                cameraView.setFlash(Flash.OFF);
                break;
            case 3:
                cameraView.setFlash(Flash.TORCH);
                break;
            default:
                cameraView.setFlash(Flash.AUTO);
                break;
        }
        flashSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
                // Uses the same position-to-flash mapping as the switch above, so both need the
                // same order if the spinner entries change.
                switch (position) {
                    case 0:
                        cameraView.setFlash(Flash.AUTO);
                        break;
                    case 1:
                        cameraView.setFlash(Flash.ON);
                        break;
                    case 2:
                        cameraView.setFlash(Flash.OFF);
                        break;
                    case 3:
                        cameraView.setFlash(Flash.TORCH);
                        break;
                    default:
                        cameraView.setFlash(Flash.AUTO);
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
                // Takes a snapshot of the preview; the result arrives in onPictureTaken above.
                cameraView.takePictureSnapshot();
                break;

            case R.id.toggleCamera:
                // Facing changes are ignored while a picture or video capture is in progress.
                if (cameraView.isTakingPicture() || cameraView.isTakingVideo()) return;
                // Only BACK and FRONT are handled, so each tap flips between them.
                switch (cameraView.getFacing()) {
                    case BACK:
                        cameraView.setFacing(Facing.FRONT);
                        break;

                    case FRONT:
                        cameraView.setFacing(Facing.BACK);
                        break;
                }
                break;

            case R.id.scanGalaxy:
                requireContext();
                // Some fields are set again further down, and the later values take effect. The
                // picker opens in mode 1 with a limit of 1, no camera tile, no folder mode,
                // ReturnMode.NONE and the current selectedImages preselected.
                ImagePickerConfig imagePickerConfig = new ImagePickerConfig();
                imagePickerConfig.mode = 2;
                imagePickerConfig.limit = 999;
                imagePickerConfig.showCamera = true;
                imagePickerConfig.folderMode = false;
                imagePickerConfig.selectedImages = new ArrayList<>();
                imagePickerConfig.savePath = ImagePickerSavePath.DEFAULT;
                imagePickerConfig.returnMode = ReturnMode.NONE;
                imagePickerConfig.saveImage = true;
                imagePickerConfig.language = "en";
                imagePickerConfig.theme = R.style.ImagePickerTheme;
                imagePickerConfig.returnMode = ReturnMode.NONE;
                imagePickerConfig.mode = 1;
                imagePickerConfig.folderMode = false;
                imagePickerConfig.includeVideo = false;
                imagePickerConfig.onlyVideo = false;
                imagePickerConfig.arrowColor = Color.RED;
                imagePickerConfig.folderTitle = getString(R.string.folder);
                imagePickerConfig.imageTitle = getString(R.string.select_image);
                imagePickerConfig.doneButtonText = getString(R.string.done);

                // The image loader is set on the picker's shared component holder, not on this
                // config.
                ImagePickerComponentHolder.getInstance().setImageLoader(new DefaultImageLoader());
                imagePickerConfig.selectedImages = selectedImages;
                imagePickerConfig.limit = 1;
                imagePickerConfig.showCamera = false;
                FragmentActivity activity = getActivity();
                // The picker's locale is set to the configured language before launching.
                LocaleManager.setLanguage(imagePickerConfig.language);
                // mode is set to 1 above, so this check never throws here.
                if (imagePickerConfig.mode != 1
                        && (imagePickerConfig.returnMode == ReturnMode.GALLERY_ONLY || imagePickerConfig.returnMode == ReturnMode.ALL)) {
                    throw new IllegalStateException("ReturnMode.GALLERY_ONLY and ReturnMode.ALL is only applicable in Single Mode!");
                }
                Intent intent = new Intent(activity, ImagePickerActivity.class);
                // The config travels in the intent keyed by the config class's simple name.
                intent.putExtra(ImagePickerConfig.class.getSimpleName(), imagePickerConfig);
                // The same request code 553 is matched in onActivityResult to recognise the
                // picker's reply.
                startActivityForResult(intent, 553);

                break;
        }
    }

    public void showPicturePreview(String keySearch) {
        fragmentManager = getActivity().getSupportFragmentManager();
        Fragment fragment = new Fg_PicturePreView();
        //Send key search to Result
        Bundle bundle = new Bundle();
        bundle.putString("keySearch", keySearch);
        fragment.setArguments(bundle);
        String backStateName = fragment.getClass().getName();
        // If an entry with this name is on the back stack, pops back to it and keeps it. In that
        // case the new fragment and its keySearch bundle are not used.
        boolean fragmentPopped = fragmentManager.popBackStackImmediate(backStateName, 0);
        //true: co trong cache, false: ko co trong cache
        if (!fragmentPopped) {
            // Otherwise the preview replaces the content of frame_layout and is recorded under the
            // class name, so a later call can pop back to it.
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_layout, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful reply to request 553 that carries data is handled; cancellations and
        // other requests are ignored.
        boolean isImagePickerResult = resultCode == Activity.RESULT_OK && requestCode == 553 && intent != null;

        if (isImagePickerResult) {
            // The previous selection is replaced by the picker's result stored under the
            // "selectedImages" extra.
            selectedImages.clear();
            selectedImages.addAll(intent == null ? null : intent.getParcelableArrayListExtra("selectedImages"));
            if (selectedImages != null && !selectedImages.isEmpty()) {
                // With the limit of 1 set before launch, the first image is the chosen one, and
                // its file path is passed on as keySearch.
                showPicturePreview(selectedImages.get(0).getPath());
            }
        }
    }

}
