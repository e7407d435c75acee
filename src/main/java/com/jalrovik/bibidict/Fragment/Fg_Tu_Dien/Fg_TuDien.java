/*
 * Runs the dictionary screen: a search box over a three-page tab pager (history, word results, web
 * translation), plus voice, camera and handwriting ways to fill the query. Typed text goes through
 * a debounced Rx stream into a database search whose results are delivered to the middle page.
 * Selecting page 0 reloads the history list, and selecting page 2 loads a translation page for the
 * current query. Every button is handled in a single onClick switch. Voice, camera and handwriting
 * download are gated by runtime permissions under request codes 3, 2 and 1, and
 * onRequestPermissionsResult resumes the matching action once the permission is granted. The tab
 * fragments must be created in onCreate before onCreateView builds the pager adapter from them.
 */
package com.jalrovik.bibidict.Fragment.Fg_Tu_Dien;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;


import app.dict.query.SearchQueryListener;
import app.dict.query.VoiceRecognizer;
import app.adapter.GeneralWordAdapter;
import app.network.VoiceSearchCallback;
import app.dictionary.ui.SearchResultCallback;
import app.dictionary.ui.TabPagerAdapter;
import app.dictionary.ink.DownloadStatusListener;
import app.dictionary.ink.ErrorToastContinuation;
import app.dictionary.ink.InkRecognizer;
import app.dictionary.ink.ModelDownloadErrorListener;
import app.dictionary.ink.ModelDownloadSuccessContinuation;
import app.dictionary.ink.RecognizerConfig;

import com.jalrovik.bibidict.Fragment.Fg_Download;
import com.jalrovik.bibidict.Fragment.Fg_Tu_Dien.HandWrite.DrawingView;
import com.jalrovik.bibidict.MainActivity;
import com.jalrovik.bibidict.Object.ObjectWordGeneral;
import com.jalrovik.bibidict.R;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.vision.digitalink.DigitalInkRecognition;
import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModel;
import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModelIdentifier;
import com.google.mlkit.vision.digitalink.DigitalInkRecognizer;
import com.google.mlkit.vision.digitalink.DigitalInkRecognizerOptions;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements View.OnClickListener so one onClick, switching on view id, serves the toolbar
 * buttons, the handwriting panel controls and all five candidate labels.
 */
