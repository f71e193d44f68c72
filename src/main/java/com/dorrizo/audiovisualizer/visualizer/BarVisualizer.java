package com.dorrizo.audiovisualizer.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bars that follow the sound the device plays: an android.media.audiofx.Visualizer on audio
 * session 0 (the output mix) captures the waveform, and each bar shows the level of its part of
 * it. The device may refuse the capture (no RECORD_AUDIO permission, no audio effects); the bars
 * are then drawn flat.
 */
public class BarVisualizer extends View {

    private static final int DENSITY = 50;

    private final Paint paint = new Paint();
    private Visualizer visualizer;
    private volatile byte[] waveform;

    public BarVisualizer(Context context) {
        super(context);
        init();
    }

    public BarVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(160, 255, 255, 255));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (visualizer != null) {
            return;
        }
        try {
            visualizer = new Visualizer(0);
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer v, byte[] bytes, int samplingRate) {
                    waveform = bytes.clone();
                    postInvalidate();
                }

                @Override
                public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
                }
            }, Visualizer.getMaxCaptureRate() / 2, true, false);
            visualizer.setEnabled(true);
        } catch (Exception | LinkageError e) {
            release();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    /** Gives the capture back to the device; the bars fall flat. */
    public void release() {
        if (visualizer != null) {
            try {
                visualizer.setEnabled(false);
                visualizer.release();
            } catch (Exception e) {
                e.getMessage();
            }
            visualizer = null;
        }
        waveform = null;
        invalidate();
    }

    /** The bars take the height they are given, and none of their own: behind the player bar, its height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float barWidth = getWidth() / (float) DENSITY;
        float height = getHeight();
        float minHeight = Math.max(1f, height / 50f);
        byte[] bytes = waveform;
        for (int i = 0; i < DENSITY; i++) {
            float level = 0f;
            if (bytes != null && bytes.length > 0) {
                // 8-bit unsigned samples, 128 is silence.
                int sample = bytes[i * bytes.length / DENSITY] & 0xFF;
                level = Math.abs(sample - 128) / 128f;
            }
            float barHeight = Math.max(minHeight, level * height);
            float left = i * barWidth;
            canvas.drawRect(left + barWidth * 0.1f, height - barHeight, left + barWidth * 0.9f, height, paint);
        }
    }
}
