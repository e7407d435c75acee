/*
 * Shows a list of image sources in an AdapterView, loading each one with Glide into the ImageView
 * of an inflated row. getView reuses a recycled row by keeping its ImageView in the view's tag, so
 * findViewById runs only when a row is first inflated.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.jalrovik.bibidict.R;

import java.util.List;

public class ImageWordAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public List<String> words;
    public Context context;


    public ImageWordAdapter(Context context, List<String> words) {
        this.inflater = LayoutInflater.from(context);
        this.words = words;
        this.context = context;
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageView imageView;

        if (view == null) {

            view = inflater.inflate(R.layout.item_lv_word_hinhanh, viewGroup, false);
            imageView = (ImageView) view.findViewById(R.id.image_item);
            view.setTag(imageView);
        } else {
            imageView = (ImageView) view.getTag();
        }


        // Each call starts a Glide request tied to context. fitCenter returns the same builder
        // typed as BaseRequestOptions, so the cast restores the builder to add the 400 by 400
        // pixel size, a placeholder drawable shown until loading ends, and the target view.
        RequestBuilder<Drawable> request = Glide.with(context)
                .load(words.get(i));
        BaseRequestOptions<?> options = request.fitCenter();
        ((RequestBuilder<?>) options)
                .override(400, 400)
                .placeholder(R.drawable.yeuthich)
                .into(imageView);

        return view;
    }
}
