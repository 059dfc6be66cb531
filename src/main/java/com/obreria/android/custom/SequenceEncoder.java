/*
 * Turns bitmaps into an H.264 MP4 by feeding them to a MediaCodec encoder and passing its output
 * to a MediaMuxer. The first encodeImage call sizes and starts the encoder. Each frame is then
 * converted to YUV in the codec's input Image, queued with a timestamp taken from its frame count,
 * and drained right away. drain adds the muxer track and starts the muxer when the encoder first
 * reports its output format, so samples are written only after that. finish sends end-of-stream,
 * drains to the end and releases both codec and muxer; the object cannot be used after it.
 */
package com.obreria.android.custom;

import android.graphics.Bitmap;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes a sequence of bitmaps, 25 a second, into an H.264 MP4 file. The first frame fixes the
 * video size; call finish once after the last frame.
 */
public class SequenceEncoder {

    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final int FRAME_RATE = 25;
    private static final long TIMEOUT_US = 10000;

    private final MediaMuxer muxer;
    private MediaCodec codec;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * Set once the encoder announces its output format; -1 until then.
     */
    private int trackIndex = -1;
    private boolean muxerStarted = false;
    /**
     * Counts queued frames and drives the presentation timestamps, including the end-of-stream
     * timestamp in finish.
     */
    private long frameIndex = 0;
    private int width;
    private int height;

    public SequenceEncoder(File out) throws IOException {
        muxer = new MediaMuxer(out.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public void encodeImage(Bitmap bitmap) throws IOException {
        if (codec == null) {
            // Sizes are rounded down to even because 4:2:0 chroma covers 2x2 pixel blocks: a
            // 641x481 bitmap is encoded as 640x480, dropping its last column and row. Later
            // bitmaps must be at least this large, since writeYuv reads this many pixels from each
            // one.
            start(bitmap.getWidth() & ~1, bitmap.getHeight() & ~1);
        }
        int inputIndex;
        // When no input buffer is free, draining output lets the encoder free input buffers;
        // waiting on input alone could stall.
        do {
            inputIndex = codec.dequeueInputBuffer(TIMEOUT_US);
            if (inputIndex < 0) {
                drain(false);
            }
        } while (inputIndex < 0);

        Image image = codec.getInputImage(inputIndex);
        writeYuv(bitmap, image);
        // The size is a full 4:2:0 frame: width*height luma bytes plus half as many chroma bytes,
        // so 640x480 gives 460800.
        codec.queueInputBuffer(inputIndex, 0, width * height * 3 / 2, presentationTimeUs(frameIndex++), 0);
        drain(false);
    }

    public void finish() throws IOException {
        if (codec != null) {
            int inputIndex;
            do {
                inputIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                if (inputIndex < 0) {
                    drain(false);
                }
            } while (inputIndex < 0);
            // This empty buffer carries only the end-of-stream flag, stamped one frame after the
            // last real frame.
            codec.queueInputBuffer(inputIndex, 0, 0, presentationTimeUs(frameIndex), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            // With endOfStream true, drain keeps polling until the flagged buffer comes back, so
            // every sample reaches the muxer before it is stopped.
            drain(true);
            codec.stop();
            codec.release();
            codec = null;
        }
        // If no frames were encoded, the muxer was never started, and it is only released.
        if (muxerStarted) {
            muxer.stop();
        }
        muxer.release();
    }

    private void start(int width, int height) throws IOException {
        this.width = width;
        this.height = height;
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
        // The bit rate grows with the pixel count: 640x480 asks for 1228800 bits per second.
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        codec = MediaCodec.createEncoderByType(MIME_TYPE);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
    }

    private static long presentationTimeUs(long frame) {
        // Frame 25 maps to 1000000 µs and frame 1 to 40000.
        return frame * 1000000L / FRAME_RATE;
    }

    private void drain(boolean endOfStream) {
        while (true) {
            int outputIndex = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            // Mid-stream, "no output yet" means return and keep feeding input; at end of stream it
            // means poll again.
            if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // This happens once, before any encoded frame, and the track must be added before
                // the muxer starts.
                trackIndex = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
                muxerStarted = true;
            } else if (outputIndex >= 0) {
                ByteBuffer data = codec.getOutputBuffer(outputIndex);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Codec configuration data travels in the output format passed to addTrack, so
                    // these buffers are released without being written as samples.
                    bufferInfo.size = 0;
                }
                if (bufferInfo.size > 0 && muxerStarted && data != null) {
                    data.position(bufferInfo.offset);
                    data.limit(bufferInfo.offset + bufferInfo.size);
                    muxer.writeSampleData(trackIndex, data, bufferInfo);
                }
                // Every dequeued output buffer must be handed back, whether written or not, or the
                // encoder runs out of buffers.
                codec.releaseOutputBuffer(outputIndex, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Converts the bitmap's ARGB pixels to the encoder's YUV 4:2:0 planes (BT.601).
     */
    private void writeYuv(Bitmap bitmap, Image image) {
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        Image.Plane[] planes = image.getPlanes();
        for (int p = 0; p < 3; p++) {
            ByteBuffer buffer = planes[p].getBuffer();
            int rowStride = planes[p].getRowStride();
            int pixelStride = planes[p].getPixelStride();
            // Planes 1 and 2 are the U and V chroma planes at half width and half height; shift
            // halves the loop bounds and doubles the source coordinates.
            int shift = p == 0 ? 0 : 1;
            for (int y = 0; y < height >> shift; y++) {
                for (int x = 0; x < width >> shift; x++) {
                    // Chroma takes the top-left pixel of each 2x2 block, without averaging.
                    int c = argb[(y << shift) * width + (x << shift)];
                    int r = (c >> 16) & 0xff;
                    int g = (c >> 8) & 0xff;
                    int b = c & 0xff;
                    int value;
                    if (p == 0) {
                        // White (255,255,255) gives ((220*255+128)>>8)+16 = 235.
                        value = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                    } else if (p == 1) {
                        value = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    } else {
                        value = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    }
                    // Indexing by row stride and pixel stride writes correctly whether the chroma
                    // planes are separate or interleaved. The absolute put leaves the buffer
                    // position unchanged, and clamping keeps each value within a byte.
                    buffer.put(y * rowStride + x * pixelStride, (byte) Math.max(0, Math.min(255, value)));
                }
            }
        }
    }
}
