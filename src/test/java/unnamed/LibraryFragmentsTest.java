/*
 * Tests the media library's data pieces with hand-built inputs, so every expected number can be
 * traced from the arguments. The pieces covered are chunk seek lookup, asset reading with transfer
 * callbacks, bit reading in three schemes, and views over maps and lists. The rest covers
 * MultiAdapter, whose integer kind selects what it does. Kinds 11 and 10 are paired to carry a
 * Caption into a Bundle and back. Other kinds name or create delegates, extract values, or look up
 * decoders registered on ShadowMediaCodecList.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The data fragments and MultiAdapter. */
@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentsTest {

    /**
     * Flattens both seek points into {first time, first position, second time, second position} so
     * each case is one array comparison.
     */
    private static long[] seek(ChunkIndex index, long timeUs) {
        SeekPoints p = index.getSeekPoints(timeUs);
        return new long[] {p.first.timeUs, p.first.position, p.second.timeUs, p.second.position};
    }

    @Test
    public void chunkIndexFindsSeekPoints() {
        // Chunks at 1 s, 3 s and 5 s, 1 s each, with gaps between.
        ChunkIndex index = new ChunkIndex(new int[] {10, 20, 30}, new long[] {100, 200, 300},
                new long[] {1000, 1000, 1000}, new long[] {1000, 3000, 5000});
        // Duration is the last chunk's start plus its length: 5000 + 1000 = 6000 µs.
        assertEquals(6000, index.getDurationUs());
        // Before the first chunk, both points are that chunk: 1000 µs at byte 100. At 1500 or 2500
        // they are the chunk at or before the time and the one after it.
        assertArrayEquals(new long[] {1000, 100, 1000, 100}, seek(index, 0));
        assertArrayEquals(new long[] {1000, 100, 3000, 200}, seek(index, 1500));
        assertArrayEquals(new long[] {1000, 100, 3000, 200}, seek(index, 2500));
        // An exact chunk start gives that chunk twice. A time past the end, 9000, gives the last
        // chunk twice.
        assertArrayEquals(new long[] {3000, 200, 3000, 200}, seek(index, 3000));
        assertArrayEquals(new long[] {5000, 300, 5000, 300}, seek(index, 9000));
        assertEquals(0, new ChunkIndex(new int[0], new long[0], new long[0], new long[0]).getDurationUs());
    }

    @Test
    public void assetDataSourceReadsAssetAndReportsTransfers() throws Exception {
        // The temporary zip's assets/clip.bin entry holds ten bytes and is added as an asset path
        // below, so the source reads a real asset.
        File apk = File.createTempFile("assets", ".apk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry("assets/clip.bin"));
            out.write("0123456789".getBytes());
        }
        // AssetManager is built and given the zip by reflection. The ContextWrapper then returns
        // it from getAssets, which is where AssetDataSource reads.
        AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        AssetDataSource source = new AssetDataSource(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
        List<String> calls = new ArrayList<>();
        source.addTransferListener(new TransferListener() {
            public void onTransferInitializing(BaseDataSource s, boolean net) { calls.add("init"); }
            public void onTransferStart(BaseDataSource s, DataSpec spec, boolean net) { calls.add("start"); }
            public void onBytesTransferred(BaseDataSource s, DataSpec spec, boolean net, int n) { calls.add("+" + n); }
            public void onTransferEnd(BaseDataSource s, DataSpec spec, boolean net) { calls.add("end"); }
        });
        Uri uri = Uri.parse("asset:///clip.bin");
        byte[] buffer = new byte[10];
        // Opening at position 3 with length -1 runs to the end, so 10 - 3 = 7 bytes are reported.
        assertEquals(7, source.open(new DataSpec(uri, 3, -1)));
        assertEquals(uri, source.getUri());
        assertEquals(4, source.read(buffer, 0, 4));
        assertEquals(3, source.read(buffer, 4, 4));
        assertEquals(-1, source.read(buffer, 7, 4));
        assertEquals("3456789", new String(buffer, 0, 7));
        source.close();
        // The read that returned -1 adds no callback. Only the two reads that moved bytes appear,
        // as +4 and +3, between start and end.
        assertEquals(List.of("init", "start", "+4", "+3", "end"), calls);
        // A given length bounds the reads.
        assertEquals(2, source.open(new DataSpec(Uri.parse("file:///android_asset/clip.bin"), 1, 2)));
        assertEquals(2, source.read(buffer, 0, 5));
        assertEquals(-1, source.read(buffer, 0, 5));
        source.close();
        // A missing asset and a start past the ten-byte asset both throw DataSourceException, each
        // with its own reason code.
        assertEquals(2005, assertThrows(DataSourceException.class,
                () -> source.open(new DataSpec(Uri.parse("asset:///none"), 0, -1))).reason);
        assertEquals(2008, assertThrows(DataSourceException.class, () -> source.open(new DataSpec(uri, 50, -1))).reason);
    }

    @Test
    public void bitReaderMostSignificantFirstWithExpGolombAndChecks() {
        // The bytes are 10101100 01010011 11111111, read most significant bit first. The first bit
        // is 1, the next three (010) give 2, and the next eight (1100 0101) give 0xC5, leaving 24
        // - 12 = 12 bits.
        ParsableBitReader reader = new ParsableBitReader(new byte[] {(byte) 0xAC, 0x53, (byte) 0xFF}, 3);
        assertTrue(reader.readBit());
        assertEquals(2, reader.readBits(3));
        assertEquals(0xC5, reader.readBits(8));
        assertEquals(12, reader.bitsLeft());
        // byteAlign rounds bit 12 up to bit 16, which is byte 2, the 0xFF byte.
        reader.byteAlign();
        assertEquals(2, reader.getBytePosition());
        assertEquals(0xFF, reader.readLong(8));
        // All 24 bits have been read, so skipping one more bit or seeking to bit 25 throws.
        assertThrows(IllegalStateException.class, () -> reader.skipBits(1));
        assertThrows(IllegalStateException.class, () -> reader.seekToBit(25));
        // 00101 is 4; 011 is 2, signed -1.
        ParsableBitReader golomb = new ParsableBitReader(new byte[] {0x2B}, 1);
        // An unsigned code with n leading zeros is 2^n - 1 plus the n bits after the 1, so 00101
        // gives 3 + 1. The signed form maps an even code k to -k/2.
        assertEquals(4, golomb.readUnsignedExpGolombCode());
        assertEquals(-1, golomb.readSignedExpGolombCode());
        ParsableBitReader range = new ParsableBitReader();
        // The range covers array bytes 1 to 5, and its 40 bits read as 0x123456789A.
        range.resetFrom(new ByteArrayRange(new byte[] {0, 0x12, 0x34, 0x56, 0x78, (byte) 0x9A}, 1, 6));
        assertEquals(0x123456789AL, range.readLong(40));
        // Bit 16 lands on array byte 2 (0x34), so bit positions count from the start of the array,
        // not from the range's offset of 1.
        range.seekToBit(16);
        byte[] out = new byte[2];
        range.readBytesAligned(out, 2);
        assertArrayEquals(new byte[] {0x34, 0x56}, out);
    }

    @Test
    public void bitReaderOtherSchemes() {
        // 00 00 03 is an emulation prevention sequence: the 03 is never returned.
        ParsableBitReader nal = new ParsableBitReader(new byte[] {0, 0, 3, (byte) 0xAB}, 0, 4);
        // Dropping the 03 leaves 24 readable bits, 00 00 AB, so 24 bits fit and 25 do not.
        assertTrue(nal.canReadBits(24));
        assertFalse(nal.canReadBits(25));
        assertEquals(0, nal.readBits(16));
        assertEquals(0xAB, nal.readBits(8));
        assertFalse(nal.canReadExpGolombCode());
        ParsableBitReader skipping = new ParsableBitReader(new byte[] {0, 0, 3, 0x40}, 0, 4);
        skipping.skipBits(16);
        assertTrue(skipping.canReadExpGolombCode());
        // After 16 bits the 03 is skipped and 0x40 (01000000) follows. Its code 010 has one
        // leading zero and suffix 0, giving 2^1 - 1 + 0 = 1.
        assertEquals(1, skipping.readUnsignedExpGolombCode());
        // The three-argument constructor rejects bounds of 3 and 2 on a two-byte array.
        assertThrows(IllegalStateException.class, () -> new ParsableBitReader(new byte[2], 3, 2));
        // Least significant bit first.
        ParsableBitReader lsb = new ParsableBitReader(new byte[] {(byte) 0xB4, 0x01});
        // Read least significant bit first, 0xB4 (10110100) has bit 0 = 0. Bits 1 to 3 (0, 1, 0),
        // weighted 1, 2 and 4, then give 2.
        assertFalse(lsb.readBit());
        assertEquals(2, lsb.readBits(3));
        // Bits 4 to 7 of 0xB4 (1, 1, 0, 1) and bits 0 to 3 of 0x01 (1, 0, 0, 0) are weighted 1 to
        // 128, giving 1 + 2 + 8 + 16 = 27 = 0x1B.
        assertEquals(0x1B, lsb.readBits(8));
        // Twelve bits are read, so four more reach the end of the 16 and one beyond throws.
        lsb.skipBits(4);
        assertThrows(IllegalStateException.class, () -> lsb.skipBits(1));
    }

    @Test
    public void nullKeyMapHidesNullKeyAndTransformedListRemovesThrough() {
        Map backing = new HashMap();
        backing.put(null, List.of("hidden"));
        backing.put("k", List.of("shown"));
        NullKeyMap map = new NullKeyMap(backing);
        // The entry under the null key is invisible to size, lookup, keySet, containsValue, equals
        // and hashCode. The view therefore equals a map holding only "k".
        assertEquals(1, map.size());
        assertFalse(map.containsKey(null));
        assertNull(map.get(null));
        assertEquals(Set.of("k"), map.keySet());
        assertFalse(map.containsValue(List.of("hidden")));
        assertTrue(map.containsValue(List.of("shown")));
        assertTrue(map.equals(Map.of("k", List.of("shown"))));
        assertEquals(Map.of("k", List.of("shown")).hashCode(), map.hashCode());
        map.remove("k");
        assertTrue(map.isEmpty());

        List<Integer> list = new ArrayList<>(List.of(1, 2, 3, 4));
        // The view passes each backing element through the function as it is read.
        TransformedList view = new TransformedList(list, value -> (Integer) value * 10);
        assertEquals(List.of(10, 20, 30, 40), new ArrayList<>(view));
        // Structural changes reach the backing list. remove(0) drops 1, and clearing the view's
        // subList(1, 3) drops 3 and 4, leaving only 2.
        view.remove(0);
        view.subList(1, 3).clear();
        assertEquals(List.of(2), list);
    }

    /**
     * Kind 11 turns the caption into a Bundle, and kind 10 turns a Bundle back into a Caption. The
     * Bundle goes through a Parcel in between, so every field must survive real serialization and
     * cannot pass through as an object reference.
     */
    private static Caption throughBundle(Caption caption) {
        Parcel parcel = Parcel.obtain();
        ((Bundle) new MultiAdapter(11).apply(caption)).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return (Caption) new MultiAdapter(10).apply(Bundle.CREATOR.createFromParcel(parcel));
    }

    @Test
    public void captionGoesToBundleAndBackUnchanged() {
        SpannableString text = new SpannableString("ruby mark vert voice");
        text.setSpan(new LabeledSpan("rb", 1), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new MarkSpan(2, 3, 4), 5, 9, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        text.setSpan(new PlainMarkerSpan(), 10, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new NamedSpan("Ann"), 15, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // After text, the two alignments and the bitmap, the arguments are in this order: line,
        // lineType, lineAnchor, position, positionAnchor, textSizeType, textSize, size,
        // bitmapHeight, windowColorSet, windowColor, verticalType, shearDegrees and zIndex.
        Caption back = throughBundle(new Caption(text, Layout.Alignment.ALIGN_CENTER, Layout.Alignment.ALIGN_OPPOSITE,
                null, 0.5f, 1, 2, 0.25f, 0, 2, 0.1f, 0.8f, 0.3f, true, 0xFF112233, 1, 10f, 7));
        Spanned spans = (Spanned) back.text;
        assertEquals("ruby mark vert voice", spans.toString());
        LabeledSpan ruby = spans.getSpans(0, 20, LabeledSpan.class)[0];
        MarkSpan mark = spans.getSpans(0, 20, MarkSpan.class)[0];
        // One string checks all four span kinds. Each keeps its range and fields, and the mark
        // span keeps its INCLUSIVE_INCLUSIVE flags.
        assertEquals("rb 1 0-4 2 3 4 5-9/" + Spanned.SPAN_INCLUSIVE_INCLUSIVE + " 10 Ann", ruby.text + " " + ruby.position
                + " " + spans.getSpanStart(ruby) + "-" + spans.getSpanEnd(ruby) + " " + mark.shape + " " + mark.fill + " "
                + mark.position + " " + spans.getSpanStart(mark) + "-" + spans.getSpanEnd(mark) + "/" + spans.getSpanFlags(mark)
                + " " + spans.getSpanStart(spans.getSpans(0, 20, PlainMarkerSpan.class)[0])
                + " " + spans.getSpans(0, 20, NamedSpan.class)[0].name);
        assertEquals(List.of(Layout.Alignment.ALIGN_CENTER, Layout.Alignment.ALIGN_OPPOSITE),
                List.of(back.textAlignment, back.multiRowAlignment));
        assertArrayEquals(new float[] {0.5f, 0.25f, 0.1f, 0.8f, 0.3f, 10f},
                new float[] {back.line, back.position, back.textSize, back.size, back.bitmapHeight, back.shearDegrees}, 0f);
        assertArrayEquals(new int[] {1, 2, 0, 2, 0xFF112233, 1, 7}, new int[] {back.lineType, back.lineAnchor,
                back.positionAnchor, back.textSizeType, back.windowColor, back.verticalType, back.zIndex});
        assertTrue(back.windowColorSet);

        Caption bitmap = throughBundle(new Caption(null, null, null, Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888),
                0, 0, 0, 0, 0, 0, 0, 0, 0.2f, false, 0, 0, 0, 0));
        assertTrue(bitmap.bitmap != null && bitmap.text == null && bitmap.bitmapHeight == 0.2f);
        Caption empty = (Caption) new MultiAdapter(10).apply(new Bundle());
        // An empty Bundle gives the defaults: line is -Float.MAX_VALUE, lineType is
        // Integer.MIN_VALUE and windowColorSet is false.
        assertTrue(empty.line == -3.4028235E38F && empty.lineType == Integer.MIN_VALUE && !empty.windowColorSet);
    }

    @Test
    public void otherKindsNameDelegatesGiveValuesAndLookUpDecoders() throws Exception {
        // Kind 8 returns the simple class name of its argument, and kinds 3, 4, 6 and 0 create
        // delegate arrays led by different classes.
        assertEquals("BasicDelegate", new MultiAdapter(8).apply(new BasicDelegate()));
        assertTrue(new MultiAdapter(3).createDelegates()[0] instanceof BasicDelegate);
        assertTrue(new MultiAdapter(4).createDelegates()[0] instanceof ExtendedDelegate);
        assertTrue(new MultiAdapter(6).createDelegates()[0] instanceof ConfigurableDelegate);
        assertTrue(new MultiAdapter(0).createDelegates()[0] instanceof FallbackDelegate);
        // Kind 12 reads a caption's zIndex, the last constructor argument.
        assertEquals(7, new MultiAdapter(12).apply(new Caption("t", null, null, null, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                false, 0, 0, 0, 7)));
        // Kind 1 returns a TimedEntry's value, except that Long.MIN_VALUE + 1 comes back as 0.
        assertEquals(0L, new MultiAdapter(1).apply(new TimedEntry(-9223372036854775807L)));
        assertEquals(5L, new MultiAdapter(1).apply(new TimedEntry(5)));

        int[] yuv = {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible};
        MediaFormat secure = MediaFormat.createVideoFormat("video/avc", 1920, 1080);
        secure.setFeatureEnabled(MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback, true);
        // Two video/avc decoders are registered. The one named "secure" has secure playback
        // enabled in its format.
        for (MediaFormat format : List.of(MediaFormat.createVideoFormat("video/avc", 1920, 1080), secure)) {
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(format == secure ? "secure" : "plain")
                    .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                            .setColorFormats(yuv).build()).build());
        }
        assertEquals(List.of("plain", "secure"), new MultiAdapter(2).getDecoderInfos("video/avc", false, false));
        // Requiring a secure decoder keeps only "secure". Otherwise both come back in registration
        // order, and a MIME type with no codec gives an empty list.
        assertEquals(List.of("secure"), new MultiAdapter(2).getDecoderInfos("video/avc", true, false));
        assertEquals(List.of(), new MultiAdapter(2).getDecoderInfos("audio/flac", false, false));
    }
}
