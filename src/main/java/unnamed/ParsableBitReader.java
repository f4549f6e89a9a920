/*
 * Reads bit fields from a byte array in one of three schemes fixed at construction. Position state
 * lives in three int fields whose roles depend on the mode. Each move ends in checkInvariant or an
 * inline copy of it, which throws through Assertions.checkState once the position passes the
 * limit. The Exp-Golomb readers are built on readBit and readBits. Methods such as bitsLeft,
 * getPosition, seekToBit and readBytes use only the mode-1 layout, while canReadBits and
 * isEmulationPreventionByte use the other layout.
 */
package unnamed;

public final class ParsableBitReader {

  // Reading scheme: 1 reads the most significant bit first, 2 does the same while
  // skipping emulation prevention bytes, any other value reads the least
  // significant bit first. Outside mode 1, bitPosition holds the byte offset,
  // endByte the bit offset and bytePosition the byte limit.
  public final int mode;

  public int bitPosition;

  public int bytePosition;

  public int endByte;

  public byte[] data;

  /**
   * Mode 1 with no data and a limit of 0, so reset or resetFrom has to supply bytes before
   * anything can be read.
   */
  public ParsableBitReader() {
    mode = 1;
    data = Util.EMPTY_BYTE_ARRAY;
  }

  /**
   * Least-significant-bit-first reading from byte 0, bit 0, limited to the whole array.
   */
  public ParsableBitReader(byte[] data) {
    mode = 3;
    this.data = data;
    bytePosition = data.length;
  }

  /**
   * Here bitPosition is the starting byte offset and bytePosition is the byte limit.
   * checkInvariant throws if the start is negative or past the limit.
   */
  public ParsableBitReader(byte[] data, int bitPosition, int bytePosition) {
    mode = 2;
    this.data = data;
    this.bitPosition = bitPosition;
    this.bytePosition = bytePosition;
    endByte = 0;
    checkInvariant();
  }

  /**
   * bitPosition must be at least 1, or the array length 2*bitPosition-1 is negative and allocation
   * throws. For example, 4 allocates 7 bytes.
   */
  public ParsableBitReader(int bytePosition, int bitPosition) {
    mode = 0;
    this.bytePosition = bytePosition;
    this.bitPosition = bitPosition;
    data = new byte[(bitPosition * 2) - 1];
    endByte = 0;
  }

  public ParsableBitReader(byte[] data, int endByte) {
    mode = 1;
    this.data = data;
    this.endByte = endByte;
  }

  /**
   * A position is valid when it is non-negative and either before the limit or exactly at it with
   * a bit offset of 0. With a limit of 4, byte 4 bit 0 passes but byte 4 bit 1 fails.
   */
  public void checkInvariant() {
    boolean valid = true;
    switch (mode) {
      case 1: {
        int position = bytePosition;
        if (position >= 0) {
          int limit = endByte;
          if (position >= limit && (position != limit || this.bitPosition != 0)) {
            valid = false;
          }
        } else {
          valid = false;
        }
        Assertions.checkState(valid);
        return;
      }
      default: {
        int position = this.bitPosition;
        if (position >= 0) {
          int limit = this.bytePosition;
          if (position >= limit && (position != limit || endByte != 0)) {
            valid = false;
          }
        } else {
          valid = false;
        }
        Assertions.checkState(valid);
        return;
      }
    }
  }

  public int bitsLeft() {
    // Worked example: a limit of 10, byte 3 and bit 5 give (10-3)*8-5 = 51 bits.
    return ((endByte - bytePosition) * 8) - bitPosition;
  }

  public void byteAlign() {
    if (bitPosition == 0) {
      return;
    }
    bitPosition = 0;
    bytePosition++;
    checkInvariant();
  }

