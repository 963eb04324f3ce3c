/*
 * Holds fixed integer data in two forms: named int constants whose values lie between 0 and 64,
 * and public int arrays whose entries are large integers kept in a set order. The class runs no
 * logic of its own. The arrays are built once, when the class is initialized, and every reader
 * shares those same objects afterwards. Every constant value is small enough to be a position in
 * at least one array, since the longest array has 127 entries, but nothing in the class ties a
 * given constant to a given array. Because entries are picked by position, the order inside each
 * array is what a maintainer must preserve.
 */
package app.resources;

/**
 * Declared final, so it cannot be subclassed, and all its members are static, so its data is
 * reached through the class name rather than through an instance. Every field is public static
 * final. That fixes each constant's value and fixes which array object each array field refers to,
 * but final on an array field fixes only the reference, not the elements held inside it.
 */
public final class ResourceIds {
    /**
     * Each int constant here is a constant variable in Java terms, because it is static, final and
     * set from a literal. Other classes that read one take in its value when they are compiled, so
     * a changed number reaches them only after they are compiled again. Reading one also does not
     * trigger initialization of this class, unlike reading an array field. As a worked case,
     * styleableIndexA0 = 9 is a valid position in any array of ten or more entries; in
     * styleableIdsA, position 9 holds 2130968999.
     */
    public static final int styleableIndexA0 = 9;
    /**
     * The constants ending in 1, from A1 through T1, climb one step at a time from 0 to 19, and
     * the series starts again at V1 = 0 and W1 = 1. Equal values under different names, such as A1
     * and D, both 0, are not a conflict. A position means something only relative to the array it
     * is applied to, so the same number can select different entries in different arrays.
     */
    public static final int styleableIndexA1 = 0;
    /**
     * styleableIndexA2 repeats the 9 held by styleableIndexA0, and the names ending in 2 later
     * drop back to 0 at H2, J2 and O2 before climbing again. Before renumbering any constant,
     * check every place that reads it. The value is used as an exact position, so an off-by-one
     * change silently returns the neighbouring entry instead of raising an error, unless the new
     * value falls past the end of the array.
     */
    public static final int styleableIndexA2 = 9;
    public static final int styleableIndexA3 = 12;
    public static final int styleableIndexA4 = 1;
    public static final int styleableIndexA5 = 3;
    public static final int styleableIndexA6 = 22;
    /**
     * The constants ending in 7 from A7 through X7 run from 31 to 54 without a gap. They continue
     * the run that the names ending in 7B cover, from A7B = 5 to Z7B = 30. Together with Y7, Z7
     * and the names ending in 8B, they span 5 to 64, except 55 and 56.
     */
    public static final int styleableIndexA7 = 31;
    /**
     * The names ending in 0 step from A0 = 9 to Z0 = 34, one per letter. The run goes on through
     * A1B = 35, B1B = 36 and C1B = 37, then D1B = 39, E1B = 40 and F1B = 41. The largest of these,
     * 41, needs an array of at least 42 entries. styleableIdsQ0 has exactly 42, so 41 is its last
     * valid position and selects 2130969672 there.
     */
    public static final int styleableIndexB0 = 10;
    public static final int styleableIndexB1 = 1;
    public static final int styleableIndexB2 = 10;
    public static final int styleableIndexB3 = 13;
    public static final int styleableIndexB4 = 2;
    public static final int styleableIndexB5 = 4;
    public static final int styleableIndexB6 = 23;
    public static final int styleableIndexB7 = 32;
    public static final int styleableIndexC0 = 11;
    public static final int styleableIndexC1 = 2;
    public static final int styleableIndexC2 = 11;
    public static final int styleableIndexC3 = 14;
    public static final int styleableIndexC5 = 5;
    public static final int styleableIndexC6 = 24;
    public static final int styleableIndexC7 = 33;
    /**
     * The names with only a letter after the prefix form short runs. D through J hold 0 through 6,
     * L through S hold 1 through 8, and W through Z restart at 0 and reach 3. The highest of them,
     * S = 8, is the last valid position of a nine-entry array such as styleableIdsB3, where it
     * selects 2130969527. It is one past the end of any eight-entry array, such as styleableIdsG.
     */
    public static final int styleableIndexD = 0;
    public static final int styleableIndexD0 = 12;
    public static final int styleableIndexD1 = 3;
    public static final int styleableIndexD2 = 12;
    public static final int styleableIndexD3 = 15;
    /**
     * D4, E4 and F4 hold 0, 1 and 2, and I4, J4 and K4 repeat that same run. Position 2 is the
     * last one in a three-entry array. For example, styleableIdsS8 gives 16842995 there and
     * styleableIdsQ8 gives 2130968655. Position 3 on either array would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int styleableIndexD4 = 0;
    public static final int styleableIndexD5 = 6;
    public static final int styleableIndexD6 = 25;
    public static final int styleableIndexD7 = 34;
    public static final int styleableIndexE = 1;
    public static final int styleableIndexE0 = 13;
    public static final int styleableIndexE1 = 4;
    public static final int styleableIndexE2 = 15;
    public static final int styleableIndexE3 = 16;
    public static final int styleableIndexE4 = 1;
    public static final int styleableIndexE5 = 9;
    public static final int styleableIndexE7 = 35;
    public static final int styleableIndexF = 2;
    public static final int styleableIndexF0 = 14;
    public static final int styleableIndexF1 = 5;
    public static final int styleableIndexF2 = 16;
    public static final int styleableIndexF3 = 19;
    public static final int styleableIndexF4 = 2;
    public static final int styleableIndexF5 = 10;
    /**
     * The names ending in 6 climb from F6 = 0 to P6 = 10 in single steps, then step by two to Q6 =
     * 12 and R6 = 14. After that, T6 and V6 are both 0, and W6 through Z6 go from 1 to 4. A gap in
     * a run, such as the missing 11 between P6 and Q6, cannot be closed by renumbering Q6. That
     * would change which entry Q6 selects in whatever array it is applied to.
     */
    public static final int styleableIndexF6 = 0;
    public static final int styleableIndexF7 = 36;
    public static final int styleableIndexG = 3;
    public static final int styleableIndexG0 = 15;
    public static final int styleableIndexG1 = 6;
    public static final int styleableIndexG3 = 20;
    public static final int styleableIndexG6 = 1;
    public static final int styleableIndexG7 = 37;
    public static final int styleableIndexH = 4;
    public static final int styleableIndexH0 = 16;
    public static final int styleableIndexH1 = 7;
    public static final int styleableIndexH2 = 0;
    public static final int styleableIndexH6 = 2;
    public static final int styleableIndexH7 = 38;
    public static final int styleableIndexI = 5;
    public static final int styleableIndexI0 = 17;
    public static final int styleableIndexI1 = 8;
    public static final int styleableIndexI3 = 0;
    public static final int styleableIndexI4 = 0;
    public static final int styleableIndexI6 = 3;
    public static final int styleableIndexI7 = 39;
    public static final int styleableIndexJ = 6;
    public static final int styleableIndexJ0 = 18;
    public static final int styleableIndexJ1 = 9;
    public static final int styleableIndexJ2 = 0;
    public static final int styleableIndexJ3 = 1;
    public static final int styleableIndexJ4 = 1;
    /**
     * J5 through Q5 count from 0 to 7, one per letter. The earlier A5 through F5 names form a
     * separate run: 3, 4, 5, 6, then 9 and 10 at E5 and F5. Y5 = 0 starts yet another run. The
     * letter in a name therefore does not predict its value, so read the number itself.
     */
    public static final int styleableIndexJ5 = 0;
    public static final int styleableIndexJ6 = 4;
    public static final int styleableIndexJ7 = 40;
    public static final int styleableIndexK0 = 19;
    public static final int styleableIndexK1 = 10;
    public static final int styleableIndexK2 = 1;
    public static final int styleableIndexK3 = 2;
    public static final int styleableIndexK4 = 2;
    public static final int styleableIndexK5 = 1;
    public static final int styleableIndexK6 = 5;
    public static final int styleableIndexK7 = 41;
    public static final int styleableIndexL = 1;
    public static final int styleableIndexL0 = 20;
    public static final int styleableIndexL1 = 11;
    public static final int styleableIndexL5 = 2;
    public static final int styleableIndexL6 = 6;
    public static final int styleableIndexL7 = 42;
    public static final int styleableIndexM = 2;
    public static final int styleableIndexM0 = 21;
    public static final int styleableIndexM1 = 12;
    public static final int styleableIndexM3 = 1;
    public static final int styleableIndexM5 = 3;
    public static final int styleableIndexM6 = 7;
    public static final int styleableIndexM7 = 43;
    public static final int styleableIndexN = 3;
    public static final int styleableIndexN0 = 22;
    public static final int styleableIndexN1 = 13;
    public static final int styleableIndexN3 = 2;
    public static final int styleableIndexN5 = 4;
    public static final int styleableIndexN6 = 8;
    public static final int styleableIndexN7 = 44;
    public static final int styleableIndexO = 4;
    public static final int styleableIndexO0 = 23;
    public static final int styleableIndexO1 = 14;
    public static final int styleableIndexO2 = 0;
    public static final int styleableIndexO3 = 3;
    public static final int styleableIndexO5 = 5;
    public static final int styleableIndexO6 = 9;
    public static final int styleableIndexO7 = 45;
    public static final int styleableIndexP = 5;
    public static final int styleableIndexP0 = 24;
    public static final int styleableIndexP1 = 15;
    public static final int styleableIndexP2 = 1;
    public static final int styleableIndexP3 = 4;
    public static final int styleableIndexP5 = 6;
    public static final int styleableIndexP6 = 10;
    public static final int styleableIndexP7 = 46;
    public static final int styleableIndexQ = 6;
    public static final int styleableIndexQ0 = 25;
    public static final int styleableIndexQ1 = 16;
    public static final int styleableIndexQ2 = 2;
    public static final int styleableIndexQ3 = 6;
    public static final int styleableIndexQ5 = 7;
    public static final int styleableIndexQ6 = 12;
    public static final int styleableIndexQ7 = 47;
    public static final int styleableIndexR = 7;
    public static final int styleableIndexR0 = 26;
    public static final int styleableIndexR1 = 17;
    public static final int styleableIndexR3 = 7;
    public static final int styleableIndexR6 = 14;
    public static final int styleableIndexR7 = 48;
    public static final int styleableIndexS = 8;
    public static final int styleableIndexS0 = 27;
    public static final int styleableIndexS1 = 18;
    public static final int styleableIndexS3 = 8;
    public static final int styleableIndexS7 = 49;
    public static final int styleableIndexT0 = 28;
    public static final int styleableIndexT1 = 19;
    public static final int styleableIndexT3 = 9;
    public static final int styleableIndexT6 = 0;
    public static final int styleableIndexT7 = 50;
    public static final int styleableIndexU0 = 29;
    public static final int styleableIndexU7 = 51;
    public static final int styleableIndexV0 = 30;
    public static final int styleableIndexV1 = 0;
    public static final int styleableIndexV3 = 0;
    public static final int styleableIndexV6 = 0;
    public static final int styleableIndexV7 = 52;
    public static final int styleableIndexW = 0;
    public static final int styleableIndexW0 = 31;
    public static final int styleableIndexW1 = 1;
    public static final int styleableIndexW3 = 1;
    public static final int styleableIndexW6 = 1;
    public static final int styleableIndexW7 = 53;
    public static final int styleableIndexX = 1;
    public static final int styleableIndexX0 = 32;
    public static final int styleableIndexX3 = 2;
    public static final int styleableIndexX6 = 2;
    public static final int styleableIndexX7 = 54;
    public static final int styleableIndexY = 2;
    public static final int styleableIndexY0 = 33;
    public static final int styleableIndexY3 = 3;
    public static final int styleableIndexY5 = 0;
    public static final int styleableIndexY6 = 3;
    /**
     * Y7 jumps to 57 after X7 = 54, and no constant in the class holds 55 or 56. Renumbering Y7 to
     * 55 would make the names look consecutive, but it would change which entry Y7 selects in any
     * array it is applied to. The same holds for Z7 and for the names ending in 8B that follow.
     */
    public static final int styleableIndexY7 = 57;
    public static final int styleableIndexZ = 3;
    public static final int styleableIndexZ0 = 34;
    public static final int styleableIndexZ3 = 4;
    public static final int styleableIndexZ6 = 4;
    public static final int styleableIndexZ7 = 58;
    public static final int styleableIndexA0B = 4;
    public static final int styleableIndexA1B = 35;
    public static final int styleableIndexA4B = 5;
    public static final int styleableIndexA6B = 0;
    public static final int styleableIndexA7B = 5;
    public static final int styleableIndexA8B = 59;
    public static final int styleableIndexB0B = 5;
    public static final int styleableIndexB1B = 36;
    public static final int styleableIndexB4B = 6;
    public static final int styleableIndexB6B = 1;
    public static final int styleableIndexB7B = 6;
    public static final int styleableIndexB8B = 60;
    public static final int styleableIndexC0B = 6;
    public static final int styleableIndexC1B = 37;
    public static final int styleableIndexC4B = 7;
    public static final int styleableIndexC6B = 2;
    public static final int styleableIndexC7B = 7;
    public static final int styleableIndexC8B = 61;
    public static final int styleableIndexD0B = 7;
    public static final int styleableIndexD1B = 39;
    public static final int styleableIndexD4B = 8;
    public static final int styleableIndexD5B = 0;
    public static final int styleableIndexD7B = 8;
    public static final int styleableIndexD8B = 62;
    public static final int styleableIndexE0B = 8;
    public static final int styleableIndexE1B = 40;
    public static final int styleableIndexE4B = 9;
    public static final int styleableIndexE6B = 0;
    public static final int styleableIndexE7B = 9;
    public static final int styleableIndexE8B = 63;
    public static final int styleableIndexF0B = 9;
    public static final int styleableIndexF1B = 41;
    public static final int styleableIndexF6B = 1;
    public static final int styleableIndexF7B = 10;
    /**
     * F8B = 64 is the largest value among the constants. An array must hold at least 65 entries
     * for 64 to be a valid position. styleableIdsU6 has exactly 65, so position 64 is its last
     * entry, 2130969581. Applying 64 to a shorter array, such as the 30-entry styleableIdsK8,
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final int styleableIndexF8B = 64;
    public static final int styleableIndexG0B = 10;
    public static final int styleableIndexG3B = 0;
    public static final int styleableIndexG4B = 0;
    public static final int styleableIndexG6B = 2;
    public static final int styleableIndexG7B = 11;
    public static final int styleableIndexH0B = 11;
    public static final int styleableIndexH1B = 0;
    public static final int styleableIndexH3B = 1;
    public static final int styleableIndexH4B = 1;
    public static final int styleableIndexH6B = 3;
    public static final int styleableIndexH7B = 12;
    /**
     * H8B, I8B and J8B restart at 0, 1 and 2, right after the names A8B to F8B that hold 59 to 64.
     * The suffix of a name therefore says nothing about its size. A value as small as H8B = 0 is
     * valid on every array except emptyIds.
     */
    public static final int styleableIndexH8B = 0;
    public static final int styleableIndexI0B = 12;
    public static final int styleableIndexI1B = 1;
    public static final int styleableIndexI2B = 0;
    public static final int styleableIndexI3B = 2;
    public static final int styleableIndexI4B = 2;
    public static final int styleableIndexI6B = 4;
    public static final int styleableIndexI7B = 13;
    public static final int styleableIndexI8B = 1;
    public static final int styleableIndexJ0B = 13;
    public static final int styleableIndexJ1B = 2;
    public static final int styleableIndexJ2B = 2;
    public static final int styleableIndexJ3B = 3;
    public static final int styleableIndexJ4B = 3;
    public static final int styleableIndexJ5B = 0;
    public static final int styleableIndexJ6B = 5;
    public static final int styleableIndexJ7B = 14;
    public static final int styleableIndexJ8B = 2;
    public static final int styleableIndexK0B = 14;
    public static final int styleableIndexK1B = 3;
    public static final int styleableIndexK2B = 3;
    public static final int styleableIndexK4B = 4;
    public static final int styleableIndexK6B = 6;
    public static final int styleableIndexK7B = 15;
    /**
     * LB through SB form a one-step run from 0 to 7, and VB and WB begin again at 0 and 1. Because
     * these values stay at 7 or below, each one is a valid position in any array of at least eight
     * entries, such as styleableIdsG or styleableIdsK.
     */
    public static final int styleableIndexLB = 0;
    public static final int styleableIndexL0B = 15;
    public static final int styleableIndexL1B = 4;
    public static final int styleableIndexL2B = 4;
    public static final int styleableIndexL4B = 5;
    public static final int styleableIndexL6B = 7;
    public static final int styleableIndexL7B = 16;
    public static final int styleableIndexMB = 1;
    public static final int styleableIndexM0B = 16;
    public static final int styleableIndexM1B = 5;
    public static final int styleableIndexM2B = 5;
    public static final int styleableIndexM3B = 0;
    public static final int styleableIndexM4B = 6;
    public static final int styleableIndexM5B = 0;
    public static final int styleableIndexM6B = 8;
    public static final int styleableIndexM7B = 17;
    public static final int styleableIndexNB = 2;
    public static final int styleableIndexN1B = 6;
    public static final int styleableIndexN4B = 10;
    public static final int styleableIndexN5B = 1;
    public static final int styleableIndexN6B = 9;
    public static final int styleableIndexN7B = 18;
    public static final int styleableIndexOB = 3;
    public static final int styleableIndexO2B = 0;
    public static final int styleableIndexO3B = 0;
    public static final int styleableIndexO4B = 11;
    public static final int styleableIndexO5B = 2;
    public static final int styleableIndexO6B = 10;
    public static final int styleableIndexO7B = 19;
    public static final int styleableIndexPB = 4;
    public static final int styleableIndexP0B = 3;
    public static final int styleableIndexP1B = 0;
    public static final int styleableIndexP2B = 1;
    public static final int styleableIndexP3B = 1;
    public static final int styleableIndexP5B = 3;
    public static final int styleableIndexP6B = 11;
    public static final int styleableIndexP7B = 20;
    public static final int styleableIndexQB = 5;
    public static final int styleableIndexQ1B = 1;
    public static final int styleableIndexQ3B = 2;
    public static final int styleableIndexQ4B = 0;
    public static final int styleableIndexQ5B = 4;
    public static final int styleableIndexQ6B = 12;
    public static final int styleableIndexQ7B = 21;
    public static final int styleableIndexRB = 6;
    /**
     * R0B = 0 starts the names ending in 0B over again. The first run went from A0B = 4 up to M0B
     * = 16, with P0B = 3 listed between the two runs. The second run climbs from R0B = 0 to Z0B =
     * 8, one per letter, so a name's place in the alphabet orders it only within its own run.
     */
    public static final int styleableIndexR0B = 0;
    public static final int styleableIndexR1B = 2;
    public static final int styleableIndexR2B = 0;
    public static final int styleableIndexR3B = 3;
    public static final int styleableIndexR4B = 1;
    public static final int styleableIndexR5B = 5;
    public static final int styleableIndexR6B = 13;
    public static final int styleableIndexR7B = 22;
    public static final int styleableIndexSB = 7;
    public static final int styleableIndexS0B = 1;
    public static final int styleableIndexS2B = 1;
    public static final int styleableIndexS3B = 4;
    public static final int styleableIndexS5B = 6;
    public static final int styleableIndexS6B = 14;
    public static final int styleableIndexS7B = 23;
    public static final int styleableIndexT0B = 2;
    public static final int styleableIndexT1B = 0;
    public static final int styleableIndexT2B = 2;
    public static final int styleableIndexT3B = 5;
    public static final int styleableIndexT4B = 0;
    public static final int styleableIndexT5B = 7;
    public static final int styleableIndexT6B = 15;
    public static final int styleableIndexT7B = 24;
    public static final int styleableIndexU0B = 3;
    public static final int styleableIndexU1B = 1;
    public static final int styleableIndexU2B = 3;
    public static final int styleableIndexU3B = 6;
    public static final int styleableIndexU4B = 1;
    public static final int styleableIndexU5B = 8;
    public static final int styleableIndexU6B = 16;
    public static final int styleableIndexU7B = 25;
    public static final int styleableIndexVB = 0;
    public static final int styleableIndexV0B = 4;
    public static final int styleableIndexV2B = 4;
    public static final int styleableIndexV3B = 7;
    public static final int styleableIndexV5B = 9;
    public static final int styleableIndexV6B = 17;
    public static final int styleableIndexV7B = 26;
    public static final int styleableIndexWB = 1;
    public static final int styleableIndexW0B = 5;
    public static final int styleableIndexW1B = 0;
    public static final int styleableIndexW2B = 5;
    public static final int styleableIndexW3B = 8;
    public static final int styleableIndexW4B = 0;
    public static final int styleableIndexW6B = 18;
    public static final int styleableIndexW7B = 27;
    public static final int styleableIndexX0B = 6;
    public static final int styleableIndexX1B = 1;
    public static final int styleableIndexX2B = 6;
    public static final int styleableIndexX3B = 9;
    public static final int styleableIndexX4B = 1;
    public static final int styleableIndexX5B = 0;
    public static final int styleableIndexX6B = 19;
    public static final int styleableIndexX7B = 28;
    public static final int styleableIndexY0B = 7;
    public static final int styleableIndexY1B = 2;
    public static final int styleableIndexY2B = 7;
    public static final int styleableIndexY3B = 10;
    public static final int styleableIndexY5B = 1;
    public static final int styleableIndexY6B = 20;
    public static final int styleableIndexY7B = 29;
    public static final int styleableIndexZ0B = 8;
    public static final int styleableIndexZ2B = 8;
    public static final int styleableIndexZ3B = 11;
    public static final int styleableIndexZ4B = 0;
    public static final int styleableIndexZ5B = 2;
    public static final int styleableIndexZ6B = 21;
    public static final int styleableIndexZ7B = 30;
    /**
     * Holds 29 entries, so valid positions are 0 to 28, and any index of 29 or more throws
     * ArrayIndexOutOfBoundsException. The entries are in ascending order. Position 12 holds
     * 2130969041, a value that also appears in styleableIdsK, styleableIdsTU, styleableIdsH2,
     * styleableIdsQ2 and others. Adding an entry at its sorted place shifts every later position
     * by one. Inserting before position 12 would move 2130969041 to 13, so a constant holding 12
     * would then select the new value.
     */
    public static final int[] styleableIdsA = new int[]{
        2130968645,
        2130968652,
        2130968653,
        2130968956,
        2130968957,
        2130968958,
        2130968959,
        2130968960,
        2130968961,
        2130968999,
        2130969016,
        2130969017,
        2130969041,
        2130969134,
        2130969141,
        2130969147,
        2130969148,
        2130969151,
        2130969170,
        2130969189,
        2130969311,
        2130969420,
        2130969468,
        2130969475,
        2130969476,
        2130969574,
        2130969578,
        2130969697,
        2130969709
    };
    /**
     * Has one entry, so position 0 is the only valid one. Its value, 16842931, is also the first
     * entry of styleableIdsE2 and of styleableIdsC3. Reading position 0 of any of those three
     * arrays therefore gives the same number, even though they are separate array objects.
     */
    public static final int[] themeIdsB = new int[]{16842931};
    /**
     * Has one entry, 16843071, which is also the first entry of styleableIdsO0. The same value
     * appears inside styleableIdsZA, styleableIdsA2, styleableIdsC2, styleableIdsU6 and
     * styleableIdsL8 at other positions. In styleableIdsU6 and styleableIdsL8 it sits at position
     * 3, so a shared value does not imply a shared position.
     */
    public static final int[] themeIdsC = new int[]{16843071};
    /**
     * Has zero entries, so its length is 0. A loop over it runs no times, and any read by
     * position, even position 0, throws ArrayIndexOutOfBoundsException. Code that takes this array
     * must handle the empty case rather than assume it has a first element.
     */
    public static final int[] emptyIds = new int[]{
    };
    /**
     * Holds six entries, at positions 0 to 5. Five of them also appear in styleableIdsA:
     * 2130968645, 2130968652, 2130969134, 2130969578 and 2130969709. They sit at different
     * positions there. For example, 2130969709 is at position 5 here but at position 28, the last,
     * in styleableIdsA. A position taken from one of these arrays cannot be reused on the other.
     */
    public static final int[] styleableIdsE = new int[]{
        2130968645,
        2130968652,
        2130968865,
        2130969134,
        2130969578,
        2130969709
    };
    public static final int[] styleableIdsF = new int[]{
        2130969063,
        2130969176
    };
    /**
     * Holds eight entries, at positions 0 to 7. Its first entry, 16842994, sits at position 0 here
     * but at position 1 in both styleableIdsZ5 and styleableIdsS8. The remaining seven entries,
     * 2130968702 up to 2130969533, are in ascending order.
     */
    public static final int[] styleableIdsG = new int[]{
        16842994,
        2130968702,
        2130968703,
        2130969299,
        2130969300,
        2130969416,
        2130969531,
        2130969533
    };
    /**
     * Its six entries match styleableIdsT5 value for value and in the same order, so reading
     * either array at the same position gives the same number. They are still two separate array
     * objects, built by separate initializers, so editing an element of one leaves the other
     * unchanged.
     */
    public static final int[] styleableIdsH = new int[]{
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533
    };
    /**
     * Holds two entries. Its second entry, 16843161, is also the first entry of styleableIdsJ and
     * the only entry of styleableIdsU5. That one value therefore sits at position 1, 0 and 0 in
     * those three arrays.
     */
    public static final int[] styleableIdsI = new int[]{
        16842960,
        16843161
    };
    public static final int[] styleableIdsJ = new int[]{
        16843161,
        16843849,
        16843850,
        16843851
    };
    /**
     * Holds eight entries, at positions 0 to 7. 2130969041 sits at position 3 here but at position
     * 12 in styleableIdsA, another case where a value shared between arrays has a different
     * position in each.
     */
    public static final int[] styleableIdsK = new int[]{
        16842964,
        16843919,
        16844096,
        2130969041,
        2130969064,
        2130969289,
        2130969290,
        2130969568
    };
    /**
     * Holds four entries, with one number skipped. 2130969562 and 2130969563 are followed by
     * 2130969565 and 2130969566. Position 2 therefore holds 2130969565, two above the value at
     * position 1, not one above it.
     */
    public static final int[] styleableIdsT = new int[]{
        2130969562,
        2130969563,
        2130969565,
        2130969566
    };
    public static final int[] styleableIdsU = new int[]{
        2130969286,
        2130969287
    };
    public static final int[] styleableIdsX = new int[]{
        16843033,
        2130969551,
        2130969695,
        2130969696
    };
    public static final int[] styleableIdsY = new int[]{
        16843074,
        2130969691,
        2130969692,
        2130969693
    };
    /**
     * Holds seven entries, at positions 0 to 6. Positions 1 to 4 are consecutive, from 16843117 to
     * 16843120, so position p among them holds 16843116 + p; p = 3 gives 16843119. Position 5
     * jumps to 16843666.
     */
    public static final int[] styleableIdsZ = new int[]{
        16842804,
        16843117,
        16843118,
        16843119,
        16843120,
        16843666,
        16843667
    };
    /**
     * Holds 22 entries, at positions 0 to 21. It contains 2130969114, 2130969123, 2130969619 and
     * 2130969667 at positions 16, 17, 20 and 21. styleableIdsE6 ends with the same four values at
     * positions 12 to 15. Its first entry, 16842804, also begins styleableIdsZ, styleableIdsCV,
     * styleableIdsG8 and styleableIdsL8.
     */
    public static final int[] styleableIdsAU = new int[]{
        16842804,
        2130968639,
        2130968640,
        2130968641,
        2130968642,
        2130968643,
        2130969025,
        2130969026,
        2130969027,
        2130969028,
        2130969030,
        2130969031,
        2130969032,
        2130969033,
        2130969044,
        2130969092,
        2130969114,
        2130969123,
        2130969212,
        2130969292,
        2130969619,
        2130969667
    };
    /**
     * Holds 127 entries, the most of any array here, so valid positions run from 0 to 126. Every
     * constant in the class, the largest being 64, is within range for it. After its first two
     * entries, the values climb from 2130968579 to 2130969777 with gaps along the way. For
     * example, 2130968591 is followed by 2130968593.
     */
    public static final int[] styleableIdsBU = new int[]{
        16842839,
        16842926,
        2130968579,
        2130968580,
        2130968581,
        2130968582,
        2130968583,
        2130968584,
        2130968585,
        2130968586,
        2130968587,
        2130968588,
        2130968589,
        2130968590,
        2130968591,
        2130968593,
        2130968594,
        2130968595,
        2130968596,
        2130968597,
        2130968598,
        2130968599,
        2130968600,
        2130968601,
        2130968602,
        2130968603,
        2130968604,
        2130968605,
        2130968606,
        2130968607,
        2130968608,
        2130968609,
        2130968610,
        2130968611,
        2130968615,
        2130968619,
        2130968620,
        2130968621,
        2130968622,
        2130968638,
        2130968678,
        2130968695,
        2130968696,
        2130968697,
        2130968698,
        2130968699,
        2130968705,
        2130968706,
        2130968785,
        2130968794,
        2130968873,
        2130968875,
        2130968878,
        2130968879,
        2130968880,
        2130968881,
        2130968882,
        2130968909,
        2130968910,
        2130968921,
        2130968971,
        2130969013,
        2130969014,
        2130969015,
        2130969018,
        2130969020,
        2130969035,
        2130969036,
        2130969038,
        2130969039,
        2130969040,
        2130969147,
        2130969164,
        2130969295,
        2130969296,
        2130969297,
        2130969298,
        2130969301,
        2130969302,
        2130969303,
        2130969304,
        2130969305,
        2130969306,
        2130969307,
        2130969308,
        2130969309,
        2130969445,
        2130969446,
        2130969447,
        2130969467,
        2130969469,
        2130969483,
        2130969485,
        2130969486,
        2130969487,
        2130969511,
        2130969512,
        2130969513,
        2130969514,
        2130969543,
        2130969544,
        2130969586,
        2130969636,
        2130969639,
        2130969640,
        2130969641,
        2130969645,
        2130969646,
        2130969647,
        2130969648,
        2130969661,
        2130969662,
        2130969711,
        2130969712,
        2130969713,
        2130969714,
        2130969754,
        2130969768,
        2130969769,
        2130969770,
        2130969771,
        2130969772,
        2130969773,
        2130969774,
        2130969775,
        2130969776,
        2130969777
    };
    public static final int[] styleableIdsCU = new int[]{
        2130968646,
        2130968656,
        2130968658,
        2130969149,
        2130969364,
        2130969426,
        2130969753
    };
    public static final int[] styleableIdsKU = new int[]{
        16843065,
        2130969139,
        2130969171,
        2130969377,
        2130969524,
        2130969526,
        2130969721,
        2130969724,
        2130969726
    };
    /**
     * Holds eleven entries. Positions 2 to 6 hold the consecutive values 2130969076 to 2130969080,
     * so position p there is 2130969074 + p. Positions 8 to 10 hold 2130969438, 2130969440 and
     * 2130969441, which are also the first three entries of styleableIdsUV.
     */
    public static final int[] styleableIdsTU = new int[]{
        2130968654,
        2130969041,
        2130969076,
        2130969077,
        2130969078,
        2130969079,
        2130969080,
        2130969142,
        2130969438,
        2130969440,
        2130969441
    };
    /**
     * Holds a single entry, 2130969184, so only position 0 is valid. Reading position 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] styleableIdsUU = new int[]{
        2130969184
    };
    /**
     * Holds 18 entries. All four values of styleableIdsUV appear here, in the same order, at
     * positions 12 to 15. Position 12 + p here equals position p in styleableIdsUV for p from 0 to
     * 3. For example, position 15 here and position 3 there both hold 2130969444.
     */
    public static final int[] styleableIdsVU = new int[]{
        16843039,
        16843840,
        2130968654,
        2130968665,
        2130968666,
        2130968667,
        2130968668,
        2130968669,
        2130968671,
        2130968672,
        2130968673,
        2130969129,
        2130969438,
        2130969440,
        2130969441,
        2130969444,
        2130969518,
        2130969521
    };
    public static final int[] styleableIdsN0 = new int[]{
        2130968623
    };
    /**
     * Holds 13 entries. Positions 8 to 12 hold 2130968962, 2130968963, 2130968965, 2130968966 and
     * 2130968968. styleableIdsW5 holds the unbroken run from 2130968962 to 2130968968 at its
     * positions 0 to 6. The two arrays therefore differ by 2130968964 and 2130968967, which appear
     * only in styleableIdsW5.
     */
    public static final int[] styleableIdsO0 = new int[]{
        16843071,
        16843072,
        2130968716,
        2130968717,
        2130968718,
        2130968720,
        2130968721,
        2130968722,
        2130968962,
        2130968963,
        2130968965,
        2130968966,
        2130968968
    };
    /**
     * Holds 42 entries, at positions 0 to 41. The adjacent values 2130969518 and 2130969521 sit at
     * positions 37 and 38. That same pair appears in several other arrays, and styleableIdsV4
     * consists of that pair alone.
     */
    public static final int[] styleableIdsQ0 = new int[]{
        16842804,
        16842901,
        16842904,
        16842923,
        16843039,
        16843087,
        16843237,
        2130968788,
        2130968789,
        2130968792,
        2130968793,
        2130968795,
        2130968796,
        2130968797,
        2130968799,
        2130968800,
        2130968801,
        2130968802,
        2130968803,
        2130968804,
        2130968805,
        2130968810,
        2130968811,
        2130968812,
        2130968814,
        2130968858,
        2130968859,
        2130968860,
        2130968861,
        2130968862,
        2130968863,
        2130968864,
        2130969055,
        2130969140,
        2130969152,
        2130969156,
        2130969499,
        2130969518,
        2130969521,
        2130969528,
        2130969663,
        2130969672
    };
    public static final int[] styleableIdsG1 = new int[]{
        2130968787,
        2130968806,
        2130968807,
        2130968808,
        2130969515,
        2130969534,
        2130969535
    };
    public static final int[] styleableIdsO1 = new int[]{
        2130969172,
        2130969174,
        2130969175
    };
    public static final int[] styleableIdsS1 = new int[]{
        2130968854,
        2130968857
    };
    public static final int[] styleableIdsV1 = new int[]{
        2130968855,
        2130969356,
        2130969516
    };
    /**
     * Holds 20 entries. For p from 3 to 9, position p holds 2130969063 + p, so position 6 gives
     * 2130969069. Position 10 then jumps to 2130969075. A lookup that assumes the run continues
     * would be wrong from position 10 onward.
     */
    public static final int[] styleableIdsZ1 = new int[]{
        2130968869,
        2130968870,
        2130968969,
        2130969066,
        2130969067,
        2130969068,
        2130969069,
        2130969070,
        2130969071,
        2130969072,
        2130969075,
        2130969125,
        2130969368,
        2130969506,
        2130969508,
        2130969569,
        2130969697,
        2130969699,
        2130969700,
        2130969710
    };
    public static final int[] styleableIdsUA = new int[]{
        2130969224,
        2130969225
    };
    public static final int[] styleableIdsXA = new int[]{
        16843173,
        16843551,
        16844359,
        2130968624,
        2130969208
    };
    public static final int[] styleableIdsYA = new int[]{
        16843015,
        2130968700,
        2130968707,
        2130968708
    };
    /**
     * Holds 123 entries, at positions 0 to 122. The first entry, 16842948, is the only entry of
     * styleableIdsR8 and the first of styleableIdsA2, styleableIdsC2, styleableIdsA3 and
     * styleableIdsG5. The long run from 2130969226 to 2130969271 starts at position 54 and rises
     * by one per position. It then skips to 2130969273, so 2130969272 is absent here, although
     * styleableIdsE2 holds it.
     */
    public static final int[] styleableIdsZA = new int[]{
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130968628,
        2130968629,
        2130968660,
        2130968661,
        2130968662,
        2130968781,
        2130968951,
        2130968952,
        2130969024,
        2130969094,
        2130969095,
        2130969096,
        2130969097,
        2130969098,
        2130969099,
        2130969100,
        2130969101,
        2130969102,
        2130969103,
        2130969104,
        2130969105,
        2130969106,
        2130969108,
        2130969109,
        2130969110,
        2130969111,
        2130969112,
        2130969226,
        2130969227,
        2130969228,
        2130969229,
        2130969230,
        2130969231,
        2130969232,
        2130969233,
        2130969234,
        2130969235,
        2130969236,
        2130969237,
        2130969238,
        2130969239,
        2130969240,
        2130969241,
        2130969242,
        2130969243,
        2130969244,
        2130969245,
        2130969246,
        2130969247,
        2130969248,
        2130969249,
        2130969250,
        2130969251,
        2130969252,
        2130969253,
        2130969254,
        2130969255,
        2130969256,
        2130969257,
        2130969258,
        2130969259,
        2130969260,
        2130969261,
        2130969262,
        2130969263,
        2130969264,
        2130969265,
        2130969266,
        2130969267,
        2130969268,
        2130969269,
        2130969270,
        2130969271,
        2130969273,
        2130969274,
        2130969275,
        2130969276,
        2130969277,
        2130969278,
        2130969279,
        2130969280,
        2130969281,
        2130969284,
        2130969288,
        2130969410,
        2130969411,
        2130969453,
        2130969460,
        2130969465,
        2130969477,
        2130969478,
        2130969479,
        2130969729,
        2130969731,
        2130969733,
        2130969759
    };
    /**
     * Holds 114 entries, at positions 0 to 113. The run from 2130969226 to 2130969271 appears here
     * too, but it starts at position 56 rather than 54 as in styleableIdsZA, because the entries
     * before it differ. A position that is correct for one of these long arrays usually selects a
     * different value in the other.
     */
    public static final int[] styleableIdsA2 = new int[]{
        16842948,
        16842965,
        16842966,
        16842967,
        16842968,
        16842969,
        16842972,
        16842996,
        16842997,
        16842998,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843699,
        16843700,
        16843701,
        16843702,
        16843840,
        16844091,
        16844092,
        2130968660,
        2130968661,
        2130968662,
        2130968781,
        2130968846,
        2130968847,
        2130968848,
        2130968849,
        2130968850,
        2130968948,
        2130968951,
        2130968952,
        2130969094,
        2130969095,
        2130969096,
        2130969097,
        2130969098,
        2130969099,
        2130969100,
        2130969101,
        2130969102,
        2130969103,
        2130969104,
        2130969105,
        2130969106,
        2130969108,
        2130969109,
        2130969110,
        2130969111,
        2130969112,
        2130969218,
        2130969226,
        2130969227,
        2130969228,
        2130969229,
        2130969230,
        2130969231,
        2130969232,
        2130969233,
        2130969234,
        2130969235,
        2130969236,
        2130969237,
        2130969238,
        2130969239,
        2130969240,
        2130969241,
        2130969242,
        2130969243,
        2130969244,
        2130969245,
        2130969246,
        2130969247,
        2130969248,
        2130969249,
        2130969250,
        2130969251,
        2130969252,
        2130969253,
        2130969254,
        2130969255,
        2130969256,
        2130969257,
        2130969258,
        2130969259,
        2130969260,
        2130969261,
        2130969262,
        2130969263,
        2130969264,
        2130969265,
        2130969266,
        2130969267,
        2130969268,
        2130969269,
        2130969270,
        2130969271,
        2130969273,
        2130969274,
        2130969275,
        2130969276,
        2130969277,
        2130969278,
        2130969279,
        2130969280,
        2130969281,
        2130969284,
        2130969285,
        2130969288
    };
    public static final int[] styleableIdsB2 = new int[]{
        2130968954,
        2130969464
    };
    /**
     * Holds 121 entries, at positions 0 to 120. Its run beginning at 2130969226 starts at position
     * 58 and leaves out 2130969244 and 2130969267, which styleableIdsZA includes. Positions after
     * each omission are therefore one lower than a plain count from 2130969226 would give.
     */
    public static final int[] styleableIdsC2 = new int[]{
        16842948,
        16842960,
        16842972,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843039,
        16843040,
        16843071,
        16843072,
        16843189,
        16843190,
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843701,
        16843702,
        16843770,
        16843840,
        2130968628,
        2130968629,
        2130968660,
        2130968661,
        2130968662,
        2130968781,
        2130968947,
        2130968951,
        2130968952,
        2130969012,
        2130969024,
        2130969094,
        2130969095,
        2130969096,
        2130969097,
        2130969098,
        2130969099,
        2130969100,
        2130969101,
        2130969102,
        2130969103,
        2130969104,
        2130969105,
        2130969106,
        2130969108,
        2130969109,
        2130969110,
        2130969111,
        2130969112,
        2130969226,
        2130969227,
        2130969228,
        2130969229,
        2130969230,
        2130969231,
        2130969232,
        2130969233,
        2130969234,
        2130969235,
        2130969236,
        2130969237,
        2130969238,
        2130969239,
        2130969240,
        2130969241,
        2130969242,
        2130969243,
        2130969245,
        2130969246,
        2130969247,
        2130969248,
        2130969249,
        2130969250,
        2130969251,
        2130969252,
        2130969253,
        2130969254,
        2130969255,
        2130969256,
        2130969257,
        2130969258,
        2130969259,
        2130969260,
        2130969261,
        2130969262,
        2130969263,
        2130969264,
        2130969265,
        2130969266,
        2130969268,
        2130969269,
        2130969270,
        2130969271,
        2130969273,
        2130969274,
        2130969275,
        2130969276,
        2130969277,
        2130969278,
        2130969279,
        2130969280,
        2130969281,
        2130969284,
        2130969288,
        2130969410,
        2130969411,
        2130969453,
        2130969460,
        2130969465,
        2130969479,
        2130969731,
        2130969733
    };
    public static final int[] styleableIdsD2 = new int[]{
        2130969207,
        2130969567
    };
    /**
     * Holds seven entries, led by 16842931, the value held alone in themeIdsB. It contains
     * 2130969272, which the long runs in styleableIdsZA, styleableIdsA2 and styleableIdsC2 skip.
     */
    public static final int[] styleableIdsE2 = new int[]{
        16842931,
        2130969221,
        2130969222,
        2130969223,
        2130969272,
        2130969282,
        2130969283
    };
    public static final int[] styleableIdsF2 = new int[]{
        2130968636,
        2130968993,
        2130968994,
        2130968995,
        2130968996,
        2130968997,
        2130968998,
        2130969000,
        2130969001,
        2130969002,
        2130969375
    };
    public static final int[] styleableIdsG2 = new int[]{
        2130968634,
        2130968635,
        2130968659,
        2130968872,
        2130969029,
        2130969128,
        2130969542,
        2130969679
    };
    public static final int[] styleableIdsH2 = new int[]{
        2130968868,
        2130969041,
        2130969073,
        2130969140,
        2130969528,
        2130969532
    };
    public static final int[] styleableIdsN2 = new int[]{
        2130968663,
        2130968664
    };
    public static final int[] styleableIdsQ2 = new int[]{
        16842766,
        2130968654,
        2130968655,
        2130968677,
        2130969041,
        2130969055,
        2130969081,
        2130969082,
        2130969140,
        2130969150,
        2130969367,
        2130969474,
        2130969499,
        2130969518,
        2130969521,
        2130969528,
        2130969749
    };
    /**
     * Holds one entry, 2130968663. That value is also position 0 of the two-entry styleableIdsN2,
     * so both arrays give the same number at position 0.
     */
    public static final int[] styleableIdsGU = new int[]{
        2130968663
    };
    public static final int[] styleableIdsIU = new int[]{
        2130969198,
        2130969293
    };
    /**
     * Holds seven consecutive values, so position p holds 2130969115 + p for p from 0 to 6.
     * Position 6 gives 2130969121, and position 7 is out of range.
     */
    public static final int[] styleableIdsLU = new int[]{
        2130969115,
        2130969116,
        2130969117,
        2130969118,
        2130969119,
        2130969120,
        2130969121
    };
    public static final int[] styleableIdsMU = new int[]{
        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130969113,
        2130969122,
        2130969123,
        2130969124,
        2130969738
    };
    public static final int[] styleableIdsNU = new int[]{
        16843017,
        16843264,
        2130969126
    };
    /**
     * Holds twelve entries. Positions 2 to 5 hold 16843169 to 16843172, so position p there is
     * 16843167 + p. Positions 8 to 11 hold 16844048 to 16844051, so position p there is 16844040 +
     * p.
     */
    public static final int[] styleableIdsRU = new int[]{
        16843165,
        16843166,
        16843169,
        16843170,
        16843171,
        16843172,
        16843265,
        16843275,
        16844048,
        16844049,
        16844050,
        16844051
    };
    /**
     * Holds two entries. Its first, 16843173, is also the first entry of styleableIdsXA.
     */
    public static final int[] styleableIdsSU = new int[]{
        16843173,
        16844052
    };
    public static final int[] styleableIdsTV = new int[]{
        2130968626,
        2130968674,
        2130968694,
        2130968970,
        2130968990,
        2130969165,
        2130969166,
        2130969167,
        2130969168,
        2130969436,
        2130969501,
        2130969502,
        2130969503,
        2130969761
    };
    public static final int[] styleableIdsUV = new int[]{
        2130969438,
        2130969440,
        2130969441,
        2130969444
    };
    /**
     * Holds 19 entries. Positions 0 to 9 hold 16843551 to 16843560, so position p is 16843551 + p.
     * styleableIdsM8 begins one value later, at 16843552, and matches this array shifted by one:
     * its position p equals position p + 1 here for p from 0 to 10. The two diverge at its
     * position 11.
     */
    public static final int[] styleableIdsVV = new int[]{
        16843551,
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130968992,
        2130969127,
        2130969410,
        2130969412,
        2130969729,
        2130969731,
        2130969733
    };
    /**
     * Holds 21 entries. It shares its first 16 entries, in the same order, with styleableIdsYV.
     * The last five differ: here they are 2130969763 to 2130969767, while in styleableIdsYV they
     * are 2130969762 to 2130969766. Position 16 therefore gives 2130969763 here but 2130969762
     * there.
     */
    public static final int[] styleableIdsWV = new int[]{
        16843551,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130968992,
        2130969127,
        2130969410,
        2130969412,
        2130969731,
        2130969733,
        2130969763,
        2130969764,
        2130969765,
        2130969766,
        2130969767
    };
    public static final int[] styleableIdsXV = new int[]{
        2130968992,
        2130969024,
        2130969127,
        2130969205,
        2130969412,
        2130969453,
        2130969455,
        2130969456,
        2130969457,
        2130969458,
        2130969536,
        2130969731
    };
    public static final int[] styleableIdsYV = new int[]{
        16843551,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130968992,
        2130969127,
        2130969410,
        2130969412,
        2130969731,
        2130969733,
        2130969762,
        2130969763,
        2130969764,
        2130969765,
        2130969766
    };
    public static final int[] styleableIdsZV = new int[]{
        2130969127,
        2130969412,
        2130969413,
        2130969414,
        2130969428,
        2130969430,
        2130969431,
        2130969735,
        2130969736,
        2130969737,
        2130969756,
        2130969757,
        2130969758
    };
    /**
     * Holds 75 entries, at positions 0 to 74. Its long run from 2130969226 omits 2130969260 as
     * well as 2130969272. Entries after 2130969259 therefore sit one position earlier than an
     * unbroken run would put them.
     */
    public static final int[] styleableIdsA3 = new int[]{
        16842948,
        16842996,
        16842997,
        16842999,
        16843000,
        16843001,
        16843002,
        16843701,
        16843702,
        2130968660,
        2130968661,
        2130968662,
        2130968781,
        2130968951,
        2130968952,
        2130969226,
        2130969227,
        2130969228,
        2130969229,
        2130969230,
        2130969231,
        2130969232,
        2130969233,
        2130969234,
        2130969235,
        2130969236,
        2130969237,
        2130969238,
        2130969239,
        2130969240,
        2130969241,
        2130969242,
        2130969243,
        2130969244,
        2130969245,
        2130969246,
        2130969247,
        2130969248,
        2130969249,
        2130969250,
        2130969251,
        2130969252,
        2130969253,
        2130969254,
        2130969255,
        2130969256,
        2130969257,
        2130969258,
        2130969259,
        2130969261,
        2130969262,
        2130969263,
        2130969264,
        2130969265,
        2130969266,
        2130969267,
        2130969268,
        2130969269,
        2130969270,
        2130969271,
        2130969273,
        2130969274,
        2130969275,
        2130969276,
        2130969277,
        2130969278,
        2130969279,
        2130969280,
        2130969281,
        2130969284,
        2130969288,
        2130969366,
        2130969371,
        2130969376,
        2130969380
    };
    public static final int[] styleableIdsB3 = new int[]{
        16842927,
        16842948,
        16843046,
        16843047,
        16843048,
        2130969017,
        2130969019,
        2130969372,
        2130969527
    };
    public static final int[] styleableIdsC3 = new int[]{
        16842931,
        16842996,
        16842997,
        16843137
    };
    public static final int[] styleableIdsD3 = new int[]{
        2130969169,
        2130969173
    };
    public static final int[] styleableIdsE3 = new int[]{
        16843436,
        16843437
    };
    public static final int[] styleableIdsF3 = new int[]{
        2130968647,
        2130968648,
        2130968649,
        2130968650
    };
    public static final int[] styleableIdsK3 = new int[]{
        2130969333,
        2130969334,
        2130969335,
        2130969336,
        2130969337
    };
    public static final int[] styleableIdsL3 = new int[]{
        16843296
    };
    public static final int[] styleableIdsN3 = new int[]{
        16842964,
        16843191,
        16843192,
        16843193,
        16843194,
        16843237,
        2130968654,
        2130968655,
        2130968978,
        2130969041,
        2130969151,
        2130969153,
        2130969154,
        2130969155,
        2130969157,
        2130969158,
        2130969499,
        2130969518,
        2130969521,
        2130969570,
        2130969571
    };
    /**
     * Holds three entries. Two of them, 2130969515 and 2130969535, are at positions 1 and 2 here.
     * They also appear in styleableIdsG1, at positions 4 and 6.
     */
    public static final int[] styleableIdsHU = new int[]{
        2130968786,
        2130969515,
        2130969535
    };
    public static final int[] styleableIdsLV = new int[]{
        16843277,
        2130969003,
        2130969004,
        2130969005,
        2130969006,
        2130969425,
        2130969484,
        2130969778,
        2130969779,
        2130969780
    };
    public static final int[] styleableIdsUW = new int[]{
        16843191,
        16843192,
        16843193,
        16843194,
        2130969182,
        2130969191,
        2130969192,
        2130969199,
        2130969200,
        2130969204
    };
    public static final int[] styleableIdsF4 = new int[]{
        16843237,
        2130968719,
        2130968788,
        2130968790,
        2130968791,
        2130968792,
        2130969499,
        2130969518,
        2130969521,
        2130969564,
        2130969570,
        2130969571
    };
    /**
     * Identical to styleableIdsS4: both hold 2130968707 then 2130969750. They are still distinct
     * array objects. The single entry of styleableIdsX5 equals position 1 of each.
     */
    public static final int[] styleableIdsP4 = new int[]{
        2130968707,
        2130969750
    };
    public static final int[] styleableIdsS4 = new int[]{
        2130968707,
        2130969750
    };
    /**
     * Consists only of the adjacent pair 2130969518 and 2130969521. The same pair, in the same
     * order, sits inside styleableIdsVU, styleableIdsQ0, styleableIdsQ2, styleableIdsN3,
     * styleableIdsF4, styleableIdsW4, styleableIdsW5 and styleableIdsU6, at different positions in
     * each.
     */
    public static final int[] styleableIdsV4 = new int[]{
        2130969518,
        2130969521
    };
    /**
     * Holds three entries. It shares its last two, 16844159 and 2130969292, with styleableIdsCV.
     * Only position 0 differs: 16843958 here, 16842804 there.
     */
    public static final int[] styleableIdsY4 = new int[]{
        16843958,
        16844159,
        2130969292
    };
    public static final int[] styleableIdsCV = new int[]{
        16842804,
        16844159,
        2130969292
    };
    public static final int[] styleableIdsG4 = new int[]{
        2130968856,
        2130969206
    };
    public static final int[] styleableIdsH4 = new int[]{
        2130969419,
        2130969575,
        2130969698
    };
    public static final int[] styleableIdsL4 = new int[]{
        16842766,
        16842960,
        16843156,
        16843230,
        16843231,
        16843232
    };
    /**
     * Holds 23 entries. 16843230 and 16843231 are at positions 5 and 6 here, but at positions 3
     * and 4 in styleableIdsL4, which carries fewer entries ahead of them.
     */
    public static final int[] styleableIdsM4 = new int[]{
        16842754,
        16842766,
        16842960,
        16843014,
        16843156,
        16843230,
        16843231,
        16843233,
        16843234,
        16843235,
        16843236,
        16843237,
        16843375,
        2130968592,
        2130968612,
        2130968614,
        2130968625,
        2130968955,
        2130969157,
        2130969158,
        2130969427,
        2130969525,
        2130969716
    };
    public static final int[] styleableIdsN4 = new int[]{
        16842926,
        16843052,
        16843053,
        16843054,
        16843055,
        16843056,
        16843057,
        2130969473,
        2130969572
    };
    public static final int[] styleableIdsO4 = new int[]{
        2130969381,
        2130969382,
        2130969383,
        2130969384,
        2130969385,
        2130969386
    };
    public static final int[] styleableIdsP4B = new int[]{
        2130968628,
        2130968629,
        2130969024,
        2130969409,
        2130969411,
        2130969453,
        2130969477,
        2130969478,
        2130969479,
        2130969731
    };
    public static final int[] styleableIdsQ4 = new int[]{
        2130969429,
        2130969432
    };
    public static final int[] styleableIdsR4 = new int[]{
        2130968632,
        2130968991,
        2130969218,
        2130969387,
        2130969410,
        2130969529
    };
    public static final int[] styleableIdsS4B = new int[]{
        2130969007,
        2130969219
    };
    public static final int[] styleableIdsT4 = new int[]{
        2130969616,
        2130969617,
        2130969618
    };
    public static final int[] styleableIdsU4 = new int[]{
        2130968654,
        2130969041,
        2130969181,
        2130969186,
        2130969187,
        2130969190,
        2130969202,
        2130969203,
        2130969204,
        2130969211,
        2130969373
    };
    public static final int[] styleableIdsV4B = new int[]{
        2130969133,
        2130969374
    };
    public static final int[] styleableIdsW4 = new int[]{
        16842964,
        16842973,
        16843039,
        2130969041,
        2130969133,
        2130969181,
        2130969183,
        2130969185,
        2130969186,
        2130969187,
        2130969188,
        2130969191,
        2130969192,
        2130969193,
        2130969194,
        2130969195,
        2130969196,
        2130969197,
        2130969201,
        2130969204,
        2130969373,
        2130969518,
        2130969521
    };
    public static final int[] styleableIdsX4 = new int[]{
        2130968852,
        2130969615
    };
    public static final int[] styleableIdsY4B = new int[]{
        2130968637,
        2130969021,
        2130969022,
        2130969023,
        2130969291,
        2130969361,
        2130969370,
        2130969415,
        2130969423,
        2130969434,
        2130969500,
        2130969546,
        2130969547,
        2130969548,
        2130969549,
        2130969550,
        2130969717,
        2130969718,
        2130969719
    };
    public static final int[] styleableIdsZ4 = new int[]{
        16843126,
        16843465,
        2130969435
    };
    public static final int[] styleableIdsA5 = new int[]{
        2130969561
    };
    public static final int[] styleableIdsB5 = new int[]{
        16842972,
        16843551,
        2130969260,
        2130969410,
        2130969759
    };
    public static final int[] styleableIdsC5 = new int[]{
        2130969356
    };
    public static final int[] styleableIdsE5 = new int[]{
        2130969378,
        2130969752
    };
    public static final int[] styleableIdsF5 = new int[]{
        2130969437,
        2130969443
    };
    public static final int[] styleableIdsG5 = new int[]{
        16842948,
        16842987,
        16842993,
        2130969083,
        2130969084,
        2130969085,
        2130969086,
        2130969087,
        2130969220,
        2130969498,
        2130969541,
        2130969552
    };
    public static final int[] styleableIdsH5 = new int[]{
        2130969177
    };
    public static final int[] styleableIdsI5 = new int[]{
        2130968670
    };
    public static final int[] styleableIdsK5 = new int[]{
        16842970,
        16843039,
        16843296,
        16843364,
        2130968858,
        2130968946,
        2130969008,
        2130969130,
        2130969159,
        2130969217,
        2130969480,
        2130969481,
        2130969509,
        2130969510,
        2130969573,
        2130969582,
        2130969760
    };
    /**
     * Holds ten entries. The values run from 2130968973 to 2130968983 but skip 2130968978.
     * Position p holds 2130968973 + p for p from 0 to 4, and 2130968974 + p from position 5 on;
     * position 5 gives 2130968979.
     */
    public static final int[] styleableIdsL5 = new int[]{
        2130968973,
        2130968974,
        2130968975,
        2130968976,
        2130968977,
        2130968979,
        2130968980,
        2130968981,
        2130968982,
        2130968983
    };
    public static final int[] styleableIdsW5 = new int[]{
        2130968962,
        2130968963,
        2130968964,
        2130968965,
        2130968966,
        2130968967,
        2130968968,
        2130969518,
        2130969521,
        2130969570,
        2130969571
    };
    public static final int[] styleableIdsG5B = new int[]{
        16842766,
        16842788,
        16843078,
        16843486,
        16843487,
        2130969131,
        2130969132,
        2130969209,
        2130969210,
        2130969680,
        2130969681,
        2130969682,
        2130969683,
        2130969684,
        2130969688,
        2130969689,
        2130969690,
        2130969694,
        2130969721,
        2130969722,
        2130969723,
        2130969725
    };
    public static final int[] styleableIdsH5B = new int[]{
        2130969538,
        2130969539,
        2130969540
    };
    public static final int[] styleableIdsI5B = new int[]{
        16843039,
        2130968613,
        2130968630,
        2130968651,
        2130968654,
        2130968655,
        2130969041,
        2130969362
    };
    public static final int[] styleableIdsR5 = new int[]{
        16842930,
        16843126,
        16843131,
        16843362,
        2130969468
    };
    public static final int[] styleableIdsS5 = new int[]{
        16842960,
        2130968953
    };
    /**
     * Matches styleableIdsH entry for entry, six values in the same order. Reading the same
     * position in either array gives the same number.
     */
    public static final int[] styleableIdsT5 = new int[]{
        16843036,
        16843156,
        16843157,
        16843158,
        16843532,
        16843533
    };
    public static final int[] styleableIdsU5 = new int[]{
        16843161
    };
    public static final int[] styleableIdsV5 = new int[]{
        2130969009
    };
    public static final int[] styleableIdsW5B = new int[]{
        16843044,
        16843045,
        16843074,
        2130969530,
        2130969545,
        2130969584,
        2130969585,
        2130969587,
        2130969685,
        2130969686,
        2130969687,
        2130969720,
        2130969727,
        2130969728
    };
    public static final int[] styleableIdsX5 = new int[]{
        2130969750
    };
    public static final int[] styleableIdsZ5 = new int[]{
        16842754,
        16842994,
        16843087
    };
    /**
     * Holds 26 entries, with values rising by one except for a skip over 2130969611. Position p
     * holds 2130969588 + p for p from 0 to 22, and 2130969589 + p from 23 to 25. For example,
     * position 22 gives 2130969610 and position 23 gives 2130969612.
     */
    public static final int[] styleableIdsD6 = new int[]{
        2130969588,
        2130969589,
        2130969590,
        2130969591,
        2130969592,
        2130969593,
        2130969594,
        2130969595,
        2130969596,
        2130969597,
        2130969598,
        2130969599,
        2130969600,
        2130969601,
        2130969602,
        2130969603,
        2130969604,
        2130969605,
        2130969606,
        2130969607,
        2130969608,
        2130969609,
        2130969610,
        2130969612,
        2130969613,
        2130969614
    };
    public static final int[] styleableIdsE6 = new int[]{
        16842901,
        16842902,
        16842903,
        16842904,
        16842906,
        16842907,
        16843105,
        16843106,
        16843107,
        16843108,
        16843692,
        16844165,
        2130969114,
        2130969123,
        2130969619,
        2130969667
    };
    public static final int[] styleableIdsS6 = new int[]{
        2130969665
    };
    /**
     * Holds 65 entries, at positions 0 to 64. That makes it long enough for every constant in the
     * class, including the largest, F8B = 64, which selects its last entry, 2130969581. Its
     * position 3 holds 16843071, the value held alone in themeIdsC.
     */
    public static final int[] styleableIdsU6 = new int[]{
        16842766,
        16842906,
        16843039,
        16843071,
        16843088,
        2130968683,
        2130968684,
        2130968685,
        2130968686,
        2130968687,
        2130968688,
        2130968689,
        2130968690,
        2130968691,
        2130968692,
        2130968693,
        2130968984,
        2130968985,
        2130968986,
        2130968987,
        2130968988,
        2130968989,
        2130969047,
        2130969048,
        2130969049,
        2130969050,
        2130969051,
        2130969052,
        2130969056,
        2130969057,
        2130969058,
        2130969059,
        2130969060,
        2130969061,
        2130969062,
        2130969065,
        2130969135,
        2130969136,
        2130969137,
        2130969138,
        2130969143,
        2130969144,
        2130969145,
        2130969146,
        2130969448,
        2130969449,
        2130969450,
        2130969451,
        2130969452,
        2130969461,
        2130969462,
        2130969463,
        2130969470,
        2130969471,
        2130969472,
        2130969518,
        2130969521,
        2130969556,
        2130969557,
        2130969558,
        2130969559,
        2130969560,
        2130969579,
        2130969580,
        2130969581
    };
    public static final int[] styleableIdsG8 = new int[]{
        16842804,
        2130969053,
        2130969054
    };
    /**
     * Holds 30 entries. Positions 5 to 10 hold 2130968956 to 2130968961, the same run that
     * styleableIdsA holds at positions 3 to 8. Position p here therefore equals position p - 2
     * there for p from 5 to 10.
     */
    public static final int[] styleableIdsK8 = new int[]{
        16842927,
        16843072,
        2130968701,
        2130968866,
        2130968867,
        2130968956,
        2130968957,
        2130968958,
        2130968959,
        2130968960,
        2130968961,
        2130969311,
        2130969312,
        2130969363,
        2130969373,
        2130969417,
        2130969418,
        2130969468,
        2130969574,
        2130969576,
        2130969577,
        2130969697,
        2130969701,
        2130969702,
        2130969703,
        2130969704,
        2130969705,
        2130969706,
        2130969707,
        2130969708
    };
    public static final int[] styleableIdsL8 = new int[]{
        16842804,
        16842965,
        16842998,
        16843071,
        16843072,
        16843087,
        2130968654
    };
    public static final int[] styleableIdsM8 = new int[]{
        16843552,
        16843553,
        16843554,
        16843555,
        16843556,
        16843557,
        16843558,
        16843559,
        16843560,
        16843770,
        16843840,
        2130969729
    };
    public static final int[] styleableIdsN8 = new int[]{
        16842960,
        2130968644,
        2130968949,
        2130968950,
        2130969037,
        2130969219,
        2130969407,
        2130969453,
        2130969553,
        2130969730,
        2130969732
    };
    public static final int[] styleableIdsO8 = new int[]{
        2130968953,
        2130969494,
        2130969495,
        2130969496,
        2130969497
    };
    public static final int[] styleableIdsP8 = new int[]{
        16842752,
        16842970,
        2130969439,
        2130969442,
        2130969677
    };
    public static final int[] styleableIdsQ8 = new int[]{
        16842964,
        2130968654,
        2130968655
    };
    /**
     * Holds one entry, 16842948. That value also opens styleableIdsZA, styleableIdsA2,
     * styleableIdsC2, styleableIdsA3 and styleableIdsG5.
     */
    public static final int[] styleableIdsR8 = new int[]{
        16842948
    };
    /**
     * Holds three entries, so valid positions are 0 to 2. Its middle entry, 16842994, is also
     * position 1 of styleableIdsZ5 and position 0 of styleableIdsG.
     */
    public static final int[] styleableIdsS8 = new int[]{
        16842960,
        16842994,
        16842995
    };
}
