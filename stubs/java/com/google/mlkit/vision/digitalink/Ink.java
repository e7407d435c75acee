// Stand-in for ML Kit digital-ink-recognition (not served): the ink that the app builds from touch points.
package com.google.mlkit.vision.digitalink;

import java.util.ArrayList;
import java.util.List;

public final class Ink {
    private final List<Stroke> strokes;

    private Ink(List<Stroke> strokes) {
        this.strokes = strokes;
    }

    public static Builder builder() {
        return new Builder();
    }

    public List<Stroke> getStrokes() {
        return strokes;
    }

    public static final class Builder {
        private final List<Stroke> strokes = new ArrayList<>();

        public Builder addStroke(Stroke stroke) {
            strokes.add(stroke);
            return this;
        }

        public boolean isEmpty() {
            return strokes.isEmpty();
        }

        public Ink build() {
            return new Ink(new ArrayList<>(strokes));
        }
    }

    public static final class Stroke {
        private final List<Point> points;

        private Stroke(List<Point> points) {
            this.points = points;
        }

        public static Builder builder() {
            return new Builder();
        }

        public List<Point> getPoints() {
            return points;
        }

        public static final class Builder {
            private final List<Point> points = new ArrayList<>();

            public Builder addPoint(Point point) {
                points.add(point);
                return this;
            }

            public Stroke build() {
                return new Stroke(new ArrayList<>(points));
            }
        }
    }

    public static final class Point {
        private final float x, y;

        private Point(float x, float y) {
            this.x = x;
            this.y = y;
        }

        /**
         * The timestamp t is dropped in this stub, while ML Kit's Point keeps it and reports it
         * through getTimestamp.
         */
        public static Point create(float x, float y, long t) {
            return new Point(x, y);
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }
}
