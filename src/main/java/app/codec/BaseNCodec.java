package app.codec;

import org.apache.commons.codec.binary.StringUtils;

/**
 * Abstract superclass for Base-N decoders.
 */
public abstract class BaseNCodec {

    /**
     * Each growth doubles the buffer, e.g. 8192 becomes 16384.
     */
    private static final int DEFAULT_BUFFER_RESIZE_FACTOR = 2;

    /**
     * Defines the default buffer size - currently {@value}
     */
    private static final int DEFAULT_BUFFER_SIZE = 8192;

    /**
     * Size of an unencoded block.
     */
    private final int unencodedBlockSize;

    /**
     * Size of an encoded block.
     */
    private final int encodedBlockSize;

    /**
     * Line length used for chunking; 0 when chunking is off.
     */
    protected final int lineLength;

    /**
     * Length of the chunk separator.
     */
    private final int chunkSeparatorLength;

    /**
     * Pad byte ('=').
     */
    protected final byte PAD = '=';

    /**
     * Buffer for streaming.
     */
    protected byte[] buffer;

    /**
     * Position where next character should be written in the buffer.
     */
    protected int pos;

    /**
     * Position where next character should be read from the buffer.
     */
    private int readPos;

    /**
     * Boolean flag to indicate the EOF has been reached.
     */
    protected boolean eof;

    /**
     * Variable tracks how many characters have been written to the current line.
     */
    protected int currentLinePos;

    /**
     * Tracks the position within the current block.
     */
    protected int modulus;

    /**
     * Constructor for BaseNCodec.
     *
     * @param unencodedBlockSize the size of an unencoded block (e.g. Base64 = 3)
     * @param encodedBlockSize the size of an encoded block (e.g. Base64 = 4)
     * @param lineLength if &gt; 0, use chunking with a length {@code lineLength}
     * @param chunkSeparatorLength the chunk separator length, if relevant
     */
    protected BaseNCodec(final int unencodedBlockSize, final int encodedBlockSize,
            final int lineLength, final int chunkSeparatorLength) {
        this.unencodedBlockSize = unencodedBlockSize;
        this.encodedBlockSize = encodedBlockSize;
        // Chunking needs both a positive line length and a positive separator length; otherwise
        // lineLength is stored as 0.
        final boolean useChunking = lineLength > 0 && chunkSeparatorLength > 0;
        // Rounds down to a whole number of encoded blocks, e.g. 75 with blocks of 4 gives 72, and
        // 76 stays 76.
        this.lineLength = useChunking ? (lineLength / encodedBlockSize) * encodedBlockSize : 0;
        this.chunkSeparatorLength = chunkSeparatorLength;
    }

    /**
     * Gets the default buffer size. Can be overridden.
     *
     * @return the default buffer size.
     */
    protected int getDefaultBufferSize() {
        return DEFAULT_BUFFER_SIZE;
    }

    /**
     * Resizes the buffer.
     */
    private void resizeBuffer() {
        // The first allocation also rewinds both positions. Later growth keeps pos and readPos, so
        // bytes already written stay where they are.
        if (buffer == null) {
            buffer = new byte[getDefaultBufferSize()];
            pos = 0;
            readPos = 0;
        } else {
            final byte[] b = new byte[buffer.length * DEFAULT_BUFFER_RESIZE_FACTOR];
            System.arraycopy(buffer, 0, b, 0, buffer.length);
            buffer = b;
        }
    }

    /**
     * Resets the streaming state.
     */
    private void reset() {
        buffer = null;
        pos = 0;
        readPos = 0;
        currentLinePos = 0;
        modulus = 0;
        eof = false;
    }

    /**
     * Ensure that the buffer has room for {@code size} bytes
     *
     * @param size minimum spare space required
     */
    protected void ensureBufferSize(final int size){
        // Space is measured from pos, the write position, not from the start of the buffer.
        if ((buffer == null) || (buffer.length < (pos + size))){
            resizeBuffer();
        }
    }

    /**
     * Extracts buffered data into the provided byte[] array, starting at position bPos, up to a maximum of bAvail
     * bytes. Returns how many bytes were actually extracted.
     * <p>
     * Package protected for access from I/O streams.
     *
     * @param b byte[] array to extract the buffered data into.
     * @param bPos position in byte[] array to start extraction at.
     * @param bAvail amount of bytes we're allowed to extract. We may extract fewer (if fewer are available).
     * @return The number of bytes successfully extracted into the provided byte[] array.
     */
    int readResults(final byte[] b, final int bPos, final int bAvail) {
        if (buffer != null) {
            // Never copies more than is unread, so a large bAvail is fine.
            final int len = Math.min(available(), bAvail);
            System.arraycopy(buffer, readPos, b, bPos, len);
            readPos += len;
            // Once everything is read, the buffer is dropped, and the next call reports -1 at EOF
            // or 0 otherwise.
            if (readPos >= pos) {
                buffer = null;
            }
            return len;
        }
        return eof ? -1 : 0;
    }

    /**
     * Decodes a chunk of input; a negative length signals the end of input.
     */
    abstract void decode(byte[] pArray, int i, int length);


    /**
     * Returns whether or not the {@code octet} is in the current alphabet. Does not allow whitespace or pad.
     *
     * @param value The value to test
     *
     * @return {@code true} if the value is defined in the current alphabet, {@code false} otherwise.
     */
    protected abstract boolean isInAlphabet(byte value);

    /**
     * Tests a given byte array to see if it contains any characters within the alphabet or PAD.
     *
     * Intended for use in checking line-ending arrays
     *
     * @param arrayOctet byte array to test
     * @return {@code true} if any byte is a valid character in the alphabet or PAD; {@code false} otherwise
     */
    protected boolean containsAlphabetOrPad(final byte[] arrayOctet) {
        // A null array contains nothing, so the result is false.
        if (arrayOctet == null) {
            return false;
        }
        for (final byte element : arrayOctet) {
            if (PAD == element || isInAlphabet(element)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Decodes a String containing characters in the Base-N alphabet.
     *
     * @param pArray A String containing Base-N character data
     * @return a byte array containing binary data
     */
    public byte[] decodeString(final String pArray) {
        return decode(StringUtils.getBytesUtf8(pArray));
    }

    /**
     * Decodes a byte[] containing characters in the Base-N alphabet.
     *
     * @param pArray A byte array containing Base-N character data
     * @return a byte array containing binary data
     */
    public byte[] decode(final byte[] pArray) {
        // Clears any state left by an earlier call so it cannot leak into this result.
        reset();
        if (pArray == null || pArray.length == 0) {
            // Null and empty input are returned unchanged, not copied.
            return pArray;
        }
        decode(pArray, 0, pArray.length);
        // The negative length makes the decoder flush its last partial block.
        decode(pArray, 0, -1); // Notify decoder of EOF.
        // After reset nothing has been read yet, so pos equals the total number of decoded bytes.
        // The result is empty when the decoder produced nothing.
        final byte[] result = new byte[pos];
        readResults(result, 0, result.length);
        return result;
    }

    /**
     * Returns the amount of buffered data available for reading.
     *
     * @return The amount of buffered data available for reading.
     */
    int available() { // package protected for access from I/O streams
        // Reports 0 while no buffer exists.
        return buffer != null ? pos - readPos : 0;
    }
}