public class Fg_TuDien extends Fragment implements View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;
    public ImageButton imgMenu, imgSpeech, imgBarcodeCamera, imgWriteSearch, imgCloseHandwrite, imgDownloadHandwrite;
    public TabLayout tablayout;
    public Context mContext;
    public ViewPager id_vp;
    public TabPagerAdapter adapter;
    /**
     * Replaced by a new empty list at the start of each startVoiceSearch; the result list's item
     * click reads it by row position, so its entries are taken to line up with the list rows.
     */
    public ArrayList<String> speechResult;

    // Khu vuc phan biet tags de chia ra fragment nao goi ham trong adapter
    public Fg_S2 tabS2;
    /**
     * All three tab fragments are built in onCreate so they already exist when onCreateView hands
     * them to the pager adapter. The tab and search listeners reach into their fields (mContext,
     * adapter, listView, webView, disposable).
     */
    public Fg_S1 tabS1;
    public Fg_S3 tabS3;
    public SearchView searchView;
    // Khu vuc viet tay
    public DrawingView drawingView;
    /**
     * Created anew in each onCreateView; its listener, context, size and model are only configured
     * when the handwriting panel is opened.
     */
    public InkRecognizer handwriteCore;
    /**
     * Rebuilt each time the handwriting panel opens and stored as handwriteCore.listener, which is
     * how recognition candidates and download status reach the views here.
     */
    public InkRecognizer.HandwriteCallback handwriteCallback;
    public TextView tvClearHandwrite, tvHandwrite1, tvHandwrite2, tvHandwrite3, tvHandwrite4, tvHandwrite5, tvHandwriteAlert;
    public LinearLayout layoutHandwrite;
    /**
     * Assigned only in downloadHandwriteData; the callback's showDownloadStatus calls show or
     * dismiss on it, so that call expects downloadHandwriteData to have run first.
     */
    public ProgressDialog progressHandwrite;
    /**
     * Driven by the callback's setLoading: it spins while loading and is filled to 100 otherwise.
     */
    public CircularProgressBar progressDownloadHandwrite;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity context used for dialogs, toasts, system services and the recognizers;
        // openCameraSearch later casts it to MainActivity.
        mContext = getActivity();
        //Khoi tao cac fragments
        tabS1 = new Fg_S1();
        tabS2 = new Fg_S2();
        tabS3 = new Fg_S3();
    }

    /**
     * Inflates the layout, binds every view, registers this fragment as click listener, wires the
     * pager and tabs, and subscribes the search box to the database search.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fg_tudien, container, false);

        id_vp = (ViewPager) view.findViewById(R.id.id_vp);
        imgMenu = (ImageButton) view.findViewById(R.id.imgMenuTuDien);
        imgSpeech = (ImageButton) view.findViewById(R.id.imgVoiceSearch);
        imgBarcodeCamera = (ImageButton) view.findViewById(R.id.imgCameraSearch);
        imgWriteSearch = (ImageButton) view.findViewById(R.id.imgWriteSearch);
        searchView = (SearchView) view.findViewById(R.id.search_view);

        layoutHandwrite = (LinearLayout) view.findViewById(R.id.handwriting_layout);
        imgCloseHandwrite = (ImageButton) view.findViewById(R.id.img_close_handwrite);
        tvClearHandwrite = (TextView) view.findViewById(R.id.img_clear_handwrite);
        imgDownloadHandwrite = (ImageButton) view.findViewById(R.id.img_download_handwrite);
        tvHandwrite1 = (TextView) view.findViewById(R.id.tv_handwrite_1);
        tvHandwrite2 = (TextView) view.findViewById(R.id.tv_handwrite_2);
        tvHandwrite3 = (TextView) view.findViewById(R.id.tv_handwrite_3);
        tvHandwrite4 = (TextView) view.findViewById(R.id.tv_handwrite_4);
        tvHandwrite5 = (TextView) view.findViewById(R.id.tv_handwrite_5);
        tvHandwriteAlert = (TextView) view.findViewById(R.id.tv_handwrite_alert);

        progressDownloadHandwrite = (CircularProgressBar) view.findViewById(R.id.cp_handwrite);
        // The recognizer is built with the activity context here, but stays unconfigured until the
        // handwriting button is pressed.
        handwriteCore = new InkRecognizer(mContext);
        //Bat su kien cho cac nut bam
        imgMenu.setOnClickListener(this);
        imgSpeech.setOnClickListener(this);
        imgBarcodeCamera.setOnClickListener(this);
        imgWriteSearch.setOnClickListener(this);
        imgCloseHandwrite.setOnClickListener(this);
        tvClearHandwrite.setOnClickListener(this);
        imgDownloadHandwrite.setOnClickListener(this);
        tvHandwrite1.setOnClickListener(this);
        tvHandwrite2.setOnClickListener(this);
        tvHandwrite3.setOnClickListener(this);
        tvHandwrite4.setOnClickListener(this);
        tvHandwrite5.setOnClickListener(this);
        tvHandwriteAlert.setOnClickListener(this);
        // Khu vuc TabLayout
        adapter = new TabPagerAdapter(getChildFragmentManager(), tabS1, tabS2, tabS3);
        id_vp.setAdapter(adapter);
        // Opens on the middle page, the one search results go to; the search consumer also jumps
        // back to index 1 on each new query.
        id_vp.setCurrentItem(1);
        // With three pages, a limit of 2 keeps every page alive from any position. This lets the
        // listeners touch tabS1's list and tabS3's web view while another page is showing.
        id_vp.setOffscreenPageLimit(2);
        tablayout = (TabLayout) view.findViewById(R.id.tablayout_tudien);
        // setupWithViewPager creates one tab per adapter page, so the getTabAt(0..2) calls below
        // only find tabs after this call and only if the adapter yields three pages.
        tablayout.setupWithViewPager(id_vp);
        // setting logo cho cac item
        int[] tabIcons = {
                R.drawable.ic_tab_history,
                R.drawable.ic_tab_dictionary,
                R.drawable.ic_tab_ggtranslate
        };
        // Icons in page order: history, dictionary, translation.
        tablayout.getTabAt(0).setIcon(tabIcons[0]);
        tablayout.getTabAt(1).setIcon(tabIcons[1]);
        tablayout.getTabAt(2).setIcon(tabIcons[2]);
        //Set vach cho tung tabs
        View tabStrip = tablayout.getChildAt(0);
        if (tabStrip instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) tabStrip;
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.bg_toolbar));
            // A 2 by 1 pixel shape gives a 2-pixel-wide divider between tabs, and the divider
            // padding of 20 insets it from the strip's top and bottom edges.
            drawable.setSize(2, 1);
            linearLayout.setDividerPadding(20);
            linearLayout.setDividerDrawable(drawable);
        }
        // Su kien thay doi tabs
        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //Con doi voi tab ngoai cung ben phai la hien thi tu web google translate
                if (tab.getPosition() == 0) {
                    // refresh lai data cho fragment History
                    Context historyContext = tabS1.mContext;
                    ArrayList<ObjectWordGeneral> historyList = new ArrayList<>();
                    // Rows come newest first by timestamp. Columns are read by index (1 id, 2
                    // table, 4 w, 5 p, 6 m, 7 ghichu; 0 and 3 are skipped), so this mapping
                    // depends on the history_search column order.
                    Cursor cursor = MainActivity.database.database.rawQuery("SELECT * FROM history_search ORDER BY timestamp DESC", null);
                    // An empty table leaves historyList empty; the adapter is still replaced
                    // below, so the history page then shows an empty list.
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        while (!cursor.isAfterLast()) {
                            ObjectWordGeneral word = new ObjectWordGeneral();
                            word.id = cursor.getInt(1);
                            word.table = cursor.getString(2);
                            word.w = cursor.getString(4);
                            word.p = cursor.getString(5);
                            word.m = cursor.getString(6);
                            word.ghichu = cursor.getString(7);
                            historyList.add(word);
                            cursor.moveToNext();
                        }
                    }
                    cursor.close();
                    // A fresh adapter is built on every visit to the history tab, using the
                    // history fragment's own context.
                    tabS1.adapter = new GeneralWordAdapter(historyContext, R.layout.item_lv_general, historyList);
                    tabS1.listView.setAdapter(tabS1.adapter);
                } else if (tab.getPosition() == 2) {
                    // The query is read when the tab is selected; if the device is offline or the
                    // box is empty, the web view keeps whatever page it already had.
                    String query = searchView.getQuery().toString();
                    if (isNetworkConnected() && !query.equals("")) {
                        // Stops any page still loading before the new translation URL is loaded.
                        tabS3.webView.stopLoading();
                        String tabCode = "";
                        // Xu ly lay ma khu vuc cua web trang google translate phu thuoc vao ngon ngu cua tu khoa
                        String languageCode = MainActivity.queryBuilder.classifyInput(query);

                        // Only the three listed labels from classifyInput pick the
                        // Vietnamese-to-Chinese direction; every other label goes
                        // Chinese-to-Vietnamese.
                        if (languageCode.equals("VI_CODAU")
                                || languageCode.equals("VI_PINYIN_CODAU_COSPACE")
                                || languageCode.equals("VI_PINYIN_CODAU_KOSPACE")) {
                            // lenh de bat viet no chu ra tieng trung
                            tabCode = "https://translate.google.com/?um=1&ie=UTF-8&sl=vi&tl=zh-CN&op=translate&text=";
                        } else {
                            // lenh de bat trung no chu ra tieng viet
                            tabCode = "https://translate.google.com/?um=1&ie=UTF-8&sl=zh-CN&tl=vi&op=translate&text=";
                        }
                        // build url search
                        // Encoded, so spaces, "&", "#" or "?" in the query stay part of the text parameter.
                        query = Uri.encode(query);
                        // Example: "xin chào", if classified with a Vietnamese label, is encoded
                        // to "xin%20ch%C3%A0o" and appended after "text=" in the vi-to-zh-CN base
                        // string.
                        String url = tabCode + query;
                        tabS3.webView.loadUrl(url);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // SearchView Suggestions and result
        SearchQueryListener.fromView(searchView)
                .debounce(500, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String query) {
                        // Each new query switches to the results page.
                        id_vp.setCurrentItem(1);
                        // Tim kiem danh sach
                        Disposable disposable = tabS2.disposable;
                        if (disposable != null) {
                            disposable.dispose();
                        }
                        // The lookup runs on the io scheduler and SearchResultCallback receives it
                        // on the main thread, bound to tabS2.
                        MainActivity.database.searchWords(query)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new SearchResultCallback(tabS2));
                    }
                });
        // Looked up last; it is only used from onClick, which runs after the view exists.
        drawingView = (DrawingView) view.findViewById(R.id.drawing_view);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Most branches first clear focus from the search box before acting.
        switch (v.getId()) {
            case R.id.imgMenuTuDien:
                searchView.clearFocus();
                ((MainActivity) getActivity()).drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.imgVoiceSearch:
                searchView.clearFocus();
                // Voice search is offered only while a network is connected; offline, only a toast
                // is shown.
                if (isNetworkConnected()) {
                    PackageManager pm = mContext.getPackageManager();
                    // With flags 0, this lists the activities that can handle
                    // ACTION_RECOGNIZE_SPEECH. An empty list means no speech recognizer is
                    // installed, so a dialog offers the Google app's store page instead.
                    List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
                    if (activities.size() != 0) {
                        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                            startVoiceSearch();
                        } else {
                            // Request code 3 is mapped back to startVoiceSearch in
                            // onRequestPermissionsResult (2 is camera, 1 is handwriting download).
                            requestPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO}, 3);
                        }
                    } else {
                        new AlertDialog.Builder(mContext)
                                .setTitle(getString(R.string.dialog_title_miss_libarary_voicegoogle))
                                .setMessage(getString(R.string.dialog_message_miss_libarary_voicegoogle))
                                .setPositiveButton(getString(R.string.download), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Click Download Google Voice Library
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox"));
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton(getString(R.string.cancel), null)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .show();
                    }
                } else {
                    Toast.makeText(mContext, getString(R.string.toastRequestInternet), Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.imgCameraSearch:
                searchView.clearFocus();
                // With camera permission already granted, the camera flow starts at once;
                // otherwise code 2 resumes it after the grant.
                if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    openCameraSearch();
                } else {
                    requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 2);
                }
                break;
            case R.id.imgWriteSearch:
                searchView.clearFocus();
                // Neu dang hien thi Handwriting thi dong lai
                if (layoutHandwrite.getVisibility() == View.VISIBLE) {
                    handwriteCore.reset();
                    drawingView.resetDrawing();
                    layoutHandwrite.setVisibility(View.GONE);
                    break;
                }

                // Neu khong hien thi thi xoa ket qua va hien thi len
                searchView.setQuery("", false);
                layoutHandwrite.setVisibility(View.VISIBLE);
                drawingView.setStrokeManager(handwriteCore);

                //Su kien dang ky cho viet tay
                handwriteCallback = new InkRecognizer.HandwriteCallback(imgDownloadHandwrite, tvHandwriteAlert, mContext) {
                    @Override
                    public void onInkCleared() {
                        tvHandwrite1.setText("");
                        tvHandwrite2.setText("");
                        tvHandwrite3.setText("");
                        tvHandwrite4.setText("");
                        tvHandwrite5.setText("");
                        tvHandwriteAlert.setText("");
                    }

                    @Override
                    public void showCandidates(ArrayList<String> list) {
                        // An empty list clears every label. Otherwise the first five candidates
                        // fill labels 1 to 5 in order, and labels beyond the list size keep their
                        // earlier text: three candidates after five leave labels 4 and 5
                        // unchanged.
                        if (list.size() == 0) {
                            onInkCleared();
                        } else {
                            for (int i = 0; i < 5; i++) {
                                if (i < list.size()) {
                                    switch (i) {
                                        case 0:
                                            tvHandwrite1.setText(list.get(0));
                                            break;
                                        case 1:
                                            tvHandwrite2.setText(list.get(1));
                                            break;
                                        case 2:
                                            tvHandwrite3.setText(list.get(2));
                                            break;
                                        case 3:
                                            tvHandwrite4.setText(list.get(3));
                                            break;
                                        case 4:
                                            tvHandwrite5.setText(list.get(4));
                                            break;
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void showDownloadStatus(String status) {
                        // Only the exact status "PrepareDownload" shows the progress dialog; any
                        // other string dismisses it.
                        if (status.equals("PrepareDownload")) {
                            progressHandwrite.show();
                        } else {
                            progressHandwrite.dismiss();
                        }
                    }

                    @Override
                    public void setLoading(boolean loading) {
                        // true spins the circular bar indeterminately; false stops it and sets it
                        // to 100.
                        if (loading) {
                            progressDownloadHandwrite.setIndeterminateMode(true);
                        } else {
                            progressDownloadHandwrite.setIndeterminateMode(false);
                            progressDownloadHandwrite.setProgress(100);
                        }
                    }
                };

                //Khoi tao cac bien ho tro
                handwriteCore.listener = handwriteCallback;
                handwriteCore.context = mContext;
                handwriteCore.size = new int[]{drawingView.getWidth(), drawingView.getHeight()};
                // Kiem tra xem data da duoc tai ve hay chua
                handwriteCore.loadDownloadedModels();
                // Chon model nhan dang chu Han
                RecognizerConfig modelManager = handwriteCore.config;
                modelManager.model = null;
                DigitalInkRecognizer oldRecognizer = modelManager.recognizer;
                if (oldRecognizer != null) {
                    oldRecognizer.close();
                }
                modelManager.recognizer = null;
                DigitalInkRecognitionModelIdentifier modelIdentifier = null;
                try {
                    // If the tag cannot be parsed or matches no model, modelIdentifier stays null.
                    // The model is then left null, and downloadHandwriteData takes its "Model not
                    // selected." path.
                    modelIdentifier = DigitalInkRecognitionModelIdentifier.fromLanguageTag("zh-Hani-CN");
                } catch (MlKitException e) {
                    Log.e("MLKD.ModelManager", "Failed to parse language 'zh-Hani-CN'");
                }
                if (modelIdentifier != null) {
                    modelManager.model = DigitalInkRecognitionModel.builder(modelIdentifier).build();
                    modelManager.recognizer = DigitalInkRecognition.getClient(
                            DigitalInkRecognizerOptions.builder(modelManager.model).build());
                    Log.i("MLKD.ModelManager", "Model set for language 'zh-Hani-CN' ('"
                            + modelIdentifier.getLanguageTag() + "').");
                }
                //reset recognizer
                handwriteCore.reset();
                break;
            case R.id.img_clear_handwrite:
                handwriteCore.reset();
                drawingView.resetDrawing();
                break;
            case R.id.img_download_handwrite:
                // Both storage permissions must already be granted. If either is missing, both are
                // requested together under code 1.
                if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    downloadHandwriteData();
                } else {
                    requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
                break;
            case R.id.img_close_handwrite:
                //reset recognizer
                handwriteCore.reset();
                drawingView.resetDrawing();
                layoutHandwrite.setVisibility(View.GONE);
                break;
            // Each candidate label appends its text to the current query without submitting.
            // Example: a query of "中" plus a tapped "文" becomes "中文".
            case R.id.tv_handwrite_1:
                String temp1 = searchView.getQuery() + tvHandwrite1.getText().toString();
                searchView.setQuery(temp1, false);
                break;
            case R.id.tv_handwrite_2:
                String temp2 = searchView.getQuery() + tvHandwrite2.getText().toString();
                searchView.setQuery(temp2, false);
                break;
            case R.id.tv_handwrite_3:
                String temp3 = searchView.getQuery() + tvHandwrite3.getText().toString();
                searchView.setQuery(temp3, false);
                break;
            case R.id.tv_handwrite_4:
                String temp4 = searchView.getQuery() + tvHandwrite4.getText().toString();
                searchView.setQuery(temp4, false);
                break;
            case R.id.tv_handwrite_5:
                String temp5 = searchView.getQuery() + tvHandwrite5.getText().toString();
                searchView.setQuery(temp5, false);
                break;
        }
    }

    // Tat ca cac permission request deu nam o phan nay.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are sorted into three flags. A grant sets isPermissionOn. A denial with no
        // rationale to show, which happens when the user chose not to be asked again, sets
        // isForbid. Any other denial sets isReject.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isPermissionOn = false;
        boolean isReject = false;
        boolean isForbid = false;
        if (grantResults.length > 0) {
            // Xu ly khi quyen bi tu choi
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    isPermissionOn = true;
                } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i])) {
                        isForbid = true;
                    } else {
                        isReject = true;
                    }
                }
            }

            // isForbid wins over isReject, which wins over a grant. For the two-permission request
            // (code 1), one grant plus one denial therefore never starts the download.
            if (isForbid) {
                new AlertDialog.Builder(mContext)
                        .setTitle(getString(R.string.notify))
                        .setMessage(getString(R.string.dialog_title_allow_again_permit_setting)
                        )
                        .setPositiveButton(getString(R.string.setting), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Bat su kien nhan nut
                                Intent intent = new Intent();
                                // Opens this app's system details screen, where the blocked
                                // permission can be enabled by hand.
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Bat su kien nhan nut
                                dialog.cancel();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }
            // Xu ly khi nguoi dung vua tu choi cap quyen nhung lan 1
            else if (isReject) {
                Toast.makeText(mContext, getString(R.string.reject_permit), Toast.LENGTH_LONG).show();
            } else if (isPermissionOn) { // Xu ly khi nguoi dung da cap quyen nhung lan 1
                // The request code picks the action that asked for the permission, so the flow
                // resumes without a second tap.
                switch (requestCode) {
                    case 3:
                        startVoiceSearch();
                        break;
                    case 2:
                        openCameraSearch();
                        break;
                    case 1:
                        downloadHandwriteData();
                        break;
                }
            }
        } else {
            // An empty grantResults array, as when the request is interrupted, only shows an error
            // toast.
            Toast.makeText(mContext, getString(R.string.error_permit), Toast.LENGTH_LONG).show();
        }
    }

    public void openCameraSearch() {
        // The camera search is opened only when this recognition data file exists under the
        // external storage root; otherwise a dialog offers to download it.
        String dataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/BiBiDict/tessdata/chi_sim.traineddata"; // Path to tessdata file
        if (new File(dataPath).exists()) {
            ((MainActivity) getActivity()).showFragment("Fg_Camera");
        } else {
            new AlertDialog.Builder(mContext)
                    .setMessage(getString(R.string.title_download_data_gianthe_recognizer_voice))
                    .setPositiveButton(getString(R.string.download), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (isNetworkConnected()) {
                                //Goi form download
                                Bundle bundle = new Bundle();
                                // Fg_Download receives the file name under "param1". It replaces
                                // the frame_layout content and is added to the back stack, so back
                                // returns to this screen.
                                bundle.putString("param1", "chi_sim.traineddata");
                                Fragment smartFragment = new Fg_Download();
                                smartFragment.setArguments(bundle);
                                // The cast works because mContext came from getActivity() in
                                // onCreate and the host is MainActivity.
                                MainActivity mainActivity = (MainActivity) mContext;
                                FragmentManager fragmentManager = mainActivity.getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                                fragmentTransaction.replace(R.id.frame_layout, smartFragment);

                                fragmentTransaction.addToBackStack(null);

                                fragmentTransaction.commit();
                            } else {
                                Toast.makeText(mContext, getString(R.string.toastRequestInternet), Toast.LENGTH_LONG).show();
                            }

                        }
                    })
                    .setNegativeButton(getString(R.string.later), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Bat su kien nhan nut
                            dialog.cancel();
                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Builds the spinner dialog before asking for confirmation, so progressHandwrite exists by the
     * time the callback's showDownloadStatus calls show or dismiss on it.
     */
    public void downloadHandwriteData() {
        //Khoi tao dialog downloading
        progressHandwrite = new ProgressDialog(mContext);
        progressHandwrite.setMessage(getString(R.string.downloading_message_dialog));
        progressHandwrite.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressHandwrite.setIndeterminate(true);
        progressHandwrite.setCanceledOnTouchOutside(false);
        new AlertDialog.Builder(mContext)
                .setMessage(getString(R.string.title_download_data_gianthe_recognizer_hanwriting))
                .setPositiveButton(getString(R.string.download), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if (isNetworkConnected()) {
                            InkRecognizer core = handwriteCore;
                            InkRecognizer.HandwriteCallback listener = core.listener;
                            // The callback is assigned when the handwriting panel opens; the null
                            // check skips the status step if it has not been set.
                            if (listener != null) {
                                listener.showDownloadStatus("PrepareDownload");
                            }
                            // Tai model nhan dang chu viet tay
                            RecognizerConfig modelManager = core.config;
                            // With no model selected, a completed task carrying "Model not
                            // selected." is passed straight to the status listener and
                            // continuation. Otherwise the model download runs with default
                            // conditions (no network-type or charging requirement), then the
                            // success continuation and failure listener are attached before those
                            // same two steps.
                            DigitalInkRecognitionModel model = modelManager.model;
                            (model == null ? Tasks.forResult("Model not selected.")
                                    : modelManager.remoteModelManager.download(model, new DownloadConditions.Builder().build())
                                    .onSuccessTask(ModelDownloadSuccessContinuation.INSTANCE)
                                    .addOnFailureListener(ModelDownloadErrorListener.INSTANCE))
                                    .addOnSuccessListener(new DownloadStatusListener(core))
                                    .onSuccessTask(new ErrorToastContinuation(core));
                        } else {
                            Toast.makeText(mContext, getString(R.string.toastRequestInternet), Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.later), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Bat su kien nhan nut
                        dialog.cancel();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Each call builds a new bottom sheet and a new VoiceRecognizer. The sheet holds a status
     * line, a mic button, Chinese and Vietnamese buttons and a result list, and listening starts
     * in "zh" right after the sheet is shown.
     */
    public void startVoiceSearch() {
        speechResult = new ArrayList<>();
        BottomSheetDialog bottomSheetDialog;  //BottomSheet
        TextView tvStatus;
        ImageView micro;
        ImageView VN;
        ImageView CN;
        ListView lvResult;
        // Khoi tao Voice Core
        VoiceRecognizer speech = null;
        // Show BottomSheet
        View view = getLayoutInflater().inflate(R.layout.bottom_sheet_speech_dialog, null);
        tvStatus = (TextView) view.findViewById(R.id.tvStatusVoiceSearch);
        micro = (ImageView) view.findViewById(R.id.imgVoiceSearchBottomSheet);
        VN = (ImageView) view.findViewById(R.id.imgVoiceSearchVN);
        CN = (ImageView) view.findViewById(R.id.imgVoiceSearchChinese);
        lvResult = (ListView) view.findViewById(R.id.lvResultVoiceSearch);

        // khoi tao callback cho speech
        final VoiceSearchCallback speechCallback = new VoiceSearchCallback() {
            // The callback hands the recognizer the sheet's status, result and mic views and this
            // fragment, which is how results can reach these views and speechResult.
            public TextView statusView() { return tvStatus; }
            public ListView resultView() { return lvResult; }
            public ImageView micView() { return micro; }
            public Fg_TuDien fragment() { return Fg_TuDien.this; }
        };

        // khoi tao voice core
        speech = new VoiceRecognizer(mContext, speechCallback);
        //Voice search tieng trung
        final VoiceRecognizer finalSpeech = speech;
        // speech is assigned twice (null, then the instance), so it is not effectively final; the
        // listeners capture the copy finalSpeech instead. Both the mic and the Chinese button
        // listen in "zh".
        micro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalSpeech.startListening("zh");
            }
        });

        CN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalSpeech.startListening("zh");
            }
        });
        //Voice search vietnamese
        VN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Vietnamese button switches recognition to the "vi-VN" language tag.
                finalSpeech.startListening("vi-VN");
            }
        });

        bottomSheetDialog = new BottomSheetDialog(mContext);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();

        speech.startListening("zh");

        // Set event click vao list
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes speechResult, and the chosen text replaces the query
                // without submitting before the sheet is dismissed.
                searchView.setQuery(speechResult.get(position), false);
                bottomSheetDialog.dismiss();
            }
        });
    }

    // Check internet Connect
    public final boolean isNetworkConnected() {
        // getActiveNetworkInfo gives null when no network is active, and isConnected then checks
        // that the active one is actually connected; both must hold for true.
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }
}
