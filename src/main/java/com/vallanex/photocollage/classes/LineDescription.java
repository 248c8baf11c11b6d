/*
 * Two lookup tables map a collage layout number to a newly built list of LineDescription entries,
 * each a fractional position varp plus two integer endpoints. getHLinesForGrid and
 * getVLinesForSimpleGrid are independent static switches that keep no state. Every call allocates
 * a new list and new entries, so a caller can change the results without affecting later calls.
 * Each method returns null for a number it does not list, and every number from 1 to 62 is listed
 * by at least one of the two. Non-negative endpoints in one table point into the other table's
 * list for the same number.
 */
package com.vallanex.photocollage.classes;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain mutable record with public fields and no validation. The single constructor sets all three
 * fields, so the initializers below are overwritten on every construction.
 */
public class LineDescription
{
    /**
     * Most entries leave startp and endp at -1. Across both tables, each non-negative startp or
     * endp is smaller than the size of the list the other method returns for the same layout
     * number. For layout 14, this table gives endpoints 0 and 1, and getVLinesForSimpleGrid(14)
     * returns two entries, so both values are valid indices there.
     */
    public int startp = -1;
    public int endp = -1;
    /**
     * Table values run from 1/5 to 4/5. 0.3333333f, used throughout for one third, is the float
     * just below 1.f/3.f, so an exact == test against 1.f/3.f does not match these entries;
     * 2.f/4.f equals 0.5f exactly.
     */
    public float varp = 0.5f;   // 位置，1/2, 1/3, etc.