  /**
   * Finds the byte and bit where numBits would end, then scans the bytes up to that target. Each
   * emulation prevention byte found pushes the target one byte further. For instance, byte 0 bit 6
   * plus 12 bits ends at byte 2 bit 2.
   */
  public boolean canReadBits(int numBits) {
    int position = bitPosition;
    int newPosition = position + (numBits / 8);
    int newBitOffset = endByte + numBits - ((numBits / 8) * 8);
    if (newBitOffset > 7) {
      newPosition++;
      newBitOffset -= 8;
    }
    while (true) {
      position++;
      if (position > newPosition || newPosition >= bytePosition) {
        int limit = bytePosition;
        return newPosition < limit || (newPosition == limit && newBitOffset == 0);
      } else if (isEmulationPreventionByte(position)) {
        newPosition++;
        position += 2;
      }
    }
  }

  /**
   * Counts leading zeros with readBit, which moves the position, then restores both offsets before
   * checking that 2*zeros+1 bits fit. Reaching the limit during the scan, including when the
   * terminating 1 is the final bit, answers false.
   */
  public boolean canReadExpGolombCode() {
    int oldPosition = bitPosition;
    int oldBitOffset = endByte;
    int leadingZeros = 0;
    while (true) {
      int position = bitPosition;
      if (position >= bytePosition || readBit()) {
        break;
      }
      leadingZeros++;
    }
    boolean hitLimit = bitPosition == bytePosition;
    bitPosition = oldPosition;
    endByte = oldBitOffset;
    if (!hitLimit && canReadBits((leadingZeros * 2) + 1)) {
      return true;
    }
    return false;
  }

  public int getBytePosition() {
    // Only valid on a byte boundary; throws otherwise.
    Assertions.checkState(bitPosition == 0);
    return bytePosition;
  }

  public int getPosition() {
    return (bytePosition * 8) + bitPosition;
  }

  /**
   * MSB-first modes test bit offset b with mask 128>>b, and the LSB-first mode shifts right by b.
   * For byte 0xA0, mode 1 at b=2 uses mask 0x20, giving true.
   */
  public boolean readBit() {
    int currentMode = mode;
    if (currentMode == 1) {
      int mask = 128 >> bitPosition;
      byte[] bytes = data;
      int position = bytePosition;
      boolean bit = (bytes[position] & mask) != 0;
      skipBit();
      return bit;
    } else if (currentMode == 2) {
      boolean bit = (data[bitPosition] & (128 >> endByte)) != 0;
      skipBit();
      return bit;
    } else {
      boolean bit = ((data[bitPosition] & 255) >> endByte & 1) == 1;
      skipBits(1);
      return bit;
    }
  }

  public int readBits(int numBits) {
    int currentMode = mode;
    int result = 0;
    if (currentMode == 1) {
      // Returns early because Java masks shift counts, so -1 >>> 32 is still -1 and would not give
      // an empty mask.
      if (numBits == 0) {
        return result;
      }
      // Whole bytes crossed are shifted into place, then the top bitOffset bits of the final byte
      // are ORed in. Reading 5 bits from bit 6 takes the last 2 bits of one byte followed by the
      // first 3 of the next.
      bitPosition += numBits;
      while (bitPosition > 8) {
        bitPosition -= 8;
        result |= (data[bytePosition++] & 255) << bitPosition;
      }
      int bitOffset = bitPosition;
      int position = bytePosition;
      result = (-1 >>> (32 - numBits)) & (result | ((data[position] & 255) >> (8 - bitOffset)));
      if (bitOffset == 8) {
        bitPosition = 0;
        bytePosition = position + 1;
      }
      checkInvariant();
      return result;
    } else if (currentMode == 2) {
      endByte += numBits;
      while (endByte > 8) {
        endByte -= 8;
        int position = bitPosition;
        result |= (data[position] & 255) << endByte;
        // Moving past a byte skips one more when the next byte is an emulation prevention byte.
        bitPosition = position + (isEmulationPreventionByte(position + 1) ? 2 : 1);
      }
      int position = bitPosition;
      int bitOffset = endByte;
      result = (-1 >>> (32 - numBits)) & (result | ((data[position] & 255) >> (8 - bitOffset)));
      if (bitOffset == 8) {
        endByte = 0;
        bitPosition = position + (isEmulationPreventionByte(position + 1) ? 2 : 1);
      }
      checkInvariant();
      return result;
    } else {
      int position = this.bitPosition;
      // LSB-first reading takes the remaining low-order bits of the current byte first, then
      // places each following byte above them. At offset 6 with bytes 0xC0 and 0x05, reading 4
      // bits gives 3 | 5<<2 = 23, masked to 7.
      int min = Math.min(numBits, 8 - this.endByte);
      byte[] bytes = data;
      int next = position + 1;
      int value = ((bytes[position] & 255) >> endByte) & (255 >> (8 - min));
      while (min < numBits) {
        value |= (bytes[next] & 255) << min;
        min += 8;
        next++;
      }
      skipBits(numBits);
      return value & (-1 >>> (32 - numBits));
    }
  }

