/*
 * Lets the user fetch one data file named by the argument under ARG_PARAM1, either the dictionary
 * database or chi_sim.traineddata, and shows its progress. The button's click handler checks for a
 * network connection and both storage permissions, then calls downloadDatabase or
 * downloadTessData, and onRequestPermissionsResult resumes the same choice once the user grants
 * access. Both methods enqueue a transfer on the DownloadManager singleton and post every listener
 * callback to the UI through the activity kept in appContext. The database archive is then
 * unzipped on an RxJava worker before the activity is told the database is ready, while the
 * recognizer file simply switches the screen to Fg_TuDien.
 */
package com.jalrovik.bibidict.Fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.download.DownloadItem;
import app.download.DownloadListener;
import app.download.DownloadManager;

import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.R;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Expects to be hosted by MainActivity, since appContext and getActivity() are cast to it in every
 * callback.
 */
public class Fg_Download extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    /**
     * Either "data.db" or "chi_sim.traineddata"; any other value leaves the label unchanged and
     * makes the button do nothing.
     */
    public String dataFileName;
    public Button downloadButton;
    public TextView progressText;
    public TextView dataDownloadedText;
    public ProgressBar progressBar;
    /**
     * Set in onCreate and never cleared, so listeners that fire after the view is gone still reach
     * the activity, its resources and its database path.
     */
    public Context appContext;

    public Fg_Download() {
        // Required empty public constructor
    }

    /**
     * Hides the button so a second transfer can't be started while one runs; onError and a failed
     * unzip show it again.
     */
    public void downloadDatabase() {
        progressText.setText(getString(R.string.downloading_message_dialog));
        downloadButton.setVisibility(View.GONE);
        // The address is the base URL read from com.jalrovik.bibidict.Settings under
        // "download_base_url" (with a default passed in) followed by data.zip, and the target is
        // data.zip beside the app's databases.
        DownloadManager.getInstance().enqueue(com.jalrovik.bibidict.Settings.get(appContext, "download_base_url", "http://downloads.example/dict/") + "data.zip", appContext.getDatabasePath("data.zip").getPath(), new DownloadListener() {
            @Override
            public void onProgress(DownloadItem item, long speed) {
                // Multiplying by 100L before dividing keeps the fraction: 3,500,000 of 7,000,000
                // bytes gives 350,000,000 / 7,000,000 = 50.
                final int percent = (int) (item.downloadedSize * 100L / item.totalSize);
                final String text = Formatter.formatFileSize(appContext, item.downloadedSize) + "/" + Formatter.formatFileSize(appContext, item.totalSize);
                ((MainActivity) appContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Views are touched only inside the posted Runnable, so they change on the
                        // UI thread whatever thread the listener runs on.
                        progressBar.setProgress(percent);
                        dataDownloadedText.setText(text);
                    }
                });
            }

            @Override
            public void onError(DownloadItem item, Throwable e) {
                ((MainActivity) appContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Goes through appContext rather than getString, so the text can still be
                        // loaded once the fragment is detached.
                        progressText.setText(appContext.getString(R.string.error_download));
                        downloadButton.setVisibility(View.VISIBLE);
                    }
                });
                e.printStackTrace();
            }

            @Override
            public void onComplete(DownloadItem item) {
                // Through the activity from onCreate: a download goes on after this screen is left,
                // and its data is still unzipped then.
                ((MainActivity) appContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unpacks data.zip into its own folder (the databases directory), so an
                        // entry named data.db becomes the new database.
                        CompletableOnSubscribe d = new CompletableOnSubscribe() {
                            @Override
                            public void subscribe(CompletableEmitter emitter) {
                                File zipFile = appContext.getDatabasePath("data.zip");
                                // Skips all the work if the subscription was disposed before the
                                // worker got to run it.
                                if (!emitter.isDisposed()) {
                                    // Deleting data.db first means an earlier copy never survives
                                    // an unzip run, even one that fails.
                                    File database = appContext.getDatabasePath("data.db");
                                    if (database.exists())
                                        database.delete();
                                    try {
                                        // All entries are placed relative to the folder that holds
                                        // the archive.
                                        String locationAddress = zipFile.getParentFile().getPath();
                                        FileInputStream fis = new FileInputStream(zipFile.getAbsolutePath());
                                        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
                                        ZipEntry ze;
                                        int size;
                                        // Entries are copied 1024 bytes at a time, so memory use
                                        // doesn't depend on the size of an entry.
                                        int BUFFER_SIZE = 1024;
                                        byte[] buffer = new byte[BUFFER_SIZE];
                                        // Loops until getNextEntry returns null, which marks the
                                        // end of the archive.
                                        while ((ze = zis.getNextEntry()) != null) {
                                            String fileName = ze.getName();
                                            // Skip entries that would be written outside the target folder
                                            if (!new File(locationAddress, fileName).getCanonicalPath()
                                                    .startsWith(new File(locationAddress).getCanonicalPath() + File.separator)) {
                                                continue;
                                            }
                                            // For example, with the folder /d/databases an entry
                                            // "../x" resolves to /d/x and is skipped, while
                                            // "data.db" resolves to /d/databases/data.db and is
                                            // kept; the added separator stops /d/databases2 from
                                            // matching as well.
                                            if (ze.isDirectory()) {
                                                File fmd = new File(locationAddress + "/" + fileName);
                                                fmd.mkdirs();
                                                continue;
                                            }

                                            // FileOutputStream truncates any file already at that
                                            // path, so an entry replaces an existing file instead
                                            // of being appended to it.
                                            FileOutputStream fout = new FileOutputStream(locationAddress + "/" + fileName);
                                            // zis.read returns -1 at the end of the current entry,
                                            // not of the whole archive.
                                            while ((size = zis.read(buffer)) != -1) {
                                                fout.write(buffer, 0, size);
                                            }

                                            fout.close();
                                            zis.closeEntry();
                                        }

                                        zis.close();

                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                        // Removing the archive on failure means the next tap
                                        // downloads it again instead of reusing a broken copy.
                                        zipFile.delete();
                                        // Hands the failure to the observer's onError; the return
                                        // keeps onComplete and the second delete from running.
                                        emitter.onError(e1);
                                        return;
                                    }
                                    // Delete zip file
                                    if (!zipFile.delete()) {
                                        Log.d("unpackZip", "Failed to deleted the zip file.");
                                    }
                                    // Signals success only after every entry is written and the
                                    // stream closed.
                                    emitter.onComplete();
                                }
                            }
                        };

                        // Subscribed with subscribeOn(io) and observeOn(mainThread), so the unzip
                        // runs off the UI thread and these callbacks run on it; onSubscribe is
                        // called straight away on the subscribing thread, which is already the UI
                        // thread here.
                        CompletableObserver observer = new CompletableObserver() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                // Each callback first checks isAdded, since the unzip can finish
                                // after the user has left this screen.
                                if (!isAdded()) return;
                                progressText.setText(getString(R.string.message_unzip));
                                dataDownloadedText.setText("");
                                progressBar.setIndeterminate(true);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                if (!isAdded()) return;
                                progressText.setText(getString(R.string.error_unzip));
                                progressBar.setIndeterminate(false);
                                downloadButton.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onComplete() {
                                // Stops the spinner whether or not the fragment is attached, then
                                // lets MainActivity react to the new database.
                                progressBar.setIndeterminate(false);
                                if (isAdded()) ((MainActivity) getActivity()).onDatabaseDownloaded();
                            }
                        };
                        // Unzip on the worker scheduler, report back on the UI scheduler
                        Completable.create(d).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
                    }
                });
            }
        });
    }

    /**
     * Stores chi_sim.traineddata under BiBiDict/tessdata/ on external storage, which is why the
     * click handler asks for both storage permissions first.
     */
    public void downloadTessData() {
        // The folder is built from the external storage root, not from the app's private
        // directories used by downloadDatabase.
        String dataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BiBiDict/";
        String tessDataPath = dataPath + "tessdata/";
        File tessFolder = new File(tessDataPath);
        boolean success = true;
        if (!tessFolder.exists())
            success = tessFolder.mkdirs();
        // success stays true when the folder already exists, and is false only when mkdirs could
        // not create it, in which case no download starts.
        if (success == true) {
            progressText.setText(getString(R.string.downloading_message_dialog));
            downloadButton.setVisibility(View.GONE);
            // Uses the same base URL as the database download, with the file name as both the
            // remote name and the local name.
            DownloadManager.getInstance().enqueue(com.jalrovik.bibidict.Settings.get(appContext, "download_base_url", "http://downloads.example/dict/") + "chi_sim.traineddata", tessDataPath + "chi_sim.traineddata", new DownloadListener() {
                @Override
                public void onProgress(DownloadItem item, long speed) {
                    final int percent = (int) (item.downloadedSize * 100L / item.totalSize);
                    final String text = Formatter.formatFileSize(appContext, item.downloadedSize) + "/" + Formatter.formatFileSize(appContext, item.totalSize);
                    ((MainActivity) appContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(percent);
                            dataDownloadedText.setText(text);
                        }
                    });
                }

                @Override
                public void onError(DownloadItem item, Throwable e) {
                    ((MainActivity) appContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressText.setText(appContext.getString(R.string.error_download));
                            downloadButton.setVisibility(View.VISIBLE);
                        }
                    });
                    e.printStackTrace();
                }

                @Override
                public void onComplete(DownloadItem item) {
                    ((MainActivity) appContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // No unpacking is needed for this file; once it has arrived the
                            // activity shows Fg_TuDien, provided the fragment is still attached.
                            if (isAdded()) ((MainActivity) getActivity()).showFragment("Fg_TuDien");
                        }
                    });
                }
            });
        } else progressText.setText(getString(R.string.error_create_foder));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dataFileName = getArguments().getString(ARG_PARAM1);
        }
        // Keeps the host activity for use by the download listeners, which can outlive this
        // fragment's view.
        appContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view fields are filled here and are read later by the download and unzip callbacks.
        View view = inflater.inflate(R.layout.fg_download_db, container, false);

        downloadButton = view.findViewById(R.id.btnDownloadDB);
        dataDownloadedText = view.findViewById(R.id.tvDataDownloaded);
        progressText = view.findViewById(R.id.tvProgressDownloadDB);
        progressBar = view.findViewById(R.id.pbDownloadDB);
        // Picks the label that tells the user which file the button fetches.
        if (dataFileName.equals("data.db"))
            progressText.setText(getString(R.string.tv_download_db));
        else if (dataFileName.equals("chi_sim.traineddata"))
            progressText.setText(getString(R.string.tv_download_gianthe_image_recognizer));

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActiveNetworkInfo returns null when no network is available, which the next
                // check treats as offline.
                ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
                if (isConnected) {
                    // Check whether permission is granted or not.
                    if ((ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                            (ContextCompat.checkSelfPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                        // The same branch as in onRequestPermissionsResult; both places must be
                        // changed together when a file type is added.
                        if (dataFileName.equals("data.db")) {
                            downloadDatabase();
                        } else if (dataFileName.equals("chi_sim.traineddata")) {
                            downloadTessData();
                        }
                    }
                    // Request user's permission.
                    else requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else
                    Toast.makeText(appContext, getString(R.string.toastRequestInternet), Toast.LENGTH_LONG).show();
            }
        });
        return view;
    }

    // Check user's decide.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches the requestPermissions call in the click handler; results for
        // other codes are ignored.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                // A denial outranks a grant: the dialog wins over the toast, the toast wins over
                // starting a download, so a download starts only when every result is granted.
                boolean isPermanentlyDenied = false, isPermissionDenied = false, isAllowed = false;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                        isAllowed = true;
                    else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // The rationale is checked only for WRITE_EXTERNAL_STORAGE. For example,
                        // if READ is granted and WRITE denied with a rationale available,
                        // isPermissionDenied is set and a toast appears instead of a download.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            isPermissionDenied = true;
                        else
                            isPermanentlyDenied = true;
                    }
                }

                // When Android won't show the request again, the only way forward is the app's
                // settings page, so the dialog offers to open it.
                if (isPermanentlyDenied) {
                    new AlertDialog.Builder(appContext)
                            .setTitle(getString(R.string.notify))
                            .setMessage(getString(R.string.dialog_title_allow_again_permit_write_setting))
                            .setPositiveButton(getString(R.string.setting), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the details screen of this app's own package, where
                                    // the user can grant storage access by hand.
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", appContext.getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .setCancelable(false)
                            .show();
                } else if (isPermissionDenied) {
                    // The user can simply tap the button again, which makes a new request.
                    Toast.makeText(appContext, getString(R.string.reject_permit), Toast.LENGTH_LONG).show();
                } else if (isAllowed) {
                    // Resumes the download the user first asked for, now that both permissions are
                    // granted.
                    if (dataFileName.equals("data.db")) {
                        downloadDatabase();
                    } else if (dataFileName.equals("chi_sim.traineddata")) {
                        downloadTessData();
                    }
                }
            } else Toast.makeText(appContext, getString(R.string.error_permit), Toast.LENGTH_LONG).show();
        }
    }
}
