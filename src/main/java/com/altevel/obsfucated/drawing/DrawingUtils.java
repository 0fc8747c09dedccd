/*
 * Static helpers for Android drawing and view setup. They resize, round and convert bitmaps, build
 * rounded and gradient backgrounds and borders, paint gradients into text, and load remote images
 * through Picasso. They also turn JSON, dates, colors and numbers into strings. loadImage chains
 * several of them: with a fallback drawable and a corner radius it runs drawableToBitmap,
 * optionally scaleAndCropBitmap, then createRoundedBitmap, and hands the result to Picasso as the
 * error image. setTextGradient defers to applyTextGradient, which picks one of three private
 * shader builders; no state is kept here between calls.
 */
package com.altevel.obsfucated.drawing;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.ImageTransformation;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Abstract and made only of static members, so every helper is called on the class itself.
 */
public abstract class DrawingUtils {

    public static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$",
            Pattern.CASE_INSENSITIVE
    );

    /**
     * Fills a width x height bitmap with the source scaled uniformly by the larger of the two
     * ratios, so the source covers both sides and the overflow falls evenly off both edges and is
     * clipped. Example: 200x100 into 100x100 gives ratios 0.5 and 1, so the scale is 1 and the
     * target rect runs from x=-50 to x=150; only the middle 100 columns remain. The output takes
     * the source's config.
     */
    public static Bitmap scaleAndCropBitmap(Bitmap bitmap, int width, int height) {
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();

        // Calculează scalarea uniformă pentru a umple dimensiunile cerute cu crop
        float widthRatio = (float) width / originalWidth;
        float heightRatio = (float) height / originalHeight;
        float scale = Math.max(widthRatio, heightRatio);

        // Dimensiunile scalate
        float scaledWidth = originalWidth * scale;
        float scaledHeight = originalHeight * scale;

        // Calculează offset-ul pentru a centra crop-ul
        float left = (width - scaledWidth) / 2;
        float top = (height - scaledHeight) / 2;
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // Creează bitmap-ul cu dimensiunile cerute
        Bitmap outputBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());
        Canvas canvas = new Canvas(outputBitmap);
        // A null source rect draws the whole source bitmap into targetRect.
        canvas.drawBitmap(bitmap, null, targetRect, null);
        return outputBitmap;
    }

    /**
     * A new formatter is built on each call, in the default locale and time zone; a pattern
     * SimpleDateFormat cannot read throws IllegalArgumentException.
     */
    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    // Format: {"key1":"val1", "key2":"val2"} -> "?key1=val1&key2=val2"
    public static String jsonToQueryString(String jsonString) {
        // Parses the text as a JSON object (getAsJsonObject throws on non-object JSON), then
        // URL-encodes each key and value as UTF-8 and joins the pairs with '&' after a leading
        // '?'. Example: {"a":"x y","b":1} gives "?a=x+y&b=1", since getAsString turns the number
        // into text and URLEncoder writes a space as '+'. An empty object gives "?".
        JsonObject json = JsonParser.parseString(jsonString).getAsJsonObject();
        if(json == null) return "";

        StringBuilder queryString = new StringBuilder();
        queryString.append("?");

        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            String key = entry.getKey();
            // Values need to be JSON primitives; a nested object makes getAsString throw.
            String value = entry.getValue().getAsString();
            try {
                key = URLEncoder.encode(key, "UTF-8");
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                System.err.println("Error encoding URL: " + e.getMessage());
                return "";
            }

            // The builder starts with '?', so a length above 1 means a pair is already written and
            // a separator is due.
            if (queryString.length() > 1) {
                queryString.append("&");
            }

            queryString
                    .append(key)
                    .append("=")
                    .append(value);
        }

        return queryString.toString();
    }

    // Rectangle with rounded corners
    public static GradientDrawable createRoundedRectangle(
            boolean fill,
            String backgroundColor,
            float cornerRadius,
            int borderWidth,
            String borderColor) {

        // Sets one radius on all four corners, since the eight radii are x/y pairs per corner.
        // Color strings go through Color.parseColor, which throws IllegalArgumentException on text
        // it cannot read. The border color is parsed on every call, but the background color only
        // when fill is true; otherwise no fill color is set. borderWidth reaches setStroke
        // unscaled.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);

        float[] radii = new float[]{
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius
        };
        drawable.setCornerRadii(radii);

        if(fill) {
            drawable.setColor(Color.parseColor(backgroundColor));
        }

        drawable.setStroke(
                borderWidth,
                Color.parseColor(borderColor));

        return drawable;
    }

    /**
     * Picks start and end points from the angle reduced to [0, 360). It then spreads centerColor,
     * the optional startColor and endColor evenly along that line, in that order, and CLAMP
     * repeats the edge colors past both ends. Only four lines come out, and an angle and its
     * opposite share one: 0 and 180 run left to right through the middle, and 90 and 270 run top
     * to bottom. (0,90) and (270,360) run top-left to bottom-right, and (90,180) and (180,270) run
     * bottom-left to top-right.
     */
    private static android.graphics.Shader createLinearShader(
            float width,
            float height,
            int centerColor,
            Integer startColor,
            int endColor,
            float angle) {
        // Normalizează unghiul în grade (0-360)
        float normalizedAngle = angle % 360;
        // Java's % keeps the sign of the dividend, so -90 % 360 is -90, and adding 360 turns it
        // into 270.
        if (normalizedAngle < 0) normalizedAngle += 360;

        // Convertește unghiul în radiani (valoarea nu este folosită)
        float radians = (float) Math.toRadians(normalizedAngle);

        // Calculează punctul de start și end bazat pe unghiul specificat
        float startX, startY, endX, endY;

        // Example: 45 falls in the (0, 90) branch, giving (0,0) to (width,height); 225 falls in
        // (180, 270), giving (0,height) to (width,0).
        if (normalizedAngle >= 0 && normalizedAngle < 180) {
            if (normalizedAngle == 90) {
                startX = width / 2;
                startY = 0;
                endX = width / 2;
                endY = height;
            } else if (normalizedAngle == 0) {
                startX = 0;
                startY = height / 2;
                endX = width;
                endY = height / 2;
            } else if (normalizedAngle > 90) {
                startX = 0;
                startY = height;
                endX = width;
                endY = 0;
            } else { // normalizedAngle en (0, 90)
                startX = 0;
                startY = 0;
                endX = width;
                endY = height;
            }
        } else { // normalizedAngle en [180, 360)
            if (normalizedAngle == 270) {
                startX = width / 2;
                startY = 0;
                endX = width / 2;
                endY = height;
            } else if (normalizedAngle == 180) {
                startX = 0;
                startY = height / 2;
                endX = width;
                endY = height / 2;
            } else if (normalizedAngle > 270) {
                startX = 0;
                startY = 0;
                endX = width;
                endY = height;
            } else { // normalizedAngle en (180, 270)
                startX = 0;
                startY = height;
                endX = width;
                endY = 0;
            }
        }

        // Dacă sunt furnizate trei culori, adaugă culoarea intermediară
        if (startColor != null) {
            // With a null positions array the colors are spaced evenly, so the middle color sits
            // halfway along the line.
            return new LinearGradient(
                    startX, startY, endX, endY,
                    new int[]{centerColor, startColor, endColor},
                    null,
                    android.graphics.Shader.TileMode.CLAMP);
        } else {
            return new LinearGradient(
                    startX, startY, endX, endY,
                    new int[]{centerColor, endColor},
                    null,
                    android.graphics.Shader.TileMode.CLAMP);
        }
    }


    /**
     * Centers the gradient in the view with a radius of half the larger side. For 300x100 that
     * radius is 150, so the corners, about 158 px from the center, lie past it and take endColor
     * through CLAMP.
     */
    private static android.graphics.Shader createRadialShader(
            float width,
            float height,
            int centerColor,
            Integer startColor,
            int endColor
    ) {
        float centerX = width / 2;
        float centerY = height / 2;
        float radius = Math.max(width, height) / 2;

        // Dacă sunt furnizate trei culori, adaugă culoarea intermediară
        if (startColor != null) {
            return new RadialGradient(
                    centerX, centerY, radius,
                    new int[]{centerColor, startColor, endColor},
                    null,
                    android.graphics.Shader.TileMode.CLAMP);
        } else {
            return new RadialGradient(
                    centerX, centerY, radius,
                    new int[]{centerColor, endColor},
                    null,
                    android.graphics.Shader.TileMode.CLAMP);
        }
    }

    /**
     * Sweeps the colors startX, optional startY and endX around the view center. Width and height
     * only place that center, and no angle is applied.
     */
    private static android.graphics.Shader createSweepShader(
            float width,
            float height,
            int startX,
            Integer startY,
            int endX) {

        float centerX = width / 2;
        float centerY = height / 2;

        // Dacă sunt furnizate trei culori, adaugă culoarea intermediară
        if (startY != null) {
            return new SweepGradient(
                    centerX, centerY,
                    new int[]{startX, startY, endX},
                    null);
        } else {
            return new SweepGradient(
                    centerX, centerY,
                    new int[]{startX, endX},
                    null);
        }
    }

    /**
     * A BitmapDrawable hands back the bitmap it wraps; any other drawable is drawn into a new
     * RGB_565 bitmap of its intrinsic size. Drawables without an intrinsic size, such as a plain
     * color, report -1 and get a 1x1 bitmap. RGB_565 has no alpha channel, so transparent parts of
     * the drawable come out opaque.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            int width = drawable.getIntrinsicWidth();
            if (width <= 0) width = 1;  // Prevent creating a 0-width bitmap

            int height = drawable.getIntrinsicHeight();
            if (height <= 0) height = 1;  // Prevent creating a 0-height bitmap

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // A drawable paints into its bounds, so they are set to cover the whole bitmap before
            // draw.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    /**
     * Reads a UTC timestamp in the form yyyy-MM-dd'T'HH:mm:ss.SSS'Z', milliseconds included, and
     * returns it as day/month, or null when parsing throws. The output formatter keeps the
     * device's default time zone, so near midnight UTC the day shown can differ from the day in
     * the input.
     */
    public static String formatIsoDateToDayMonth(String isoDate) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM", Locale.ENGLISH);

        try {
            return outputFormat.format(inputFormat.parse(isoDate));
        } catch (ParseException e) {
            System.err.println("Invalid date format: " + e.getMessage());
            return null;
        }
    }

    /**
     * Copies the top-left targetWidth x targetHeight region of the source at 1:1 scale into a new
     * ARGB_8888 bitmap with corners cut to cornerRadius pixels. The source is therefore expected
     * to be sized already, as loadImage does through scaleAndCropBitmap. Both sizes are unboxed,
     * so neither may be null.
     */
    public static Bitmap createRoundedBitmap(Bitmap bitmap, Integer targetWidth, Integer targetHeight, int cornerRadius) {
        // Creează un nou bitmap pentru rezultatul final
        Bitmap output = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, targetWidth, targetHeight);
        RectF rectF = new RectF(rect);
        float roundPx = cornerRadius;

        paint.setAntiAlias(true);
        // Starts fully transparent, so everything outside the rounded shape stays clear.
        canvas.drawARGB(0, 0, 0, 0);
        // Only the full alpha of this mask matters: SRC_IN below keeps source pixels where the
        // mask was drawn and takes none of its color.
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // Configurează Paint-ul pentru a desena doar în zonele rotunjite
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    public static int getScreenWidth() {
        // Pixel width of the default display, read from the system Resources without needing a
        // Context.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    // Helper method to apply gradient to a view using PaintFlags and Shader
    private static void applyTextGradient(TextView view, GradientStyle.GradientType gradientType, int centerColor, Integer startColor, int endColor, float angle) {
        // The shader goes on the TextView's own Paint, so it stays in effect for every later draw
        // of that view until replaced. The view's current size sets the gradient's extent, and a
        // zero width or height, as before layout, returns without applying anything.
        Paint paint = view.getPaint();
        float width = view.getWidth();
        float height = view.getHeight();

        // Ensure the view size is non-zero before applying the gradient
        if (width == 0 || height == 0) {
            return;
        }

        android.graphics.Shader gradientShader = null;

        // Each builder gets the same three colors, and only LINEAR uses angle; any other type
        // throws IllegalArgumentException.
        switch (gradientType) {
            case LINEAR:
                gradientShader = createLinearShader(width, height, centerColor, startColor, endColor, angle);
                break;
            case RADIAL:
                gradientShader = createRadialShader(width, height, centerColor, startColor, endColor);
                break;
            case SWEEP:
                gradientShader = createSweepShader(width, height, centerColor, startColor, endColor);
                break;
            default:
                throw new IllegalArgumentException("Invalid GradientType");
        }

        // Set the shader on the paint and apply it to the TextView
        paint.setShader(gradientShader);
        // Schedules a redraw so the new shader shows without waiting for another change to the
        // view.
        view.invalidate(); // Invalidate to trigger a redraw
    }

    // Scaling approach 1: Scale and crop to specified dimensions
    // Scaling approach 2: Fit the image within the view
    public static void loadImage(
            ImageView imageView,
            String imageUrl,
            Drawable defaultImage,
            Integer cornerRadius,
            Drawable fallbackImage,
            ScaleType scaleType,
            Integer requestedWidth,
            Integer requestedHeight) {

        // A null or empty URL returns before Picasso is called and leaves the ImageView as it was,
        // so neither placeholder nor fallback is shown. Otherwise the request is configured in
        // order: scaling, error image, then placeholder and corner transform before into().
        if (imageUrl == null || imageUrl.isEmpty()) {
            return;
        }

        RequestCreator request = Picasso
                .with(imageView.getContext())
                .load(imageUrl);

        if (scaleType != null) {
            switch (scaleType) {
                case CENTER_CROP:
                    // Picasso applies centerCrop only with a target size, so this mode expects
                    // both requested sizes.
                    if(requestedWidth != null && requestedHeight != null) {
                        request.resize(requestedWidth, requestedHeight);
                    }
                    request = request.centerCrop();
                    break;
                case FIT:
                    // fit waits for the ImageView to be measured and sizes the image to it; the
                    // requested sizes are not used here.
                    request = request.fit();
                    break;
            }
        }

        if (fallbackImage != null) {
            // Picasso shows the error drawable as given, without the request's transform, so it is
            // rounded here on a new bitmap. The steps are drawableToBitmap, then
            // scaleAndCropBitmap when both sizes exist so the corners land on the visible edge,
            // then createRoundedBitmap at the bitmap's own size.
            if(cornerRadius != null) {
                Bitmap rawBitmap = drawableToBitmap(fallbackImage);
                Bitmap cornerBitmap;
                if (requestedWidth == null || requestedHeight == null) {
                    cornerBitmap = createRoundedBitmap(rawBitmap, rawBitmap.getWidth(), rawBitmap.getHeight(), DeviceInfo2.scale(cornerRadius));
                } else {
                    Bitmap scaledBitmap = scaleAndCropBitmap(rawBitmap, requestedWidth, requestedHeight);
                    cornerBitmap = createRoundedBitmap(scaledBitmap, scaledBitmap.getWidth(), scaledBitmap.getHeight(), DeviceInfo2.scale(cornerRadius));
                }
                fallbackImage = new BitmapDrawable(imageView.getContext().getResources(), cornerBitmap);
            }
            request = request.error(fallbackImage);
        }

        // The four branches cover placeholder and corner radius each present or absent. The
        // placeholder is shown as given, while the radius reaches only the loaded image through
        // ImageTransformation, with DeviceInfo2.scale(cornerRadius) and 0.
        if (defaultImage != null && cornerRadius != null) {
            request.placeholder(defaultImage)
                    .transform(new ImageTransformation(DeviceInfo2.scale(cornerRadius), 0))
                    .into(imageView);
        } else if (defaultImage != null) {
            request.placeholder(defaultImage).into(imageView);
        } else if (cornerRadius != null) {
            request.transform(new ImageTransformation(DeviceInfo2.scale(cornerRadius), 0))
                    .into(imageView);
        } else {
            request.into(imageView);
        }
    }


    /**
     * CENTER_CROP resizes to the requested size and crops; FIT scales into the measured ImageView.
     */
    public enum ScaleType {
        CENTER_CROP, FIT
    }

    /**
     * The regex needs exactly one space after each comma and four numbers, even with the rgb(
     * prefix, and find lets the match sit anywhere in the string, so "rgba(255,0,0,1)" does not
     * match. Example: "rgba(255, 0, 0, 0.5)" gives alpha (int)(127.5) = 127, so 0x7FFF0000.
     */
    public static int parseRgbaColor(String rgba) {
        Pattern pattern = Pattern.compile("rgba?\\((\\d+), (\\d+), (\\d+), ([\\d.]+)\\)");
        Matcher matcher = pattern.matcher(rgba);

        if (matcher.find()) {
            int red = Integer.parseInt(matcher.group(1));
            int green = Integer.parseInt(matcher.group(2));
            int blue = Integer.parseInt(matcher.group(3));
            float alpha = Float.parseFloat(matcher.group(4)); // Opacitatea

            // Convertește opacitatea din float (0-1) la un int (0-255) și îmbină cu RGB
            return Color.argb((int) (255 * alpha), red, green, blue);
        }

        return 0;  // Returnează transparent (0) dacă parsarea eșuează
    }
    /**
     * Matches the same way as parseRgbaColor, so the fourth number must still be present, but it
     * is ignored; the alpha argument, expected in 0-255, is used instead.
     */
    public static int parseRgbaWithAlpha(String rgba, int alpha) {
        Pattern pattern = Pattern.compile("rgba?\\((\\d+), (\\d+), (\\d+), ([\\d.]+)\\)");
        Matcher matcher = pattern.matcher(rgba);

        if (matcher.find()) {
            int red = Integer.parseInt(matcher.group(1));
            int green = Integer.parseInt(matcher.group(2));
            int blue = Integer.parseInt(matcher.group(3));

            // Apply the passed alpha value
            return Color.argb(alpha, red, green, blue);
        }

        return 0;  // Return transparent if parsing fails
    }

    /**
     * Builds the background from the style's start, middle and end colors, all three always
     * passed, with corner radii chosen by the flags of cornerConfig. The radius is cut to an int
     * before DeviceInfo2.scale, so 8.7 becomes 8.
     */
    public static void applyGradientBackground(View view, int shape, GradientStyle gradientStyle, CornerConfig cornerConfig) {
        GradientDrawable drawable = new GradientDrawable();
        // shape goes to setShape, so it must be a GradientDrawable shape constant such as
        // RECTANGLE.
        drawable.setShape(shape);

        // Apply gradient colors and type
        int centerColor = gradientStyle.getColors().getStartColor();
        int middleColor = gradientStyle.getColors().getMiddleColor();
        int endColor = gradientStyle.getColors().getEndColor();

        drawable.setColors(new int[]{centerColor, middleColor, endColor});
        // Radii go in x/y pairs for top-left, top-right, bottom-right and bottom-left. So the
        // start flag rounds top-left, end rounds top-right, bottom rounds bottom-right and top
        // rounds bottom-left.
        drawable.setCornerRadii(new float[]{
                cornerConfig.isStartCorners() ? DeviceInfo2.scale((int)cornerConfig.getRadius()) : 0,
                cornerConfig.isStartCorners() ? DeviceInfo2.scale((int)cornerConfig.getRadius()) : 0,
                cornerConfig.isEndCorners() ? DeviceInfo2.scale((int)cornerConfig.getRadius()) : 0,
                cornerConfig.isEndCorners() ? DeviceInfo2.scale((int)cornerConfig.getRadius()) : 0,
                cornerConfig.isBottomCorners() ? DeviceInfo2.scale((int)cornerConfig.getRadius()) : 0,
                cornerConfig.isBottomCorners() ? DeviceInfo2.scale((int)cornerConfig.getRadius()) : 0,
                cornerConfig.isTopCorners() ? DeviceInfo2.scale((int)cornerConfig.getRadius()) : 0,
                cornerConfig.isTopCorners() ? DeviceInfo2.scale((int)cornerConfig.getRadius()) : 0
        });

        // Apply the gradient type and orientation from GradientStyle
        drawable.setGradientType(gradientStyle.getType().getValue());
        // Orientation only steers linear gradients; the type value must be one of
        // GradientDrawable's gradient type constants.
        drawable.setOrientation(gradientStyle.getOrientation());

        view.setBackground(drawable); // Apply the drawable to the view
    }

    /**
     * Stacks two layers: a GradientStrokeDrawable built from the stroke style, scaled width,
     * scaled radius and a list of sides, with an inner fill drawn over it. The fill is inset by
     * the scaled border width, so the stroke layer stays visible around it.
     */
    public static void applyGradientBorder(View view,
                      int shape,
                      GradientStyle stroke,
                      GradientStyle fill,
                      int borderWidth,
                      CornerConfig corner
    ) {
        // Each corner flag adds the two sides meeting at that corner, under the radii mapping used
        // below (start top-left, end top-right, top bottom-left, bottom bottom-right). Sides are
        // not deduplicated, so start and end together add TOP twice.
        List<GradientStrokeDrawable.Side> sides = new ArrayList<>();
        if(corner.isStartCorners()) {
            sides.add(GradientStrokeDrawable.Side.TOP);
            sides.add(GradientStrokeDrawable.Side.LEFT);
        }
        if(corner.isEndCorners()) {
            sides.add(GradientStrokeDrawable.Side.TOP);
            sides.add(GradientStrokeDrawable.Side.RIGHT);
        }
        if(corner.isTopCorners()) {
            sides.add(GradientStrokeDrawable.Side.BOTTOM);
            sides.add(GradientStrokeDrawable.Side.LEFT);
        }
        if(corner.isBottomCorners()) {
            sides.add(GradientStrokeDrawable.Side.BOTTOM);
            sides.add(GradientStrokeDrawable.Side.RIGHT);
        }

        GradientStrokeDrawable gradientStrokeDrawable = new GradientStrokeDrawable(
                stroke,
                DeviceInfo2.scale(borderWidth),
                DeviceInfo2.scale((int)corner.getRadius()),
                sides.toArray(new GradientStrokeDrawable.Side[0])
        );

        // Create a GradientDrawable to fill the inside of the border
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(shape);

        // Apply gradient colors and type
        if(fill != null) {
            // A middle color of -1 marks it as absent and gives a two-color gradient. -1 is also
            // opaque white (0xFFFFFFFF), so a white middle color is dropped the same way.
            if(fill.getColors().getMiddleColor() != -1) {
                gradientDrawable.setColors(new int[]{
                        fill.getColors().getStartColor(),
                        fill.getColors().getMiddleColor(),
                        fill.getColors().getEndColor()
                });
            } else {
                gradientDrawable.setColors(new int[]{
                        fill.getColors().getStartColor(),
                        fill.getColors().getEndColor()
                });
            }
            gradientDrawable.setGradientType(fill.getType().getValue());
            gradientDrawable.setOrientation(fill.getOrientation());
        } else {
            // With no fill style the inner layer is transparent, and only the stroke layer shows.
            gradientDrawable.setColor(Color.TRANSPARENT);
        }

        // The inner radius is the outer one less the border, both unscaled, so the fill's curve
        // follows the stroke's inner edge: radius 12 and border 2 give 10 before scaling.
        float innerRadius = corner.getRadius() - borderWidth;

        gradientDrawable.setCornerRadii(new float[]{
                corner.isStartCorners() ? DeviceInfo2.scale((int)innerRadius) : 0,
                corner.isStartCorners() ? DeviceInfo2.scale((int)innerRadius) : 0,
                corner.isEndCorners() ? DeviceInfo2.scale((int)innerRadius) : 0,
                corner.isEndCorners() ? DeviceInfo2.scale((int)innerRadius) : 0,
                corner.isBottomCorners() ? DeviceInfo2.scale((int)innerRadius) : 0,
                corner.isBottomCorners() ? DeviceInfo2.scale((int)innerRadius) : 0,
                corner.isTopCorners() ? DeviceInfo2.scale((int)innerRadius) : 0,
                corner.isTopCorners() ? DeviceInfo2.scale((int)innerRadius) : 0,
        });

        // Layer the inner drawable over the gradient border
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{gradientStrokeDrawable, gradientDrawable});

        // Adjust the inner rectangle (gradientDrawable) by borderWidth
        int inset = DeviceInfo2.scale(borderWidth);
        // Layer 1 is the fill; the stroke at layer 0 keeps the full bounds.
        layerDrawable.setLayerInset(1, inset, inset, inset, inset); // Adjust inset to create border

        // Apply the layer drawable to the view
        view.setBackground(layerDrawable);
    }

    public static void setTextGradient(TextView textView, int centerColor, Integer startColor, int endColor, float angle, GradientStyle.GradientType gradientType) {
        // Waits 100 ms on the view's message queue so layout can give it a size. If the view is
        // still unsized then, applyTextGradient does nothing and there is no retry.
        textView.postDelayed(() -> {
            applyTextGradient(textView, gradientType, centerColor, startColor, endColor, angle);
        }, 100);
    }

    public static void setHtmlText(TextView textView, String html) {
        // FROM_HTML_MODE_COMPACT needs API 24 (N); older versions use the single-argument
        // fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
        } else {
            textView.setText(Html.fromHtml(html));
        }
    }

    public static void setImageResource(ImageView imageView, int ref) {
        imageView.setImageResource(ref);
    }

    public static void setVisible(View view, boolean shouldBeVisible) {
        // GONE, unlike INVISIBLE, also frees the view's space in layout.
        if (shouldBeVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public static void setStrikeThrough(TextView textView) {
        // Apply strike-through effect
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * toHexString(0) would give "#0", hence the fixed form. Every color gives eight digits, e.g.
     * 0xFFFF0000 gives "#ffff0000" and 0x05FF0000 gives "#05ff0000".
     */
    public static String colorToHex(int color) {
        if(color == Color.TRANSPARENT) {
            return "#00000000";
        }
        return String.format("#%08x", color);
    }

    /**
     * Inserts separator every three digits from the right by walking the digits backwards and
     * reversing the builder at the end. Example: 1234567 with "," gets a separator after the 3rd
     * and 6th digit, building "765,432,1", which reverses to "1,234,567". Because the whole
     * builder is reversed, a separator longer than one character comes out reversed as well.
     */
    public static String formatNumber(long number, String separator) {
        String numStr = String.valueOf(number);

        // Long.MIN_VALUE stays negative under Math.abs, so it passes this check and is returned
        // without separators.
        if (Math.abs(number) < 1000) {
            return numStr;
        }

        if (numStr.length() > 3) {
            StringBuilder sb = new StringBuilder();
            int length = numStr.length();

            for (int i = length - 1; i >= 0; i--) {
                sb.append(numStr.charAt(i));
                // The bound on i keeps a separator off the front. It is index 0 for positive
                // numbers and index 1 for negatives, so none falls between the minus sign and the
                // first digit: -123456 gives "-123,456".
                if ((length - i) % 3 == 0 && i > (number < 0 ? 1 : 0)) {
                    sb.append(separator);
                }
            }

            return sb.reverse().toString();
        }

        return numStr;
    }
}
