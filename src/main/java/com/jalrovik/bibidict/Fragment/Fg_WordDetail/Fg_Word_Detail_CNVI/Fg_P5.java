/*
 * Shows a grid of images for the word by scraping an image-search results page. onCreate stores
 * the word from "param1" and the activity as context. onCreateView checks for an active network
 * and only then fetches the page with Jsoup on an IO thread and collects image URLs. It passes
 * that list to an ImageWordAdapter on the main thread. With no connection, no request is made and
 * the grid stays empty. onStop disposes the subscription.
 */
package com.jalrovik.bibidict.Fragment.Fg_WordDetail.Fg_Word_Detail_CNVI;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import app.adapter.ImageWordAdapter;

import com.jalrovik.bibidict.R;

import com.jalrovik.bibidict.Settings;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class Fg_P5 extends Fragment {
    public String word;
    public Context context;
    public GridView gridView;
    public ImageWordAdapter adapter;

    //Rx
    public Disposable disposable;

    public Fg_P5() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fg_p5, container, false);
        gridView = (GridView) view.findViewById(R.id.grid_view_custom);

        // context is already the activity here because onCreate, which sets it, runs before
        // onCreateView.
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            ObservableOnSubscribe<ArrayList<String>> imageSearch = new ObservableOnSubscribe<ArrayList<String>>() {
                @Override
                public void subscribe(ObservableEmitter<ArrayList<String>> observer) throws IOException {
                    ArrayList<String> imgUrlList = new ArrayList<>();
                    // The base URL is read from Settings under "image_search_url", with a built-in
                    // default, and the word is appended to its end.
                    String searchUrl = Settings.get(context, "image_search_url", "https://www.google.com/search?source=lnms&tbm=isch&q=") + word;
                    // Sends a fixed desktop browser user-agent and a referrer. get() blocks, which
                    // is why this runs on Schedulers.io(). A thrown IOException is routed by
                    // Observable.create to the error consumer below.
                    Document doc = Jsoup.connect(searchUrl)
                            .userAgent("Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/53.0.2785.116 Safari/537.36")
                            .referrer("https://www.google.com/")
                            .get();
                    Iterator<Element> imageElements = doc.select("img").iterator();
                    while (imageElements.hasNext()) {
                        Element imageElement = imageElements.next();
                        String link, link_1;
                        link = imageElement.attr("src");
                        link_1 = imageElement.attr("data-src");
                        if (!link.equals("") && link.startsWith("https://")) {
                            imgUrlList.add(link);
                        } else if (!link_1.equals("") && link_1.startsWith("https://")) {
                            imgUrlList.add(link_1);
                        }
                        // The size is checked after each element, so the list caps at 21 URLs:
                        // after the 21st addition, 21 > 20 ends the loop.
                        if (imgUrlList.size() > 20) {
                            break;
                        }
                    }
                    // Emission is skipped once disposed, so a stopped fragment gets nothing.
                    // Otherwise the single list is followed by completion.
                    if (!observer.isDisposed()) {
                        observer.onNext(imgUrlList);
                        observer.onComplete();
                    }
                }

            };
            // Unlike the other pages, this page stores the Disposable returned by subscribe, and
            // onStop disposes that. Failures are only printed.
            disposable = Observable.create(imageSearch).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArrayList<String>>() {
                @Override
                public void accept(ArrayList<String> result) {
                    ArrayList strings = (ArrayList) result;
                    adapter = new ImageWordAdapter(context, strings);
                    gridView.setAdapter(adapter);
                }
            }, Throwable::printStackTrace);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            word = getArguments().getString("param1");
        }
        context = getActivity();
    }

    @Override
    public void onStop() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onStop();
    }
}
