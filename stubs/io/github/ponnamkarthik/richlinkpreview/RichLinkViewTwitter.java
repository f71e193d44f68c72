// Stand-in for richlinkpreview's RichLinkViewTwitter (the library is not served): a link
// preview. setLink fetches the page off the main thread with jsoup and shows its title
// (og:title, else <title>), description (og:description, else meta description) and image
// (og:image, loaded with Glide); then, on the main thread, it tells the ViewListener. A tap opens
// the link in a browser, or, with setDefaultClickListener(false), goes to the RichLinkListener.
package io.github.ponnamkarthik.richlinkpreview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RichLinkViewTwitter extends LinearLayout {

    private static final ExecutorService FETCHER = Executors.newCachedThreadPool();

    private final ImageView imageView;
    private final TextView titleView;
    private final TextView descriptionView;
    private MetaData metaData = new MetaData();
    private boolean isDefaultClick = true;
    private RichLinkListener richLinkListener;

    public RichLinkViewTwitter(Context context) {
        this(context, null);
    }

    public RichLinkViewTwitter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setVisibility(GONE);
        titleView = new TextView(context);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        descriptionView = new TextView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(titleView);
        addView(descriptionView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDefaultClick) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(metaData.getUrl()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } else if (richLinkListener != null) {
                    richLinkListener.onClicked(view, metaData);
                }
            }
        });
    }

    public void setDefaultClickListener(boolean isDefault) {
        isDefaultClick = isDefault;
    }

    public void setClickListener(RichLinkListener richLinkListener) {
        this.richLinkListener = richLinkListener;
    }

    public void setLink(final String url, final ViewListener viewListener) {
        final Handler main = new Handler(Looper.getMainLooper());
        FETCHER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final MetaData read = readPage(url);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            show(read);
                            viewListener.onSuccess(true);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            viewListener.onError(e);
                        }
                    });
                }
            }
        });
    }

    private static MetaData readPage(String url) throws Exception {
        Document doc = Jsoup.connect(url).timeout(30000).get();
        MetaData read = new MetaData();
        read.setUrl(url);
        String title = meta(doc, "meta[property=og:title]", "content");
        read.setTitle(title.isEmpty() ? doc.title() : title);
        String description = meta(doc, "meta[property=og:description]", "content");
        read.setDescription(description.isEmpty()
                ? meta(doc, "meta[name=description]", "content") : description);
        read.setImageurl(meta(doc, "meta[property=og:image]", "abs:content"));
        return read;
    }

    private static String meta(Document doc, String query, String attribute) {
        Element element = doc.selectFirst(query);
        return element == null ? "" : element.attr(attribute);
    }

    private void show(MetaData read) {
        metaData = read;
        titleView.setText(read.getTitle());
        descriptionView.setText(read.getDescription());
        if (read.getImageurl().isEmpty()) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setVisibility(VISIBLE);
            Glide.with(getContext().getApplicationContext()).load(read.getImageurl()).into(imageView);
        }
    }
}
