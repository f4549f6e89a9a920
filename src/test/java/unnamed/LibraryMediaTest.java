package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.util.List;

/** Issue 8: MultiAdapter's kinds (captions to a Bundle and back, delegates, entries, decoder lookup). */
@RunWith(RobolectricTestRunner.class)
public class LibraryMediaTest {

    private static Caption roundTrip(Caption caption) {
        Bundle bundle = (Bundle) new MultiAdapter(11).apply(caption);
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle copy = Bundle.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return (Caption) new MultiAdapter(10).apply(copy);
    }

    @Test
    public void captionWithSpansAndLayoutSurvivesBundle() {
        SpannableString text = new SpannableString("ruby mark vert voice");
        text.setSpan(new LabeledSpan("rb", 1), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new MarkSpan(2, 3, 4), 5, 9, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        text.setSpan(new PlainMarkerSpan(), 10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new NamedSpan("Ann"), 15, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Caption back = roundTrip(new Caption(text, Layout.Alignment.ALIGN_CENTER, Layout.Alignment.ALIGN_OPPOSITE,
                null, 0.5f, 1, 2, 0.25f, 0, 2, 0.1f, 0.8f, 0.3f, true, 0xFF112233, 1, 10f, 7));

        Spanned restored = (Spanned) back.text;
        assertEquals("ruby mark vert voice", restored.toString());
        LabeledSpan ruby = restored.getSpans(0, 20, LabeledSpan.class)[0];
        assertEquals("rb 1 0 4", ruby.text + " " + ruby.position + " " + restored.getSpanStart(ruby) + " " + restored.getSpanEnd(ruby));
        MarkSpan mark = restored.getSpans(0, 20, MarkSpan.class)[0];
        assertEquals("2 3 4 5 " + Spanned.SPAN_INCLUSIVE_INCLUSIVE,
                mark.shape + " " + mark.fill + " " + mark.position + " " + restored.getSpanStart(mark) + " " + restored.getSpanFlags(mark));
        assertEquals(10, restored.getSpanStart(restored.getSpans(0, 20, PlainMarkerSpan.class)[0]));
        assertEquals("Ann", restored.getSpans(0, 20, NamedSpan.class)[0].name);
        assertEquals(Layout.Alignment.ALIGN_CENTER, back.textAlignment);
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, back.multiRowAlignment);
        assertNull(back.bitmap);
        assertArrayEquals(new float[] {0.5f, 0.25f, 0.1f, 0.8f, 0.3f, 10f},
                new float[] {back.line, back.position, back.textSize, back.size, back.bitmapHeight, back.shearDegrees}, 0f);
        assertArrayEquals(new int[] {1, 2, 0, 2, 0xFF112233, 1, 7}, new int[] {back.lineType, back.lineAnchor,
                back.positionAnchor, back.textSizeType, back.windowColor, back.verticalType, back.zIndex});
        assertTrue(back.windowColorSet);
    }

    @Test
    public void bitmapCaptionTravelsAsBytesAndEmptyBundleGivesUnsetValues() {
        Caption bitmapCaption = new Caption(null, null, null, Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888),
                -3.4028235E38F, Integer.MIN_VALUE, Integer.MIN_VALUE, 0.1f, 0, Integer.MIN_VALUE,
                -3.4028235E38F, 0.5f, 0.2f, false, 0xFF000000, Integer.MIN_VALUE, 0f, 0);
        Bundle bundle = (Bundle) new MultiAdapter(11).apply(bitmapCaption);
        assertNotNull(bundle.getByteArray(Caption.KEY_BITMAP_BYTES));
        Caption back = roundTrip(bitmapCaption);
        assertNotNull(back.bitmap);
        assertNull(back.text);
        assertEquals(0.2f, back.bitmapHeight, 0f);

        Caption empty = (Caption) new MultiAdapter(10).apply(new Bundle());
        assertEquals(-3.4028235E38F, empty.line, 0f);
        assertEquals(Integer.MIN_VALUE, empty.lineType);
        assertFalse(empty.windowColorSet);
        assertEquals(0xFF000000, empty.windowColor);
        assertEquals(0, empty.zIndex);
    }

    @Test
    public void otherKindsNameDelegatesAndGiveValues() throws Exception {
        assertEquals("BasicDelegate", new MultiAdapter(8).apply(new BasicDelegate()));
        assertTrue(new MultiAdapter(3).createDelegates()[0] instanceof BasicDelegate);
        assertTrue(new MultiAdapter(4).createDelegates()[0] instanceof ExtendedDelegate);
        assertTrue(new MultiAdapter(6).createDelegates()[0] instanceof ConfigurableDelegate);
        assertTrue(new MultiAdapter(0).createDelegates()[0] instanceof FallbackDelegate);
        assertEquals(7, new MultiAdapter(12).apply(new Caption("t", null, null, null, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                false, 0, 0, 0, 7)));
        assertEquals(0L, new MultiAdapter(1).apply(new TimedEntry(-9223372036854775807L)));
        assertEquals(5L, new MultiAdapter(1).apply(new TimedEntry(5)));

        MediaFormat avc = MediaFormat.createVideoFormat("video/avc", 1920, 1080);
        int[] yuv = {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible};
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("plain.avc")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc).setColorFormats(yuv).build())
                .build());
        MediaFormat secure = MediaFormat.createVideoFormat("video/avc", 1920, 1080);
        secure.setFeatureEnabled(MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback, true);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("secure.avc")
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(secure)
                        .setColorFormats(yuv).build())
                .build());
        assertEquals(List.of("plain.avc", "secure.avc"), new MultiAdapter(2).parse("video/avc", false, false));
        assertEquals(List.of("secure.avc"), new MultiAdapter(2).parse("video/avc", true, false));
        assertEquals(List.of(), new MultiAdapter(2).parse("audio/flac", false, false));
    }
}
