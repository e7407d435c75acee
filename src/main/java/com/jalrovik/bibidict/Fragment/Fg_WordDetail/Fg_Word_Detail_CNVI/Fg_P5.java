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

import e.a.h_2;
import e.a.i_2;
import e.a.r.b_2;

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

import l.a.i.c_2;
import l.a.k.k_2;
import l.a.k.l_2;
import l.a.k.o;

/**
 * Tab page showing up to 21 image links scraped from a search results page for the word under
 * "param1". Nothing is requested without an active network, and the grid then stays empty.
 */
public class Fg_P5 extends Fragment {
    public String word;
    public Context context;
    public GridView gridView;
    public ImageWordAdapter adapter;

    //Rx
    public b_2 disposable;

    public Fg_P5() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fg_p5, container, false);
        gridView = (GridView) view.findViewById(R.id.grid_view_custom);

        // context is set in onCreate, which runs first. With no active network the request is
        // skipped and disposable stays null.
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            i_2 imageSearch = new i_2<ArrayList<String>>() {
                @Override
                public void a(h_2<ArrayList<String>> observer) throws IOException {
                    ArrayList<String> imgUrlList = new ArrayList<>();
                    // The word is appended as is. The encoding step below is best effort.
                    String searchUrl = "https://www.google.com/search?source=lnms&tbm=isch&q=" + word;
                    c_2.c_3 request = new c_2.c_3();
                    new c_2.d_2();
                    c.j.a.c_2.k(searchUrl, "Must supply a valid URL");
                    String encodedUrl;
                    try {
                        encodedUrl = c_2.a(new URL(searchUrl)).toExternalForm();
                    } catch (Exception ex) {
                        // If re-encoding fails for any reason, the raw string is used. A malformed
                        // one then fails below as IllegalArgumentException.
                        encodedUrl = searchUrl;
                    }
                    try {
                        request.h(new URL(encodedUrl));
                    } catch (MalformedURLException ex) {
                        throw new IllegalArgumentException("Malformed URL: " + searchUrl, ex);
                    }
                    c.j.a.c_2.m("Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/53.0.2785.116 Safari/537.36",
                            "User agent must not be null");
                    request.f("User-Agent",
                            "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/53.0.2785.116 Safari/537.36");
                    c.j.a.c_2.m("https://www.google.com/", "Referrer must not be null");
                    request.f("Referer", "https://www.google.com/");
                    l.a.c_2 method = l.a.c_2.GET;
                    c.j.a.c_2.m(method, "Method must not be null");
                    request.b = method;
                    c_2.d_2 response = c_2.d_2.i(request, null);
                    c.j.a.c_2.f(response.j,
                            "Request must be executed (with .execute(), .get(), or .post() before parsing response");
                    // A buffered body is rewrapped as a fresh stream and marked unread, so the
                    // check below passes.
                    if (response.e != null) {
                        byte[] bodyBytes = response.e.array();
                        response.f = new ByteArrayInputStream(bodyBytes);
                        response.k = false;
                    }
                    c.j.a.c_2.d(response.k, "Input stream already read and parsed, cannot re-read.");
                    InputStream bodyStream = response.f;
                    String charsetName = response.h;
                    String baseUri = response.a.toExternalForm();
                    l.a.l.g_2 parser = ((c_2.c_3) response.m).j;
                    Pattern charsetPattern = l.a.i.b_2.a;
                    l.a.k.f_2 doc;
                    if (bodyStream != null) {
                        // The mark of 32768 bytes lets the stream rewind to its first byte after
                        // up to 5119 bytes are peeked to sniff the charset.
                        l.a.j.a_2 input = l.a.j.a_2.e(bodyStream, 32768, 0);
                        input.mark(32768);
                        c.j.a.c_2.f(true, "maxSize must be 0 (unlimited) or larger");
                        int remaining = 5119;
                        BufferedInputStream limitedStream = l.a.j.a_2.e(input, 32768, 5119);
                        c.j.a.c_2.f(true, "maxSize must be 0 (unlimited) or larger");
                        byte[] chunk = new byte[5119];
                        ByteArrayOutputStream peeked = new ByteArrayOutputStream(5119);
                        while (true) {
                            int read = limitedStream.read(chunk);
                            if (read == -1) {
                                break;
                            }
                            // Caps the peek at 5119 bytes in total. A read that reaches the
                            // remaining budget writes only that many and stops. For example, reads
                            // of 4096 and 4096 keep 4096 + 1023.
                            if (read >= remaining) {
                                peeked.write(chunk, 0, remaining);
                                break;
                            }
                            remaining -= read;
                            peeked.write(chunk, 0, read);
                        }
                        ByteBuffer firstBytes = ByteBuffer.wrap(peeked.toByteArray());
                        // One extra byte shows whether the peek held the whole body: 1 means the
                        // stream had already ended. reset() then works because fewer than 32768
                        // bytes were read since the mark.
                        int fullyRead = input.read() == -1 ? 1 : 0;
                        input.reset();
                        firstBytes.mark();
                        // Detect the charset from a byte order mark
                        byte[] bom = new byte[4];
                        // Shorter peeks leave bom zeroed, and no BOM branch matches. rewind keeps
                        // the bytes for the UTF-8 parse below.
                        if (firstBytes.remaining() >= 4) {
                            firstBytes.get(bom);
                            firstBytes.rewind();
                        }
                        l.a.i.b_2.a_2 bomCharset;
                        // These are the signed values of the standard byte order marks: 00 00 FE
                        // FF or FF FE 00 00 for UTF-32, FE FF or FF FE for UTF-16, and EF BB BF
                        // for UTF-8. UTF-32 is tested first because FF FE 00 00 also begins with
                        // the UTF-16 mark.
                        if (bom[0] == 0 && bom[1] == 0 && bom[2] == -2 && bom[3] == -1
                                || bom[0] == -1 && bom[1] == -2 && bom[2] == 0 && bom[3] == 0) {
                            bomCharset = new l.a.i.b_2.a_2("UTF-32", false);
                        } else if (bom[0] == -2 && bom[1] == -1 || bom[0] == -1 && bom[1] == -2) {
                            bomCharset = new l.a.i.b_2.a_2("UTF-16", false);
                        } else if (bom[0] == -17 && bom[1] == -69 && bom[2] == -65) {
                            // true means the decoded text starts with one mark character that must
                            // be skipped.
                            bomCharset = new l.a.i.b_2.a_2("UTF-8", true);
                        } else {
                            bomCharset = null;
                        }
                        // A byte order mark overrides the charset the response reported.
                        if (bomCharset != null) {
                            charsetName = bomCharset.a;
                        }
                        // With no charset known, the peeked bytes are parsed as UTF-8 only to find
                        // a declared charset. That document is kept only if it covers the whole
                        // body and nothing else is declared.
                        if (charsetName == null) {
                            // Parse the first bytes as UTF-8 to look for a declared charset
                            try {
                                CharBuffer decoded = Charset.forName("UTF-8").decode(firstBytes);
                                if (decoded.hasArray()) {
                                    char[] chars = decoded.array();
                                    CharArrayReader reader = new CharArrayReader(chars);
                                    doc = parser.a.d(reader, baseUri, parser);
                                } else {
                                    String text = decoded.toString();
                                    doc = parser.a.d(new StringReader(text), baseUri, parser);
                                }
                            } catch (l.a.g_2 ex) {
                                throw (IOException) ex.getCause();
                            }
                            // An http-equiv content value is tried before a charset attribute.
                            // Scanning stops at the first meta that yields a value.
                            Iterator<l.a.k.h_2> metaTags = doc.O("meta[http-equiv=content-type], meta[charset]")
                                    .iterator();
                            String foundCharset = null;
                            while (metaTags.hasNext()) {
                                l_2 meta = (l.a.k.h_2) metaTags.next();
                                if (meta.p("http-equiv")) {
                                    foundCharset = l.a.i.b_2.a(meta.c("content"));
                                }
                                if (foundCharset == null && meta.p("charset")) {
                                    foundCharset = meta.c("charset");
                                }
                                if (foundCharset != null) {
                                    break;
                                }
                            }
                            // Without a meta value, the first node is checked for an "xml"
                            // declaration, and its encoding attribute is used.
                            if (foundCharset == null && doc.j() > 0) {
                                l_2 first = doc.i(0);
                                k_2 declaration;
                                if (first instanceof o) {
                                    declaration = (o) first;
                                } else if (first instanceof l.a.k.d_2) {
                                    l.a.k.d_2 comment = (l.a.k.d_2) first;
                                    if (comment.F()) {
                                        declaration = comment.E();
                                    } else {
                                        declaration = null;
                                    }
                                } else {
                                    declaration = null;
                                }
                                if (declaration != null && declaration.C().equalsIgnoreCase("xml")) {
                                    foundCharset = declaration.c("encoding");
                                }
                            }
                            String validCharset = l.a.i.b_2.c(foundCharset);
                            // If no usable charset or UTF-8 was declared, the peek parse is kept
                            // only when fullyRead is 1, and a longer body is parsed again in full.
                            // Any other charset forces a full re-parse with it.
                            if (validCharset == null || validCharset.equalsIgnoreCase("UTF-8")) {
                                if (fullyRead == 0) {
                                    doc = null;
                                }
                            } else {
                                // Quotes are stripped, so "'gbk'" becomes gbk.
                                charsetName = validCharset.trim().replaceAll("[\"']", "");
                                doc = null;
                            }
                        } else {
                            // A charset from the response or from a byte order mark always leads
                            // to a full parse with it.
                            c.j.a.c_2.k(charsetName,
                                    "Must set charset arg to character set of file to parse. Set to null to attempt to detect from HTML");
                            doc = null;
                        }
                        if (doc == null) {
                            if (charsetName == null) {
                                // If nothing was found anywhere, UTF-8 is the default.
                                charsetName = "UTF-8";
                            }
                            InputStreamReader streamReader = new InputStreamReader(input, charsetName);
                            BufferedReader reader = new BufferedReader(streamReader, 32768);
                            if (bomCharset != null && bomCharset.b) {
                                // The UTF-8 mark decodes to a single character, so exactly one
                                // char is skipped.
                                c.j.a.c_2.e(reader.skip(1L) == 1L);
                            }
                            try {
                                doc = parser.a.d(reader, baseUri, parser);
                            } catch (l.a.g_2 ex) {
                                throw (IOException) ex.getCause();
                            }
                            Charset charset = Charset.forName(charsetName);
                            doc.j.c = charset;
                            // For a charset that can decode but not encode, output switches to
                            // UTF-8. The document's own declaration is rewritten to match: a meta
                            // charset for HTML, the xml declaration for XML.
                            if (!charset.canEncode()) {
                                // Fall back to UTF-8 output and update the declared charset
                                Charset utf8 = Charset.forName("UTF-8");
                                doc.m = true;
                                l.a.k.f_2.a_2 settings = doc.j;
                                settings.c = utf8;
                                l.a.k.f_2.a_2.a_3 syntax = settings.h;
                                if (syntax == l.a.k.f_2.a_2.a_3.html) {
                                    ArrayList charsetMetas = doc.O("meta[charset]");
                                    l_2 meta;
                                    if (charsetMetas.isEmpty()) {
                                        meta = null;
                                    } else {
                                        meta = (l.a.k.h_2) charsetMetas.get(0);
                                    }
                                    if (meta != null) {
                                        meta.d("charset", doc.j.c.displayName());
                                    } else {
                                        l.a.k.h_2 head = doc.R("head", doc);
                                        if (head != null) {
                                            l_2 newMeta = new l.a.k.h_2(l.a.l.h_2.a("meta", c.j.a.c_2.q(head).c), head.h(),
                                                    null);
                                            head.C(newMeta);
                                            newMeta.d("charset", doc.j.c.displayName());
                                        }
                                    }
                                    Iterator<l.a.k.h_2> nameMetas = doc.O("meta[name=charset]").iterator();
                                    while (nameMetas.hasNext()) {
                                        nameMetas.next().z();
                                    }
                                } else if (syntax == l.a.k.f_2.a_2.a_3.xml) {
                                    l_2 first = (l_2) doc.k().get(0);
                                    if (first instanceof o) {
                                        k_2 declaration = (o) first;
                                        if (declaration.C().equals("xml")) {
                                            declaration.d("encoding", doc.j.c.displayName());
                                            if (declaration.c("version") != null) {
                                                declaration.d("version", "1.0");
                                            }
                                        } else {
                                            k_2 newDeclaration = new o("xml", false);
                                            newDeclaration.d("version", "1.0");
                                            newDeclaration.d("encoding", doc.j.c.displayName());
                                            c.j.a.c_2.l(newDeclaration);
                                            doc.b(0, newDeclaration);
                                        }
                                    } else {
                                        k_2 declaration = new o("xml", false);
                                        declaration.d("version", "1.0");
                                        declaration.d("encoding", doc.j.c.displayName());
                                        c.j.a.c_2.l(declaration);
                                        doc.b(0, declaration);
                                    }
                                }
                            }
                        }
                        // The underlying stream is closed after whichever parse was kept.
                        input.close();
                    } else {
                        // With no body stream, the result is an empty document at the base URI,
                        // and the image scan finds nothing.
                        doc = new l.a.k.f_2(baseUri);
                    }
                    // Records the charset actually used and marks the body as read, so the
                    // already-read check above would reject a second parse.
                    response.h = doc.j.c.name();
                    response.k = true;
                    response.j();
                    Iterator<l.a.k.h_2> imageElements = doc.O("img").iterator();
                    while (imageElements.hasNext()) {
                        l_2 imageElement = (l.a.k.h_2) imageElements.next();
                        String link, link_1;
                        link = imageElement.c("src");
                        link_1 = imageElement.c("data-src");
                        // src wins over data-src. Only https links are kept; other schemes and
                        // relative paths are skipped.
                        if (!link.equals("") && link.startsWith("https://")) {
                            imgUrlList.add(link);
                        } else if (!link_1.equals("") && link_1.startsWith("https://")) {
                            imgUrlList.add(link_1);
                        }
                        // The check runs after adding, so the list stops at 21 links, not 20.
                        if (imgUrlList.size() > 20) {
                            break;
                        }
                    }
                    if (!observer.g()) {
                        observer.d(imgUrlList);
                        observer.a();
                    }
                }

            };
            // Kept so onStop can reach it. Each delivered list replaces the grid's adapter.
            disposable = new e.a.u.e.c.b_2<>(imageSearch).l(e.a.w.a_2.b).i(e.a.q.a.a_2.a()).j(new e.a.t.c_2() {
                @Override
                public void a(Object result) {
                    ArrayList strings = (ArrayList) result;
                    adapter = new ImageWordAdapter(context, strings);
                    gridView.setAdapter(adapter);
                }
            }, e.a.u.b.a_2.e, e.a.u.b.a_2.c_4, e.a.u.b.a_2.d);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            word = getArguments().getString("param1");
        }
        // Needed by the connectivity check and the adapter in onCreateView.
        context = getLifecycleActivity();
    }

    @Override
    public void onStop() {
        // Null when the network was down at view creation, because no request was made.
        if (disposable != null) {
            disposable.c();
        }
        super.onStop();
    }
}
