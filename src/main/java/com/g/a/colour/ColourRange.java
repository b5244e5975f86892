/*
 * Blends linearly between the colours at two source positions. A position plus a fractional offset
 * becomes a blend fraction, which the shared evaluator applies to the two endpoint colours.
 */
package com.g.a.colour;

import com.g.a.colour.evaluator.ColourEvaluator;

class ColourRange {
    private static final ColourEvaluator EVALUATOR = ColourEvaluator.newInstance();

    /**
     * Orders the indices so start is never above end, then reads each endpoint colour from the
     * source once.
     */
    public static ColourRange newInstance(int startIndex, int endIndex, ColourSource source) {
        int start = Math.min(startIndex, endIndex);
        int end = Math.max(startIndex, endIndex);
        int startColour = source.getColour(start);
        int endColour = source.getColour(end);
        return new ColourRange(start, startColour, end, endColour, end - start);
    }

    private final int start, end, startColour, endColour, span;

    ColourRange(int start, int startColour, int end, int endColour, int span) {
        this.start = Math.min(start, end);
        this.end = Math.max(start, end);
        this.startColour = startColour;
        this.endColour = endColour;
        this.span = span;
    }

    public int getColourFor(int position, float offset) {
        float blend;
        // Wide ranges map position and offset to a share of the span: start 2, end 6, position 3,
        // offset 0.5 gives 1/4 + 0.5/4 = 0.375.
        if (span > 1) {
            blend = ((float) (position - start) / span) + (offset / span);
        } else if (position == end && offset == 0f) {
            blend = 1f;
        } else {
            blend = offset;
        }
        return (Integer) EVALUATOR.evaluate(blend, startColour, endColour);
    }

    /**
     * Inside means start through end, with end itself counting only at offset zero: start 2, end
     * 5, position 5, offset 0.1 is outside.
     */
    public boolean isOutsideRange(int position, float offset) {
        return position < start || (position == end && offset > 0f) || position > end;
    }
}
