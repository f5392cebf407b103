package app.codec;

import org.apache.commons.codec.binary.StringUtils;

import java.util.Arrays;

/**
 * Base class for block codecs that turn bytes into text and back. Subclasses supply the alphabet
 * test and the streaming encode and decode steps, and this class keeps the buffer between calls.
 */
public abstract class BinaryTextCodec {
	/**
	 * Per-call state for one encode or decode. Bytes are written at pos and read from readPos, so
	 * pos minus readPos is what is still unread.
	 */
	static class CodecBuffer {
		byte[] buffer;

		int currentLinePos;

		boolean eof;

		int ibitWorkArea;

		long lbitWorkArea;

		int modulus;

		int pos;

		int readPos;

		/**
		 * Get a String representation of the current buffer.
		 * Returns the name of this class, plus the current state
		 * of the buffer with each field and its value.
		 *
		 * @return a String
		 */
		@Override
		public String toString() {
			return String.format("%s[buffer=%s, currentLinePos=%s, eof=%s, ibitWorkArea=%s,"
				+ " lbitWorkArea=%s, modulus=%s, pos=%s, readPos=%s]", getClass().getSimpleName(),
				Arrays.toString(buffer), Integer.valueOf(currentLinePos), Boolean.valueOf(eof),
				Integer.valueOf(ibitWorkArea), Long.valueOf(lbitWorkArea), Integer.valueOf(modulus),
				Integer.valueOf(pos), Integer.valueOf(readPos));
		}
	}

	protected final byte padByte = (byte) '=';

	private final int lineLength;

	private final int decodedBlockSize;

	protected final int chunkSize;

	private final int encodedBlockSize;

	protected BinaryTextCodec(final int pLineLength, final int pDecodedBlockSize, final int pChunkSize,
			final int pEncodedBlockSize) {
		lineLength = pLineLength;
		decodedBlockSize = pDecodedBlockSize;
		// Rounds the chunk size down to a whole number of decoded blocks, so a chunk never splits
		// a block. For example, 76 with a block size of 3 gives 75. It is 0 when either size is
		// not positive. A decoded block size of 0 with positive sizes would divide by zero.
		chunkSize = (pChunkSize <= 0 || pEncodedBlockSize <= 0) ? 0
			: (pChunkSize / pDecodedBlockSize * pDecodedBlockSize);
		encodedBlockSize = pEncodedBlockSize;
	}

	/**
	 * Allocates the default size on first use. After that it doubles the array and keeps all
	 * existing bytes, so pos and readPos stay valid.
	 */
	private byte[] resizeBuffer(final CodecBuffer context) {
		if (context.buffer == null) {
			context.buffer = new byte[getDefaultBufferSize()];
			context.pos = 0;
			context.readPos = 0;
		} else {
			byte[] b = new byte[context.buffer.length * 2];
			System.arraycopy(context.buffer, 0, b, 0, context.buffer.length);
			context.buffer = b;
		}
		return context.buffer;
	}

	/**
	 * Returns the amount of buffered data available for reading.
	 *
	 * @param context
	 *            the context to be used
	 * @return The amount of buffered data available for reading.
	 */
	int available(final CodecBuffer context) {
		return context.buffer != null ? context.pos - context.readPos : 0;
	}

	/**
	 * True if any byte is the pad byte or in the alphabet. A null array gives false.
	 */
	protected boolean containsAlphabetOrPad(final byte[] arrayOctet) {
		if (arrayOctet == null) {
			return false;
		}
		for (final byte element : arrayOctet) {
			if (padByte == element || isAlphabetByte(element)) {
				return true;
			}
		}
		return false;
	}

	public byte[] encodeString(final String str) {
		return encode(StringUtils.getBytesUtf8(str));
	}

	/**
	 * Null or empty input is returned as it is. No new array is made.
	 */
	public byte[] encode(final byte[] pObject) {
		if ((pObject == null) || (pObject.length == 0)) {
			return pObject;
		}
		final CodecBuffer context = new CodecBuffer();
		processEncode(pObject, 0, pObject.length, context);
		// An inAvail of -1 is the end-of-input signal. Without it the last partial block and its
		// padding would never be written.
		processEncode(pObject, 0, -1, context); // Notify encoder of EOF.

		// encode reads from a fresh context, so readPos is still 0 here and pos alone is the
		// output length.
		final byte[] buf = new byte[context.pos];
		readResults(buf, 0, buf.length, context);
		return buf;
	}

	public byte[] decode(final byte[] pObject) {
		if ((pObject == null) || (pObject.length == 0)) {
			return pObject;
		}
		final CodecBuffer context = new CodecBuffer();
		processDecode(pObject, 0, pObject.length, context);
		processDecode(pObject, 0, -1, context); // Notify decoder of EOF.

		// decode sizes the result by the unread bytes only, pos minus readPos.
		final byte[] buf = new byte[context.pos - context.readPos];
		readResults(buf, 0, buf.length, context);
		return buf;
	}

	public String decodeToString(final byte[] pObject) {
		return StringUtils.newStringUtf8(decode(pObject));
	}

	/**
	 * Ensure that the buffer has room for <code>minCapacity</code> more bytes
	 *
	 * @param minCapacity
	 *            minimum free space needed after the current position
	 * @param context
	 *            the context to be used
	 * @return the resized byte array
	 */
	protected byte[] ensureCapacity(final int minCapacity, final CodecBuffer context) {
		byte[] b;
		// A single resize only doubles the array, so a request bigger than twice the current
		// length can still leave too little room.
		if ((b = context.buffer) == null) {
			return resizeBuffer(context);
		}
		if (b.length < context.pos + minCapacity) {
			return resizeBuffer(context);
		}
		return b;
	}

	protected int getDefaultBufferSize() {
		return 8192;
	}

	protected abstract boolean isAlphabetByte(byte octet);

	/**
	 * Extracts buffered data into the provided byte[] array, starting at position bPos, up to a maximum of bAvail bytes. Returns how many bytes were
	 * actually extracted.
	 *
	 * @param b
	 *            byte[] array to extract the buffered data into.
	 * @param bPos
	 *            position in byte[] array to start extraction at.
	 * @param bAvail
	 *            amount of bytes we're allowed to extract. We may extract fewer (if fewer are available).
	 * @param context
	 *            the context to be used
	 * @return The number of bytes successfully extracted into the provided byte[] array.
	 */
	int readResults(final byte[] b, final int bPos, final int bAvail, final CodecBuffer context) {
		// Once every byte has been read, the buffer is released. The next write then starts again
		// from a fresh default-size array.
		if (context.buffer != null) {
			final int len = Math.min(available(context), bAvail);
			System.arraycopy(context.buffer, context.readPos, b, bPos, len);
			context.readPos += len;
			if (context.readPos >= context.pos) {
				context.buffer = null;
			}
			return len;
		}
		// With no buffer, this returns -1 after end of input was seen and 0 otherwise.
		return context.eof ? -1 : 0;
	}

	abstract void processEncode(byte[] in, int inPos, int inAvail, final CodecBuffer context);

	abstract void processDecode(byte[] in, int inPos, int inAvail, final CodecBuffer context);
}
