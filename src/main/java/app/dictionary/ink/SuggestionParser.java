/*
 * Converts an HTTP response body from the suggestion endpoint into a list of CJK candidate strings
 * for SuggestionCallback.
 */
package app.dictionary.ink;

import io.reactivex.functions.Function;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SuggestionParser implements Function<Object, Object> {
    public final InkRecognizer manager;
    public SuggestionParser(InkRecognizer manager) {
        this.manager = manager;
    }
    @Override
    public Object apply(Object o) throws IOException {
        ResponseBody response = (ResponseBody) o;
        ArrayList<String> listCandidate = new ArrayList<>();
        try {
            BufferedSource source = response.source();
            String body;
            try {
                // Read the whole body, using the charset of the content type when it names a valid one
                MediaType contentType = response.contentType();
                Charset charset = StandardCharsets.UTF_8;
                if (contentType != null) {
                    try {
                        Charset contentCharset = contentType.charset();
                        if (contentCharset != null) {
                            charset = contentCharset;
                        }
                    } catch (IllegalArgumentException ignored) {}
                }
                body = source.readString(charset);
            } finally {
                // Closes the response even when reading fails; an IOException from reading then
                // leaves apply().
                response.close();
            }
            JSONArray jsonArray = new JSONArray(body);
            // Expects the words at index 1 of the first entry of element 1, e.g.
            // ["ok",[["x",["中","申","ab"]]]] gives 中, 申 and ab, of which only 中 and 申 are kept.
            JSONArray words = jsonArray.getJSONArray(1).getJSONArray(0).getJSONArray(1);
            for (int i = 0; i < words.length(); i++) {
                String word = words.getString(i);
                if (manager.containsCjk(word)) listCandidate.add(word);
            }
        } catch (JSONException e) {
            // A malformed body is printed, and whatever was collected, usually an empty list, is
            // returned, so SuggestionCallback falls back to recognize().
            e.printStackTrace();
        }
        return listCandidate;
    }
}
