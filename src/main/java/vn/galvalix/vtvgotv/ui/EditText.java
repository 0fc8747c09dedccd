/*
 * A text input that loads a TTF typeface from a path under "fnt/" and can report URLs that are
 * pasted or typed into it. setFont turns a font name into fontPath, and loadFont hands fontPath to
 * FontLoader, so setFont has to run first; the attribute constructor calls them in that order.
 * setLinkWatcher stores one watcher and attaches a TextWatcher that scans the inserted text with
 * URL_PATTERN and passes each match to the watcher.
 */
package vn.galvalix.vtvgotv.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vn.galvalix.vtvgotv.ResourceIds;
import vn.galvalix.vtvgotv.utils.FontLoader;

public class EditText extends android.widget.EditText {
    private String fontPath;
    private LinkWatcher linkWatcher;

    public interface LinkWatcher {
        void onLinkFound(String link);
    }

    private static final Pattern URL_PATTERN = Pattern.compile(
            "(?:^|[\\W])((ht|f)tp(s?):\\/\\/|www\\.)"
                    + "(([\\w\\-]+\\.){1,}?([\\w\\-.~]+\\/?)*"
                    + "[\\p{Alnum}.,%_=?&#\\-+()\\[\\]\\*$~@!:/{};']*)",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);

    public EditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadFont();
    }

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.CustomView);
        String font = a.getString(3);
        // A missing or empty font attribute falls back to the regular font file.
        if (font == null || font.length() == 0) {
            font = "fnt/R_regular.ttf";
        }
        setFont(font);
        a.recycle();
        loadFont();
    }

    protected void loadFont() {
        Typeface f = FontLoader.loadTypeface(fontPath, getContext());
        if (f != null)
            setTypeface(f);
    }

    /**
     * Example: "bold" becomes "fnt/bold.ttf", and "fnt/x.ttf" stays as it is. A null font throws
     * inside the try and is only printed, so fontPath keeps its old value.
     */
    public void setFont(String font) {
        try {
            if (!font.startsWith("fnt")) {
                font = "fnt/" + font;
            }
            fontPath = font;
            if (!fontPath.endsWith(".ttf")) {
                fontPath += ".ttf";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLinkWatcher(LinkWatcher linkWatcher) {
        // Once a non-null watcher is set, a second call throws, so only one TextWatcher is
        // attached in that case.
        if (this.linkWatcher != null) {
            throw new IllegalArgumentException("Link watcher has been set");
        }
        this.linkWatcher = linkWatcher;
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An insertion of 11 or more characters, such as a paste, is scanned on its own,
                // without the text around it.
                if (count >= 11) {
                    CharSequence input = s.subSequence(start, start + count);
                    findLinks(input.toString());
                } else if (count == 1 && s.charAt(start) == '\n') {
                    int nextSpaceIndex = s.toString().lastIndexOf(' ', start - 4);
                    findLinks(s.subSequence(Math.max(nextSpaceIndex, 0), start));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            public void findLinks(CharSequence text) {
                Matcher matcher = URL_PATTERN.matcher(text);
                while (matcher.find()) {
                    int matchStart = matcher.start(1);
                    int matchEnd = matcher.end();
                    // now you have the offsets of a URL match
                    CharSequence url = text.subSequence(matchStart, matchEnd);
                    if (!TextUtils.isEmpty(url) && EditText.this.linkWatcher != null) {
                        EditText.this.linkWatcher.onLinkFound(url.toString());
                    }
                }
            }
        });
    }
}