    // 根据网格标号确定H线位置
    public static List<LineDescription> getHLinesForGrid(int gridLayout)
    {
        // Created before the switch so that each matched case only adds to it; the default branch
        // drops it and returns null instead.
        List<LineDescription> vlines = new ArrayList<LineDescription>();

        // Falls to the default for 1, 7, 9, 28, 30, 32, 55, zero, negatives and anything above 62.
        // Each of 1, 7, 9, 28, 30, 32 and 55 is listed by getVLinesForSimpleGrid, so these layouts
        // get lines only from that table.
        switch (gridLayout)
        {
            // A single -1 to -1 entry at 1/2; cases 5, 6, 11, 18, 19, 22, 23, 33, 40 and 41 return
            // the same single entry.
            case 2:
                vlines.add(new LineDescription(-1, -1, 1.f/2.f));
                break;

            // endp 0 is the only valid index here, because getVLinesForSimpleGrid(3) returns
            // exactly one entry.
            case 3:
                vlines.add(new LineDescription(-1, 0, 1.f/2.f));
                break;

            // Mirror of case 3: startp 0 with endp -1, pointing at the single entry of
            // getVLinesForSimpleGrid(4).
            case 4:
                vlines.add(new LineDescription(0, -1, 1.f/2.f));
                break;

            case 5:
                vlines.add(new LineDescription(-1, -1, 1.f/2.f));
                break;

            case 6:
                vlines.add(new LineDescription(-1, -1, 1.f/2.f));
                break;

            // Two entries at one third and two thirds, both -1 to -1; cases 13, 15, 26, 27, 29,
            // 31, 36, 37, 43, 45, 48, 49 and 62 repeat this pair.
            case 8:
                vlines.add(new LineDescription(-1, -1, 0.3333333f));
                vlines.add(new LineDescription(-1, -1, 2.f/3.f));
                break;

            // Three entries at quarters (0.25, 0.5, 0.75); case 57 builds the same three.
            case 10:
                vlines.add(new LineDescription(-1, -1, 1.f/4.f));
                vlines.add(new LineDescription(-1, -1, 2.f/4.f));
                vlines.add(new LineDescription(-1, -1, 3.f/4.f));
                break;

            case 11:
                vlines.add(new LineDescription(-1, -1, 1.f/2.f));
                break;

            // Both ends are non-negative. startp 0 and endp 1 are the two valid indices into the
            // two-entry list from getVLinesForSimpleGrid(12).
            case 12:
                vlines.add(new LineDescription(0, 1, 1.f/2.f));
                break;

            case 13:
                vlines.add(new LineDescription(-1, -1, 0.3333333f));
                vlines.add(new LineDescription(-1, -1, 2.f/3.f));
                break;

            // The two entries share varp 1/2 and differ only in endpoints: -1 to 0 and 1 to -1.
            // Index 0 is never a startp here, and index 1 is never an endp.
            case 14:
                vlines.add(new LineDescription(-1, 0, 1.f/2.f));
                vlines.add(new LineDescription(1, -1, 1.f/2.f));
                break;

            case 15:
                vlines.add(new LineDescription(-1, -1, 0.3333333f));
                vlines.add(new LineDescription(-1, -1, 2.f/3.f));
                break;

            case 16:
                vlines.add(new LineDescription(0, -1, 0.3333333f));
                vlines.add(new LineDescription(0, -1, 2.f/3.f));
                break;

            case 17:
                vlines.add(new LineDescription(-1, 0, 0.3333333f));
                vlines.add(new LineDescription(-1, 0, 2.f/3.f));
                break;

            // Fall-through labels share one body, so editing it changes both layouts; the same
            // holds for every stacked case below.
            case 18:
            case 19:
                vlines.add(new LineDescription(-1, -1, 1.f/2.f));
                break;

            case 20:
                vlines.add(new LineDescription(-1, 0, 1.f/2.f));
                vlines.add(new LineDescription(0, -1, 0.3333333f));
                vlines.add(new LineDescription(0, -1, 2.f/3.f));
                break;

            case 21:
                vlines.add(new LineDescription(-1, 0, 0.3333333f));
                vlines.add(new LineDescription(-1, 0, 2.f/3.f));
                vlines.add(new LineDescription(0, -1, 1.f/2.f));
                break;

            case 22:
            case 23:
                vlines.add(new LineDescription(-1, -1, 1.f/2.f));
                break;

            // Endpoints 0 to 1 and then 1 to -1, both at 1/2. The first entry's endp equals the
            // second's startp, and both indices fit the two entries of getVLinesForSimpleGrid(24).
            case 24:
                vlines.add(new LineDescription(0, 1, 1.f/2.f));
                vlines.add(new LineDescription(1, -1, 1.f/2.f));
                break;

            case 25:
                vlines.add(new LineDescription(-1, 0, 1.f/2.f));
                vlines.add(new LineDescription(0, 1, 1.f/2.f));
                break;

            case 26:
            case 27:
                vlines.add(new LineDescription(-1, -1, 0.3333333f));
                vlines.add(new LineDescription(-1, -1, 2.f/3.f));
                break;

            case 29:
                vlines.add(new LineDescription(-1, -1, 0.3333333f));
                vlines.add(new LineDescription(-1, -1, 2.f/3.f));
                break;

            case 31:
                vlines.add(new LineDescription(-1, -1, 0.3333333f));
                vlines.add(new LineDescription(-1, -1, 2.f/3.f));
                break;

            case 33:
                vlines.add(new LineDescription(-1, -1, 1.f/2.f));
                break;

            case 34:
                // Both entries use startp 1. That is the last index of the two-entry list from
                // getVLinesForSimpleGrid(34).
                vlines.add(new LineDescription(1, -1, 0.3333333f));
                vlines.add(new LineDescription(1, -1, 2.f/3.f));
                break;

            case 35:
                vlines.add(new LineDescription(-1, 0, 0.3333333f));
                vlines.add(new LineDescription(-1, 0, 2.f/3.f));
                break;

            case 36:
            case 37:
                vlines.add(new LineDescription(-1, -1, 0.3333333f));
                vlines.add(new LineDescription(-1, -1, 2.f/3.f));
                break;

            case 38:
                vlines.add(new LineDescription(0, -1, 1.f/4.f));
                vlines.add(new LineDescription(0, -1, 2.f/4.f));
                vlines.add(new LineDescription(0, -1, 3.f/4.f));
                break;

            case 39:
                vlines.add(new LineDescription(-1, 0, 1.f/4.f));
                vlines.add(new LineDescription(-1, 0, 2.f/4.f));
                vlines.add(new LineDescription(-1, 0, 3.f/4.f));
                break;

            case 40:
            case 41:
                vlines.add(new LineDescription(-1, -1, 1.f/2.f));
                break;

            case 42:
                vlines.add(new LineDescription(0, 1, 0.3333333f));
                vlines.add(new LineDescription(0, 1, 2.f/3.f));
                break;

            case 43:
                vlines.add(new LineDescription(-1, -1, 0.3333333f));
                vlines.add(new LineDescription(-1, -1, 2.f/3.f));
                break;

            // Three entries at 1/2 whose endpoints chain -1 to 0, 0 to 1 and 1 to -1: each entry's
            // endp is the next entry's startp.
            case 44:
                vlines.add(new LineDescription(-1, 0, 1.f/2.f));
                vlines.add(new LineDescription(0, 1, 1.f/2.f));
                vlines.add(new LineDescription(1, -1, 1.f/2.f));
                break;

            case 45:
                vlines.add(new LineDescription(-1, -1, 0.3333333f));
                vlines.add(new LineDescription(-1, -1, 2.f/3.f));
                break;

            // Mixes positions: a 0 to 1 entry at 1/2, then two entries at one third and two thirds
            // that both start at index 1.
            case 46:
                vlines.add(new LineDescription(0, 1, 1.f/2.f));
                vlines.add(new LineDescription(1, -1, 0.3333333f));
                vlines.add(new LineDescription(1, -1, 2.f/3.f));
                break;

            case 47:
                vlines.add(new LineDescription(-1, 0, 0.3333333f));
                vlines.add(new LineDescription(-1, 0, 2.f/3.f));
                vlines.add(new LineDescription(0, 1, 1.f/2.f));
                break;

            case 48:
            case 49:
                vlines.add(new LineDescription(-1, -1, 0.3333333f));
                vlines.add(new LineDescription(-1, -1, 2.f/3.f));
                break;

            // Unlike most two-entry cases, the pair has different endpoints: only the entry at one
            // third has startp 0, and the one at two thirds stays -1 to -1.
            case 50:
                vlines.add(new LineDescription(0, -1, 0.3333333f));
                vlines.add(new LineDescription(-1, -1, 2.f/3.f));
                break;

            case 51:
                vlines.add(new LineDescription(-1, 0, 0.3333333f));
                vlines.add(new LineDescription(-1, -1, 2.f/3.f));
                break;

            // The first two entries are both at one third and meet on index 1, one ending there
            // and the next starting there. The third entry reuses startp 1 at two thirds.
            case 52:
                vlines.add(new LineDescription(-1, 1, 0.3333333f));
                vlines.add(new LineDescription(1, -1, 0.3333333f));
                vlines.add(new LineDescription(1, -1, 2.f/3.f));
                break;

            case 53:
                vlines.add(new LineDescription(-1, 0, 0.3333333f));
                vlines.add(new LineDescription(-1, 0, 2.f/3.f));
                vlines.add(new LineDescription(0, -1, 0.3333333f));
                break;

            // Four entries in steps of 1/5, from 0.2 to 0.8. getVLinesForSimpleGrid(54) returns
            // null, so this is the only list for layout 54.
            case 54:
                vlines.add(new LineDescription(-1, -1, 1.f/5.f));
                vlines.add(new LineDescription(-1, -1, 2.f/5.f));
                vlines.add(new LineDescription(-1, -1, 3.f/5.f));
                vlines.add(new LineDescription(-1, -1, 4.f/5.f));
                break;

            // Four entries at 1/2 that chain -1, 0, 1, 2, -1. getVLinesForSimpleGrid(56) has three
            // entries, so 2 is the highest valid index.
            case 56:
                vlines.add(new LineDescription(-1, 0, 1.f/2.f));
                vlines.add(new LineDescription(0, 1, 1.f/2.f));
                vlines.add(new LineDescription(1, 2, 1.f/2.f));
                vlines.add(new LineDescription(2, -1, 1.f/2.f));
                break;

            case 57:
                vlines.add(new LineDescription(-1, -1, 1.f/4.f));
                vlines.add(new LineDescription(-1, -1, 2.f/4.f));
                vlines.add(new LineDescription(-1, -1, 3.f/4.f));
                break;

            // One -1 to -1 entry at 1/2, then four entries at 3/4 chained -1, 1, 2, 3, -1, with
            // index 0 left out of the chain. getVLinesForSimpleGrid(58) has four entries, indices
            // 0 to 3.
            case 58:
                vlines.add(new LineDescription(-1, -1, 1.f/2.f));
                vlines.add(new LineDescription(-1, 1, 3.f/4.f));
                vlines.add(new LineDescription(1, 2, 3.f/4.f));
                vlines.add(new LineDescription(2, 3, 3.f/4.f));
                vlines.add(new LineDescription(3, -1, 3.f/4.f));
                break;

            // The chained entries at 1/4 come first and the -1 to -1 entry at 1/2 comes last,
            // which puts it at index 4. getVLinesForSimpleGrid(59) uses index 4, so reordering
            // these adds changes which entry that value reaches.
            case 59:
                vlines.add(new LineDescription(-1, 0, 1.f/4.f));
                vlines.add(new LineDescription(0, 1, 1.f/4.f));
                vlines.add(new LineDescription(1, 2, 1.f/4.f));
                vlines.add(new LineDescription(2, -1, 1.f/4.f));
                vlines.add(new LineDescription(-1, -1, 2.f/4.f));
                break;

            case 60:
                vlines.add(new LineDescription(-1, 0, 1.f/2.f));
                vlines.add(new LineDescription(0, -1, 1.f/4.f));
                vlines.add(new LineDescription(0, -1, 2.f/4.f));
                vlines.add(new LineDescription(0, -1, 3.f/4.f));
                break;

            // Endpoint 4 is the last index of the five-entry list from getVLinesForSimpleGrid(61),
            // the -1 to -1 entry that list adds last. Three entries at quarters end there, and one
            // at 1/2 starts there.
            case 61:
                vlines.add(new LineDescription(-1, 4, 1.f/4.f));
                vlines.add(new LineDescription(-1, 4, 2.f/4.f));
                vlines.add(new LineDescription(-1, 4, 3.f/4.f));
                vlines.add(new LineDescription(4, -1, 2.f/4.f));
                break;

            case 62:
                vlines.add(new LineDescription(-1, -1, 0.3333333f));
                vlines.add(new LineDescription(-1, -1, 2.f/3.f));
                break;

            // Returns null rather than an empty list, so callers must test for null before
            // iterating.
            default:
                vlines = null;
                break;
        }

        return vlines;
    }

