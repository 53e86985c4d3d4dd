// Stand-in for the ML Kit face detector (face detection is not served). How it decides:
// * It reads the frame's colours (a Bitmap input, or a YUV_420_888 media image converted with
//   full-range BT.601) and turns them upright by the image's rotation.
// * A pixel belongs to a marker when its chromaticity (R, G and B each divided by R+G+B) is within
//   0.035 of the marker's and R+G+B >= 60, so a marker is found in bright and in dim light alike.
//   Markers: skin (224, 172, 140) for the face, blue (40, 40, 160) for an eye, red (200, 40, 40) for
//   the mouth.
// * A face is each 4-connected region of skin pixels of at least max(64, width*height/400) pixels;
//   its bounding box is the region's. Faces are listed largest first.
// * Eyes: the centroid of the blue pixels inside the box left of its centre line, and of those right
//   of it (at least 4 pixels each). The frames are mirror views, so the eye on the frame's right is
//   RIGHT_EYE. Landmarks are reported only with LANDMARK_MODE_ALL.
// * Head angles, in degrees, from the eyes (0 when either eye is missing): roll (Z) is the slope of
//   the line from the left to the right eye, positive counter-clockwise; yaw (Y) is asin of the eye
//   midpoint's horizontal offset from the box centre over half the box width; pitch (X) is asin of
//   (0.4 - the midpoint's height in the box as a fraction from the top) / 0.5, so eyes at 40 % of the
//   height look straight ahead and higher eyes look up.
// * Smile (only with CLASSIFICATION_MODE_ALL): the red mouth's width over the box width w gives
//   (w - 0.3) / 0.3, clamped to 0..1 (0 without a mouth).
// The performance mode changes nothing.
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.Image;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

final class MarkerFaceDetector implements FaceDetector {
    private static final int NONE = 0;
    private static final int SKIN = 1;
    private static final int EYE = 2;
    private static final int MOUTH = 3;
    private static final int[][] MARKERS = {{224, 172, 140}, {40, 40, 160}, {200, 40, 40}};
    private static final float TOLERANCE = 0.035f;

    private final FaceDetectorOptions options;
    private volatile boolean closed;

    MarkerFaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    @Override
    public Task<List<Face>> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("The detector is already closed"));
        }
        try {
            return Tasks.forResult(detect(image));
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    @Override
    public void close() {
        closed = true;
    }

    private List<Face> detect(InputImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] argb = pixels(image, w, h);
        int rotation = image.getRotationDegrees();
        if (rotation == 90 || rotation == 270) {
            argb = rotate(argb, w, h, rotation);
            int t = w;
            w = h;
            h = t;
        } else if (rotation == 180) {
            argb = rotate(argb, w, h, rotation);
        }
        int[] kind = new int[w * h];
        for (int i = 0; i < kind.length; i++) {
            kind[i] = classify(argb[i]);
        }
        List<Face> faces = new ArrayList<>();
        List<Integer> areas = new ArrayList<>();
        boolean[] seen = new boolean[w * h];
        int minArea = Math.max(64, w * h / 400);
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int start = 0; start < kind.length; start++) {
            if (kind[start] != SKIN || seen[start]) {
                continue;
            }
            int area = 0;
            int left = w, top = h, right = -1, bottom = -1;
            seen[start] = true;
            queue.add(start);
            while (!queue.isEmpty()) {
                int p = queue.poll();
                int x = p % w;
                int y = p / w;
                area++;
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
                int[] next = {x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, y > 0 ? p - w : -1, y < h - 1 ? p + w : -1};
                for (int n : next) {
                    if (n >= 0 && !seen[n] && kind[n] == SKIN) {
                        seen[n] = true;
                        queue.add(n);
                    }
                }
            }
            if (area >= minArea) {
                Face face = describe(kind, w, new Rect(left, top, right + 1, bottom + 1));
                int at = 0;
                while (at < areas.size() && areas.get(at) >= area) {
                    at++;
                }
                faces.add(at, face);
                areas.add(at, area);
            }
        }
        return faces;
    }

    private Face describe(int[] kind, int w, Rect box) {
        float centreX = box.exactCenterX();
        float[] leftEye = new float[3];
        float[] rightEye = new float[3];
        int mouthLeft = Integer.MAX_VALUE, mouthRight = -1, mouthCount = 0;
        for (int y = box.top; y < box.bottom; y++) {
            for (int x = box.left; x < box.right; x++) {
                int k = kind[y * w + x];
                if (k == EYE) {
                    float[] eye = x + 0.5f < centreX ? leftEye : rightEye;
                    eye[0] += x + 0.5f;
                    eye[1] += y + 0.5f;
                    eye[2]++;
                } else if (k == MOUTH) {
                    mouthLeft = Math.min(mouthLeft, x);
                    mouthRight = Math.max(mouthRight, x);
                    mouthCount++;
                }
            }
        }
        List<FaceLandmark> landmarks = new ArrayList<>();
        float pitch = 0f, yaw = 0f, roll = 0f;
        if (leftEye[2] >= 4 && rightEye[2] >= 4) {
            PointF l = new PointF(leftEye[0] / leftEye[2], leftEye[1] / leftEye[2]);
            PointF r = new PointF(rightEye[0] / rightEye[2], rightEye[1] / rightEye[2]);
            float midX = (l.x + r.x) / 2f;
            float midY = (l.y + r.y) / 2f;
            roll = (float) Math.toDegrees(Math.atan2(-(r.y - l.y), r.x - l.x));
            yaw = (float) Math.toDegrees(Math.asin(clamp((midX - centreX) / (box.width() / 2f), -1f, 1f)));
            pitch = (float) Math.toDegrees(Math.asin(clamp((0.4f - (midY - box.top) / box.height()) / 0.5f, -1f, 1f)));
            if (options.landmarkMode == FaceDetectorOptions.LANDMARK_MODE_ALL) {
                landmarks.add(new FaceLandmark(FaceLandmark.LEFT_EYE, l));
                landmarks.add(new FaceLandmark(FaceLandmark.RIGHT_EYE, r));
            }
        }
        Float smile = null;
        if (options.classificationMode == FaceDetectorOptions.CLASSIFICATION_MODE_ALL) {
            float mouth = mouthCount >= 4 ? (mouthRight - mouthLeft + 1f) / box.width() : 0f;
            smile = clamp((mouth - 0.3f) / 0.3f, 0f, 1f);
        }
        return new Face(box, pitch, yaw, roll, smile, landmarks);
    }

    private static int classify(int color) {
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;
        int sum = r + g + b;
        if (sum < 60) {
            return NONE;
        }
        for (int m = 0; m < MARKERS.length; m++) {
            int[] marker = MARKERS[m];
            float markerSum = marker[0] + marker[1] + marker[2];
            if (Math.abs((float) r / sum - marker[0] / markerSum) <= TOLERANCE
                    && Math.abs((float) g / sum - marker[1] / markerSum) <= TOLERANCE) {
                return m + 1;
            }
        }
        return NONE;
    }

    private static int[] pixels(InputImage image, int w, int h) {
        int[] argb = new int[w * h];
        Bitmap bitmap = image.getBitmapInternal();
        if (bitmap != null) {
            bitmap.getPixels(argb, 0, w, 0, 0, w, h);
            return argb;
        }
        Image.Plane[] planes = image.getPlanes();
        if (planes == null || planes.length < 3) {
            throw new IllegalArgumentException("Only Bitmap and YUV_420_888 images are read");
        }
        ByteBuffer yb = planes[0].getBuffer();
        ByteBuffer ub = planes[1].getBuffer();
        ByteBuffer vb = planes[2].getBuffer();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int lum = yb.get(y * planes[0].getRowStride() + x * planes[0].getPixelStride()) & 0xff;
                int u = (ub.get((y / 2) * planes[1].getRowStride() + (x / 2) * planes[1].getPixelStride()) & 0xff) - 128;
                int v = (vb.get((y / 2) * planes[2].getRowStride() + (x / 2) * planes[2].getPixelStride()) & 0xff) - 128;
                int r = (int) clamp(Math.round(lum + 1.402f * v), 0, 255);
                int g = (int) clamp(Math.round(lum - 0.344136f * u - 0.714136f * v), 0, 255);
                int b = (int) clamp(Math.round(lum + 1.772f * u), 0, 255);
                argb[y * w + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return argb;
    }

    /** Turns a w x h grid clockwise by degrees (90, 180 or 270). */
    private static int[] rotate(int[] src, int w, int h, int degrees) {
        int[] out = new int[src.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = src[y * w + x];
                if (degrees == 90) {
                    out[x * h + (h - 1 - y)] = p;
                } else if (degrees == 180) {
                    out[(h - 1 - y) * w + (w - 1 - x)] = p;
                } else {
                    out[(w - 1 - x) * h + y] = p;
                }
            }
        }
        return out;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
