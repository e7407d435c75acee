package app.dictionary.ink;

import j.f0;
import j.u;

import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SuggestionParser implements e.a.t.d_2 {
    public final InkRecognizer manager;
    public SuggestionParser(InkRecognizer manager) {
        this.manager = manager;
    }
    @Override
    public Object apply(Object o) {
        f0 response = (f0) o;
        ArrayList<String> listCandidate = new ArrayList<>();
        try {
            k.g_2 source = response.k();
            String body;
            try {
                // Read the whole body, using the charset of the content type when it names a valid one
                u contentType = response.i();
                // Fallback charset, kept when there is no content type, no charset name, or a name
                // Charset.forName rejects.
                Charset charset = j.i0.e_2.i;
                if (contentType != null) {
                    try {
                        String charsetName = contentType.c_4;
                        if (charsetName != null) {
                            charset = Charset.forName(charsetName);
                        }
                    } catch (IllegalArgumentException ignored) {}
                }
                body = source.s(j.i0.e_2.b(source, charset));
            } finally {
                // Always closes the source, even if reading fails.
                j.i0.e_2.f(source);
            }
            JSONArray jsonArray = new JSONArray(body);
            // Expects the candidates at [1][0][1]; for [x, [[y, ["a","b"]]]] the words are "a" and
            // "b".
            JSONArray words = jsonArray.getJSONArray(1).getJSONArray(0).getJSONArray(1);
            for (int i = 0; i < words.length(); i++) {
                String word = words.getString(i);
                // Only words with a CJK ideograph are kept.
                if (manager.containsCjk(word)) listCandidate.add(word);
            }
        } catch (JSONException e) {
            // On malformed JSON the words collected so far are returned, possibly an empty list.
            e.printStackTrace();
        }
        return listCandidate;
    }
}
