package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Issue 8: the data fragments (ChunkIndex, AssetDataSource, ParsableBitReader, NullKeyMap, TransformedList). */
@RunWith(RobolectricTestRunner.class)
public class LibraryDataTest {

    private static long[] points(SeekPoints points) {
        return new long[] {points.first.timeUs, points.first.position, points.second.timeUs, points.second.position};
    }

    @Test
    public void chunkIndexFindsSeekPoints() {
        // Chunks at 1 s, 3 s, 5 s, each 1 s long: a gap lies between them.
        ChunkIndex index = new ChunkIndex(new int[] {10, 20, 30}, new long[] {100, 200, 300},
                new long[] {1_000_000, 1_000_000, 1_000_000}, new long[] {1_000_000, 3_000_000, 5_000_000});
        assertEquals(6_000_000, index.getDurationUs());
        assertTrue(index.isSeekable());
        assertArrayEquals(new long[] {1_000_000, 100, 1_000_000, 100}, points(index.getSeekPoints(0)));
        assertArrayEquals(new long[] {1_000_000, 100, 3_000_000, 200}, points(index.getSeekPoints(1_500_000)));
        assertArrayEquals(new long[] {1_000_000, 100, 3_000_000, 200}, points(index.getSeekPoints(2_500_000)));
        assertArrayEquals(new long[] {3_000_000, 200, 3_000_000, 200}, points(index.getSeekPoints(3_000_000)));
        assertArrayEquals(new long[] {5_000_000, 300, 5_000_000, 300}, points(index.getSeekPoints(9_000_000)));
        assertEquals(0, new ChunkIndex(new int[0], new long[0], new long[0], new long[0]).getDurationUs());
    }

