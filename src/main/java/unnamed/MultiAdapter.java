/*
 * Multipurpose adapter whose kind field, set at construction, selects the behavior of each
 * interface method through a switch. Kinds 10 and 11 convert between a Bundle and a Caption and
 * pair up: 11 writes each Caption field and its custom spans under Caption and SpanBundler keys,
 * and 10 reads them back, with defaults for absent keys. Kind 12 extracts a caption's zIndex, kind
 * 8 names a delegate's class, and createDelegates builds delegate arrays for kinds 3, 4 and 6. The
 * event callbacks only cast their argument.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class MultiAdapter implements DelegateFactory, ValueMapper, EntryListProvider, ListenerEvent, IterationEvent {
    /**
     * Selects the branch in apply and createDelegates; it is final, so an instance keeps one
     * behavior for life.
     */
    public final int kind;

    public MultiAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * The shared instances use kinds 0, 1 and 2, which reach only default branches: apply reads a
     * TimedEntry time and createDelegates returns a FallbackDelegate.
     */
    public static final MultiAdapter DEFAULT_INSTANCE = new MultiAdapter(0);
    public static final MultiAdapter SECOND_INSTANCE = new MultiAdapter(1);
    public static final MultiAdapter THIRD_INSTANCE = new MultiAdapter(2);

    /**
     * Always throws a RuntimeException carrying the message; it never returns normally.
     */
    public static void fail(String message) {
        throw new RuntimeException(message);
    }

    @Override
    public void accept(Object value) {
        // No kind reacts to the event.
        MethodChannel listener = (MethodChannel) value;
    }

    /**
     * The caller must pass the type the chosen branch casts to; anything else throws
     * ClassCastException.
     */
    @Override
    public final Object apply(Object object) {
        switch (kind) {
            case 8:
                Delegate delegate = (Delegate) object;
                // Kind 8 returns the simple class name, which is empty for an anonymous delegate
                // class.
                return delegate.getClass().getSimpleName();
            case 10: {
                Bundle bundle = (Bundle) object;
                // The text read here may be replaced below: spans are applied only when a custom
                // span list is present, and a bitmap clears the text.
                CharSequence text = bundle.getCharSequence(Caption.KEY_TEXT);
                if (text != null) {
                    ArrayList spanBundles = bundle.getParcelableArrayList(Caption.KEY_CUSTOM_SPANS);
                    if (spanBundles != null) {
                        // Spans are set on a SpannableString built from the text, which then
                        // replaces it; without a span list the stored CharSequence is kept as
                        // read.
                        SpannableString spannable = SpannableString.valueOf(text);
                        text = spannable;
                        for (Object item : spanBundles) {
                            Bundle spanBundle = (Bundle) item;
                            int start = spanBundle.getInt(SpanBundler.KEY_START);
                            int end = spanBundle.getInt(SpanBundler.KEY_END);
                            int flags = spanBundle.getInt(SpanBundler.KEY_FLAGS);
                            // Type codes 1 to 4 match the codes kind 11 writes; a missing type
                            // reads as -1 and, like any unknown code, adds no span.
                            int type = spanBundle.getInt(SpanBundler.KEY_TYPE, -1);
                            Bundle data = spanBundle.getBundle(SpanBundler.KEY_DATA);
                            switch (type) {
                                case 1:
                                    // A LabeledSpan needs a non-null text string in its data
                                    // bundle, or requireNonNull throws NullPointerException.
                                    spannable.setSpan(new LabeledSpan(
                                            Objects.requireNonNull(data.getString(LabeledSpan.KEY_TEXT)),
                                            data.getInt(LabeledSpan.KEY_POSITION)), start, end, flags);
                                    break;
                                case 2:
                                    spannable.setSpan(new MarkSpan(data.getInt(MarkSpan.KEY_SHAPE),
                                            data.getInt(MarkSpan.KEY_FILL), data.getInt(MarkSpan.KEY_POSITION)),
                                            start, end, flags);
                                    break;
                                case 3:
                                    spannable.setSpan(new PlainMarkerSpan(), start, end, flags);
                                    break;
                                case 4:
                                    spannable.setSpan(new NamedSpan(
                                            Objects.requireNonNull(data.getString(NamedSpan.KEY_NAME))),
                                            start, end, flags);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                Layout.Alignment textAlignment = (Layout.Alignment) bundle.getSerializable(Caption.KEY_TEXT_ALIGNMENT);
                Layout.Alignment multiRowAlignment =
                        (Layout.Alignment) bundle.getSerializable(Caption.KEY_MULTI_ROW_ALIGNMENT);
                // A bitmap wins over text: a Parcelable bitmap, or else bytes under the bytes key
                // decoded with BitmapFactory, sets text to null.
                Bitmap bitmap = (Bitmap) bundle.getParcelable(Caption.KEY_BITMAP_PARCELABLE);
                if (bitmap == null) {
                    byte[] byteArray = bundle.getByteArray(Caption.KEY_BITMAP_BYTES);
                    if (byteArray != null) {
                        bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                        text = null;
                    }
                } else {
                    text = null;
                }
                float line;
                int lineType;
                // Line and its type are read only as a pair: if either key is missing, both get
                // the defaults -Float.MAX_VALUE and Integer.MIN_VALUE.
                if (bundle.containsKey(Caption.KEY_LINE) && bundle.containsKey(Caption.KEY_LINE_TYPE)) {
                    line = bundle.getFloat(Caption.KEY_LINE);
                    lineType = bundle.getInt(Caption.KEY_LINE_TYPE);
                } else {
                    line = -3.4028235E38F;
                    lineType = Integer.MIN_VALUE;
                }
                // Each optional int below defaults to Integer.MIN_VALUE and each optional float to
                // -Float.MAX_VALUE when its key is absent, except shear and z-index, which default
                // to 0.
                int lineAnchor = bundle.containsKey(Caption.KEY_LINE_ANCHOR)
                        ? bundle.getInt(Caption.KEY_LINE_ANCHOR) : Integer.MIN_VALUE;
                float position = bundle.containsKey(Caption.KEY_POSITION)
                        ? bundle.getFloat(Caption.KEY_POSITION) : -3.4028235E38F;
                int positionAnchor = bundle.containsKey(Caption.KEY_POSITION_ANCHOR)
                        ? bundle.getInt(Caption.KEY_POSITION_ANCHOR) : Integer.MIN_VALUE;
                float textSize;
                int textSizeType;
                // Text size and its type follow the same pair rule as line and line type.
                if (bundle.containsKey(Caption.KEY_TEXT_SIZE) && bundle.containsKey(Caption.KEY_TEXT_SIZE_TYPE)) {
                    textSize = bundle.getFloat(Caption.KEY_TEXT_SIZE);
                    textSizeType = bundle.getInt(Caption.KEY_TEXT_SIZE_TYPE);
                } else {
                    textSize = -3.4028235E38F;
                    textSizeType = Integer.MIN_VALUE;
                }
                float size = bundle.containsKey(Caption.KEY_SIZE)
                        ? bundle.getFloat(Caption.KEY_SIZE) : -3.4028235E38F;
                float bitmapHeight = bundle.containsKey(Caption.KEY_BITMAP_HEIGHT)
                        ? bundle.getFloat(Caption.KEY_BITMAP_HEIGHT) : -3.4028235E38F;
                int windowColor;
                boolean hasWindowColor;
                // Window color defaults to Color.BLACK, and windowColorSet is true only when the
                // flag is true and a color was stored. Example: flag true with no color key gives
                // windowColorSet false and color black.
                if (bundle.containsKey(Caption.KEY_WINDOW_COLOR)) {
                    windowColor = bundle.getInt(Caption.KEY_WINDOW_COLOR);
                    hasWindowColor = true;
                } else {
                    windowColor = Color.BLACK;
                    hasWindowColor = false;
                }
                boolean windowColorSet = bundle.getBoolean(Caption.KEY_WINDOW_COLOR_SET, false) && hasWindowColor;
                int verticalType = bundle.containsKey(Caption.KEY_VERTICAL_TYPE)
                        ? bundle.getInt(Caption.KEY_VERTICAL_TYPE) : Integer.MIN_VALUE;
                float shearDegrees = bundle.containsKey(Caption.KEY_SHEAR_DEGREES)
                        ? bundle.getFloat(Caption.KEY_SHEAR_DEGREES) : 0.0F;
                int zIndex = bundle.containsKey(Caption.KEY_Z_INDEX) ? bundle.getInt(Caption.KEY_Z_INDEX) : 0;
                return new Caption(text, textAlignment, multiRowAlignment, bitmap, line, lineType, lineAnchor,
                        position, positionAnchor, textSizeType, textSize, size, bitmapHeight, windowColorSet,
                        windowColor, verticalType, shearDegrees, zIndex);
            }
            // Reverse of kind 10: every scalar field is written unconditionally, so a bundle
            // produced here never falls back to kind 10's defaults for them.
            case 11: {
                Caption caption = (Caption) object;
                Bitmap bitmap = caption.bitmap;
                Bundle bundle = new Bundle();
                CharSequence text = caption.text;
                if (text != null) {
                    bundle.putCharSequence(Caption.KEY_TEXT, text);
                    // Only these four span classes go into the custom list, gathered in a fixed
                    // order and each tagged with the type code kind 10 switches on.
                    if (text instanceof Spanned) {
                        Spanned spanned = (Spanned) text;
                        ArrayList spanBundles = new ArrayList();
                        for (LabeledSpan span : spanned.getSpans(0, spanned.length(), LabeledSpan.class)) {
                            Bundle data = new Bundle();
                            data.putString(LabeledSpan.KEY_TEXT, span.text);
                            data.putInt(LabeledSpan.KEY_POSITION, span.position);
                            spanBundles.add(SpanBundler.bundleSpan(spanned, span, 1, data));
                        }
                        for (MarkSpan span : spanned.getSpans(0, spanned.length(), MarkSpan.class)) {
                            Bundle data = new Bundle();
                            data.putInt(MarkSpan.KEY_SHAPE, span.shape);
                            data.putInt(MarkSpan.KEY_FILL, span.fill);
                            data.putInt(MarkSpan.KEY_POSITION, span.position);
                            spanBundles.add(SpanBundler.bundleSpan(spanned, span, 2, data));
                        }
                        for (PlainMarkerSpan span : spanned.getSpans(0, spanned.length(), PlainMarkerSpan.class)) {
                            spanBundles.add(SpanBundler.bundleSpan(spanned, span, 3, null));
                        }
                        for (NamedSpan span : spanned.getSpans(0, spanned.length(), NamedSpan.class)) {
                            Bundle data = new Bundle();
                            data.putString(NamedSpan.KEY_NAME, span.name);
                            spanBundles.add(SpanBundler.bundleSpan(spanned, span, 4, data));
                        }
                        // An empty list is left out, so kind 10 then keeps the text without
                        // applying custom spans.
                        if (!spanBundles.isEmpty()) {
                            bundle.putParcelableArrayList(Caption.KEY_CUSTOM_SPANS, spanBundles);
                        }
                    }
                }
                bundle.putSerializable(Caption.KEY_TEXT_ALIGNMENT, caption.textAlignment);
                bundle.putSerializable(Caption.KEY_MULTI_ROW_ALIGNMENT, caption.multiRowAlignment);
                bundle.putFloat(Caption.KEY_LINE, caption.line);
                bundle.putInt(Caption.KEY_LINE_TYPE, caption.lineType);
                bundle.putInt(Caption.KEY_LINE_ANCHOR, caption.lineAnchor);
                bundle.putFloat(Caption.KEY_POSITION, caption.position);
                bundle.putInt(Caption.KEY_POSITION_ANCHOR, caption.positionAnchor);
                bundle.putInt(Caption.KEY_TEXT_SIZE_TYPE, caption.textSizeType);
                bundle.putFloat(Caption.KEY_TEXT_SIZE, caption.textSize);
                bundle.putFloat(Caption.KEY_SIZE, caption.size);
                bundle.putFloat(Caption.KEY_BITMAP_HEIGHT, caption.bitmapHeight);
                bundle.putBoolean(Caption.KEY_WINDOW_COLOR_SET, caption.windowColorSet);
                bundle.putInt(Caption.KEY_WINDOW_COLOR, caption.windowColor);
                bundle.putInt(Caption.KEY_VERTICAL_TYPE, caption.verticalType);
                bundle.putFloat(Caption.KEY_SHEAR_DEGREES, caption.shearDegrees);
                bundle.putInt(Caption.KEY_Z_INDEX, caption.zIndex);
                // Text and bitmap can both be written; kind 10 then keeps only the bitmap.
                if (bitmap != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument 0 is ignored. The bitmap always
                    // travels as bytes, which the reader decodes. The compress result is passed to
                    // Assertions.checkState.
                    boolean compressSuccess = bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
                    Assertions.checkState(compressSuccess);
                    bundle.putByteArray(Caption.KEY_BITMAP_BYTES, stream.toByteArray());
                }
                return bundle;
            }
            case 12:
                return ((Caption) object).zIndex;
            default:
                // Default branch, also taken by kinds 0, 1 and 2: the value -9223372036854775807
                // (Long.MIN_VALUE + 1) maps to 0L, and any other time, e.g. 5000, is returned
                // unchanged.
                long timeUs = ((TimedEntry) object).timeUs;
                return timeUs == -9223372036854775807L ? 0L : timeUs;
        }
    }


    /**
     * Returns a new one-element array holding a fresh delegate on each call; kinds other than 3, 4
     * and 6 get a FallbackDelegate.
     */
    @Override
    public final Delegate[] createDelegates() {
        switch (kind) {
            case 3:
                return new Delegate[]{new BasicDelegate()};
            case 4:
                return new Delegate[]{new ExtendedDelegate()};
            case 6:
                return new Delegate[]{new ConfigurableDelegate(0)};
            default:
                return new Delegate[]{new FallbackDelegate()};
        }
    }

    /**
     * Passes the three arguments straight to LookupUtil.lookup; a LookupException from it
     * propagates to the caller.
     */
    public final List getDecoderInfos(String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder) throws LookupException {
        return LookupUtil.lookup(mimeType, requiresSecureDecoder, requiresTunnelingDecoder);
    }

    /**
     * Only casts value; a non-MethodChannel value throws ClassCastException, and content is
     * unused.
     */
    @Override
    public void consume(Object value, EventFlags content) {
        MethodChannel listener = (MethodChannel) value;
    }

    public void noOp() {
    }

}
