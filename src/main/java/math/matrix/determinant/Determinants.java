/*
 * Computes determinants of square matrices of order 2 to 6, reading the flat float array in row
 * order so that entry (r, c) sits at index r*size + c. The dispatcher picks a fixed-size routine
 * from m.size, and each routine copies the entries into locals and expands along the first row.
 * For orders 4 to 6, the minors are built from the bottom rows upward: 2x2 minors of the last two
 * rows feed the 3x3 minors, which feed the 4x4 ones, so each shared minor is computed once. All
 * methods are static, share no state and only read the matrix.
 */
package math.matrix.determinant;

import math.matrix.core.Matrix2;

public class Determinants
{

    /**
     * Equals the largest size the switch in determinant accepts; the dispatcher itself does not
     * consult it.
     */
    public static final int MAX_ORDER = 6;

    /**
     * Chooses the routine from m.size alone, so data must hold at least size*size entries in row
     * order, or the fixed index reads fail.
     */
    public static float determinant(Matrix2 m)
    {
        switch (m.size)
        {
            case 2:
                return determinant2x2(m);
            case 3:
                return determinant3x3(m);
            case 4:
                return determinant4x4(m);
            case 5:
                return determinant5x5(m);
            case 6:
                return determinant6x6(m);
            // Any other size, including 1, 0 or anything above 6, is rejected here.
            default:
                throw new IllegalArgumentException("Not supported");
        }
    }

    /**
     * Reads the first four entries as the rows [d0 d1; d2 d3] and does not check size.
     */
    public static float determinant2x2(Matrix2 m)
    {
        float[] d = m.data;
        // For data {1, 2, 3, 4} this gives 1*4 - 2*3 = -2.
        return d[0] * d[3] - d[1] * d[2];
    }

    /**
     * Reads nine entries in row order, with stride 3, and does not check size.
     */
    public static float determinant3x3(Matrix2 m)
    {
        float[] d = m.data;

        float a00 = d[0];
        float a01 = d[1];
        float a02 = d[2];

        float a10 = d[3];
        float a11 = d[4];
        float a12 = d[5];

        float a20 = d[6];
        float a21 = d[7];
        float a22 = d[8];

        // Expands along the first row with alternating signs, and each bracket is the 2x2 minor
        // left after deleting row 0 and that entry's column; the identity matrix gives 1*(1*1 - 0)
        // - 0 + 0 = 1.
        return a00 * (a11 * a22 - a12 * a21) - a01 * (a10 * a22 - a12 * a20) + a02 * (a10 * a21 - a11 * a20);
    }

    // Cxy: 2x2 minors of the last two rows, taken from columns x and y
    public static float determinant4x4(Matrix2 m)
    {
        // Reads sixteen entries with stride 4; a shorter array throws
        // ArrayIndexOutOfBoundsException before any arithmetic.
        float[] A = m.data;

        final float A00 = A[0];
        final float A01 = A[1];
        final float A02 = A[2];
        final float A03 = A[3];

        final float A10 = A[4];
        final float A11 = A[5];
        final float A12 = A[6];
        final float A13 = A[7];

        final float A20 = A[8];
        final float A21 = A[9];
        final float A22 = A[10];
        final float A23 = A[11];

        final float A30 = A[12];
        final float A31 = A[13];
        final float A32 = A[14];
        final float A33 = A[15];

        // Only six pairs of columns exist among four columns, so these six minors cover every 2x2
        // minor the 3x3 cofactors below need.
        final float C23 = A22 * A33 - A23 * A32;
        final float C03 = A20 * A33 - A23 * A30;
        final float C01 = A20 * A31 - A21 * A30;
        final float C13 = A21 * A33 - A23 * A31;
        final float C12 = A21 * A32 - A31 * A22;
        final float C02 = A32 * A20 - A22 * A30;

        // Each bracket is the 3x3 minor of rows 1 to 3 without the outer entry's column, expanded
        // along row 1; for A00 it is A11*C23 - A12*C13 + A13*C12, and the outer signs alternate +,
        // -, +, -.
        return A00 * (A11 * C23 - C13 * A12 + C12 * A13) + 0.0F
                - A01 * (C23 * A10 - A12 * C03 + C02 * A13)
                + A02 * (C13 * A10 - C03 * A11 + A13 * C01)
                - A03 * (A10 * C12 - A11 * C02 + A12 * C01);
    }