  /**
   * Uses the mode-1 layout. Each output byte joins the low 8-bitOffset bits of one source byte
   * with the high bitOffset bits of the next. A partial last byte receives numBits&7 bits in its
   * top bits and keeps its own low bits.
   */
  public void readBytes(byte[] buffer, int numBits) {
    int fullBytes = numBits >> 3;
    for (int index = 0; index < fullBytes; index++) {
      byte current = this.data[this.bytePosition++];
      int bitOffset = this.bitPosition;
      buffer[index] = (byte) (current << bitOffset);
      buffer[index] = (byte) (((this.data[this.bytePosition] & 255) >> (8 - bitOffset)) | buffer[index]);
    }
    int remainingBits = numBits & 7;
    if (remainingBits == 0) {
      return;
    }
    buffer[fullBytes] = (byte) (buffer[fullBytes] & (255 >> remainingBits));
    int bitOffset = this.bitPosition;
    if (bitOffset + remainingBits > 8) {
      buffer[fullBytes] = (byte) (buffer[fullBytes] | ((this.data[this.bytePosition++] & 255) << bitOffset));
      this.bitPosition = bitOffset - 8;
    }
    int newBitOffset = this.bitPosition + remainingBits;
    this.bitPosition = newBitOffset;
    int position = this.bytePosition;
    buffer[fullBytes] = (byte) ((byte) (((this.data[position] & 255) >> (8 - newBitOffset)) << (8 - remainingBits))
        | buffer[fullBytes]);
    if (newBitOffset == 8) {
      this.bitPosition = 0;
      this.bytePosition = position + 1;
    }
    checkInvariant();
  }

  public long readLong(int numBits) {
    // Above 32 bits the high part is read first; both parts are masked to unsigned. For 40 bits, 8
    // high bits are read and then 32 low bits.
    if (numBits <= 32) {
      int value = readBits(numBits);
      return value & 4294967295L;
    }
    int high = readBits(numBits - 32);
    int low = readBits(32);
    return (((high & 4294967295L) << 32) | (low & 4294967295L));
  }

  public void readBytesAligned(byte[] buffer, int length) {
    Assertions.checkState(bitPosition == 0);
    // The invariant is checked only after the copy and the move.
    System.arraycopy(data, bytePosition, buffer, 0, length);
    bytePosition += length;
    checkInvariant();
  }

  /**
   * The value is 2^n - 1 plus the next n bits, where n is the count of zeros before the first 1.
   * For bits 00101, n is 2 and the suffix is 1, giving 3+1 = 4.
   */
  public int readUnsignedExpGolombCode() {
    int leadingZeros = 0;
    while (!readBit()) {
      leadingZeros++;
    }
    return ((1 << leadingZeros) - 1) + (leadingZeros > 0 ? readBits(leadingZeros) : 0);
  }

