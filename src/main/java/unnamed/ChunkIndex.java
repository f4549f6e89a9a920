/*
 * Keeps a per-chunk table of sizes, byte offsets, durations and start times in parallel arrays and
 * answers seek requests by searching the start times. Each query gives one or two seek points
 * around the requested time.
 */
package unnamed;

import java.util.Arrays;

public final class ChunkIndex implements SeekMap {

    public final int chunkCount;
    public final int[] sizes;
    public final long[] offsets;
    public final long[] durationsUs;
    public final long[] timesUs;
    public final long durationUs;

    /**
     * All four arrays are indexed by chunk and are taken to share the length of sizes. Duration is
     * the last chunk's start plus its own duration: a start of 8,000,000 us and a duration of
     * 2,000,000 us give 10,000,000 us. With no chunks it is 0.
     */
    public ChunkIndex(int[] sizes, long[] offsets, long[] durationsUs, long[] timesUs) {
        this.sizes = sizes;
        this.offsets = offsets;
        this.durationsUs = durationsUs;
        this.timesUs = timesUs;
        chunkCount = sizes.length;
        if (chunkCount > 0) {
            durationUs = durationsUs[chunkCount - 1] + timesUs[chunkCount - 1];
        } else {
            durationUs = 0;
        }
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        int index = Util.binarySearchFloor(timesUs, timeUs, true);
        SeekPoint earlierSeekPoint = new SeekPoint(timesUs[index], offsets[index]);
        // Take times {0, 2s, 4s} and timeUs 3s, where the search yields index 1: the result spans
        // chunks 1 and 2. An exact start-time hit or the last chunk returns one point twice.
        if (timesUs[index] >= timeUs || index == chunkCount - 1) {
            return new SeekPoints(earlierSeekPoint, earlierSeekPoint);
        } else {
            SeekPoint laterSeekPoint = new SeekPoint(timesUs[index + 1], offsets[index + 1]);
            return new SeekPoints(earlierSeekPoint, laterSeekPoint);
        }
    }

    @Override
    public long getDurationUs() {
        return durationUs;
    }

    @Override
    public String toString() {
        return "ChunkIndex(" +
                "length=" + chunkCount +
                ", sizes=" + Arrays.toString(sizes) +
                ", offsets=" + Arrays.toString(offsets) +
                ", timeUs=" + Arrays.toString(timesUs) +
                ", durationsUs=" + Arrays.toString(durationsUs) +
                ")";
    }

}