    // 根据网格标号确定V线位置
    public static List<LineDescription> getVLinesForSimpleGrid(int gridLayout)
    {
        // Also a new list per call, replaced by null in the default branch.
        List<LineDescription> hlines = new ArrayList<LineDescription>();

        // Falls to the default for 2, 8, 10, 29, 31, 33, 54, zero, negatives and anything above
        // 62. getHLinesForGrid lists each of 2, 8, 10, 29, 31, 33 and 54.
        switch (gridLayout)
        {
            case 1:
                hlines.add(new LineDescription(-1, -1, 1.f/2.f));
                break;

            case 3:
                hlines.add(new LineDescription(-1, -1, 1.f/2.f));
                break;

            case 4:
                hlines.add(new LineDescription(-1, -1, 1.f/2.f));
                break;

            // startp 0 indexes the single entry returned by getHLinesForGrid(5).
            case 5:
                hlines.add(new LineDescription(0, -1, 1.f/2.f));
                break;

            case 6:
                hlines.add(new LineDescription(-1, 0, 1.f/2.f));
                break;

            case 7:
                hlines.add(new LineDescription(-1, -1, 0.3333333f));
                hlines.add(new LineDescription(-1, -1, 2.f/3.f));
                break;

            case 9:
                hlines.add(new LineDescription(-1, -1, 1.f/4.f));
                hlines.add(new LineDescription(-1, -1, 2.f/4.f));
                hlines.add(new LineDescription(-1, -1, 3.f/4.f));
                break;

            // One position at 1/2 split on index 0 into -1 to 0 and 0 to -1; getHLinesForGrid(11)
            // returns one entry.
            case 11:
                hlines.add(new LineDescription(-1, 0, 1.f/2.f));
                hlines.add(new LineDescription(0, -1, 1.f/2.f));
                break;

            case 12:
                hlines.add(new LineDescription(-1, -1, 0.3333333f));
                hlines.add(new LineDescription(-1, -1, 2.f/3.f));
                break;

            case 13:
                hlines.add(new LineDescription(0, 1, 1.f/2.f));
                break;

            case 14:
                hlines.add(new LineDescription(-1, -1, 0.3333333f));
                hlines.add(new LineDescription(-1, -1, 2.f/3.f));
                break;

            case 15:
                hlines.add(new LineDescription(-1, 0, 1.f/2.f));
                hlines.add(new LineDescription(1, -1, 1.f/2.f));
                break;

            case 16:
            case 17:
                hlines.add(new LineDescription(-1, -1, 1.f/2.f));
                break;

            case 18:
                hlines.add(new LineDescription(0, -1, 0.3333333f));
                hlines.add(new LineDescription(0, -1, 2.f/3.f));
                break;

            case 19:
                hlines.add(new LineDescription(-1, 0, 0.3333333f));
                hlines.add(new LineDescription(-1, 0, 2.f/3.f));
                break;

            case 20:
            case 21:
                hlines.add(new LineDescription(-1, -1, 1.f/2.f));
                break;

            case 22:
                hlines.add(new LineDescription(-1, 0, 1.f/2.f));
                hlines.add(new LineDescription(0, -1, 0.3333333f));
                hlines.add(new LineDescription(0, -1, 2.f/3.f));
                break;

            case 23:
                hlines.add(new LineDescription(-1, 0, 0.3333333f));
                hlines.add(new LineDescription(-1, 0, 2.f/3.f));
                hlines.add(new LineDescription(0, -1, 1.f/2.f));
                break;

            case 24:
            case 25:
                hlines.add(new LineDescription(-1, -1, 0.3333333f));
                hlines.add(new LineDescription(-1, -1, 2.f/3.f));
                break;

            case 26:
                hlines.add(new LineDescription(0, 1, 1.f/2.f));
                hlines.add(new LineDescription(1, -1, 1.f/2.f));
                break;

            case 27:
                hlines.add(new LineDescription(-1, 0, 1.f/2.f));
                hlines.add(new LineDescription(0, 1, 1.f/2.f));
                break;

            case 28:
                hlines.add(new LineDescription(-1, -1, 0.3333333f));
                hlines.add(new LineDescription(-1, -1, 2.f/3.f));
                break;

            case 30:
                hlines.add(new LineDescription(-1, -1, 0.3333333f));
                hlines.add(new LineDescription(-1, -1, 2.f/3.f));
                break;

            case 32:
                hlines.add(new LineDescription(-1, -1, 1.f/2.f));
                break;

            case 34:
            case 35:
                hlines.add(new LineDescription(-1, -1, 0.3333333f));
                hlines.add(new LineDescription(-1, -1, 2.f/3.f));
                break;

            case 36:
                hlines.add(new LineDescription(1, -1, 0.3333333f));
                hlines.add(new LineDescription(1, -1, 2.f/3.f));
                break;

            case 37:
                hlines.add(new LineDescription(-1, 0, 0.3333333f));
                hlines.add(new LineDescription(-1, 0, 2.f/3.f));
                break;

            case 38:
            case 39:
                hlines.add(new LineDescription(-1, -1, 1.f/2.f));
                break;

            case 40:
                hlines.add(new LineDescription(0, -1, 1.f/4.f));
                hlines.add(new LineDescription(0, -1, 2.f/4.f));
                hlines.add(new LineDescription(0, -1, 3.f/4.f));
                break;

            case 41:
                hlines.add(new LineDescription(-1, 0, 1.f/4.f));
                hlines.add(new LineDescription(-1, 0, 2.f/4.f));
                hlines.add(new LineDescription(-1, 0, 3.f/4.f));
                break;

            case 42:
                hlines.add(new LineDescription(-1, -1, 0.3333333f));
                hlines.add(new LineDescription(-1, -1, 2.f/3.f));
                break;

            case 43:
                hlines.add(new LineDescription(0, 1, 0.3333333f));
                hlines.add(new LineDescription(0, 1, 2.f/3.f));
                break;

            case 44:
                hlines.add(new LineDescription(-1, -1, 0.3333333f));
                hlines.add(new LineDescription(-1, -1, 2.f/3.f));
                break;

            case 45:
                hlines.add(new LineDescription(-1, 0, 1.f/2.f));
                hlines.add(new LineDescription(0, 1, 1.f/2.f));
                hlines.add(new LineDescription(1, -1, 1.f/2.f));
                break;

            case 46:
            case 47:
                hlines.add(new LineDescription(-1, -1, 0.3333333f));
                hlines.add(new LineDescription(-1, -1, 2.f/3.f));
                break;

            case 48:
                hlines.add(new LineDescription(0, 1, 1.f/2.f));
                hlines.add(new LineDescription(1, -1, 0.3333333f));
                hlines.add(new LineDescription(1, -1, 2.f/3.f));
                break;

            case 49:
                hlines.add(new LineDescription(-1, 0, 0.3333333f));
                hlines.add(new LineDescription(-1, 0, 2.f/3.f));
                hlines.add(new LineDescription(0, 1, 1.f/2.f));
                break;

            // The first entry is placed at two thirds and reaches index 1, and the next two start
            // at index 1. getHLinesForGrid(50) has two entries, indices 0 and 1.
            case 50:
                hlines.add(new LineDescription(-1, 1, 2.f/3.f));
                hlines.add(new LineDescription(1, -1, 0.3333333f));
                hlines.add(new LineDescription(1, -1, 2.f/3.f));
                break;

            case 51:
                hlines.add(new LineDescription(-1, 1, 0.3333333f));
                hlines.add(new LineDescription(1, -1, 0.3333333f));
                hlines.add(new LineDescription(1, -1, 2.f/3.f));
                break;

            case 52:
                hlines.add(new LineDescription(-1, 0, 0.3333333f));
                hlines.add(new LineDescription(-1, -1, 2.f/3.f));
                break;

            // endp 2 is the last index of the three-entry list from getHLinesForGrid(53).
            case 53:
                hlines.add(new LineDescription(-1, -1, 0.3333333f));
                hlines.add(new LineDescription(-1, 2, 2.f/3.f));
                break;

            case 55:
                hlines.add(new LineDescription(-1, -1, 1.f/5.f));
                hlines.add(new LineDescription(-1, -1, 2.f/5.f));
                hlines.add(new LineDescription(-1, -1, 3.f/5.f));
                hlines.add(new LineDescription(-1, -1, 4.f/5.f));
                break;

            case 56:
                hlines.add(new LineDescription(-1, -1, 1.f/4.f));
                hlines.add(new LineDescription(-1, -1, 2.f/4.f));
                hlines.add(new LineDescription(-1, -1, 3.f/4.f));
                break;

            case 57:
                hlines.add(new LineDescription(-1, 0, 1.f/2.f));
                hlines.add(new LineDescription(0, 1, 1.f/2.f));
                hlines.add(new LineDescription(1, 2, 1.f/2.f));
                hlines.add(new LineDescription(2, -1, 1.f/2.f));
                break;

            case 58:
                hlines.add(new LineDescription(-1, 0, 1.f/2.f));
                hlines.add(new LineDescription(0, -1, 1.f/4.f));
                hlines.add(new LineDescription(0, -1, 2.f/4.f));
                hlines.add(new LineDescription(0, -1, 3.f/4.f));
                break;

            // Endpoint 4 reaches the fifth entry of getHLinesForGrid(59), the -1 to -1 entry at
            // 1/2 that it adds last.
            case 59:
                hlines.add(new LineDescription(-1, 4, 1.f/4.f));
                hlines.add(new LineDescription(-1, 4, 2.f/4.f));
                hlines.add(new LineDescription(-1, 4, 3.f/4.f));
                hlines.add(new LineDescription(4, -1, 2.f/4.f));
                break;

            // The chain runs -1, 1, 2, 3, -1. getHLinesForGrid(60) has four entries, so 3 is its
            // highest index and index 0 is not used by this chain.
            case 60:
                hlines.add(new LineDescription(-1, -1, 1.f/2.f));
                hlines.add(new LineDescription(-1, 1, 3.f/4.f));
                hlines.add(new LineDescription(1, 2, 3.f/4.f));
                hlines.add(new LineDescription(2, 3, 3.f/4.f));
                hlines.add(new LineDescription(3, -1, 3.f/4.f));
                break;

            case 61:
                hlines.add(new LineDescription(-1, 0, 1.f/4.f));
                hlines.add(new LineDescription(0, 1, 1.f/4.f));
                hlines.add(new LineDescription(1, 2, 1.f/4.f));
                hlines.add(new LineDescription(2, -1, 1.f/4.f));
                hlines.add(new LineDescription(-1, -1, 2.f/4.f));
                break;

            // Six entries: the endpoint pairs (-1,0), (0,1) and (1,-1) each appear at one third
            // and at two thirds. getHLinesForGrid(62) returns two entries, which covers indices 0
            // and 1.
            case 62:
                hlines.add(new LineDescription(-1, 0, 0.3333333f));
                hlines.add(new LineDescription(-1, 0, 2.f/3.f));
                hlines.add(new LineDescription(0, 1, 0.3333333f));
                hlines.add(new LineDescription(0, 1, 2.f/3.f));
                hlines.add(new LineDescription(1, -1, 0.3333333f));
                hlines.add(new LineDescription(1, -1, 2.f/3.f));
                break;

            // Null again, not an empty list.
            default:
                hlines = null;
                break;
        }

        return hlines;
    }

    /**
     * Arguments are stored in order: from into startp, to into endp, vp into varp. No range check
     * is made, so any int or float is kept as given.
     */
    public LineDescription(int from, int to, float vp)
    {
        startp = from;
        endp = to;
        varp = vp;
    }
}