    /** An asset the test provides: an AssetManager over a package holding assets/clip.bin. */
    private static AssetDataSource assetSource(byte[] content) throws Exception {
        File apk = File.createTempFile("assets", ".apk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry("assets/clip.bin"));
            out.write(content);
            out.closeEntry();
        }
        AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
        return new AssetDataSource(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
    }

    @Test
    public void assetDataSourceReadsAssetInPiecesAndReportsTransfers() throws Exception {
        AssetDataSource source = assetSource("0123456789".getBytes());
        List<String> calls = new ArrayList<>();
        source.addTransferListener(new TransferListener() {
            public void onTransferInitializing(BaseDataSource s, boolean net) { calls.add("init"); }
            public void onTransferStart(BaseDataSource s, DataSpec spec, boolean net) { calls.add("start"); }
            public void onBytesTransferred(BaseDataSource s, DataSpec spec, boolean net, int n) { calls.add("bytes" + n); }
            public void onTransferEnd(BaseDataSource s, DataSpec spec, boolean net) { calls.add("end"); }
        });
        Uri uri = Uri.parse("asset:///clip.bin");
        assertEquals(7, source.open(new DataSpec(uri, 3, -1)));
        assertEquals(uri, source.getUri());
        byte[] buffer = new byte[10];
        assertEquals(4, source.read(buffer, 0, 4));
        assertEquals(3, source.read(buffer, 4, 4));
        assertEquals(-1, source.read(buffer, 7, 4));
        assertEquals("3456789", new String(buffer, 0, 7));
        source.close();
        assertNull(source.getUri());
        assertEquals(Arrays.asList("init", "start", "bytes4", "bytes3", "end"), calls);

        // A given length bounds the reads; file:///android_asset/ names the same asset.
        assertEquals(2, source.open(new DataSpec(Uri.parse("file:///android_asset/clip.bin"), 1, 2)));
        assertEquals(2, source.read(buffer, 0, 5));
        assertEquals(-1, source.read(buffer, 0, 5));
        assertEquals("12", new String(buffer, 0, 2));
        source.close();

        DataSourceException missing = assertThrows(DataSourceException.class,
                () -> source.open(new DataSpec(Uri.parse("asset:///none.bin"), 0, -1)));
        assertEquals(2005, missing.reason);
        DataSourceException past = assertThrows(DataSourceException.class,
                () -> source.open(new DataSpec(uri, 50, -1)));
        assertEquals(2008, past.reason);
    }

    @Test
    public void bitReaderReadsMostSignificantFirst() {
        ParsableBitReader reader = new ParsableBitReader(new byte[] {(byte) 0xAC, 0x53, (byte) 0xFF}, 3);
        assertTrue(reader.readBit());
        assertEquals(2, reader.readBits(3));
        assertEquals(0xC5, reader.readBits(8));
        assertEquals(12, reader.getPosition());
        assertEquals(12, reader.bitsLeft());
        reader.byteAlign();
        assertEquals(2, reader.getBytePosition());
        assertEquals(0xFF, reader.readLong(8));
        assertThrows(IllegalStateException.class, () -> reader.skipBits(1));
        assertThrows(IllegalStateException.class, () -> reader.seekToBit(25));

        // Exp-Golomb: 00101 is 4; 011 is 2, signed -1.
        ParsableBitReader golomb = new ParsableBitReader(new byte[] {0x2B}, 1);
        assertEquals(4, golomb.readUnsignedExpGolombCode());
        assertEquals(-1, golomb.readSignedExpGolombCode());

        ParsableBitReader reset = new ParsableBitReader();
        reset.resetFrom(new ByteArrayRange(new byte[] {0, 0x12, 0x34, 0x56, 0x78, (byte) 0x9A}, 1, 6));
        assertEquals(0x123456789AL, reset.readLong(40));
        reset.seekToBit(8);
        reset.skipBytes(1);
        byte[] out = new byte[2];
        reset.readBytesAligned(out, 2);
        assertArrayEquals(new byte[] {0x34, 0x56}, out);
    }

    @Test
    public void bitReaderSkipsEmulationPreventionBytes() {
        // 00 00 03 is followed by AB: the 03 is never returned.
        ParsableBitReader reader = new ParsableBitReader(new byte[] {0, 0, 3, (byte) 0xAB}, 0, 4);
        assertTrue(reader.canReadBits(24));
        assertFalse(reader.canReadBits(25));
        assertEquals(0, reader.readBits(16));
        assertEquals(0xAB, reader.readBits(8));
        assertFalse(reader.canReadExpGolombCode());
        assertThrows(IllegalStateException.class, () -> new ParsableBitReader(new byte[2], 3, 2));

        ParsableBitReader skipping = new ParsableBitReader(new byte[] {0, 0, 3, 0x40}, 0, 4);
        skipping.skipBits(16);
        assertTrue(skipping.canReadExpGolombCode());
        assertEquals(1, skipping.readUnsignedExpGolombCode());
    }

    @Test
    public void bitReaderReadsLeastSignificantFirst() {
        ParsableBitReader reader = new ParsableBitReader(new byte[] {(byte) 0xB4, 0x01});
        assertFalse(reader.readBit());
        assertEquals(2, reader.readBits(3));
        assertEquals(0x1B, reader.readBits(8));
        reader.skipBits(4);
        assertThrows(IllegalStateException.class, () -> reader.skipBits(1));
    }

    @Test
    public void nullKeyMapHidesNullKey() {
        Map backing = new HashMap();
        backing.put(null, List.of("hidden"));
        backing.put("k", List.of("shown"));
        NullKeyMap map = new NullKeyMap(backing);
        assertEquals(1, map.size());
        assertFalse(map.isEmpty());
        assertFalse(map.containsKey(null));
        assertNull(map.get(null));
        assertEquals(List.of("shown"), map.get("k"));
        assertEquals(java.util.Set.of("k"), map.keySet());
        assertFalse(map.containsValue(List.of("hidden")));
        assertTrue(map.containsValue(List.of("shown")));
        Map visible = Map.of("k", List.of("shown"));
        assertTrue(map.equals(visible));
        assertEquals(visible.hashCode(), map.hashCode());
        map.remove("k");
        assertTrue(map.isEmpty());
    }

    @Test
    public void transformedListMapsAndRemovesThrough() {
        List<Integer> backing = new ArrayList<>(List.of(1, 2, 3, 4));
        TransformedList view = new TransformedList(backing, value -> (Integer) value * 10);
        assertEquals(List.of(10, 20, 30, 40), new ArrayList<>(view));
        view.remove(0);
        view.subList(1, 3).clear();
        assertEquals(List.of(2), backing);
        assertEquals(List.of(20), new ArrayList<>(view));
        assertThrows(NullPointerException.class, () -> new TransformedList(null, value -> value));
    }
}