  public int readSignedExpGolombCode() {
    int codeNum = readUnsignedExpGolombCode();
    // Odd code numbers map to positives and even ones to negatives: 0, 1, 2, 3, 4 give 0, 1, -1,
    // 2, -2.
    return (codeNum % 2 == 0 ? -1 : 1) * ((codeNum + 1) / 2);
  }

  public void resetFrom(ByteArrayRange byteArrayRange) {
    // The limit is set before seeking so that the seek's invariant check uses the new range. The
    // offset is in bytes, hence the *8.
    reset(byteArrayRange.data, byteArrayRange.limit);
    seekToBit(byteArrayRange.offset * 8);
  }

  /**
   * Sets only the mode-1 fields and runs no invariant check.
   */
  public void reset(byte[] bytes, int limit) {
    data = bytes;
    bytePosition = 0;
    bitPosition = 0;
    endByte = limit;
  }

  public void seekToBit(int position) {
    // Bit 21, for example, becomes byte 2, bit 5.
    int fullBytes = position / 8;
    bytePosition = fullBytes;
    bitPosition = position - (fullBytes * 8);
    checkInvariant();
  }

  public boolean isEmulationPreventionByte(int index) {
    // True for a 0x03 byte preceded by two 0x00 bytes. The index must be at least 2 and before the
    // limit held in bytePosition.
    if (2 <= index && index < this.bytePosition && this.data[index] == 3 && this.data[index - 2] == 0 && this.data[index - 1] == 0) {
      return true;
    }
    return false;
  }

  public void skipBit() {
    switch (mode) {
      case 1:
        int newBitOffset = bitPosition + 1;
        bitPosition = newBitOffset;
        if (newBitOffset == 8) {
          bitPosition = 0;
          bytePosition++;
        }
        checkInvariant();
        return;
      default:
        // Non-mode-1 stepping advances the bit offset in endByte. After 8 bits it moves to the
        // next byte and also skips that byte if it is an emulation prevention byte.
        endByte++;
        if (endByte == 8) {
          endByte = 0;
          bitPosition += isEmulationPreventionByte(bitPosition + 1) ? 2 : 1;
        }
        checkInvariant();
        return;
    }
  }

  public void skipBits(final int numBits) {
    switch (mode) {
      case 1: {
        int fullBytes = numBits / 8;
        bytePosition += fullBytes;
        bitPosition += numBits - (fullBytes * 8);
        if (bitPosition > 7) {
          bytePosition++;
          bitPosition -= 8;
        }
        checkInvariant();
        return;
      }
      case 2: {
        int oldPosition = bitPosition;
        int fullBytes = numBits / 8;
        bitPosition += fullBytes;
        endByte += numBits - (fullBytes * 8);
        if (endByte > 7) {
          bitPosition++;
          endByte -= 8;
        }
        // Scans the bytes passed over. Each emulation prevention byte extends the new position by
        // one so that it is not counted as data.
        int position = oldPosition;
        while (true) {
          position++;
          if (position > bitPosition) {
            break;
          }
          if (isEmulationPreventionByte(position)) {
            bitPosition++;
            position += 2;
          }
        }
        checkInvariant();
        return;
      }
      // This branch does not skip emulation prevention bytes, and it checks the invariant inline
      // using the same rule as checkInvariant.
      default: {
        int fullBytes = numBits / 8;
        bitPosition += fullBytes;
        endByte += numBits - (fullBytes * 8);
        boolean valid = true;
        if (endByte > 7) {
          bitPosition++;
          endByte -= 8;
        }
        int position = bitPosition;
        if (position >= 0) {
          int limit = bytePosition;
          if (position >= limit && (position != limit || endByte != 0)) {
            valid = false;
          }
        } else {
          valid = false;
        }
        Assertions.checkState(valid);
        return;
      }
    }
  }

  public void skipBytes(int count) {
    Assertions.checkState(bitPosition == 0);
    bytePosition += count;
    checkInvariant();
  }
}