    // cxy: 2x2 minors of the last two rows, dxyz: 3x3 minors of the last three rows (by column index)
    public static float determinant5x5(Matrix2 m)
    {
        // Reads twenty-five entries with stride 5, with the same size precondition as the smaller
        // routines.
        float[] A = m.data;

        float a00 = A[(0)];
        float a01 = A[(1)];
        float a02 = A[(2)];
        float a03 = A[(3)];
        float a04 = A[(4)];

        float a10 = A[(5)];
        float a11 = A[(6)];
        float a12 = A[(7)];
        float a13 = A[(8)];
        float a14 = A[(9)];

        float a20 = A[(10)];
        float a21 = A[(11)];
        float a22 = A[(12)];
        float a23 = A[(13)];
        float a24 = A[(14)];

        float a30 = A[(15)];
        float a31 = A[(16)];
        float a32 = A[(17)];
        float a33 = A[(18)];
        float a34 = A[(19)];

        float a40 = A[(20)];
        float a41 = A[(21)];
        float a42 = A[(22)];
        float a43 = A[(23)];
        float a44 = A[(24)];

        // All ten column pairs of rows 3 and 4 are formed, so every 3x3 minor of rows 2 to 4 can
        // be assembled from them.
        float c34 = a33 * a44 - a34 * a43;
        float c24 = a32 * a44 - a34 * a42;
        float c23 = a32 * a43 - a33 * a42;
        float c14 = a31 * a44 - a34 * a41;
        float c13 = a31 * a43 - a33 * a41;
        float c12 = a31 * a42 - a41 * a32;
        float c04 = a30 * a44 - a34 * a40;
        float c03 = a30 * a43 - a33 * a40;
        float c02 = a42 * a30 - a32 * a40;
        float c01 = a30 * a41 - a31 * a40;

        // Only four of the 3x3 minors are named, the ones that recur in more than one cofactor
        // below; the others are written inline each time they are needed.
        float d234 = a22 * c34 - a23 * c24 + a24 * c23;
        float d034 = a20 * c34 - a23 * c04 + a24 * c03;
        float d014 = a20 * c14 - a21 * c04 + a24 * c01;
        float d012 = a20 * c12 - a21 * c02 + a22 * c01;

        // Expands along row 0 into five 4x4 cofactors, and each of those is expanded along row 1
        // into 3x3 minors of rows 2 to 4, so that for a00 the first term is a11*d234, the minor
        // without columns 0 and 1.
        return
                a00 * (a11 * d234 - (a21 * c34 - a23 * c14 + a24 * c13) * a12
                        + (a21 * c24 - c14 * a22 + a24 * c12) * a13
                        - (a21 * c23 - c13 * a22 + c12 * a23) * a14) + 0.0F
                        - a01 * (d234 * a10 - a12 * d034
                        + (c24 * a20 - a22 * c04 + a24 * c02) * a13
                        - (c23 * a20 - a22 * c03 + c02 * a23) * a14)
                        + a02 * ((c34 * a21 - a23 * c14 + a24 * c13) * a10 - d034 * a11 + a13 * d014
                        - (c13 * a20 - c03 * a21 + a23 * c01) * a14)
                        - a03 * ((a21 * c24 - c14 * a22 + a24 * c12) * a10
                        - (c24 * a20 - c04 * a22 + a24 * c02) * a11 + d014 * a12 - a14 * d012)
                        + a04 * (a10 * (a21 * c23 - a22 * c13 + c12 * a23)
                        - a11 * (c23 * a20 - a22 * c03 + c02 * a23)
                        + a12 * (a20 * c13 - a21 * c03 + a23 * c01) - a13 * d012)
                ;
    }

    // cxy: 2x2 minors of the last two rows, dxyz: 3x3 minors of the last three rows,
    // qwxyz: 4x4 minors of the last four rows (by column index)
    public static float determinant6x6(Matrix2 m)
    {
        // Reads thirty-six entries with stride 6; this is the deepest expansion, with four levels
        // of minors beneath the first row.
        float[] A = m.data;

        float a00 = (A[0]), a01 = (A[1]), a02 = (A[2]), a03 = (A[3]), a04 = (A[4]), a05 = (A[5]);
        float a10 = (A[6]), a11 = (A[7]), a12 = (A[8]), a13 = (A[9]), a14 = (A[10]), a15 = (A[11]);
        float a20 = (A[12]), a21 = (A[13]), a22 = (A[14]), a23 = (A[15]), a24 = (A[16]), a25 = (A[17]);
        float a30 = (A[18]), a31 = (A[19]), a32 = (A[20]), a33 = (A[21]), a34 = (A[22]), a35 = (A[23]);
        float a40 = (A[24]), a41 = (A[25]), a42 = (A[26]), a43 = (A[27]), a44 = (A[28]), a45 = (A[29]);
        float a50 = (A[30]), a51 = (A[31]), a52 = (A[32]), a53 = (A[33]), a54 = (A[34]), a55 = (A[35]);

        // All fifteen column pairs of rows 4 and 5 are needed, because the twenty 3x3 minors below
        // draw on every one of them.
        float c45 = a44 * a55 - a45 * a54;
        float c35 = a43 * a55 - a45 * a53;
        float c34 = a43 * a54 - a44 * a53;
        float c25 = a42 * a55 - a45 * a52;
        float c24 = a42 * a54 - a44 * a52;
        float c23 = a42 * a53 - a43 * a52;
        float c15 = a41 * a55 - a45 * a51;
        float c14 = a41 * a54 - a44 * a51;
        float c13 = a41 * a53 - a43 * a51;
        float c12 = a41 * a52 - a51 * a42;
        float c05 = a40 * a55 - a45 * a50;
        float c04 = a40 * a54 - a44 * a50;
        float c03 = a40 * a53 - a43 * a50;
        float c02 = a52 * a40 - a42 * a50;
        float c01 = a40 * a51 - a41 * a50;

        // All twenty column triples of rows 3 to 5 are formed, each expanded along row 3 with
        // signs +, -, +.
        float d345 = a33 * c45 - a34 * c35 + a35 * c34;
        float d245 = a32 * c45 - a34 * c25 + a35 * c24;
        float d235 = a32 * c35 - a33 * c25 + a35 * c23;
        float d234 = a32 * c34 - a33 * c24 + a34 * c23;
        float d145 = a31 * c45 - a34 * c15 + a35 * c14;
        float d135 = a31 * c35 - a33 * c15 + a35 * c13;
        float d134 = a31 * c34 - a33 * c14 + a34 * c13;
        float d125 = a31 * c25 - c15 * a32 + a35 * c12;
        float d124 = a31 * c24 - c14 * a32 + a34 * c12;
        float d123 = a31 * c23 - c13 * a32 + c12 * a33;
        float d045 = a30 * c45 - a34 * c05 + a35 * c04;
        float d035 = a30 * c35 - a33 * c05 + a35 * c03;
        float d034 = a30 * c34 - a33 * c04 + a34 * c03;
        float d025 = c25 * a30 - a32 * c05 + a35 * c02;
        float d024 = c24 * a30 - a32 * c04 + a34 * c02;
        float d023 = c23 * a30 - a32 * c03 + c02 * a33;
        float d015 = a30 * c15 - a31 * c05 + a35 * c01;
        float d014 = a30 * c14 - a31 * c04 + a34 * c01;
        float d013 = c13 * a30 - c03 * a31 + a33 * c01;
        float d012 = a30 * c12 - a31 * c02 + a32 * c01;

        // These five 4x4 minors of rows 2 to 5 recur across several 5x5 cofactors; the remaining
        // ones are expanded inline along row 2.
        float q2345 = a22 * d345 - a23 * d245 + a24 * d235 - a25 * d234;
        float q0345 = a20 * d345 - a23 * d045 + a24 * d035 - a25 * d034;
        float q0145 = a20 * d145 - a21 * d045 + a24 * d015 - a25 * d014;
        float q0125 = a20 * d125 - a21 * d025 + a22 * d015 - a25 * d012;
        float q0123 = a20 * d123 - a21 * d023 + a22 * d013 - a23 * d012;

        // Starts the row-0 expansion with a00's cofactor, the 5x5 minor without column 0, expanded
        // along row 1; the later statements add or subtract the remaining terms so that the signs
        // alternate across columns 0 to 5.
        float determinant = a00 * (a11 * q2345 - (a21 * d345 - a23 * d145 + a24 * d135 - a25 * d134) * a12
                + (a21 * d245 - d145 * a22 + a24 * d125 - a25 * d124) * a13
                - (a21 * d235 - d135 * a22 + d125 * a23 - a25 * d123) * a14
                + (a21 * d234 - d134 * a22 + d124 * a23 - d123 * a24) * a15) + 0.0F;

        // The column-1 term is subtracted, so its 5x5 minor omits column 1 and begins with a10
        // times q2345.
        determinant -= a01 * (q2345 * a10 - a12 * q0345
                + (d245 * a20 - a22 * d045 + a24 * d025 - a25 * d024) * a13
                - (d235 * a20 - a22 * d035 + d025 * a23 - a25 * d023) * a14
                + (d234 * a20 - a22 * d034 + d024 * a23 - d023 * a24) * a15);

        determinant += a02 * ((d345 * a21 - a23 * d145 + a24 * d135 - a25 * d134) * a10
                - q0345 * a11 + a13 * q0145
                - (d135 * a20 - d035 * a21 + a23 * d015 - a25 * d013) * a14
                + (d134 * a20 - d034 * a21 + a23 * d014 - d013 * a24) * a15);

        determinant -= a03 * ((a21 * d245 - d145 * a22 + a24 * d125 - a25 * d124) * a10
                - (d245 * a20 - d045 * a22 + a24 * d025 - a25 * d024) * a11
                + q0145 * a12 - a14 * q0125
                + (d124 * a20 - d024 * a21 + d014 * a22 - a24 * d012) * a15);

        determinant += a04 * ((a21 * d235 - a22 * d135 + d125 * a23 - a25 * d123) * a10
                - (d235 * a20 - a22 * d035 + d025 * a23 - a25 * d023) * a11
                + (d135 * a20 - d035 * a21 + d015 * a23 - a25 * d013) * a12
                - q0125 * a13 + a15 * q0123);

        determinant -= a05 * (a10 * (a21 * d234 - a22 * d134 + a23 * d124 - d123 * a24)
                - a11 * (d234 * a20 - a22 * d034 + a23 * d024 - d023 * a24)
                + a12 * (d134 * a20 - d034 * a21 + a23 * d014 - d013 * a24)
                - a13 * (a20 * d124 - a21 * d024 + a22 * d014 - a24 * d012)
                + a14 * q0123);

        // Holds the sum of all six signed first-row terms built up by the statements above.
        return determinant;
    }
}
